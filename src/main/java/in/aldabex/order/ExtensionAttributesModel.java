/*
 * Parcelable holder for a list of shipping entries carried inside an order, so the list survives
 * being passed between Android components. The list is written as a typed list and rebuilt through
 * shipping.CREATOR, so both sides depend on that class's own parcel format.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExtensionAttributesModel implements Parcelable {

    /**
     * Starts empty, but the parcel constructor replaces it with whatever list was written, which
     * is null if null was written.
     */
    private ArrayList<shipping> shipping_assignments = new ArrayList<>();

    protected ExtensionAttributesModel(Parcel in) {
        shipping_assignments = in.createTypedArrayList(shipping.CREATOR);
    }

    public static final Creator<ExtensionAttributesModel> CREATOR = new Creator<ExtensionAttributesModel>() {
        @Override
        public ExtensionAttributesModel createFromParcel(Parcel in) {
            return new ExtensionAttributesModel(in);
        }

        @Override
        public ExtensionAttributesModel[] newArray(int size) {
            return new ExtensionAttributesModel[size];
        }
    };

    public ArrayList<shipping> getShipping_assignments() {
        return shipping_assignments;
    }

    public void setShipping_assignments(ArrayList<shipping> shipping_assignments) {
        this.shipping_assignments = shipping_assignments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(shipping_assignments);
    }
}

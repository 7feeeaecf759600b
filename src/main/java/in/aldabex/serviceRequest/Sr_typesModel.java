/*
 * Pairs a service request type id with its display value. Both are written to the Parcel as two
 * strings, id first then value, so that ServiceDetailModel can carry a list of them.
 */
package in.aldabex.serviceRequest;

import android.os.Parcel;
import android.os.Parcelable;

public class Sr_typesModel implements Parcelable
{
    private String sr_type_value;
    private String sr_type_id;

    /**
     * Reads the id before the value, mirroring writeToParcel. Both are Strings, so swapping the
     * order would still compile and run but would exchange the two values.
     */
    protected Sr_typesModel(Parcel in) {
        sr_type_id = in.readString();
        sr_type_value = in.readString();
    }

    public static final Creator<Sr_typesModel> CREATOR = new Creator<Sr_typesModel>() {
        @Override
        public Sr_typesModel createFromParcel(Parcel in) {
            return new Sr_typesModel(in);
        }

        @Override
        public Sr_typesModel[] newArray(int size) {
            return new Sr_typesModel[size];
        }
    };

    public String getSr_type_value() {
        return sr_type_value;
    }

    public void setSr_type_value(String sr_type_value) {
        this.sr_type_value = sr_type_value;
    }

    public String getSr_type_id() {
        return sr_type_id;
    }

    public void setSr_type_id(String sr_type_id) {
        this.sr_type_id = sr_type_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same id-then-value order that the constructor reads.
        dest.writeString(sr_type_id);
        dest.writeString(sr_type_value);
    }
}

/*
 * Holds a list of door-step products plus one customer, and flattens them into a Parcel so the
 * pair can travel between Android components. The no-argument constructor starts with an empty
 * list and an empty customer, so the getters return non-null values unless a setter passes null.
 */
package in.aldabex.doorstepRequest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DoorStepModel implements Parcelable {
    private ArrayList<DoorStepProductListModel> product;
    private DooreStepCustomer customer;

    public DoorStepModel() {
        product = new ArrayList<>();
        customer = new DooreStepCustomer();
    }

    public DooreStepCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(DooreStepCustomer customer) {
        this.customer = customer;
    }

    public ArrayList<DoorStepProductListModel> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<DoorStepProductListModel> product) {
        this.product = product;
    }

    /**
     * Reads back in the same order writeToParcel writes, product list first and then customer;
     * changing one order without the other corrupts the data.
     */
    protected DoorStepModel(Parcel in) {
        product = in.createTypedArrayList(DoorStepProductListModel.CREATOR);
        // The customer's class loader is needed so the nested Parcelable can be recreated.
        customer = in.readParcelable(DooreStepCustomer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(product);
        dest.writeParcelable(customer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<DoorStepModel> CREATOR = new Creator<DoorStepModel>() {
        @Override
        public DoorStepModel createFromParcel(Parcel in) {
            return new DoorStepModel(in);
        }

        @Override
        public DoorStepModel[] newArray(int size) {
            return new DoorStepModel[size];
        }
    };
}

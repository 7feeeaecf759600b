/*
 * Parcelable wrapper that carries a shipping address through an AddressNode, which in turn carries
 * one AddressModel, so the whole chain can travel in a Bundle or Intent.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

public class shipping implements Parcelable {

    private AddressNode shipping;

    protected shipping(Parcel in) {
        // Reads back what writeToParcel wrote. The class loader lets the nested parcelable be
        // found during unmarshalling, and a null written there reads back as null.
        shipping = in.readParcelable(AddressNode.class.getClassLoader());
    }




    public AddressNode getAddressNode() {
        return shipping;
    }

    public void setAddressNode(AddressNode shipping) {
        this.shipping = shipping;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shipping, flags);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * The only way to build a shipping from outside, since its sole constructor takes a Parcel and
     * is protected.
     */
    public static final Creator<shipping> CREATOR = new Creator<shipping>() {
        @Override
        public shipping createFromParcel(Parcel in) {
            return new shipping(in);
        }

        @Override
        public shipping[] newArray(int size) {
            return new shipping[size];
        }
    };


   /**
    * AddressNode is a static nested class, so each instance can be created without a shipping
    * instance.
    */
   public static class AddressNode implements Parcelable {


        AddressModel address;

        protected  AddressNode(Parcel in)
        {
            // Reads must match writeToParcel field for field; here that is the single address.
            address = in.readParcelable(AddressModel.class.getClassLoader());
        }

        public AddressModel getAddressModel() {
            return address;
        }

       public void setAddressmodel(AddressModel addressmodel) {
            this.address = addressmodel;
        }



        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeParcelable(address, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AddressNode> CREATOR = new Creator<AddressNode>() {
            @Override
            public AddressNode createFromParcel(Parcel in) {
                return new AddressNode(in);
            }

            @Override
            public AddressNode[] newArray(int size) {
                return new AddressNode[size];
            }


        };
    }
}

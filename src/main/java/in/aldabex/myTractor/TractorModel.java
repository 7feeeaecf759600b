/*
 * Holds one page of the tractor list response (the tractors, a message, a status, the page count
 * and a total) and can be written to and rebuilt from an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and SingleTractorModel does the
 * same for the nine string fields of one tractor. TractorListFragment reads the status, pages and
 * tractors from an instance after JsonHelper builds it from the server's JSON.
 */
package in.aldabex.myTractor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TractorModel implements Parcelable {
    /**
     * Static creator the framework calls to rebuild a TractorModel from a Parcel.
     */
    public final static Parcelable.Creator<TractorModel> CREATOR = new Creator < TractorModel > () {

        public TractorModel createFromParcel(Parcel in) {
            return new TractorModel(in);
        }

        public TractorModel[] newArray(int size) {
            return new TractorModel[size];
        }

    };
    /**
     * Starts as an empty list, so the Parcel constructor has a list for readTypedList to fill.
     */
    private List< SingleTractorModel > tractors = new ArrayList<>();
    private String message = "";
    private int status;
    /**
     * Page count; TractorListFragment requests further pages only while the page number does not
     * exceed it.
     */
    private int pages;
    private int total;

    /**
     * Reads the tractor list, then message, status, pages and total, in the order writeToParcel
     * writes them.
     */
    protected TractorModel(Parcel in) {
        // SingleTractorModel is an inner class whose CREATOR is an instance field, so a creator is
        // supplied here. Each element is built with this TractorModel as its enclosing instance.
        in.readTypedList(this.tractors, new Creator < SingleTractorModel > () {

            public SingleTractorModel createFromParcel(Parcel p) {
                return new SingleTractorModel(p);
            }

            public SingleTractorModel[] newArray(int size) {
                return new SingleTractorModel[size];
            }
        });
        // A null message written by writeToParcel reads back as null, replacing the empty default.
        this.message = in.readString();
        this.status = in.readInt();
        this.pages = in.readInt();
        this.total = in.readInt();

    }

    public TractorModel() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List< SingleTractorModel > getTractors() {
        return tractors;
    }

    public void setTractors(List< SingleTractorModel > tractors) {
        this.tractors = tractors;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // This order must match the Parcel constructor; a new field has to be added at the same
        // place in both.
        out.writeTypedList(tractors);
        out.writeString(message);
        out.writeInt(status);
        out.writeInt(pages);
        out.writeInt(total);
    }

    /**
     * One tractor as nine string fields; the ids and the purchase year are also kept as text.
     */
    class SingleTractorModel implements android.os.Parcelable {
        /**
         * As an instance field, this creator can only be reached through an existing
         * SingleTractorModel, so TractorModel's Parcel constructor passes its own creator for list
         * elements.
         */
        public final Parcelable.Creator<SingleTractorModel> CREATOR = new Creator < SingleTractorModel > () {

            public SingleTractorModel createFromParcel(Parcel in) {
                return new SingleTractorModel(in);
            }

            public SingleTractorModel[] newArray(int size) {
                return new SingleTractorModel[size];
            }
        };

        private String tractor_id;
        private String tractor_name;
        private String serial_number;
        private String brand;
        private String make_id;
        private String model_id;
        private String model;
        private String year_of_purchase;
        private String registration_no;

        /**
         * Reads the nine strings in the order writeToParcel writes them.
         */
        protected SingleTractorModel(Parcel in) {
            this.tractor_id = in.readString();
            this.tractor_name = in.readString();
            this.serial_number = in.readString();
            this.brand = in.readString();
            this.make_id = in.readString();
            this.model_id = in.readString();
            this.model = in.readString();
            this.year_of_purchase = in.readString();
            this.registration_no = in.readString();
        }

        public String getTractor_id() {
            return tractor_id;
        }

        public void setTractor_id(String tractor_id) {
            this.tractor_id = tractor_id;
        }

        public String getTractor_name() {
            return tractor_name;
        }

        public void setTractor_name(String tractor_name) {
            this.tractor_name = tractor_name;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getMake_id() {
            return make_id;
        }

        public void setMake_id(String make_id) {
            this.make_id = make_id;
        }

        public String getModel_id() {
            return model_id;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getYear_of_purchase() {
            return year_of_purchase;
        }

        public void setYear_of_purchase(String year_of_purchase) {
            this.year_of_purchase = year_of_purchase;
        }

        public String getRegistration_no() {
            return registration_no;
        }

        public void setRegistration_no(String registration_no) {
            this.registration_no = registration_no;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Any of these strings may be null; writeString and readString carry null through.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(tractor_id);
            out.writeString(tractor_name);
            out.writeString(serial_number);
            out.writeString(brand);
            out.writeString(make_id);
            out.writeString(model_id);
            out.writeString(model);
            out.writeString(year_of_purchase);
            out.writeString(registration_no);
        }
    }
}

/*
 * Holds a list of SingleCropModel entries together with a status, a message, a total and a page
 * count, and parcels them for passing between Android components. The Parcel constructor reads the
 * status, message, list, total and pages in the order writeToParcel writes them. The list elements
 * go through SingleCropModel's own parcel methods by way of its static CREATOR. Only the Parcel
 * constructor is declared.
 */
package in.aldabex.crop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CropModel implements Parcelable {

    /**
     * The defaults keep the getters non-null until a value is replaced, but a Parcel read can
     * still restore null if null was written.
     */
    private List<SingleCropModel> cropList = new ArrayList<>();
    private String message = "";
    private int status;
    private int total;
    private int pages;

    /**
     * The status is read first here, while CropListModel parcels its list first; each class only
     * has to agree with its own writeToParcel.
     */
    protected CropModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        // SingleCropModel.CREATOR is static, so no instance is needed to read the list.
        cropList = in.createTypedArrayList(SingleCropModel.CREATOR);
        total = in.readInt();
        pages = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeTypedList(cropList);
        dest.writeInt(total);
        dest.writeInt(pages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CropModel> CREATOR = new Parcelable.Creator<CropModel>() {
        @Override
        public CropModel createFromParcel(Parcel in) {
            return new CropModel(in);
        }

        @Override
        public CropModel[] newArray(int size) {
            return new CropModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public List<SingleCropModel> getCropList() {
        return cropList;
    }

    public int getStatus() {
        return status;
    }

    public void setCropList(List<SingleCropModel> cropList) {
        this.cropList = cropList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int gettotal() {
        return total;
    }

    public int getpages() {
        return pages;
    }

    public void settotal(int total) {
        this.total = total;
    }

    public void setpages(int pages) {
        this.pages = pages;
    }

    /**
     * Static nested class, so instances need no enclosing CropModel.
     */
    static class SingleCropModel implements Parcelable {
        /**
         * The String fields default to empty strings, except area_measurement, which stays null
         * until it is set or unparceled.
         */
        private String crop_name = "";
        private String customer_crop_id = "";
        private String crop_id = "";
        private String sowing_date = "";
        private String area = "";
        private String area_measurement;
        private String creation_time = "";
        private String crop_image_path = "";
        /**
         * customerId is the only int field in this class.
         */
        private int customerId;
        private String season_name = "";

        /**
         * Reads the ten fields in the same order writeToParcel writes them: nine strings with
         * customerId as an int between them.
         */
        protected SingleCropModel(Parcel in) {
            crop_name = in.readString();
            customer_crop_id = in.readString();
            crop_id = in.readString();
            sowing_date = in.readString();
            area = in.readString();
            area_measurement = in.readString();
            creation_time = in.readString();
            crop_image_path = in.readString();
            // customerId sits between crop_image_path and season_name, matching its position in
            // writeToParcel.
            customerId = in.readInt();
            season_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(crop_name);
            dest.writeString(customer_crop_id);
            dest.writeString(crop_id);
            dest.writeString(sowing_date);
            dest.writeString(area);
            dest.writeString(area_measurement);
            dest.writeString(creation_time);
            dest.writeString(crop_image_path);
            dest.writeInt(customerId);
            dest.writeString(season_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A static CREATOR, unlike the one in CropListModel.CropItemModel, so it can be passed to
         * createTypedArrayList without an instance.
         */
        public static final Parcelable.Creator<SingleCropModel> CREATOR = new Parcelable.Creator<SingleCropModel>() {
            @Override
            public SingleCropModel createFromParcel(Parcel in) {
                return new SingleCropModel(in);
            }

            @Override
            public SingleCropModel[] newArray(int size) {
                return new SingleCropModel[size];
            }
        };

        public String getCropname() {
            return crop_name;
        }

        /**
         * Returns sowing_date.
         */
        public String getShowingdate() {
            return sowing_date;
        }

        public String getArea() {
            return area;
        }

        public String getArea_measurement() {
            return area_measurement;
        }

        public String getCreationtime() {
            return creation_time;
        }

        public String getCropimage() {
            return crop_image_path;
        }

        public int getCustomerId() {
            return customerId;
        }

        public String getCustomercrop_id() {
            return customer_crop_id;
        }

        public String getCropId() {
            return crop_id;
        }
        /**
         * season_name has a getter but no setter, so outside this class it changes only through
         * parceling.
         */
        public String getSeason_name()
        {
            return season_name;
        }

        public void setCropname(String cropname) {
            crop_name = cropname;
        }

        public void setShowingdate(String showingdate) {
            sowing_date = showingdate;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setArea_measurement(String measurement) {
            this.area_measurement = measurement;
        }

        public void setCreationtime(String creation_time) {
            this.creation_time = creation_time;
        }

        public void setCropimage(String crop_image_path) {
            this.crop_image_path = crop_image_path;
        }

        public void setCustomerId(int CustomerId) {
            customerId = CustomerId;
        }

        public void setCustomercrop_id(String customercropId) {
            customer_crop_id = customercropId;
        }

        public void setCropId(String cropId) {
            crop_id = cropId;
        }
    }
}

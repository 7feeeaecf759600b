/*
 * Holds a list of crops, a list of area-unit id/value pairs, a message and a status, and passes
 * them between Android components as a Parcelable. writeToParcel writes the two lists, then the
 * message, then the status, and the Parcel constructor reads them back in that same order. Each
 * crop is a CropItemModel that parcels its own three fields.
 */
package in.aldabex.crop;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.IdValueModel;

import java.util.ArrayList;
import java.util.List;

public class CropListModel implements Parcelable {

    /**
     * Starts with empty lists and an empty message, so the getters return non-null values until a
     * setter or the Parcel constructor replaces them.
     */
    private List<CropItemModel> crops_data = new ArrayList<>();
    private List<IdValueModel> area_unit = new ArrayList<>();
    private String message = "";
    private int status;

    public CropListModel() {

    }

    public List<CropItemModel> getCrops_data() {
        return crops_data;
    }

    public void setCrops_data(List<CropItemModel> crops_data) {
        this.crops_data = crops_data;
    }

    public List<IdValueModel> getArea_unit() {
        return area_unit;
    }

    public void setArea_unit(List<IdValueModel> area_unit) {
        this.area_unit = area_unit;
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

    protected CropListModel(Parcel in) {
        // CropItemModel is an inner class, so its CREATOR is an instance field, and a throwaway
        // item has to be created just to reach it.
        crops_data = in.createTypedArrayList(new CropItemModel().CREATOR);
        area_unit = in.createTypedArrayList(IdValueModel.CREATOR);
        message = in.readString();
        status = in.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each typed list is written as its length followed by its elements, so an empty list
        // comes back empty; the reading side must use the matching element creator.
        dest.writeTypedList(crops_data);
        dest.writeTypedList(area_unit);
        dest.writeString(message);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CropListModel> CREATOR = new Parcelable.Creator<CropListModel>() {
        @Override
        public CropListModel createFromParcel(Parcel in) {
            return new CropListModel(in);
        }

        @Override
        public CropListModel[] newArray(int size) {
            return new CropListModel[size];
        }
    };

    /**
     * A non-static inner class, so every instance, including those its CREATOR builds, holds a
     * reference to an enclosing CropListModel.
     */
    class CropItemModel implements Parcelable {
        /**
         * crop_id is an int here, whereas CropModel.SingleCropModel keeps its crop_id as a String.
         */
        private int crop_id;
        private String crop_name;
        private String crop_image_path;

        public CropItemModel(){

        }

        public int getCrop_id() {
            return crop_id;
        }

        public void setCrop_id(int crop_id) {
            this.crop_id = crop_id;
        }

        public String getCrop_name() {
            return crop_name;
        }

        public void setCrop_name(String crop_name) {
            this.crop_name = crop_name;
        }

        public String getCrop_image_path() {
            return crop_image_path;
        }

        public void setCrop_image_path(String crop_image_path) {
            this.crop_image_path = crop_image_path;
        }

        /**
         * Reads the id, then the name, then the image path, which is the order writeToParcel uses.
         */
        protected CropItemModel(Parcel in) {
            crop_id = in.readInt();
            crop_name = in.readString();
            crop_image_path = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(crop_id);
            dest.writeString(crop_name);
            dest.writeString(crop_image_path);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public final Parcelable.Creator<CropItemModel> CREATOR = new Parcelable.Creator<CropItemModel>() {
            @Override
            public CropItemModel createFromParcel(Parcel in) {
                return new CropItemModel(in);
            }

            @Override
            public CropItemModel[] newArray(int size) {
                return new CropItemModel[size];
            }
        };
    }
}

/*
 * A region with a code, a name and a numeric id, parcelled as the two strings followed by the int.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RegionModel implements Parcelable {
    private String region_code, region;
    private int region_id;

    public String getRegion() {
        return region;
    }

    public String getRegion_code() {
        return region_code;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    /**
     * Reads code, then name, then id. The int must stay last to match writeToParcel, or it would
     * consume string data.
     */
    protected RegionModel(Parcel in) {
        region_code = in.readString();
        region = in.readString();
        region_id = in.readInt();
    }

    /**
     * region_id starts at 0, so in this class an unset id cannot be told apart from a real id of
     * 0.
     */
    public RegionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(region_code);
        dest.writeString(region);
        dest.writeInt(region_id);
    }

    public static final Creator<RegionModel> CREATOR = new Creator<RegionModel>() {
        @Override
        public RegionModel createFromParcel(Parcel in) {
            return new RegionModel(in);
        }

        @Override
        public RegionModel[] newArray(int size) {
            return new RegionModel[size];
        }
    };
}

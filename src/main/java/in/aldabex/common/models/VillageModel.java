/*
 * A village with an id, a name and a post code, all strings, parcelled in that order.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VillageModel implements Parcelable {

    /**
     * id : 320
     * village_name : Shakkali
     * post_code : 221307
     */

    private String id;
    private String village_name;
    /**
     * The post code is kept as text, so any leading zeros survive, and no length or format check
     * happens here.
     */
    private String post_code;

    public String getId() {
        return id;
    }

    public String getPost_code() {
        return post_code;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    /**
     * Reads id, village_name and post_code in the order writeToParcel writes them. Any that were
     * null when written come back null.
     */
    protected VillageModel(Parcel in) {
        id = in.readString();
        village_name = in.readString();
        post_code = in.readString();
    }

    /**
     * All three fields start null.
     */
    public VillageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(village_name);
        dest.writeString(post_code);
    }

    /**
     * Public, static and named CREATOR so the Parcelable machinery can find it.
     */
    public static final Creator<VillageModel> CREATOR = new Creator<VillageModel>() {
        @Override
        public VillageModel createFromParcel(Parcel in) {
            return new VillageModel(in);
        }

        @Override
        public VillageModel[] newArray(int size) {
            return new VillageModel[size];
        }
    };
}

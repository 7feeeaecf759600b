/*
 * Parcelable holder for one make-and-model entry, with its ids, names and a separate key and value
 * pair, so it can travel in a Bundle or Intent. writeToParcel writes the six strings in a fixed
 * order, and CREATOR rebuilds the object through the Parcel constructor, which reads them back in
 * that same order.
 */
package in.aldabex.evaluation;

import android.os.Parcel;
import android.os.Parcelable;

public class FreeEvaluationBrandResponceModel implements Parcelable{

    /**
     * key and value are carried alongside the make and model fields and are the last two strings
     * in the parcel.
     */
    private String key;
    private String value;
    private String make_master_id;
    private String make_name;
    private String model_master_id;
    private String model_name;



    /**
     * Leaves every field null until the setters are used.
     */
    public FreeEvaluationBrandResponceModel() {
    }

    /**
     * Field order must match writeToParcel: make id, make name, model id, model name, key, then value.
     */
    protected FreeEvaluationBrandResponceModel(Parcel in) {
        make_master_id = in.readString();
        make_name = in.readString();
        model_master_id = in.readString();
        model_name = in.readString();
        key = in.readString();
        value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMake_master_id() {
        return make_master_id;
    }

    public void setMake_master_id(String make_master_id) {
        this.make_master_id = make_master_id;
    }

    public String getMake_name() {
        return make_name;
    }

    public void setMake_name(String make_name) {
        this.make_name = make_name;
    }

    public String getModel_master_id() {
        return model_master_id;
    }

    public void setModel_master_id(String model_master_id) {
        this.model_master_id = model_master_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Null fields are allowed: writeString records a null and readString returns null for it.
        dest.writeString(make_master_id);
        dest.writeString(make_name);
        dest.writeString(model_master_id);
        dest.writeString(model_name);
        dest.writeString(key);
        dest.writeString(value);

    }

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<FreeEvaluationBrandResponceModel> CREATOR = new Creator<FreeEvaluationBrandResponceModel>() {
        @Override
        public FreeEvaluationBrandResponceModel createFromParcel(Parcel in) {
            return new FreeEvaluationBrandResponceModel(in);
        }

        @Override
        public FreeEvaluationBrandResponceModel[] newArray(int size) {
            return new FreeEvaluationBrandResponceModel[size];
        }
    };


}

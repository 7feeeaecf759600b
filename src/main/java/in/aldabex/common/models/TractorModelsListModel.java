/*
 * Wraps a list of TractorModelsModel entries with an int status and a message string, parcelled as
 * the list, then the status, then the message.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TractorModelsListModel  implements Parcelable {
    /**
     * Starts empty, so a default instance returns a non-null list. The getter hands out this same
     * list, so changes made by callers show up here.
     */
    private ArrayList<TractorModelsModel> model_master = new ArrayList<>();
    private int status;
    private String message;

    public ArrayList<TractorModelsModel> getModel_master() {
        return model_master;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModel_master(ArrayList<TractorModelsModel> model_master) {
        this.model_master = model_master;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    protected TractorModelsListModel(Parcel in) {
        // createTypedArrayList reads the length written by writeTypedList and builds each entry
        // through TractorModelsModel.CREATOR. A list written as null comes back null and replaces
        // the empty default.
        model_master = in.createTypedArrayList(TractorModelsModel.CREATOR);
        status = in.readInt();
        message = in.readString();
    }

    /**
     * status starts at 0 and message at null until set.
     */
    public TractorModelsListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(model_master);
        dest.writeInt(status);
        dest.writeString(message);
    }

    public static final Creator<TractorModelsListModel> CREATOR = new Creator<TractorModelsListModel>() {
        @Override
        public TractorModelsListModel createFromParcel(Parcel in) {
            return new TractorModelsListModel(in);
        }

        @Override
        public TractorModelsListModel[] newArray(int size) {
            return new TractorModelsListModel[size];
        }
    };
}

/*
 * Pairs a code and a title with a value of any type T. The fields are set through accessors, and
 * the code and title strings are parcelled in that order.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TotalSegmentModel<T> implements Parcelable {
    private String code;
    private String title;
    /**
     * T is erased at runtime, so the raw CREATOR builds instances without knowing the value's
     * type.
     */
    private T value;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public T getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Reads code and then title, matching the order writeToParcel writes them.
     */
    protected TotalSegmentModel(Parcel in) {
        code = in.readString();
        title = in.readString();
    }

    public TotalSegmentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
    }

    /**
     * Declared with the raw type because a static field cannot use the class's parameter T, so
     * callers get an unchecked TotalSegmentModel.
     */
    public static final Creator<TotalSegmentModel> CREATOR = new Creator<TotalSegmentModel>() {
        @Override
        public TotalSegmentModel createFromParcel(Parcel in) {
            return new TotalSegmentModel<>(in);
        }

        @Override
        public TotalSegmentModel[] newArray(int size) {
            return new TotalSegmentModel[size];
        }
    };
}

/*
 * Carries one store-credit history entry, or the balance entry, as twelve text fields with getters
 * and setters, filled from JSON by the fragment's parser and passable through a Parcel. Amounts,
 * ids and flags are all kept as strings, so callers format or compare them as text: the reward
 * adapter formats balance_delta and the fragment formats amount.
 */
package in.aldabex.myWallet;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletItemModel implements Parcelable {

    /**
     * Used by MyWalletModel to rebuild its typed list and its balance; createFromParcel goes
     * through the parcel constructor below.
     */
    public static final Parcelable.Creator<WalletItemModel> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new WalletItemModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new WalletItemModel[size];
        }
    };
    /**
     * Declared order is not parcel order: balance_delta is declared last but written and read
     * sixth, right after balance_amount.
     */
    private String history_id;
    private String balance_id;
    private String updated_at;
    private String action;
    private String balance_amount;
    private String additional_info;
    private String is_customer_notified;
    private String customer_id;
    private String website_id;
    private String base_currency_code;
    private String amount;
    private String balance_delta;


    /**
     * MyWalletModel's field initializer uses this constructor for its default balance, leaving
     * every field null.
     */
    public WalletItemModel() {
    }

    /**
     * Reads strings in the same sequence writeToParcel writes them. If a field were added to one
     * method but not the other, every later value would land in the wrong field, for example
     * amount would receive base_currency_code's text.
     */
    protected WalletItemModel(Parcel in) {
        this.history_id = in.readString();
        this.balance_id = in.readString();
        this.updated_at = in.readString();
        this.action = in.readString();
        this.balance_amount = in.readString();
        this.balance_delta = in.readString();
        this.additional_info = in.readString();
        this.is_customer_notified = in.readString();
        this.customer_id = in.readString();
        this.website_id = in.readString();
        this.base_currency_code = in.readString();
        this.amount = in.readString();
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Shown by WalletRewardAdapter as a row heading, unformatted.
     */
    public String getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    /**
     * Read by MyWalletFragment for the balance item and formatted there as the total.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(String balance_amount) {
        this.balance_amount = balance_amount;
    }

    /**
     * Read by WalletRewardAdapter, formatted and followed by the points label.
     */
    public String getBalance_delta() {
        return balance_delta;
    }

    public void setBalance_delta(String balance_delta) {
        this.balance_delta = balance_delta;
    }

    public String getBalance_id() {
        return balance_id;
    }

    public void setBalance_id(String balance_id) {
        this.balance_id = balance_id;
    }

    public String getBase_currency_code() {
        return base_currency_code;
    }

    public void setBase_currency_code(String base_currency_code) {
        this.base_currency_code = base_currency_code;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getHistory_id() {
        return history_id;
    }

    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public String getIs_customer_notified() {
        return is_customer_notified;
    }

    public void setIs_customer_notified(String is_customer_notified) {
        this.is_customer_notified = is_customer_notified;
    }

    /**
     * Shown as a row description exactly as received, without any date parsing.
     */
    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getWebsite_id() {
        return website_id;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }

    /**
     * Every field is written as a string, and writeString and readString carry null values, so
     * null fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.history_id);
        dest.writeString(this.balance_id);
        dest.writeString(this.updated_at);
        dest.writeString(this.action);
        dest.writeString(this.balance_amount);
        dest.writeString(this.balance_delta);
        dest.writeString(this.additional_info);
        dest.writeString(this.is_customer_notified);
        dest.writeString(this.customer_id);
        dest.writeString(this.website_id);
        dest.writeString(this.base_currency_code);
        dest.writeString(this.amount);
    }
}

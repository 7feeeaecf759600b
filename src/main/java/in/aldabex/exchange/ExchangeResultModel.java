/*
 * Carries the full record of one exchange and moves it through a Parcel. The record is a list of
 * IdValueModel entries in customer_status plus twenty-four string fields. The Parcel constructor
 * reads customer_status first and then the strings, in the same order writeToParcel writes them.
 * Getters and setters only read and assign fields, with no checks or conversion.
 */
package in.aldabex.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.IdValueModel;

import java.util.ArrayList;

public class ExchangeResultModel implements Parcelable {
    /**
     * Starts empty, so a model built with the no-argument constructor has a list here until
     * setCustomer_status replaces it. After reading from a Parcel it holds whatever
     * createTypedArrayList returns, which is null if a null list was written.
     */
    private ArrayList<IdValueModel> customer_status = new ArrayList<>();
    /**
     * Every value is text, including year, hours, prices and dates, so callers must parse them.
     * Several come in pairs where a plain field sits beside a matching _str field, such as status
     * and status_str.
     */
    private String exchange_id, exchange_id_str, brand_name, model_name, manufacturer_year, hours, is_accidental, image_front_path, image_back_path, image_left_path, image_right_path, rc_copy_path, customer_expected_price, mol_anmol_min, mol_anmol_max, customer_mol_anmol_date, customer_mol_anmol_status, customer_mol_anmol_status_str, quote_po, quote_po_date, customer_po_status, customer_po_status_str, status, status_str;

    public ExchangeResultModel() {
    }

    /**
     * Reads the list through IdValueModel.CREATOR, then the twenty-four strings. The order must
     * match writeToParcel exactly, or each later string lands in the wrong field.
     */
    protected ExchangeResultModel(Parcel in) {
        customer_status = in.createTypedArrayList(IdValueModel.CREATOR);
        exchange_id = in.readString();
        exchange_id_str = in.readString();
        brand_name = in.readString();
        model_name = in.readString();
        manufacturer_year = in.readString();
        hours = in.readString();
        is_accidental = in.readString();
        image_front_path = in.readString();
        image_back_path = in.readString();
        image_left_path = in.readString();
        image_right_path = in.readString();
        rc_copy_path = in.readString();
        customer_expected_price = in.readString();
        mol_anmol_min = in.readString();
        mol_anmol_max = in.readString();
        customer_mol_anmol_date = in.readString();
        customer_mol_anmol_status = in.readString();
        customer_mol_anmol_status_str = in.readString();
        quote_po = in.readString();
        quote_po_date = in.readString();
        customer_po_status = in.readString();
        customer_po_status_str = in.readString();
        status = in.readString();
        status_str = in.readString();
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCustomer_expected_price() {
        return customer_expected_price;
    }

    public String getCustomer_mol_anmol_date() {
        return customer_mol_anmol_date;
    }

    public String getCustomer_mol_anmol_status() {
        return customer_mol_anmol_status;
    }

    public String getCustomer_mol_anmol_status_str() {
        return customer_mol_anmol_status_str;
    }

    public String getCustomer_po_status() {
        return customer_po_status;
    }

    public String getCustomer_po_status_str() {
        return customer_po_status_str;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this
     * model.
     */
    public ArrayList<IdValueModel> getCustomer_status() {
        return customer_status;
    }

    public String getExchange_id() {
        return exchange_id;
    }

    public String getExchange_id_str() {
        return exchange_id_str;
    }

    public String getHours() {
        return hours;
    }

    public String getImage_back_path() {
        return image_back_path;
    }

    public String getImage_front_path() {
        return image_front_path;
    }

    public String getImage_left_path() {
        return image_left_path;
    }

    public String getImage_right_path() {
        return image_right_path;
    }

    /**
     * Kept as text like the other fields, so any yes or no meaning is left to whoever reads it.
     */
    public String getIs_accidental() {
        return is_accidental;
    }

    public String getManufacturer_year() {
        return manufacturer_year;
    }

    public String getModel_name() {
        return model_name;
    }

    /**
     * The two bounds are separate strings; nothing here checks that either is numeric or that min
     * is not above max.
     */
    public String getMol_anmol_max() {
        return mol_anmol_max;
    }

    public String getMol_anmol_min() {
        return mol_anmol_min;
    }

    public String getQuote_po() {
        return quote_po;
    }

    public String getQuote_po_date() {
        return quote_po_date;
    }

    public String getRc_copy_path() {
        return rc_copy_path;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCustomer_expected_price(String customer_expected_price) {
        this.customer_expected_price = customer_expected_price;
    }

    public void setCustomer_mol_anmol_date(String customer_mol_anmol_date) {
        this.customer_mol_anmol_date = customer_mol_anmol_date;
    }

    public void setCustomer_mol_anmol_status(String customer_mol_anmol_status) {
        this.customer_mol_anmol_status = customer_mol_anmol_status;
    }

    public void setCustomer_mol_anmol_status_str(String customer_mol_anmol_status_str) {
        this.customer_mol_anmol_status_str = customer_mol_anmol_status_str;
    }

    public void setCustomer_po_status(String customer_po_status) {
        this.customer_po_status = customer_po_status;
    }

    public void setCustomer_po_status_str(String customer_po_status_str) {
        this.customer_po_status_str = customer_po_status_str;
    }

    /**
     * Stores the given list by reference; a null set here is later written to the Parcel as a null
     * list.
     */
    public void setCustomer_status(ArrayList<IdValueModel> customer_status) {
        this.customer_status = customer_status;
    }

    public void setExchange_id(String exchange_id) {
        this.exchange_id = exchange_id;
    }

    public void setExchange_id_str(String exchange_id_str) {
        this.exchange_id_str = exchange_id_str;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setImage_back_path(String image_back_path) {
        this.image_back_path = image_back_path;
    }

    public void setImage_front_path(String image_front_path) {
        this.image_front_path = image_front_path;
    }

    public void setImage_left_path(String image_left_path) {
        this.image_left_path = image_left_path;
    }

    public void setImage_right_path(String image_right_path) {
        this.image_right_path = image_right_path;
    }

    public void setIs_accidental(String is_accidental) {
        this.is_accidental = is_accidental;
    }

    public void setManufacturer_year(String manufacturer_year) {
        this.manufacturer_year = manufacturer_year;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setMol_anmol_max(String mol_anmol_max) {
        this.mol_anmol_max = mol_anmol_max;
    }

    public void setMol_anmol_min(String mol_anmol_min) {
        this.mol_anmol_min = mol_anmol_min;
    }

    public void setQuote_po(String quote_po) {
        this.quote_po = quote_po;
    }

    public void setQuote_po_date(String quote_po_date) {
        this.quote_po_date = quote_po_date;
    }

    public void setRc_copy_path(String rc_copy_path) {
        this.rc_copy_path = rc_copy_path;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    /**
     * Rebuilds instances from a Parcel; newArray gives Parcel the array type it needs for typed
     * arrays.
     */
    public static final Creator<ExchangeResultModel> CREATOR = new Creator<ExchangeResultModel>() {
        @Override
        public ExchangeResultModel createFromParcel(Parcel in) {
            return new ExchangeResultModel(in);
        }

        @Override
        public ExchangeResultModel[] newArray(int size) {
            return new ExchangeResultModel[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(customer_status);
        dest.writeString(exchange_id);
        dest.writeString(exchange_id_str);
        dest.writeString(brand_name);
        dest.writeString(model_name);
        dest.writeString(manufacturer_year);
        dest.writeString(hours);
        dest.writeString(is_accidental);
        dest.writeString(image_front_path);
        dest.writeString(image_back_path);
        dest.writeString(image_left_path);
        dest.writeString(image_right_path);
        dest.writeString(rc_copy_path);
        dest.writeString(customer_expected_price);
        dest.writeString(mol_anmol_min);
        dest.writeString(mol_anmol_max);
        dest.writeString(customer_mol_anmol_date);
        dest.writeString(customer_mol_anmol_status);
        dest.writeString(customer_mol_anmol_status_str);
        dest.writeString(quote_po);
        dest.writeString(quote_po_date);
        dest.writeString(customer_po_status);
        dest.writeString(customer_po_status_str);
        dest.writeString(status);
        dest.writeString(status_str);
    }
}

/*
 * A brand id and name pair with getters and setters, both kept as text.
 */
package in.aldabex.common.models;

/**
 * One tractor brand (make) of the brand spinners. make_master_id "0" marks the "select brand"
 * placeholder.
 */
public class BrandModel {
    /**
     * Kept as a String, so the placeholder id "0" has to be matched with equals rather than ==.
     */
    private String make_master_id;
    private String brand_name;

    public String getMake_master_id() {
        return make_master_id;
    }

    public void setMake_master_id(String make_master_id) {
        this.make_master_id = make_master_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}

/*
 * Gson data holder mapping the make_master_id and brand_name JSON fields.
 */
package in.aldabex.serviceRequest;

import com.google.gson.annotations.SerializedName;

public final class BrandModel2 {

    @SerializedName("make_master_id")
    String makeMasterId;

    @SerializedName("brand_name")
    String brandName;
}

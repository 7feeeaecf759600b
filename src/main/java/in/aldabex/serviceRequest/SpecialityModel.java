/*
 * Holds one dealer speciality name, read from the sd_speciality field.
 */
package in.aldabex.serviceRequest;

import com.google.gson.annotations.SerializedName;

public final class SpecialityModel {

    @SerializedName("sd_speciality")
    String speciality;

    protected SpecialityModel() {
    }
}

/*
 * Gson maps a server reply's status number and its list of model records into this holder.
 */
package in.aldabex.serviceRequest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelMasterResponse {

    @SerializedName("status")
    int status;

    @SerializedName("model_master")
    ArrayList<ModelInfo> modelMaster;
}

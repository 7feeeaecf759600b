package in.aldabex.serviceRequest;

import com.google.gson.annotations.SerializedName;

public final class ModelInfo {
    @SerializedName("model_master_id")
    String modelMasterId;

    @SerializedName("model_name")
    String modelName;

}

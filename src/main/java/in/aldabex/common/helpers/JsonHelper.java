/*
 * Wraps one shared Gson instance; parseJson and parseToModel both forward to fromJson, so all
 * three give the same result for the same input.
 */
package in.aldabex.common.helpers;

import com.google.gson.Gson;

/**
 * Turns JSON text from the server into the model classes with Gson. The type parameter only
 * documents, at the call site, which model a helper is meant for.
 */
public class JsonHelper<T> {

    private static final Gson gson = new Gson();

    public static <M> M fromJson(String json, Class<M> modelClass) {
        return gson.fromJson(json, modelClass);
    }

    public static <M> M parseJson(String json, Class<M> modelClass) {
        return fromJson(json, modelClass);
    }

    public static <M> M parseToModel(String json, Class<M> modelClass) {
        return fromJson(json, modelClass);
    }
}

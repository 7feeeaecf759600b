/*
 * Gives Gson the ArrayList<TractorModelsModel> type for parsing model lists; the task argument is
 * ignored.
 */
package in.aldabex.dialog;

import com.google.gson.reflect.TypeToken;

import in.aldabex.common.models.TractorModelsModel;

import java.util.ArrayList;

final class ModelListType extends TypeToken<ArrayList<TractorModelsModel>> {
    ModelListType(TractorExchangeDialog.LoadModelsTask task) {
    }
}

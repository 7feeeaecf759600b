/*
 * Gives Gson the ArrayList<BrandModel> type for parsing brand lists; the task argument is ignored.
 */
package in.aldabex.dialog;

import com.google.gson.reflect.TypeToken;

import in.aldabex.common.models.BrandModel;

import java.util.ArrayList;

final class BrandListType extends TypeToken<ArrayList<BrandModel>> {
    BrandListType(TractorExchangeDialog.LoadBrandsTask task) {
    }
}

package in.aldabex.dialog;

import com.google.a.c.a_2;

import in.aldabex.common.models.BrandModel;

import java.util.ArrayList;

/**
 * Gson-style type token that carries the generic ArrayList<BrandModel> type for deserializing the
 * brand list. The task argument is not used.
 */
final class BrandListType extends a_2<ArrayList<BrandModel>> {
    BrandListType(TractorExchangeDialog.LoadBrandsTask task) {
    }
}

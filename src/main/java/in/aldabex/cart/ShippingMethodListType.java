/*
 * Captures ArrayList<ShippingMethodModel> as a Gson TypeToken, so the shipping-method array parses
 * into model objects.
 */
package in.aldabex.cart;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ShippingMethodListType extends TypeToken<ArrayList<ShippingMethodModel>> {
ShippingMethodListType(ShippingMethodFragment.FetchShippingMethodsTask task) {

}
}

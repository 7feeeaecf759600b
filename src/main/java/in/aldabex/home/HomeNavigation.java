/*
 * Turns a target type and value into a screen change inside HomeActivity. Catalogue, product,
 * service and demo targets add a fragment to R.id.container and put it on the back stack, so Back
 * returns to the previous screen. Video targets start a YouTube activity, or report that nothing
 * can play. "none" and any type not listed do nothing.
 */
package in.aldabex.home;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;
import in.aldabex.serviceRequest.ServiceRequestFragment2;
import in.aldabex.tractor.MyDialogFragmentYouTube;
import in.aldabex.tractor.TractorDetailFragment;
import in.aldabex.tractor.TractorListFragment;
import in.aldabex.accessories.AccessoriesFragment;
import in.aldabex.accessories.ProductDetailFragment;

public final class HomeNavigation {

	/**
	 * targetType must not be null, since a switch on a null String throws NullPointerException.
	 * For every fragment target, context must be a HomeActivity, or the cast throws
	 * ClassCastException.
	 */
	public static void navigate(Context context, String targetType, String targetValue) {

		switch (targetType) {
			case "none": {
				break;
			}
			// The category id passed on is the fixed "203"; targetValue is ignored.
			case "tractor_category": {
				((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, TractorListFragment.newInstance("203")).addToBackStack(TractorListFragment.class.getName()).commit();
				break;
			}
			case "tractor_product": {
				int productId = 0;
				try {
					// A null value becomes "null" and a non-number fails to parse, and both leave
					// productId at 0. Example: "15" opens detail "15", while "abc", "0" or "-3"
					// open nothing.
					productId = Integer.parseInt(String.valueOf(targetValue));
				} catch (Exception ignored) {
				}
				if (productId > 0) {
					((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, TractorDetailFragment.newInstance(String.valueOf(productId))).addToBackStack(TractorDetailFragment.class.getName()).commit();
				}
				break;
			}
			case "other_category": {
				((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, AccessoriesFragment.newInstance("7")).addToBackStack(AccessoriesFragment.class.getName()).commit();
				break;
			}
			case "other_product": {
				int productId = 0;
				try {
					productId = Integer.parseInt(String.valueOf(targetValue));
				} catch (Exception ignored) {
				}
				if (productId > 0) {
					((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, ProductDetailFragment.newInstance(String.valueOf(productId))).addToBackStack(ProductDetailFragment.class.getName()).commit();
				}
				break;
			}
			case "service_request": {
				((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new ServiceRequestFragment2()).addToBackStack(ServiceRequestFragment2.class.getName()).commit();
				break;
			}
			case "doorstep_demo": {
				((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new DoorstepDemoRequestFragment()).addToBackStack(DoorstepDemoRequestFragment.class.getName()).commit();
				break;
			}
			case "video": {
				// A value that is null, empty or only whitespace counts as missing.
				if (targetValue != null && targetValue.trim().length() > 0) {
					Intent intent = new Intent(context, MyDialogFragmentYouTube.class);
					intent.putExtra("youtubelink", targetValue);
					context.startActivity(intent);
				} else {
					// The toast and snackbar use HomeActivity's static context and drawer layout,
					// not the context passed in, so both statics must already be set.
					Toast.makeText(HomeActivity.appContext, HomeActivity.appContext.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
					Snackbar.make(HomeActivity.drawerLayout, HomeActivity.appContext.getString(R.string.can_not_play), Snackbar.LENGTH_SHORT).show();
				}
			}
		}
	}
}

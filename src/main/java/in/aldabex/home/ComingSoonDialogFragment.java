/*
 * Shows a coming-soon screen that turns into a request form in one case. That case applies when
 * the int preference "tractor_product_available" is 0 and the "from" argument is DemoRequest or
 * TractorListing, in any letter case. The screen then hides the label, shows a thank-you text and
 * relabels the button as submit. Tapping it runs SendMailTask, which POSTs to a sendmail endpoint
 * off the main thread. In every other case the button only pops the back stack. The task shows
 * loadingDialog before the request and dismisses it once the response arrives. It then reports the
 * outcome through toasts and snackbars anchored on the activity's drawer layout.
 */
package in.aldabex.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ComingSoonDialogFragment extends Fragment {
	private static final String TAG = "b";
	MaterialButton okButton;
	LoadingDialog loadingDialog;
	/**
	 * Set in onAttach. The task uses it later for resources, toasts and the ApiRequester, so the
	 * fragment must be attached before the task runs.
	 */
	private Context context;
	private View rootView;
	private String from;
	private DrawerLayout drawerLayout;

	/**
	 * The inflated view is kept in rootView, because onViewCreated looks up its children there
	 * rather than through the view it receives.
	 */
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		rootView = layoutInflater.inflate(R.layout.dialog_coming_soon, viewGroup, false);
		return rootView;
	}

	public void onAttach(Context context2) {
		super.onAttach(context2);
		context = context2;
	}

	public void onViewCreated(View view, Bundle bundle) {
		loadingDialog = new LoadingDialog(getActivity());
		okButton = rootView.findViewById(R.id.okButton);
		// The drawer layout belongs to the host activity, not to this fragment. It is needed only
		// as the anchor view for snackbars.
		drawerLayout = getActivity().findViewById(R.id.drawerLayout);
		Bundle bundle2 = getArguments();
		if (bundle2 != null) {
			from = bundle2.getString("from");
		}
		// This condition is repeated in the click listener, so the two must stay in step. Example:
		// preference 0 and from "tractorlisting" matches; preference 1 with the same argument does
		// not.
		if (AppUtils.getIntPref("tractor_product_available") == 0 && from != null && (from.equalsIgnoreCase("DemoRequest") || from.equalsIgnoreCase("TractorListing"))) {
			rootView.findViewById(R.id.comingSoonLabel).setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.comingSoonDescription)).setText(context.getResources().getString(R.string.thank_you_message_non_punjab));
			okButton.setText(context.getResources().getString(R.string.submit));
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				// The preference is read again at click time, so a change made after the view was
				// set up affects what the button does.
				if (AppUtils.getIntPref("tractor_product_available") == 0 && from != null && (from.equalsIgnoreCase("DemoRequest") || from.equalsIgnoreCase("TractorListing"))) {
					new SendMailTask().execute();
					return;
				}
				// The back stack is popped only if it has at least one entry, so with an empty
				// stack the button does nothing.
				if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		});
	}

	final class SendMailTask extends AsyncTask {
		private SendMailTask() {
		}

		protected final Object doInBackground(Object[] objArr) {
			// The preferred-language preference becomes a path segment. Example: "en" gives
			// .../rest/en/V1/comingsoon/sendmail.
			String str = "https://api.farmapp.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/comingsoon/sendmail";
			String strippedToken = AppUtils.getStrippedToken("customer_token");
			String tag = TAG;
			AppUtils.noOp();
			String tag2 = TAG;
			AppUtils.noOp();
			// A POST with no body, authorised by the stripped customer token. The result reaches
			// onPostExecute as an ApiResponseModel.
			return new ApiRequester(context).sendRequest(str, strippedToken, "POST", null);
		}

		/**
		 * The dialog is dismissed before the detach check, so it closes even when the fragment has
		 * left its activity and nothing else happens.
		 */
		protected final void onPostExecute(Object obj) {
			ApiResponseModel apiResponseModel = (ApiResponseModel) obj;
			super.onPostExecute(apiResponseModel);
			loadingDialog.dismiss();
			if (getActivity() == null) {
				return;
			}
			if (apiResponseModel != null) {
				try {
					// For 504 and 401 the body is not parsed. For other codes, JSONTokener's first
					// value decides the branch: "{" gives a JSONObject, "[" gives a JSONArray, and
					// anything else goes to the generic error toast.
					Object nextValue = (apiResponseModel.statusCode.intValue() == 504 || apiResponseModel.statusCode.intValue() == 401) ? null : new JSONTokener(apiResponseModel.responseMessage).nextValue();
					String tag = TAG;
					AppUtils.noOp();
					String tag2 = TAG;
					AppUtils.noOp();
					String tag3 = TAG;
					AppUtils.noOp();
					if (apiResponseModel.statusCode.intValue() == 504) {
						Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
						return;
					} else if (apiResponseModel.statusCode.intValue() == 401) {
						AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
						return;
					} else {
						// If an object body lacks "message", getString throws a JSONException. The
						// catch then passes control to the generic toast below.
						if (nextValue instanceof JSONObject) {
							String string = new JSONObject(apiResponseModel.responseMessage).getString("message");
							Snackbar.make(drawerLayout, string, Snackbar.LENGTH_SHORT).show();
							Toast.makeText(context, string, Toast.LENGTH_LONG).show();
							String tag4 = TAG;
							AppUtils.noOp();
							return;
						} else if (nextValue instanceof JSONArray) {
							// Only the first array element is read. Status defaults to 0 and
							// message defaults to the bad-request text. Example:
							// [{"status":1,"message":"Sent"}] shows "Sent" and pops the back
							// stack; status 0 shows the message and stays.
							JSONObject jSONObject = new JSONArray(apiResponseModel.responseMessage).getJSONObject(0);
							int i = jSONObject.has("status") ? jSONObject.getInt("status") : 0;
							String string2 = jSONObject.has("message") ? jSONObject.getString("message") : getResources().getString(R.string.bad_request_error);
							Snackbar.make(drawerLayout, string2, Snackbar.LENGTH_SHORT).show();
							if (i == 1) {
								if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
									getActivity().getSupportFragmentManager().popBackStack();
								}
							}
							// If the key is missing, this throws after the snackbar has already
							// shown the default text, so the generic toast then appears as well.
							jSONObject.getString("message");
							return;
						} else {
							Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
							return;
						}
					}
				} catch (JSONException e) {
					// After a parse failure the method goes on to the generic bad-request toast at
					// the end.
					e.printStackTrace();
				}
			} else if (apiResponseModel != null) {
				throw new RuntimeException(getResources().getString(R.string.throw_exception));
			}
			// Reached when the response is null or when JSON parsing threw.
			Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
		}

		protected final void onPreExecute() {
			loadingDialog.show();
		}
	}
}

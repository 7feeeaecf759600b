/*
 * Hosts the app's main screen, a single container into which fragments are added on a back stack,
 * surrounded by a toolbar, navigation drawer, bottom app bar with cart badge, and a floating
 * button. onCreate wires these views into static fields that the static updateCartBadge and
 * updateProfileHeader depend on, starts HomeFragment, opens any screen named by push extras,
 * overrides default links and settings from stored preferences, and may show an update dialog.
 * onBackStackChanged then shows or hides the bottom bar and button for the screen on top.
 * requestLocation checks location settings, registers for fused updates and hands the first fix to
 * a LocationCallback, while onActivityResult retries after the settings dialog and
 * stopLocationUpdates ends the request. classifyTractor saves a bitmap, uploads it on a background
 * task and reports the outcome to an ImagePickerCallback.
 */
package in.aldabex.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.aldabex.R;
import in.aldabex.address.AddressListFragment;
import in.aldabex.address.EditAddressFragment;
import in.aldabex.agriBlog.BlogDetailFragment;
import in.aldabex.agriBlog.BlogListFragment;
import in.aldabex.cart.CartCheckoutFragment;
import in.aldabex.cart.CartFragment;
import in.aldabex.cart.CartPaymentFragment;
import in.aldabex.cart.KycUploadFragment;
import in.aldabex.cart.LoanCheckoutFragment;
import in.aldabex.cart.OrderConfirmedFragment;
import in.aldabex.cart.ShippingMethodFragment;
import in.aldabex.cart.TractorExchangeFragment;
import in.aldabex.cart.TractorInsuranceFragment;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.ImageUploader;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.helpers.UpdateCustomerTask;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.CommonPreferencesModel;
import in.aldabex.crop.AddCropFragment;
import in.aldabex.crop.CropDetailFragment;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;
import in.aldabex.emicalculator.EmiCalculatorFragment;
import in.aldabex.evaluation.FreeEvaluationFragment;
import in.aldabex.evaluation.FreeEvaluationFragment2;
import in.aldabex.exchange.ExchangeDetailFragment;
import in.aldabex.exchange.ExchangeRequestFragment;
import in.aldabex.expertAdvice.ExpertAdviceDetailFragment;
import in.aldabex.expertAdvice.ForumListFragment;
import in.aldabex.expertAdvice.PostQueryFragment;
import in.aldabex.feedback.FeedbackFragment;
import in.aldabex.loanApplication.LoanApplicationFragment;
import in.aldabex.loanApplication.LoanListFragment;
import in.aldabex.mandiPrice.MandiPriceFragment;
import in.aldabex.myTractor.AddTractorFragment;
import in.aldabex.myTractor.TractorListFragment;
import in.aldabex.myWallet.MyWalletFragment;
import in.aldabex.navigation.NavigationFragment;
import in.aldabex.notification.NotificationDetailFragment;
import in.aldabex.notification.NotificationListFragment;
import in.aldabex.notification.NotificationNavigator;
import in.aldabex.order.OrderDetailFragment;
import in.aldabex.order.OrderListFragment;
import in.aldabex.profile.ProfileEditFragment;
import in.aldabex.profile.ProfileFragment;
import in.aldabex.rating.AddRatingFragment;
import in.aldabex.rating.RatingFragment;
import in.aldabex.requestHistory.RequestHistoryFragment;
import in.aldabex.serviceRequest.MapFragment;
import in.aldabex.serviceRequest.ServiceDetailFragment;
import in.aldabex.serviceRequest.ServiceHistoryFragment;
import in.aldabex.serviceRequest.ServiceRatingFragment;
import in.aldabex.serviceRequest.ServiceRequestFragment2;
import in.aldabex.termsAndCondition.TermsAndConditionFragment;
import in.aldabex.tractor.TractorDetailFragment;
import in.aldabex.weatherForecast.WeatherDetailFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the back stack listener so onBackStackChanged, registered in onCreate, can adjust the
 * bottom bar and floating button each time a fragment transaction changes the stack.
 */
public class HomeActivity extends androidx.appcompat.app.AppCompatActivity implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Public and static, so these views are reachable without an activity reference; they are
     * assigned in onCreate and are null before it runs.
     */
    public static Toolbar toolbar;
    public static BottomAppBar bottomAppBar;
    public static DrawerLayout drawerLayout;
    public static TextView notificationCountView;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Link defaults come from CommonPreferencesModel; onCreate replaces each one with its stored
     * preference when that preference is neither null nor empty.
     */
    public static String facebookUrl = CommonPreferencesModel.SOCIAL_FACEBOOK_VALUE
            , twitterUrl = CommonPreferencesModel.SOCIAL_TWITTER_VALUE
            , googlePlusUrl = CommonPreferencesModel.SOCIAL_GOOGLE_PLUS_VALUE
            , instagramUrl = CommonPreferencesModel.SOCIAL_INSTAGRAM_VALUE
            , youtubeUrl = CommonPreferencesModel.SOCIAL_YOUTUBE_VALUE;
    public static String tollFreeNumber = CommonPreferencesModel.TOLL_FREE_NUMBER_VALUE;
    public static String baseUrl = CommonPreferencesModel.BASE_URL_VALUE;
    public static String playStoreUrl = CommonPreferencesModel.PLAY_STORE_URL_VALUE;
    public static String appStoreUrl = CommonPreferencesModel.APP_STORE_URL_VALUE;
    public static String privacyPolicyUrl = CommonPreferencesModel.PRIVACY_POLICY_VALUE;
    public static String returnPolicyUrl = CommonPreferencesModel.RETURN_POLICY_VALUE;
    public static String termsUrl = CommonPreferencesModel.TERM_N_CONDITIONS_VALUE;
    /**
     * Kept as strings, but onCreate parses the version code and update status with
     * Integer.parseInt for the update dialog check.
     */
    public static String appVersionCode = CommonPreferencesModel.APP_VERSION_CODE_VALUE;
    public static String appVersionName = CommonPreferencesModel.APP_VERSION_NAME_VALUE;
    public static String appUpdateStatus = CommonPreferencesModel.APP_UPDATE_STATUS_VALUE;
    public static String currencyCode = CommonPreferencesModel.DEFAULT_CURRENCY_CODE_VALUE;
    public static String currencySymbol = CommonPreferencesModel.DEFAULT_CURRENCY_SYMBOL_VALUE;
    public static String googleMapKey = CommonPreferencesModel.GOOGLE_MAP_API_KEY_VALUE;
    ImageView notificationIcon;
    LocationRequest locationRequest;
    com.google.android.gms.location.FusedLocationProviderClient fusedLocationClient;
    com.google.android.gms.location.LocationCallback locationCallback;
    /**
     * Receiver of the current location request; requestLocation stores it only once permission is
     * in place, and onActivityResult reuses it when retrying after the settings dialog.
     */
    public LocationCallback locationResultListener;
    Snackbar snackbar;
    /**
     * Action shared with sendUnregisterReceiversBroadcast; cancelReceiver is registered for it in
     * onResume.
     */
    IntentFilter unregisterFilter=new IntentFilter("servicedealer.unregister.downloadreceivers");
    /**
     * Static so the static updateProfileHeader and updateCartBadge can reach the drawer header
     * views and the cart badge that onCreate looks up.
     */
    private static CircleImageView profileImageView;
    private static TextView profileNameView, cartBadgeView;
    private FloatingActionButton fab;
    private NavigationView navigationView;
    private FrameLayout bottomSheetLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    private MenuItem notificationMenuItem;
    private MenuItem homeMenuItem;
    private ConstraintLayout notificationMenuLayout;
    private RelativeLayout progressLayout;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private RelativeLayout profileParent;
    private PermissionHelper permissionHelper;

    /**
     * True until the first request-code-1 result arrives. That first result retries
     * requestLocation whatever its result code; later ones retry only on RESULT_OK and otherwise
     * report failure.
     */
    private boolean settingsResultPending = true;

    /**
     * Push notification type and id read from the launch intent extras; both stay empty when the
     * activity starts without extras.
     */
    private String notificationType = "", notificationTypeId = "";

    /**
     * Writes the bitmap as PNG to tractor.png in the app-private imageDir directory, overwriting
     * the file from the previous call. The path is returned even when writing throws, so callers
     * check File.exists before using it, as TractorClassifyTask does.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File path = new File(directory, "tractor.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path.getAbsolutePath();
    }

    /**
     * Does nothing until onCreate has found the badge view. A count of 0 hides the badge; any
     * other count, e.g. 3, sets the text "3" and shows it. Visibility is changed only when it
     * differs from the current state.
     */
    public static void updateCartBadge(int itemCount) {
        try {

            if (cartBadgeView != null) {
                if (itemCount == 0) {
                    if (cartBadgeView.getVisibility() != View.GONE) {
                        cartBadgeView.setVisibility(View.GONE);
                    }
                } else {
                    cartBadgeView.setText(String.valueOf(itemCount));
                    if (cartBadgeView.getVisibility() != View.VISIBLE) {
                        cartBadgeView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the profile picture from web_media_url + "customer" + profile_picture +
     * AppUtils.timestampQuery(), bypassing Picasso's memory and network caches so a changed
     * picture appears at once; the camera icon shows while loading and on error. Depends on
     * appContext and the header views set in onCreate.
     */
    public static void updateProfileHeader() {
        Picasso.get().load(AppUtils.getStringPref("web_media_url") + "customer" +
                AppUtils.getStringPref("profile_picture") + AppUtils.timestampQuery()).
                placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(appContext, R.drawable.ic_camera))
                .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(appContext, R.drawable.ic_camera))
                .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(profileImageView, null);
        // A first_name equal to ProfileFragment.firstNameKey, compared ignoring case, shows the
        // guest display name; otherwise the first and last names are joined with a space.
        if (ProfileFragment.firstNameKey.equalsIgnoreCase(AppUtils.getStringPref("first_name")))
            profileNameView.setText(ProfileFragment.guestDisplayName);
        else
            profileNameView.setText(AppUtils.getStringPref("first_name") + " " + AppUtils.getStringPref("last_name"));
    }

    /**
     * Starts a TractorClassifyTask: saving and uploading run off the main thread, and the callback
     * is invoked from onPostExecute on the main thread.
     */
    public final void classifyTractor(Bitmap bitmap, ImagePickerCallback callback) {
        new TractorClassifyTask(bitmap, callback).execute(new Void[0]);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LanguageHelper.applyLanguage before the activity uses it,
        // so the resources this activity loads come from the returned context.
        super.attachBaseContext(LanguageHelper.applyLanguage(newBase));
        Log.d(TAG, "attachBaseContext");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The fused client is created first so requestLocation and stopLocationUpdates can use it;
        // appContext is also set here, before updateProfileHeader runs further down.
        fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
        permissionHelper = new PermissionHelper(this);
        appContext = HomeActivity.this;

        // The push token is sent only when the network is up, it is not yet marked as updated, and
        // the stripped customer token has exactly 32 characters. Prefixing with "" turns a null
        // token into "null", which has 4 characters and is therefore skipped.
        if (AppUtils.isNetworkAvailable(this)) {
            Boolean isUpdated = AppUtils.getBooleanPref("is_firebase_token_updated");
            String customerToken = "" + AppUtils.getStrippedToken("customer_token");
            if (!isUpdated && customerToken != null && customerToken.length() == 32) {
                String newFirebaseToken = AppUtils.getStringPref("firebaseAccessToken");
                // The stored push token must be neither empty nor the literal "null" before
                // UpdateCustomerTask is started.
                if (!"".equalsIgnoreCase(newFirebaseToken) && !"null".equalsIgnoreCase(newFirebaseToken) && newFirebaseToken != null) {
                    new UpdateCustomerTask(this, newFirebaseToken).execute();
                }
            }
        }

        // Updates are requested every 8000 ms but accepted as often as every 2000 ms, at high
        // accuracy; requestLocation uses this same request for its settings check.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(8000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        progressLayout = findViewById(R.id.locationProgressLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_home);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        fab = findViewById(R.id.fab);

        // Item 0 of menu_home is treated as the notification item and item 1 as the home item, so
        // reordering that menu changes which custom action view goes where.
        notificationMenuItem = toolbar.getMenu().getItem(0);
        homeMenuItem = toolbar.getMenu().getItem(1);

        notificationMenuItem.setActionView(R.layout.notification_count_menu_item);
        homeMenuItem.setActionView(R.layout.home_menu_item);

        notificationMenuLayout = (ConstraintLayout) notificationMenuItem.getActionView();
        // The count and icon views live inside the action view layout inflated above, which is why
        // they are found through the toolbar after setActionView.
        notificationCountView = toolbar.findViewById(R.id.notificationCount);
        notificationIcon = toolbar.findViewById(R.id.notificationIcon);
        // Notifications are added over the current screen instead of replacing it, and the entry
        // is named on the back stack so back returns to the previous screen.
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().
                        add(R.id.container, new NotificationListFragment()).
                        addToBackStack(NotificationListFragment.class.getSimpleName()).
                        commit();
            }
        });

        toolbar.findViewById(R.id.homeIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top entry first and then adds a fresh HomeFragment, so pressing home
                // from a screen takes that screen's place on the stack instead of stacking on top
                // of it.
                getSupportFragmentManager().popBackStackImmediate();
                getSupportFragmentManager().beginTransaction().
                        add(R.id.container, new HomeFragment()).
                        addToBackStack(HomeFragment.class.getName()).
                        commit();
            }
        });

        // The logo behaves the same as the home icon.
        toolbar.findViewById(R.id.aldabexLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().popBackStackImmediate();
                getSupportFragmentManager().beginTransaction().
                        add(R.id.container, new HomeFragment()).
                        addToBackStack(HomeFragment.class.getName()).
                        commit();
            }
        });
        bottomAppBar = findViewById(R.id.bar);
        // The bottom menu is cleared before inflating so its items appear only once.
        bottomAppBar.getMenu().clear();
        bottomAppBar.inflateMenu(R.menu.bottom_app_bar_menu);

        bottomSheetLayout = findViewById(R.id.bottomSheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

        // The drawer header holds the profile picture, the name and a clickable parent; the first
        // two go into static fields for updateProfileHeader.
        View v = navigationView.getHeaderView(0);
        profileImageView = v.findViewById(R.id.navigation_profile_icon);
        profileParent = v.findViewById(R.id.navigationprofile_parent_rl);
        profileNameView = v.findViewById(R.id.navigation_profile_text);

        Drawable placeHolderDrawable;
        // From Lollipop the themed getDrawable is used; older versions go through
        // AppCompatResources, which can resolve vector drawables there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            placeHolderDrawable = getResources().getDrawable(R.drawable.ic_camera, appContext.getTheme());
        } else {
            placeHolderDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getApplicationContext(), R.drawable.ic_camera);
        }
        // A circular bitmap drawable sized to the camera icon's intrinsic width and height is set
        // on the profile view before updateProfileHeader starts the Picasso load.
        Bitmap bitmap = Bitmap.createBitmap(placeHolderDrawable.getIntrinsicWidth(), placeHolderDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        androidx.core.graphics.drawable.RoundedBitmapDrawable roundedDrawable = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedDrawable.setCircular(true);
        roundedDrawable.invalidateSelf();
        profileImageView.setImageDrawable(roundedDrawable);

        updateProfileHeader();
        // Opens the profile over the current screen, closes the drawer, then reapplies the custom
        // toolbar navigation icon.
        profileParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().
                        add(R.id.container, new ProfileFragment()).
                        addToBackStack(ProfileFragment.class.getName()).
                        commit();
                drawerLayout.closeDrawers();
                toolbar.setNavigationIcon(R.drawable.ic_navigation_bar);
            }
        });
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_toolbar));
        // The toggle links the drawer to the toolbar's navigation button; the two 0 arguments are
        // its open and close accessibility description resources.
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                try {
                    // Opening the drawer hides the soft keyboard of whichever view has focus;
                    // nothing happens if no view has focus.
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (null != getCurrentFocus())
                        inputMethodManager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), 0);
                    invalidateOptionsMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
                // The custom navigation icon is reapplied each time the drawer closes, as it is in
                // onCreate and in the profile click.
                toolbar.setNavigationIcon(R.drawable.ic_navigation_bar);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Calling syncState after adding the listener makes the toggle match the drawer's current
        // open or closed state.
        drawerToggle.syncState();
        // Drawer item clicks are handled by DrawerItemListener, which receives this activity as
        // its context.
        navigationView.setNavigationItemSelectedListener(new DrawerItemListener(appContext));

        // The bottom bar's navigation button opens the call dialog; it is skipped while the
        // activity is finishing, because a dialog needs a live window.
        bottomAppBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    try {
                        Calendar cal = Calendar.getInstance();
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        final Dialog dialog = new Dialog(HomeActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);

                        dialog.setContentView(R.layout.call_dialog);
                        TextView description = dialog.findViewById(R.id.description);
                        Button callDialogButton = dialog.findViewById(R.id.calldialog_btn_call);

                        String stringText;
                        int color;
                        // From 20:00 until midnight the not-available message is shown in red. For
                        // example, at 21:30 the hour is 21 and this branch runs, while at 09:00
                        // the normal message appears in the primary dark color. Both messages
                        // include the toll-free number.
                        if (hour >= 20) {
                            stringText = getString(R.string.call_not_available_message) + "\n\n" + tollFreeNumber;
                            color = getResources().getColor(R.color.red_selected);
                        } else {
                            stringText = getString(R.string.call_message) + "\n" + tollFreeNumber;
                            color = getResources().getColor(R.color.colorPrimaryDark);
                        }
                        description.setTextColor(color);
                        description.setText(stringText);
                        description.setGravity(Gravity.CENTER);

                        callDialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The call goes through callNumber, which requests the call
                                // permission if starting the call throws SecurityException.
                                callNumber(tollFreeNumber);
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        // The window layout is set after show() to make the dialog full width and
                        // as tall as its content.
                        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The cart item uses a custom action view, so clicks are handled on that view, and the
        // badge inside it is kept in a static field for updateCartBadge.
        View count = bottomAppBar.getMenu().findItem(R.id.ic_cart).getActionView();
        cartBadgeView = count.findViewById(R.id.cart_badge);

        count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().
                        add(R.id.container, new CartFragment()).
                        addToBackStack(CartFragment.class.getName()).
                        commit();
            }
        });

        // Opens NavigationFragment on the back stack; onBackStackChanged then hides the button,
        // which it shows only over HomeFragment.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().
                        add(R.id.container, new NavigationFragment()).
                        addToBackStack(NavigationFragment.class.getName()).
                        commit();
            }
        });

        // Registered before the first transaction so the first back stack change also reaches
        // onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // The first HomeFragment gets first_time_visibility set to true and uses replace, so the
        // container starts with no other fragment. It is still put on the back stack, which is why
        // onBackPressed asks to exit at a count of 1 instead of popping it.
        Bundle args = new Bundle();
        args.putBoolean("first_time_visibility", true);
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.container, homeFragment).
                addToBackStack(HomeFragment.class.getName()).
                commit();

        // Opens the screen requested by a push notification
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys give empty strings, which NotificationNavigator receives unchanged.
            notificationType = extras.getString("type", "");
            notificationTypeId = extras.getString("type_id", "");
            new StringBuilder("firebaseMessage Type: ").append(notificationType);
            AppUtils.log();
            new StringBuilder("firebaseMessage TypeId: ").append(notificationTypeId);
            AppUtils.log();

            // The navigator runs after the home transaction has been committed, with empty strings
            // for its other three text arguments.
            NotificationNavigator.navigateTo(this, notificationType, "", notificationTypeId, "", "");
        }

        toolbar.setNavigationIcon(R.drawable.ic_navigation_bar);

        // Each stored value replaces its default only when it is neither empty nor null. A null
        // preference passes the first test but fails the second, so the CommonPreferencesModel
        // default stays.
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("social_facebook_url"))
                && AppUtils.getStringPref("social_facebook_url") != null) {
            facebookUrl = AppUtils.getStringPref("social_facebook_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("social_twitter_url"))
                && AppUtils.getStringPref("social_twitter_url") != null) {
            twitterUrl = AppUtils.getStringPref("social_twitter_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("social_google_plus_url"))
                && AppUtils.getStringPref("social_google_plus_url") != null) {
            googlePlusUrl = AppUtils.getStringPref("social_google_plus_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("social_instagram_url"))
                && AppUtils.getStringPref("social_instagram_url") != null) {
            instagramUrl = AppUtils.getStringPref("social_instagram_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("social_youtube_url"))
                && AppUtils.getStringPref("social_youtube_url") != null) {
            youtubeUrl = AppUtils.getStringPref("social_youtube_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("toll_free_number"))
                && AppUtils.getStringPref("toll_free_number") != null) {
            tollFreeNumber = AppUtils.getStringPref("toll_free_number");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("web_base_url"))
                && AppUtils.getStringPref("web_base_url") != null) {
            baseUrl = AppUtils.getStringPref("web_base_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("play_store_url"))
                && AppUtils.getStringPref("play_store_url") != null) {
            playStoreUrl = AppUtils.getStringPref("play_store_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("app_store_url"))
                && AppUtils.getStringPref("app_store_url") != null) {
            appStoreUrl = AppUtils.getStringPref("app_store_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("privacy_policy_url"))
                && AppUtils.getStringPref("privacy_policy_url") != null) {
            privacyPolicyUrl = AppUtils.getStringPref("privacy_policy_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("return_policy_url"))
                && AppUtils.getStringPref("return_policy_url") != null) {
            returnPolicyUrl = AppUtils.getStringPref("return_policy_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("term_n_conditions_url"))
                && AppUtils.getStringPref("term_n_conditions_url") != null) {
            termsUrl = AppUtils.getStringPref("term_n_conditions_url");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("app_update_version_code"))
                && AppUtils.getStringPref("app_update_version_code") != null) {
            appVersionCode = AppUtils.getStringPref("app_update_version_code");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("app_update_version_name"))
                && AppUtils.getStringPref("app_update_version_name") != null) {
            appVersionName = AppUtils.getStringPref("app_update_version_name");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("app_update_status"))
                && AppUtils.getStringPref("app_update_status") != null) {
            appUpdateStatus = AppUtils.getStringPref("app_update_status");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("default_currency_code"))
                && AppUtils.getStringPref("default_currency_code") != null) {
            currencyCode = AppUtils.getStringPref("default_currency_code");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("default_currency_symbol"))
                && AppUtils.getStringPref("default_currency_symbol") != null) {
            currencySymbol = AppUtils.getStringPref("default_currency_symbol");
        }
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("google_map_key_value"))
                && AppUtils.getStringPref("google_map_key_value") != null) {
            googleMapKey = AppUtils.getStringPref("google_map_key_value");
        }

        // The stored version code and update status must be numeric strings for these parses to
        // succeed.
        int newVersionCode = Integer.parseInt("" + appVersionCode);
        String newVersionName = "" + appVersionName;
        int updateStatus = Integer.parseInt("" + appUpdateStatus);

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The update dialog appears only when the version code exceeds 19; for example, 20
            // shows it and 19 does not. An update status of 1 makes the dialog impossible to
            // dismiss with back or an outside touch.
            if (newVersionCode > 0 && newVersionCode > 19) {
                final Dialog dialog = new Dialog(HomeActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (updateStatus == 1) {
                    dialog.setCancelable(false);
                }

                dialog.setContentView(R.layout.dialog_update_app);
                TextView latestVersion = dialog.findViewById(R.id.latestVersion);
                Button updateButton = dialog.findViewById(R.id.updateButton);
                // Without a version name the version line is hidden; otherwise it shows the
                // version string, the name and the available string.
                if (!"".equalsIgnoreCase(newVersionName) && newVersionName != null) {
                    latestVersion.setText(getString(R.string.version) + " " + newVersionName + " " + getString(R.string.available));
                } else {
                    latestVersion.setVisibility(View.GONE);
                }

                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The market: link is tried first. If no app handles it, google_play_link
                        // plus the package name is opened with ACTION_VIEW instead, and in that
                        // case the dialog stays open.
                        String playStoreUrl = getString(R.string.google_play_link);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            dialog.dismiss();
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl + getPackageName())));
                        }
                    }
                });

                dialog.show();
                dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onBackStackChanged() {
        // Visibility is reset to visible on every change and then narrowed, so leaving a screen
        // that hid the bar shows it again.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.e("BACK", String.valueOf(backStackCount));
        bottomAppBar.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        if (backStackCount > 0) {
            // The current screen is taken as the last entry in getFragments().
            Fragment currentFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            // Each screen listed here hides both the bottom app bar and the floating button.
            if (currentFragment instanceof EmiCalculatorFragment
                    || currentFragment instanceof NotificationListFragment
                    || currentFragment instanceof CartFragment
                    || currentFragment instanceof CartCheckoutFragment
                    || currentFragment instanceof CartPaymentFragment
                    || currentFragment instanceof ShippingMethodFragment
                    || currentFragment instanceof TractorInsuranceFragment
                    || currentFragment instanceof NotificationDetailFragment
                    || currentFragment instanceof DoorstepDemoRequestFragment
                    || currentFragment instanceof ProfileFragment
                    || currentFragment instanceof ProfileEditFragment
                    || currentFragment instanceof AddCropFragment
                    || currentFragment instanceof AddTractorFragment
                    || currentFragment instanceof CropDetailFragment
                    || currentFragment instanceof TractorListFragment
                    || currentFragment instanceof TermsAndConditionFragment
                    || currentFragment instanceof ServiceRequestFragment2
                    || currentFragment instanceof ServiceDetailFragment
                    || currentFragment instanceof ServiceRatingFragment
                    || currentFragment instanceof ServiceHistoryFragment
                    || currentFragment instanceof FeedbackFragment
                    || currentFragment instanceof FreeEvaluationFragment
                    || currentFragment instanceof MapFragment
                    || currentFragment instanceof RecommendationFragment
                    || currentFragment instanceof AddressListFragment
                    || currentFragment instanceof MandiPriceFragment
                    || currentFragment instanceof EditAddressFragment
                    || currentFragment instanceof ExchangeRequestFragment
                    || currentFragment instanceof ExchangeDetailFragment
                    || currentFragment instanceof LoanListFragment
                    || currentFragment instanceof LoanApplicationFragment
                    || currentFragment instanceof ForumListFragment
                    || currentFragment instanceof PostQueryFragment
                    || currentFragment instanceof ExpertAdviceDetailFragment
                    || currentFragment instanceof FreeEvaluationFragment2
                    || currentFragment instanceof BlogListFragment
                    || currentFragment instanceof BlogDetailFragment
                    || currentFragment instanceof MyWalletFragment
                    || currentFragment instanceof LoanCheckoutFragment
                    || currentFragment instanceof TractorExchangeFragment
                    || currentFragment instanceof KycUploadFragment
                    || currentFragment instanceof OrderListFragment
                    || currentFragment instanceof OrderDetailFragment
                    || currentFragment instanceof ComingSoonDialogFragment
                    || currentFragment instanceof WeatherDetailFragment
                    || currentFragment instanceof OrderConfirmedFragment
                    || currentFragment instanceof NavigationFragment
                    || currentFragment instanceof RequestHistoryFragment
                    || currentFragment instanceof RatingFragment
                    || currentFragment instanceof AddRatingFragment
                    || currentFragment instanceof RecommendationWebFragment) {
                bottomAppBar.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
            }
            // After that check, the floating button is shown only over HomeFragment, so any other
            // top screen hides it even when it is not in the list above; for such screens the
            // bottom bar stays visible.
            if (currentFragment instanceof HomeFragment) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one passed to startResolutionForResult in requestLocation's
        // failure listener.
        if (requestCode == 1) {
            // Example: the user declines the settings dialog the first time; settingsResultPending
            // is still true, so requestLocation runs again and the flag becomes false. Declining
            // again takes the else branch, which shows the error snackbar, notifies the listener
            // and stops updates.
            if (settingsResultPending || resultCode == RESULT_OK) {
                requestLocation(locationResultListener);
                settingsResultPending = false;
            } else {
                showLocationError();
                getString(R.string.unable_to_get_location);
                locationResultListener.onLocationFailed();
                stopLocationUpdates();
            }
        } else if (requestCode == 2) {
            // Request code 2 retries the location request with the stored listener, whatever the
            // result.
            requestLocation(locationResultListener);
        } else {
            // Other request codes are the exchange form's photo pickers: they go to the first
            // TractorDetailFragment or checkout exchange step found, since the form keeps one set
            // of photos. Other fragments do not receive activity results through this path.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof TractorDetailFragment || fragment instanceof TractorExchangeFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: an expanded bottom sheet, then an open drawer, then the
        // back stack. A count of 1 means only the starting HomeFragment is left, so the exit
        // confirmation appears instead.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // 3 = expanded, 4 = collapsed
        if (bottomSheetBehavior.getState() == 3) {
            bottomSheetBehavior.setState(4);
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (backStackCount > 1) {
            super.onBackPressed();
        } else {
            try {
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(getString(R.string.exit_confirmation_message));
                alertDialogBuilder.setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Confirming exit first broadcasts the unregister action, so
                        // cancelReceiver can release download receivers before the activity
                        // finishes.
                        sendUnregisterReceiversBroadcast(HomeActivity.this);
                        finish();
                    }
                });

                alertDialogBuilder.setNegativeButton(getString(R.string.text_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                androidx.appcompat.app.AlertDialog exitDialog = alertDialogBuilder.create();
                exitDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111: {
                // Every OrderDetailFragment and TractorDetailFragment in the manager receives
                // result 111, not just the top one.
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof OrderDetailFragment
                                || fragment instanceof TractorDetailFragment) {
                            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                }
                break;
            }
            case 444: {
                // Result 444 goes only to the top fragment, and only when that fragment is a
                // WeatherDetailFragment or a ServiceRequestFragment2.
                Fragment fragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                if (fragment instanceof WeatherDetailFragment
                        || fragment instanceof ServiceRequestFragment2) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            }
            case 333: {
                // Camera requests (PermissionHelper) are answered to the screen that asked for
                // the photo, which is the top one.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                fragments.get(fragments.size() - 1).onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            case 1001: {
                // An empty result array, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                    // 1001 is the code callNumber uses to request CALL_PHONE; once it is granted,
                    // the toll-free number is dialed.
                    callNumber(tollFreeNumber);
                    return;
                }
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * Any earlier update registration is removed first so only one LocationCallback is active. On
     * Marshmallow and later without location permission, the permission is requested and the
     * callback is not stored, so the caller must ask again after the grant. Otherwise the progress
     * layout shows until stopLocationUpdates hides it.
     */
    public void requestLocation(final LocationCallback callback) {
        stopLocationUpdates();
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || permissionHelper.hasLocationPermission()) {
            locationResultListener = callback;
            try {
                progressLayout.setVisibility(View.VISIBLE);
                LocationSettingsRequest.Builder request =
                        new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                request.addLocationRequest(locationRequest);

                // The listeners are tied to this activity, so the Tasks API removes them when the
                // activity stops.
                com.google.android.gms.location.LocationServices.getSettingsClient(this).checkLocationSettings(request.build()).addOnSuccessListener(this,
                        new com.google.android.gms.tasks.OnSuccessListener() {
                            @Override
                            public void onSuccess(Object locationSettingsResponse) {
                                try {
                                    // A new LocationCallback is built on each success and stored
                                    // in the field so stopLocationUpdates can remove it.
                                    locationCallback = new com.google.android.gms.location.LocationCallback() {
                                        @Override
                                        public void onLocationResult(LocationResult locationResult) {
                                            if (locationResult == null)
                                                return;
                                            final Location location = locationResult.getLastLocation();
                                            // A result that arrives with no listener is ignored.
                                            // The first non-null location ends updates, which also
                                            // hides the progress layout, before the LatLng is
                                            // delivered, so the listener gets one fix per request.
                                            if (locationResultListener == null)
                                                return;
                                            if (location != null) {
                                                stopLocationUpdates();
                                                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                                locationResultListener.onLocationReceived(latLng);
                                            }
                                        }
                                    };

                                    // Fixes are delivered on this thread's looper, which is the
                                    // main one because the success listener runs there.
                                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LocationCallback listener = locationResultListener;
                                    getString(R.string.unable_to_get_location);
                                    listener.onLocationFailed();
                                    showLocationError();
                                    stopLocationUpdates();
                                }
                            }
                        }).addOnFailureListener(this, new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The failure is cast to ApiException to read its status code, and the two
                        // handled codes act as their comments below describe.
                        int statusCode = ((com.google.android.gms.common.api.ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case 6:

                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog and check the result in onActivityResult().
                                    ((com.google.android.gms.common.api.ResolvableApiException) e).startResolutionForResult(HomeActivity.this, 1);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    sendEx.printStackTrace();
                                }
                                break;
                            case 8502:

                                // Location settings are not satisfied. However, we have no way
                                // to fix the settings so we won't show the dialog.
                                showLocationError();
                                getString(R.string.unable_to_get_location);
                                callback.onLocationFailed();
                                stopLocationUpdates();
                                getString(R.string.unable_to_get_location);
                                callback.onLocationFailed();
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                stopLocationUpdates();
            }
        } else {
            permissionHelper.requestLocationPermission();
        }
    }

    /**
     * Places the call directly with ACTION_CALL. If starting it throws SecurityException,
     * CALL_PHONE is requested with code 1001, and onRequestPermissionsResult dials the toll-free
     * number once the permission is granted. An empty number shows the undefined-number toast
     * instead.
     */
    @SuppressLint("MissingPermission")
    public void callNumber(final String number) {
        if (!"".equals(number)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            try {
                startActivity(callIntent);
            } catch (SecurityException e) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1001);
            }
        } else {
            Toast.makeText(this, getString(R.string.undefined_tollfree_number), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always hides the progress layout, then removes the registered callback if there is one,
     * ignoring any error from the removal. Called before each new request, when a fix arrives, on
     * failures and in onStop.
     */
    final void stopLocationUpdates() {
        progressLayout.setVisibility(View.GONE);
        try {
            if (fusedLocationClient != null && locationCallback != null)
                fusedLocationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
        }
    }

    // Asks cancelReceiver to unregister the download receivers
    static void sendUnregisterReceiversBroadcast(Context context) {
        // An implicit broadcast with only its action set; cancelReceiver matches it through
        // unregisterFilter.
        Intent intent = new Intent();
        intent.setAction("servicedealer.unregister.downloadreceivers");
        context.sendBroadcast(intent);
    }

    /**
     * On the unregister broadcast it unregisters OrderDetailFragment's static receiver when one is
     * set, then unregisters itself through the receiving context.
     */
    BroadcastReceiver cancelReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (OrderDetailFragment.receiver != null) {
                context.unregisterReceiver(OrderDetailFragment.receiver);
            }
            context.unregisterReceiver(this);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (cancelReceiver!=null) {
                // Registered on resume, so the exit broadcast sent from onBackPressed reaches it
                // while the activity is in front.
                registerReceiver(cancelReceiver,unregisterFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (cancelReceiver!=null) {
                // unregisterReceiver throws IllegalArgumentException when cancelReceiver has
                // already unregistered itself after the exit broadcast; the empty catch absorbs
                // that.
                unregisterReceiver(cancelReceiver);
            }
        } catch (Exception e) {}
        super.onDestroy();
    }

    /**
     * The snackbar is created once on the drawer layout and reused, so repeated errors show the
     * same indefinite message.
     */
    final void showLocationError() {
        if (snackbar == null) {
            snackbar = Snackbar.make(drawerLayout,
                    getString(R.string.unable_to_get_location),
                    -2 /* indefinite */);
        }
        snackbar.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When location is off, a GPS notice dialog appears each time the activity starts.
        // appContext is this activity, set in onCreate, which runs before onStart, so the cast to
        // Activity holds.
        if (!AppUtils.isLocationEnabled2(appContext)) {
            try {
                final Dialog dialog = new Dialog(appContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_gps_notification);
                ImageView imgCancel = dialog.findViewById(R.id.dialog_morning_notify_img_close);
                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                if (!((Activity) appContext).isFinishing()) {
                    dialog.show();
                    Window window = dialog.getWindow();

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // The notice closes itself after 10000 ms (10 seconds) if the user has not
                    // already closed it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }, 10000);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here keeps the fused client from delivering fixes while the activity is not
        // visible, and hides the progress layout.
        stopLocationUpdates();
    }

    /**
     * Outcome of requestLocation: onLocationReceived gets one LatLng, after which updates stop;
     * onLocationFailed is called when the settings cannot be fixed, when the settings dialog is
     * declined a second time, or when registering for updates throws.
     */
    public interface LocationCallback {

        void onLocationFailed();

        void onLocationReceived(LatLng location);
    }

    /**
     * A raw AsyncTask whose background step saves the bitmap through the enclosing activity and
     * uploads it, and whose result, an ApiResponseModel or null, is handled on the main thread.
     */
    final class TractorClassifyTask extends AsyncTask {

        private Bitmap bitmap;
        private ImagePickerCallback callback;

        TractorClassifyTask(Bitmap bitmap, ImagePickerCallback callback) {
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on a worker thread; saveBitmapToFile writes the file that is then uploaded.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            String imagePath = saveBitmapToFile(bitmap);
            File file = new File(imagePath);
            String uploadImageUrl = "https://api.imageclassifier.example/Project/imageclassifier/icmatch/";

            // When the saved file does not exist, null is returned, which onPostExecute treats
            // like a server error.
            if (file.exists()) {
                return ImageUploader.uploadImage(null, file, uploadImageUrl);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object s) {
            ApiResponseModel responseModel = (ApiResponseModel) s;
            super.onPostExecute(responseModel);

            // 1. Check if responseModel is null
            // 2. Check if responseModel status code is null

            boolean hasServerError = (responseModel == null || responseModel.statusCode == null);

            // if server is not giving correct response then directly returns
            if (hasServerError) {
                // A null result or a missing status code, as when doInBackground returned null,
                // reports the internet connection message to the callback and also as a toast.
                callback.onInvalid(appContext.getResources().getString(R.string.internet_connection));
                Toast.makeText(appContext, appContext.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                return;
            }

            if (callback == null) {
                callback.onInvalid("Callback Error");
                return;
            }

            // The raw response text is parsed into HomeResponse; a parse failure leaves response
            // null and falls through to the error message below.
            JsonHelper<HomeResponse> homeJsonHelper = new JsonHelper<HomeResponse>();

            AppUtils.log();

            HomeResponse response = null;
            try {
                response = (HomeResponse) homeJsonHelper.fromJson(responseModel.responseMessage, HomeResponse.class);
            } catch (Exception e) {
                AppUtils.log();
            }

            // 1. Check if responseStatus is 200
            // 2. Check if valid attribute is true
            if (response != null && response.status == 200) {
                // Status 200 with tractor true is the only path to onValid; status 200 with
                // tractor false reports the server's message, or "Tractor is not valid" when it
                // has none.
                if (response.tractor) {
                    callback.onValid();
                    return;
                }
                callback.onInvalid(response.message != null ? response.message : "Tractor is not valid");
                return;
            }

            // Any other outcome picks its message in this order: the parsed message, the raw
            // response text, then bad_request_error followed by the status code. Example: status
            // code 500 with the unparseable body "oops" gives "oops"; with an empty body it gives
            // the bad request text, a space and 500.
            String message = appContext.getResources().getString(R.string.bad_request_error) + " " + responseModel.statusCode;
            if (response != null && !TextUtils.isEmpty(response.message)) {
                message = response.message;
            } else if (!TextUtils.isEmpty(responseModel.responseMessage)) {
                message = responseModel.responseMessage;
            }
            callback.onInvalid(message);
        }
    }

    /**
     * Outcome of classifyTractor: onValid when the upload response marks the image as a tractor,
     * onInvalid with a message to show in every other case.
     */
    public interface ImagePickerCallback {
        void onValid();

        void onInvalid(String errorMessage);
    }

}

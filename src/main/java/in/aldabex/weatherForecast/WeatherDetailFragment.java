/*
 * Shows current weather and a five-day forecast inside a fragment. onCreateView binds the views
 * and, when a network is available, starts two AsyncTasks. CurrentWeatherTask fills the top panel
 * and chooses the background from the server's icon code. ForecastTask groups forecast entries
 * into five calendar dates and gives each date a horizontal list, min/max labels and an icon. Both
 * tasks read the shared latitude, longitude and hasLocation fields. These stay zero until the
 * location button, or a fully granted permission result, asks the host HomeActivity for a
 * position, after which both tasks run again. Swipe-to-refresh also reruns both tasks, and tapping
 * a day tab shows only that day's list.
 */
package in.aldabex.weatherForecast;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.WeatherModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The fragment is its own click listener for the five day tabs and its own refresh listener, so
 * onClick and onRefresh below receive those events. The two inner task classes are non-static, so
 * they read this fragment's fields and views directly.
 */
public class WeatherDetailFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "c";
    /**
     * One detail container per forecast day. The forecast task shows a container when its day has
     * entries and hides it when the day has none. This is separate from the recycler visibility
     * that onClick switches.
     */
    LinearLayout secondDayDetails, thirdDayDetails, fourthDayDetails, fifthDayDetails;
    /**
     * Dates held as dd-MM-yyyy strings and set again on each forecast load. Grouping compares each
     * entry's formatted date with these by string equality, so both sides must use the same
     * pattern.
     */
    String currentDate, secondDate, thirdDate, fourthDate, fifthDate;
    /**
     * Per-day forecast entries, created empty in onCreateView and cleared and refilled on every
     * forecast load. Each non-empty list is handed to a new WeatherAdapter for its day's recycler.
     */
    ArrayList<ListModel> firstDayItems, secondDayItems, thirdDayItems, fourthDayItems, fifthDayItems;
    ImageView weatherTypeImage, weatherIcon;
    /**
     * Background drawables chosen by position. The icon switch in CurrentWeatherTask reads indexes
     * 0 to 17, so the array needs at least eighteen entries.
     */
    int[] weatherBackgroundImages = WeatherModel.weatherBackgroundImage;
    DrawerLayout drawerLayout;
    /**
     * Reassigned once for each day that has entries during a forecast load, so after a load it
     * refers to the adapter of the last such day.
     */
    WeatherAdapter adapter;
    /**
     * Reassigned for each recycler in onCreateView; after that it refers only to the fifth day's
     * manager.
     */
    LinearLayoutManager layoutManager;
    /**
     * Both start at 0 and change only in fetchWeatherAtLocation's callback. Both tasks read them
     * on a background thread when they build the request path.
     */
    private double latitude = 0, longitude = 0;
    // 1 when a valid location was received, sent to the server as the last path segment
    private int hasLocation = 0;
    private TextView toolbarHeading;
    /**
     * One dialog shared by both tasks; each task calls show before its request and dismiss after
     * its response is handled.
     */
    private LoadingDialog loadingDialog;
    private TextView stateLabel, weatherTypeLabel, minTemperatureLabel, maxTemperatureLabel, temperatureLabel, humidityLabel, windLabel, rainLabel,
            todayMaxTempLabel, todayMinTempLabel,
            secondDayMaxTempLabel, secondDayMinTempLabel,
            thirdDayMaxTempLabel, thirdDayMinTempLabel,
            fourthDayMaxTempLabel, fourthDayMinTempLabel,
            fifthDayMaxTempLabel, fifthDayMinTempLabel, firstDayName, secondDayName, thirdDayName, fourthDayName, fifthDayName, recordNotFoundLabel, fourthRecordNotFoundLabel;
    private ImageView firstDayIcon, secondDayIcon, thirdDayIcon, fourthDayIcon, fifthDayIcon, locationButton;
    private RecyclerView firstDayRecycler, secondDayRecycler, thirdDayRecycler, fourthDayRecycler, fifthDayRecycler;
    private RelativeLayout firstDayTab, secondDayTab, thirdDayTab, fourthDayTab, fifthDayTab;
    private Context context;
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private Geocoder geocoder;
    private PermissionHelper permissionHelper;
    LinearLayout firstDayDetails;

    // Lowest minimum temperature of the given forecast entries, in Kelvin
    public static int findMinTemperature(ArrayList<ListModel> employees) {
        // Starting at Integer.MAX_VALUE makes any real reading smaller. An empty list returns
        // MAX_VALUE unchanged, and temperatureLabel keeps that value off screen.
        int minTemperature = Integer.MAX_VALUE;

        for (ListModel listModel : employees) {
            // Each float reading is compared with the truncated int kept so far, then stored
            // truncated toward zero. For readings 300.7 then 298.2 the result goes from MAX_VALUE
            // to 300 to 298.
            if (Float.compare((float) listModel.getMain().getTempMin(), minTemperature) < 0) {
                minTemperature = (int) listModel.getMain().getTempMin();
            }
        }
        return minTemperature;
    }

    // Highest maximum temperature of the given forecast entries, in Kelvin
    public static int findMaxTemperature(ArrayList<ListModel> employees) {
        // Mirrors findMinTemperature, starting at Integer.MIN_VALUE. For an empty list it returns
        // MIN_VALUE, and the callers' subtraction of 273 from that wraps around to a large
        // positive int. temperatureLabel still shows nothing for an empty list.
        int maxTemperature = Integer.MIN_VALUE;

        for (ListModel listModel : employees) {
            // For readings 301.4 then 301.9 the stored value is 301 both times: 301.9 is compared
            // with the truncated 301, found larger, and truncated again.
            if (Float.compare((float) listModel.getMain().getTempMax(), maxTemperature) > 0) {
                maxTemperature = (int) listModel.getMain().getTempMax();
            }
        }
        return maxTemperature;
    }

    // A day's temperature label in degrees Celsius; a day without entries shows none
    private static String temperatureLabel(ArrayList<ListModel> dayItems, int celsius) {
        // This emptiness check keeps the sentinel results of the two finders off screen. A
        // non-empty day with celsius 27 gets the text 27, a degree sign, a space and C.
        return dayItems.isEmpty() ? "" : celsius + "\u00b0 C";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context field is set in onAttach, which runs before onCreateView, so the permission
        // helper and Geocoder built here receive a non-null Context.
        rootView = inflater.inflate(R.layout.fragment_weather_details, container, false);
        permissionHelper = new PermissionHelper(context);
        geocoder = new Geocoder(context, Locale.getDefault());
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        toolbarHeading.setText(R.string.weather_forecast);
        weatherTypeImage = rootView.findViewById(R.id.weatherImageType);
        weatherIcon = rootView.findViewById(R.id.weather_icon);
        loadingDialog = new LoadingDialog(getActivity());

        // The drawer layout is looked up in the host activity, not in this fragment's view. It
        // anchors every Snackbar this fragment shows.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        stateLabel = rootView.findViewById(R.id.stateLabel);
        weatherTypeLabel = rootView.findViewById(R.id.weatherTypeLabel);
        minTemperatureLabel = rootView.findViewById(R.id.minTemperatureLabel);
        maxTemperatureLabel = rootView.findViewById(R.id.maxTemperatureLabel);
        temperatureLabel = rootView.findViewById(R.id.temperatureLabel);

        swipeRefresh = rootView.findViewById(R.id.weather_detail_swipelistener);
        swipeRefresh.setOnRefreshListener(this);
        humidityLabel = rootView.findViewById(R.id.weatherdeial_text_humidiyPercent);
        windLabel = rootView.findViewById(R.id.weatherdeial_text_windPercent);

        // Colours for the refresh spinner. onRefresh turns the spinner off right after starting
        // the tasks, and the loading dialog shows progress instead.
        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.escortLogoColor, R.color.escortLogoColor);
        swipeRefresh.setRefreshing(false);
        firstDayRecycler = rootView.findViewById(R.id.weather_rv_sunday);
        secondDayRecycler = rootView.findViewById(R.id.weather_rv_secondday);
        thirdDayRecycler = rootView.findViewById(R.id.weather_rv_thirdday);
        fourthDayRecycler = rootView.findViewById(R.id.weather_rv_forthday);
        fifthDayRecycler = rootView.findViewById(R.id.weather_rv_fifthday);
        firstDayDetails = rootView.findViewById(R.id.weatherforcast_ll_firstday);
        secondDayDetails = rootView.findViewById(R.id.weatherforcast_ll_secondday);
        thirdDayDetails = rootView.findViewById(R.id.weatherforcast_ll_thirdday);
        fourthDayDetails = rootView.findViewById(R.id.weatherforcast_ll_fourthday);
        fifthDayDetails = rootView.findViewById(R.id.weatherforcast_ll_fifthday);
        // A LinearLayoutManager can be attached to only one RecyclerView, so a fresh horizontal
        // manager is created for each of the five recyclers.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        firstDayRecycler.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        secondDayRecycler.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        thirdDayRecycler.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        fourthDayRecycler.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        fifthDayRecycler.setLayoutManager(layoutManager);
        todayMaxTempLabel = rootView.findViewById(R.id.weather_tv_maxtemp);
        todayMinTempLabel = rootView.findViewById(R.id.weather_tv_mintemp);
        secondDayMaxTempLabel = rootView.findViewById(R.id.weather_tv_maxtemp_second);
        secondDayMinTempLabel = rootView.findViewById(R.id.weather_tv_mintemp_second);
        thirdDayMaxTempLabel = rootView.findViewById(R.id.weather_tv_maxtemp_thirdday);
        thirdDayMinTempLabel = rootView.findViewById(R.id.weather_tv_mintemp_thirdday);
        fourthDayMaxTempLabel = rootView.findViewById(R.id.weather_tv_maxtemp_forthday);
        fourthDayMinTempLabel = rootView.findViewById(R.id.weather_tv_mintemp_forthday);
        fifthDayMaxTempLabel = rootView.findViewById(R.id.weather_tv_maxtemp_fifthday);
        fifthDayMinTempLabel = rootView.findViewById(R.id.weather_tv_mintemp_fifthday);
        recordNotFoundLabel = rootView.findViewById(R.id.weather_tv_recordnotfound);
        fourthRecordNotFoundLabel = rootView.findViewById(R.id.weather_tvfourth_recordnotfound);
        firstDayTab = rootView.findViewById(R.id.weather_rl_firstDay);
        firstDayTab.setOnClickListener(this);
        secondDayTab = rootView.findViewById(R.id.weather_rl_secondDay);
        secondDayTab.setOnClickListener(this);
        thirdDayTab = rootView.findViewById(R.id.weather_rl_thirdDay);
        thirdDayTab.setOnClickListener(this);
        fourthDayTab = rootView.findViewById(R.id.weather_rl_fourthDay);
        fourthDayTab.setOnClickListener(this);
        fifthDayTab = rootView.findViewById(R.id.weather_rl_fifthDay);
        fifthDayTab.setOnClickListener(this);
        firstDayName = rootView.findViewById(R.id.weather_tv_sunday);
        secondDayName = rootView.findViewById(R.id.weather_tv_secondday);
        thirdDayName = rootView.findViewById(R.id.weather_tv_fifth);
        fourthDayName = rootView.findViewById(R.id.weather_tv_forthday);
        fifthDayName = rootView.findViewById(R.id.weather_tv_fifthday);
        firstDayIcon = rootView.findViewById(R.id.weather_imd_dayone);
        secondDayIcon = rootView.findViewById(R.id.weather_imd_daytwo);
        thirdDayIcon = rootView.findViewById(R.id.weather_imd_daythree);
        fourthDayIcon = rootView.findViewById(R.id.weather_imd_dayfour);
        fifthDayIcon = rootView.findViewById(R.id.weather_imd_dayfifth);
        rainLabel = rootView.findViewById(R.id.rainInmmTextview);
        // Only the first day's recycler starts visible; onClick later switches which single
        // recycler is shown.
        secondDayRecycler.setVisibility(View.GONE);
        thirdDayRecycler.setVisibility(View.GONE);
        fourthDayRecycler.setVisibility(View.GONE);
        fifthDayRecycler.setVisibility(View.GONE);
        // The lists must exist before the tasks start, because ForecastTask clears and fills these
        // same objects.
        firstDayItems = new ArrayList<>();
        secondDayItems = new ArrayList<>();
        thirdDayItems = new ArrayList<>();
        fourthDayItems = new ArrayList<>();
        fifthDayItems = new ArrayList<>();
        locationButton = rootView.findViewById(R.id.locationview);
        // Asks the host activity for a position and reloads both requests with it; see
        // fetchWeatherAtLocation.
        locationButton.setOnClickListener(view1 -> fetchWeatherAtLocation());
        // Without a network no request runs, and the labels keep their layout text. With a
        // network, the first requests go out with 0.0 for both coordinates and hasLocation 0.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new CurrentWeatherTask().execute();
            new ForecastTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
            Snackbar.make(drawerLayout, getResources().getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 444 with a non-empty permissions array. Any other code, and a
        // result with no permissions, is ignored.
        if (requestCode == 444 && permissions.length != 0) {
            if (requestCode == 444) {
                boolean granted = true;
                // An empty grantResults array counts as granted here. Otherwise a single result
                // that is not PERMISSION_GRANTED makes the whole request count as denied.
                if (grantResults.length > 0) {
                    for (int grantedResult : grantResults) {
                        if (grantedResult != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                } else {
                    granted = true;
                }
                if (!granted) {
                    Snackbar.make(drawerLayout, getString(R.string.unable_to_get_location), Snackbar.LENGTH_LONG).show();
                    boolean foundSetToNeverAsk = false;
                    // Classifies each permission for the log. If the system would show a
                    // rationale, it was simply denied. If not, and the permission is held, it is
                    // allowed. Otherwise the user chose not to be asked again. The log tag is the
                    // result text and the message is the permission name.
                    for (String per : permissions) {
                        String result;
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), per)) {
                            result = "denied";
                        } else {
                            if (ActivityCompat.checkSelfPermission(getActivity(), per) == PackageManager.PERMISSION_GRANTED) {
                                result = "allowed";
                            } else {
                                result = "set to never ask again";
                                foundSetToNeverAsk = true;
                            }
                        }
                        Log.e(result, per);
                    }
                    // Only the "never ask again" case leads to the helper's snackbar, since the
                    // system permission dialog no longer appears for such a permission.
                    if (foundSetToNeverAsk) {
                        permissionHelper.showLocationPermissionSnackbar(this, getView());
                    }
                } else {
                    // Every permission was granted, so a location is requested and both tasks run
                    // again with it.
                    fetchWeatherAtLocation();
                }
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the helpers, dialogs, toasts and requests created later; it is the Context the
        // fragment was attached to.
        this.context = context;

    }

    @Override
    public final void onRefresh() {
        // New task instances are needed on each refresh because an AsyncTask can execute only
        // once. The spinner is stopped at once and the loading dialog reports progress instead.
        new CurrentWeatherTask().execute();
        new ForecastTask().execute();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The cast requires the host to be HomeActivity; any other host throws ClassCastException
     * here.
     */
    private void fetchWeatherAtLocation() {
        ((HomeActivity) getActivity()).requestLocation(new HomeActivity.LocationCallback() {
            @Override
            public void onLocationReceived(LatLng location) {
                latitude = location.latitude;
                longitude = location.longitude;
                // hasLocation becomes 1 only when both coordinates are non-zero. A position with
                // latitude or longitude exactly 0 is still sent, but with flag 0.
                if (latitude != 0 && longitude != 0) {
                    hasLocation = 1;
                } else {
                    hasLocation = 0;
                }

                // The tasks read latitude, longitude and hasLocation when they run, so these
                // fields are set before the tasks start.
                new CurrentWeatherTask().execute();
                new ForecastTask().execute();
            }

            @Override
            public void onLocationFailed() {
                // Failure only clears the flag. The previous coordinates stay in the fields and no
                // reload starts, so the next request sends them with flag 0.
                hasLocation = 0;
            }

        });
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Each tab shows its own day's recycler and hides the other four, so at most one day list
        // is visible. The detail containers are not changed here.
        switch (v.getId()) {
            case R.id.weather_rl_firstDay:
                firstDayRecycler.setVisibility(View.VISIBLE);
                secondDayRecycler.setVisibility(View.GONE);
                thirdDayRecycler.setVisibility(View.GONE);
                fourthDayRecycler.setVisibility(View.GONE);
                fifthDayRecycler.setVisibility(View.GONE);
                break;
            case R.id.weather_rl_secondDay:
                firstDayRecycler.setVisibility(View.GONE);
                secondDayRecycler.setVisibility(View.VISIBLE);
                thirdDayRecycler.setVisibility(View.GONE);
                fourthDayRecycler.setVisibility(View.GONE);
                fifthDayRecycler.setVisibility(View.GONE);
                break;
            case R.id.weather_rl_thirdDay:
                firstDayRecycler.setVisibility(View.GONE);
                secondDayRecycler.setVisibility(View.GONE);
                thirdDayRecycler.setVisibility(View.VISIBLE);
                fourthDayRecycler.setVisibility(View.GONE);
                fifthDayRecycler.setVisibility(View.GONE);
                break;
            case R.id.weather_rl_fourthDay:
                firstDayRecycler.setVisibility(View.GONE);
                secondDayRecycler.setVisibility(View.GONE);
                thirdDayRecycler.setVisibility(View.GONE);
                fourthDayRecycler.setVisibility(View.VISIBLE);
                fifthDayRecycler.setVisibility(View.GONE);
                break;
            case R.id.weather_rl_fifthDay:
                firstDayRecycler.setVisibility(View.GONE);
                secondDayRecycler.setVisibility(View.GONE);
                thirdDayRecycler.setVisibility(View.GONE);
                fourthDayRecycler.setVisibility(View.GONE);
                fifthDayRecycler.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Loads current conditions. It shows the shared dialog, sends a GET on a background thread,
     * then fills the top panel and images on the UI thread. As a raw AsyncTask, doInBackground
     * returns an Object that onPostExecute casts back to ApiResponseModel.
     */
    final class CurrentWeatherTask extends AsyncTask {

        /**
         * Replaced with an empty instance in onPreExecute and with the parsed server object in
         * onPostExecute.
         */
        private WeatherResponse response;

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
            response = new WeatherResponse();

        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String token = AppUtils.getStrippedToken("customer_token");
            // The path carries the preferred language, both coordinates and the hasLocation flag.
            // Before any location arrives it ends in 0.0, 0.0 and 0.
            String url = "https://www.agri-portal.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/weather/current/bylatlong/" + latitude + "/" + longitude + "/" + hasLocation;
            AppUtils.noOpA();
            AppUtils.noOpA();
            // Runs off the UI thread. The stripped customer token is passed along, the method is
            // GET and no body is sent.
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            // The cast relies on doInBackground returning ApiRequester's result; a null result
            // takes the bad-request branch at the end.
            ApiResponseModel apiResponse = (ApiResponseModel) obj;

            loadingDialog.dismiss();
            if (apiResponse != null) {

                try {
                    // The tokenizer's first value decides the branch below: an object carries a
                    // server message and an array carries weather data. If tokenizing throws, the
                    // catch only prints the trace, so nothing is shown, even for a 504 or 401.
                    Object json = new JSONTokener(apiResponse.responseMessage).nextValue();

                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();


                    // Once the body has been tokenized, the status codes are checked before the
                    // JSON shape. A timeout or an expired session therefore shows its own notice,
                    // whatever the body holds.
                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        // An object body is shown as an error through both a snackbar and a toast.
                        // A missing "message" key throws and ends in the catch.
                        JSONObject jsonObject = new JSONObject(apiResponse.responseMessage);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                        AppUtils.noOpA();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonarray = new JSONArray(apiResponse.responseMessage);
                        // Only the array's first element is read; an empty array throws and ends
                        // in the catch.
                        JSONObject jsonObject = jsonarray.getJSONObject(0);
                        JsonHelper<WeatherResponse> jsonHelper = new JsonHelper<>();
                        response = (WeatherResponse) jsonHelper.fromJson(jsonObject.toString(), WeatherResponse.class);
                        // Status "1", compared ignoring case, marks success. A null result then
                        // leaves the panel unchanged, any other status shows the server message as
                        // a toast, and a null status throws into the catch.
                        if (response.status.equalsIgnoreCase("1")) {
                            if (response.result != null) {
                                WeatherResponse weatherResponse = response;
                                ResultModel result = weatherResponse.result;
                                // The literal text &#8451; is removed and a degree sign plus C is
                                // appended, so "24&#8451;" is displayed as 24°C. The label shows
                                // the server's min_temp value.
                                temperatureLabel.setText(result.getMin_temp().replace("&#8451;", "") + (char) 0x00B0 + "C");
                                weatherTypeLabel.setText(AppUtils.capitalizeWords(result.getDescription()));
                                stateLabel.setText(AppUtils.capitalizeWords(result.getLocation()));
                                // Humidity and rain are shown as the server sends them; rain gets
                                // a leading space.
                                humidityLabel.setText(result.getHumidity());
                                rainLabel.setText(" " + result.getRain_fall());
                                // Worked example: "12.6 km/h" splits into "12.6 " and "km/h".
                                // Double.parseDouble ignores the trailing space and gives 12.6,
                                // which is rounded to 13 and shown as "13 km/h". A value shorter
                                // than four characters, or one with a non-numeric front part,
                                // throws and the raw string is shown instead.
                                try {
                                    // The last four characters hold the unit
                                    double wind_speed = Double.parseDouble(result.getWind_speed().substring(0, result.getWind_speed().length() - 4));
                                    DecimalFormat df = new DecimalFormat(".#");
                                    // Math.round rounds halves upward, so 12.5 becomes 13 and 12.4
                                    // becomes 12.
                                    long roundedWindSpeed = Math.round(wind_speed);
                                    windLabel.setText(roundedWindSpeed + " " + result.getWind_speed().substring(result.getWind_speed().length() - 4));
                                } catch (Exception e) {
                                    windLabel.setText(result.getWind_speed());
                                }
                                int bgImageResId, weatherTypeImageResId;
                                // Switching on a String throws NullPointerException when the icon
                                // is null; the catch then leaves both images unchanged.
                                switch (result.getIcon()) {
                                    // Each day or night code has its own background index, from 0
                                    // to 17 in the order listed. Some day and night pairs share
                                    // the same foreground drawable.
                                    case "01d":
                                        bgImageResId = weatherBackgroundImages[0];
                                        weatherTypeImageResId = R.drawable.ic_clear_sky_day;
                                        break;
                                    case "01n":
                                        bgImageResId = weatherBackgroundImages[1];
                                        weatherTypeImageResId = R.drawable.ic_clear_sky_moon;
                                        break;
                                    case "02d":
                                        bgImageResId = weatherBackgroundImages[2];
                                        weatherTypeImageResId = R.drawable.ic_partly_cloudy_day;
                                        break;
                                    case "02n":
                                        bgImageResId = weatherBackgroundImages[3];
                                        weatherTypeImageResId = R.drawable.ic_partly_cloudy_night;
                                        break;
                                    case "03d":
                                        bgImageResId = weatherBackgroundImages[4];
                                        weatherTypeImageResId = R.drawable.ic_clouds;
                                        break;
                                    case "03n":
                                        bgImageResId = weatherBackgroundImages[5];
                                        weatherTypeImageResId = R.drawable.ic_partly_cloudy_night;
                                        break;
                                    case "04d":
                                        bgImageResId = weatherBackgroundImages[6];
                                        weatherTypeImageResId = R.drawable.ic_broken_clouds;
                                        break;
                                    case "04n":
                                        bgImageResId = weatherBackgroundImages[7];
                                        weatherTypeImageResId = R.drawable.ic_broken_clouds;
                                        break;
                                    case "09d":
                                        bgImageResId = weatherBackgroundImages[8];
                                        weatherTypeImageResId = R.drawable.ic_light_rain;
                                        break;
                                    case "09n":
                                        bgImageResId = weatherBackgroundImages[9];
                                        weatherTypeImageResId = R.drawable.ic_light_rain;
                                        break;
                                    case "10d":
                                        bgImageResId = weatherBackgroundImages[10];
                                        weatherTypeImageResId = R.drawable.ic_rainy;
                                        break;
                                    case "10n":
                                        bgImageResId = weatherBackgroundImages[11];
                                        weatherTypeImageResId = R.drawable.ic_rainy;
                                        break;
                                    case "11d":
                                        bgImageResId = weatherBackgroundImages[12];
                                        weatherTypeImageResId = R.drawable.ic_thunderstorm;
                                        break;
                                    case "11n":
                                        bgImageResId = weatherBackgroundImages[13];
                                        weatherTypeImageResId = R.drawable.ic_thunderstorm;
                                        break;
                                    case "13d":
                                        bgImageResId = weatherBackgroundImages[14];
                                        weatherTypeImageResId = R.drawable.ic_morning_snow;
                                        break;
                                    case "13n":
                                        bgImageResId = weatherBackgroundImages[15];
                                        weatherTypeImageResId = R.drawable.ic_snowy;
                                        break;
                                    case "50d":
                                        bgImageResId = weatherBackgroundImages[16];
                                        weatherTypeImageResId = R.drawable.ic_wind;
                                        break;
                                    case "50n":
                                        bgImageResId = weatherBackgroundImages[17];
                                        weatherTypeImageResId = R.drawable.ic_wind;
                                        break;
                                    // An unrecognised icon code reuses background index 16 and
                                    // falls back to the generic weather drawable.
                                    default:
                                        bgImageResId = weatherBackgroundImages[16];
                                        weatherTypeImageResId = R.drawable.ic_weather;
                                        break;
                                }
                                weatherTypeImage.setImageResource(bgImageResId);
                                weatherIcon.setImageResource(weatherTypeImageResId);
                            }
                        } else {
                            // Prefixing "" turns a null message into the text "null" instead of
                            // passing null to makeText.
                            Toast.makeText(getActivity(), "" + response.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or view error ends here with only a printed trace. Views set
                    // before the error keep their new values.
                    e.printStackTrace();
                }
            } else {
                // A null result from ApiRequester gets a generic bad-request notice; the dialog
                // was already dismissed above.
                Snackbar.make(drawerLayout, getResources().getString(R.string.bad_request_error), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the forecast, groups its entries into today and the next four dates, and fills each
     * day's labels, recycler and icon. Unlike CurrentWeatherTask, it dismisses the shared dialog
     * in a finally block, so the dialog closes however parsing ends.
     */
    final class ForecastTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();

        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String token = AppUtils.getStrippedToken("customer_token");
            // Same path shape as the current-weather request, with a forecast segment. The
            // coordinates and flag are read when the task executes.
            String url = "https://www.agri-portal.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/weather/forecast/bylatlong/" + latitude + "/" + longitude + "/" + hasLocation;
            ApiRequester requester = new ApiRequester(context);
            AppUtils.noOpA();
            AppUtils.noOpA();
            return requester.sendRequest(url, token, "GET", null);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            ApiResponseModel apiResponse = (ApiResponseModel) obj;

            if (apiResponse != null) {
                try {
                    // Same shape test and status order as in CurrentWeatherTask. A body the
                    // tokenizer cannot read goes straight to the catch and then the finally.
                    Object json = new JSONTokener(apiResponse.responseMessage).nextValue();

                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();


                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(apiResponse.responseMessage);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                        AppUtils.noOpA();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonarray = new JSONArray(apiResponse.responseMessage);
                        JSONObject jsonObject = jsonarray.getJSONObject(0);
                        JsonHelper<WeatherResponseModel> jsonHelper = new JsonHelper<>();
                        WeatherResponseModel weatherResponseModel = (WeatherResponseModel) jsonHelper.fromJson(jsonObject.toString(), WeatherResponseModel.class);
                        if (weatherResponseModel.getResult() != null) {
                            // The inner result is itself JSON text, so it is parsed a second time
                            // into WeatherForecastModel. Wrapping it in JSONObject first makes
                            // malformed or non-object text throw before any mapping.
                            String d = weatherResponseModel.getResult().getResult();
                            WeatherForecastModel forecastModel = (WeatherForecastModel) JsonHelper.fromJson(new JSONObject(d).toString(), WeatherForecastModel.class);
                            // cod is compared as a string. Any value other than "200" leaves every
                            // forecast view unchanged, and a null cod throws into the catch.
                            if (forecastModel.getCod().equalsIgnoreCase("200")) {
                                List<ListModel> list = forecastModel.getList();
                                if (list != null && list.size() > 0) {
                                    // Today's date comes from the device clock and is formatted
                                    // with the same helper and pattern the grouping loop uses, so
                                    // entry dates can be matched as plain strings.
                                    Long tsLong = System.currentTimeMillis();
                                    currentDate = AppUtils.formatMillisInIst(tsLong, "dd-MM-yyyy");

                                    // The next four dates are derived from currentDate by
                                    // AppUtils. The parsing below and the grouping both rely on
                                    // them being in the dd-MM-yyyy pattern.
                                    secondDate = AppUtils.addOneDay(currentDate);
                                    thirdDate = AppUtils.addTwoDays(currentDate);
                                    fourthDate = AppUtils.addThreeDays(currentDate);
                                    fifthDate = AppUtils.addFourDays(currentDate);
                                    // Each date is parsed with dd-MM-yyyy and formatted again with
                                    // EEEE, giving the full weekday name in the default locale. A
                                    // parse failure skips the names after it, and those keep their
                                    // old text.
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                    try {
                                        Date date = sdf.parse(currentDate);
                                        sdf.applyPattern("EEEE");
                                        firstDayName.setText(sdf.format(date));

                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                        Date date1 = sdf1.parse(secondDate);
                                        sdf1.applyPattern("EEEE");
                                        secondDayName.setText(sdf1.format(date1));

                                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                                        Date date2 = sdf2.parse(thirdDate);
                                        sdf2.applyPattern("EEEE");
                                        thirdDayName.setText(sdf2.format(date2));

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
                                        Date date3 = sdf3.parse(fourthDate);
                                        sdf3.applyPattern("EEEE");
                                        fourthDayName.setText(sdf3.format(date3));

                                        SimpleDateFormat sdf4 = new SimpleDateFormat("dd-MM-yyyy");
                                        Date date4 = sdf4.parse(fifthDate);
                                        sdf4.applyPattern("EEEE");
                                        fifthDayName.setText(sdf4.format(date4));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Clearing first keeps a refresh from appending new entries to
                                    // those of the previous load.
                                    firstDayItems.clear();
                                    secondDayItems.clear();
                                    thirdDayItems.clear();
                                    fourthDayItems.clear();
                                    fifthDayItems.clear();
                                    // Group the forecast entries by day; getDt() is in seconds
                                    for (ListModel listModel : list) {
                                        // The 1000L literal keeps the product in long arithmetic.
                                        // A second count such as 1700000000 times 1000 is far
                                        // beyond int range.
                                        String date = AppUtils.formatMillisInIst(listModel.getDt() * 1000L, "dd-MM-yyyy");
                                        // Each entry joins at most one list. An entry dated
                                        // outside the five dates falls through every branch and is
                                        // dropped.
                                        if (date.equalsIgnoreCase(currentDate)) {
                                            firstDayItems.add(listModel);
                                        } else if (date.equalsIgnoreCase(secondDate)) {
                                            secondDayItems.add(listModel);
                                        } else if (date.equalsIgnoreCase(thirdDate)) {
                                            thirdDayItems.add(listModel);
                                        } else if (date.equalsIgnoreCase(fourthDate)) {
                                            fourthDayItems.add(listModel);
                                        } else if (date.equalsIgnoreCase(fifthDate)) {
                                            fifthDayItems.add(listModel);
                                        }

                                    }

                                    // The first day's extremes go to the main panel's min and max
                                    // labels, not to a per-day pair.
                                    if (firstDayItems != null) {
                                        // Kelvin to Celsius
                                        int minTemperature = findMinTemperature(firstDayItems) - 273;
                                        int maxTemperature = findMaxTemperature(firstDayItems) - 273;

                                        minTemperatureLabel.setText(temperatureLabel(firstDayItems, minTemperature));
                                        maxTemperatureLabel.setText(temperatureLabel(firstDayItems, maxTemperature));
                                        // A day without entries hides its whole detail container;
                                        // a day with entries gets a fresh adapter over its list.
                                        if (firstDayItems.size() > 0) {
                                            firstDayDetails.setVisibility(View.VISIBLE);
                                            adapter = new WeatherAdapter(getActivity(), firstDayItems);
                                            firstDayRecycler.setAdapter(adapter);
                                        } else {
                                            firstDayDetails.setVisibility(View.GONE);
                                        }
                                        // Today's icon comes from the first entry. Its code is put
                                        // into an image URL on the public icon host and loaded by
                                        // Picasso, with a placeholder shown meanwhile. An empty
                                        // weather list throws in get(0) and lands in the outer
                                        // catch, so the later days are left as they were.
                                        if (firstDayItems.size() > 0 && firstDayItems.get(0) != null) {
                                            if (firstDayItems.get(0).getWeather() != null) {
                                                if (((WeatherDataModel) firstDayItems.get(0).getWeather().get(0)) != null) {
                                                    if (((WeatherDataModel) firstDayItems.get(0).getWeather().get(0)).getIcon() != null) {
                                                        Picasso.get().load("http://openweathermap.org/img/w/" + ((WeatherDataModel) firstDayItems.get(0).getWeather().get(0))
                                                                .getIcon() + ".png")
                                                                .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(firstDayIcon, null);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Same steps as the first day, but the results go to this
                                    // day's own min and max labels.
                                    if (secondDayItems != null) {
                                        int minTemperature = findMinTemperature(secondDayItems) - 273;
                                        int maxTemperature = findMaxTemperature(secondDayItems) - 273;

                                        secondDayMinTempLabel.setText(temperatureLabel(secondDayItems, minTemperature));
                                        secondDayMaxTempLabel.setText(temperatureLabel(secondDayItems, maxTemperature));
                                        if (secondDayItems.size() > 0) {
                                            secondDayDetails.setVisibility(View.VISIBLE);
                                            adapter = new WeatherAdapter(getActivity(), secondDayItems);
                                            secondDayRecycler.setAdapter(adapter);
                                        } else {
                                            secondDayDetails.setVisibility(View.GONE);
                                        }
                                        // Later days take their icon from the fourth entry, so a
                                        // day with three or fewer entries keeps whatever icon it
                                        // showed before.
                                        if (secondDayItems.size() > 3 && secondDayItems.get(3) != null) {
                                            if (secondDayItems.get(3).getWeather() != null) {
                                                if (secondDayItems.get(3).getWeather().get(0) != null) {
                                                    if (((WeatherDataModel) secondDayItems.get(3).getWeather().get(0)).getIcon() != null) {
                                                        Picasso.get().load("http://openweathermap.org/img/w/" + ((WeatherDataModel) secondDayItems.get(3).getWeather().get(0)).getIcon() + ".png")
                                                                .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(secondDayIcon, null);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Third day, handled by the same rules as the second.
                                    if (thirdDayItems != null) {
                                        int minTemperature = findMinTemperature(thirdDayItems) - 273;
                                        int maxTemperature = findMaxTemperature(thirdDayItems) - 273;

                                        thirdDayMinTempLabel.setText(temperatureLabel(thirdDayItems, minTemperature));
                                        thirdDayMaxTempLabel.setText(temperatureLabel(thirdDayItems, maxTemperature));
                                        if (thirdDayItems.size() > 0) {
                                            thirdDayDetails.setVisibility(View.VISIBLE);
                                            adapter = new WeatherAdapter(getActivity(), thirdDayItems);
                                            thirdDayRecycler.setAdapter(adapter);
                                        } else {
                                            thirdDayDetails.setVisibility(View.GONE);
                                        }
                                        // Same fourth-entry rule as the second day; with fewer
                                        // than four entries the icon is not reloaded.
                                        if (thirdDayItems.size() > 3 && thirdDayItems.get(3) != null) {
                                            if (thirdDayItems.get(3).getWeather() != null) {
                                                if (thirdDayItems.get(3).getWeather().get(0) != null) {
                                                    if (((WeatherDataModel) thirdDayItems.get(3).getWeather().get(0)).getIcon() != null) {
                                                        Picasso.get().load("http://openweathermap.org/img/w/" + ((WeatherDataModel) thirdDayItems.get(3).getWeather().get(0)).getIcon() + ".png")
                                                                .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(thirdDayIcon, null);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Fourth day, handled by the same rules as the second and
                                    // third.
                                    if (fourthDayItems != null) {
                                        int minTemperature = findMinTemperature(fourthDayItems) - 273;
                                        int maxTemperature = findMaxTemperature(fourthDayItems) - 273;

                                        fourthDayMinTempLabel.setText(temperatureLabel(fourthDayItems, minTemperature));
                                        fourthDayMaxTempLabel.setText(temperatureLabel(fourthDayItems, maxTemperature));
                                        if (fourthDayItems.size() > 0) {
                                            fourthDayDetails.setVisibility(View.VISIBLE);
                                            adapter = new WeatherAdapter(getActivity(), fourthDayItems);
                                            fourthDayRecycler.setAdapter(adapter);
                                        } else {
                                            fourthDayDetails.setVisibility(View.GONE);
                                        }
                                        // Same fourth-entry icon rule; a missing icon code leaves
                                        // the previous image in place.
                                        if (fourthDayItems.size() > 3 && fourthDayItems.get(3) != null) {
                                            if (fourthDayItems.get(3).getWeather() != null) {
                                                if (fourthDayItems.get(3).getWeather().get(0) != null) {
                                                    if (((WeatherDataModel) fourthDayItems.get(3).getWeather().get(0)).getIcon() != null) {
                                                        Picasso.get().load("http://openweathermap.org/img/w/" + ((WeatherDataModel) fourthDayItems.get(3).getWeather().get(0)).getIcon() + ".png")
                                                                .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(fourthDayIcon, null);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Fifth day, same rules. An empty fifth day hides its
                                    // container and blanks both temperature labels.
                                    if (fifthDayItems != null) {
                                        int minTemperature = findMinTemperature(fifthDayItems) - 273;
                                        int maxTemperature = findMaxTemperature(fifthDayItems) - 273;

                                        fifthDayMinTempLabel.setText(temperatureLabel(fifthDayItems, minTemperature));
                                        fifthDayMaxTempLabel.setText(temperatureLabel(fifthDayItems, maxTemperature));
                                        if (fifthDayItems.size() > 0) {
                                            fifthDayDetails.setVisibility(View.VISIBLE);
                                            adapter = new WeatherAdapter(getActivity(), fifthDayItems);
                                            fifthDayRecycler.setAdapter(adapter);
                                        } else {
                                            fifthDayDetails.setVisibility(View.GONE);
                                        }
                                        // Same fourth-entry icon rule as the earlier days.
                                        if (fifthDayItems.size() > 3 && fifthDayItems.get(3) != null) {
                                            if (fifthDayItems.get(3).getWeather() != null) {
                                                if (fifthDayItems.get(3).getWeather().get(0) != null) {
                                                    if (((WeatherDataModel) fifthDayItems.get(3).getWeather().get(0)).getIcon() != null) {
                                                        Picasso.get().load("http://openweathermap.org/img/w/" + ((WeatherDataModel) fifthDayItems.get(3).getWeather().get(0)).getIcon() + ".png")
                                                                .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(fifthDayIcon, null);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception above, including an empty weather list, abandons the remaining
                    // days; the finally block still runs.
                    e.printStackTrace();
                } finally {
                    // Runs on success and on every exception, so the shared dialog is dismissed
                    // whenever this task has a response.
                    loadingDialog.dismiss();
                }
            } else {
                // This path is outside the try, so the finally block above does not run for it.
                // The dialog is dismissed here before the notice is shown.
                loadingDialog.dismiss();
                Snackbar.make(drawerLayout, getResources().getString(R.string.bad_request_error), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

}

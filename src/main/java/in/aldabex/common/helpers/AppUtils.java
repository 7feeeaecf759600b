/*
 * Static helpers grouped by concern, sharing only the preference file and the cached screen width.
 * Preferences go through prefs(), which reaches one private file by way of AppController's
 * context, so these helpers work only after the application has started. Backend URLs pass through
 * toBackendUrl, used by openApiConnection and by the image client. Callers read the connection
 * with readStreamToString and build bodies with encodeAsQuery or toRequestBody. Date and money
 * helpers return their input unchanged when it does not parse.
 */
package in.aldabex.common.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.text.DecimalFormat;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import in.aldabex.R;
import in.aldabex.login.LoginActivity;

/**
 * App-wide helpers: preferences, network checks and calls, dates, money, images, files,
 * permissions, sharing, and the app's log hooks.
 */
public class AppUtils {

    /** Locale codes of the offered languages: [0] English, [1] Punjabi, [2] Hindi. */
    public static final String[] languageCodes = {"en", "pa", "hi"};

    /** The system property that points every backend call at another server. */
    public static final String BACKEND_PROPERTY = "aldabex.backend";

    /**
     * One private file for every key the app keeps.
     */
    private static final String PREFS_NAME = "aldabex_prefs";
    /**
     * Used for both connecting and reading: 60,000 ms, one minute each.
     */
    private static final int TIMEOUT_MILLIS = 60000;

    /** Filled by cacheScreenWidth, read by scaleForScreenWidth. */
    private static int screenWidth;

    // ---- preferences (all kept in one file of the application context) ----

    private static SharedPreferences prefs() {
        // Fetched on each call; the framework keeps one instance per file name, so repeated calls
        // read the same cached data.
        return AppController.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A missing value reads as "", which is what callers compare against. */
    public static String getStringPref(String key) {
        return prefs().getString(key, "");
    }

    public static String getPreference(String key) {
        // Same result as getStringPref.
        return getStringPref(key);
    }

    /** Tokens are stored as the server sent them, sometimes in quotes; requests need them bare. */
    public static String getStrippedToken(String key) {
        // A stored "\"abc\"" gives abc. Every double quote is removed, not only the outer ones.
        return getStringPref(key).replaceAll("\"", "");
    }

    public static void putStringPref(String key, String value) {
        // apply writes to disk in the background, and reads right after already see the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBooleanPref(String key) {
        // A missing key reads as false.
        return prefs().getBoolean(key, false);
    }

    public static void putBooleanPref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getIntPref(String key) {
        // A missing key reads as 0.
        return prefs().getInt(key, 0);
    }

    public static void putIntPref(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Used on logout; the caller puts back the values that must survive it. */
    public static void clearAllPrefs() {
        // commit writes before returning, so the file is already cleared when the caller starts
        // putting values back.
        prefs().edit().clear().commit();
    }

    /**
     * Forgets the choices of the last checkout (cart, shipping, KYC, loan, insurance, exchange),
     * so the next checkout starts fresh. Returns whether the change was written.
     */
    public static Boolean clearCheckoutPrefs() {
        // Only these keys are removed; the address fields, tokens and language stay. commit writes
        // before returning.
        return prefs().edit()
                .remove("quote_id")
                .remove("shipping_method_code")
                .remove("shipping_carrier_code")
                .remove("is_shipping_updated")
                .remove("is_kyc_updated")
                .remove("is_loan_application")
                .remove("is_insurance_update")
                .remove("is_exchange_updated")
                .commit();
    }

    /** The street lines of the chosen address, kept one per line under "address_street". */
    public static ArrayList<String> getSavedAddresses() {
        ArrayList<String> streetLines = new ArrayList<>();
        // "Mill Road\n \n Ward 4 " gives [Mill Road, Ward 4]. Nothing stored gives an empty list,
        // since the single "" line is skipped.
        for (String line : getStringPref("address_street").split("\n")) {
            if (line.trim().length() > 0) streetLines.add(line.trim());
        }
        return streetLines;
    }

    /** The chosen address in one text, the street lines first, then the other parts that are set. */
    public static String buildAddressText(boolean withPostcode) {
        ArrayList<String> parts = new ArrayList<>(getSavedAddresses());
        // Parts are added in this order; a blank value or the text "null" in any case is left out.
        for (String key : new String[]{"address_landmark", "address_village", "address_tehsil", "address_city", "address_region"}) {
            String value = getStringPref(key);
            if (value.trim().length() > 0 && !"null".equalsIgnoreCase(value)) parts.add(value.trim());
        }
        // Street Mill Road with city Town, region State and postcode 123456 gives "Mill Road,
        // Town, State - 123456".
        String text = TextUtils.join(", ", parts);
        if (withPostcode && getStringPref("address_postcode").length() > 0) {
            text += " - " + getStringPref("address_postcode");
        }
        return text;
    }

    // ---- network ----

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as offline. Connected only means
        // the link is up, not that the server answers.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The no-connection notice; Retry closes it once the connection is back. */
    public static void showNoInternetDialog(Context context) {
        final Context dialogContext = context;
        final Dialog dialog = new Dialog(context);
        // Must be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internet_connection_small);
        dialog.findViewById(R.id.retryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at the tap; the dialog itself retries no request.
                if (isNetworkAvailable(dialogContext)) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(dialogContext, R.string.internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The server refused the token stored under tokenKey: it is forgotten and the user is sent to
     * login to get a new one.
     */
    public static void showSessionExpiredSnackbar(View parent, String tokenKey, Context context) {
        // Cleared first, so nothing sends the refused token again.
        putStringPref(tokenKey, "");
        Snackbar.make(parent, context.getString(R.string.logout_text), Snackbar.LENGTH_SHORT).show();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TASK removes the current
        // screens, so back does not return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Points a URL at the server named by the system property aldabex.backend: its scheme, host
     * and port replace the URL's own, the path and query stay. Unset, the URL stays as written.
     */
    public static String toBackendUrl(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        int hostStart = url.indexOf("://");
        // An empty or unset property, or text without "://", leaves the URL unchanged.
        if (TextUtils.isEmpty(backend) || hostStart < 0) return url;
        int pathStart = url.indexOf('/', hostStart + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return backend.replaceAll("/+$", "") + path;
    }

    /**
     * Opens a connection with the token as a bearer, writes the body when there is one, and
     * returns it for the caller to read the status and stream from.
     */
    public static URLConnection openApiConnection(String method, String url, String token, String contentType, String body) throws IOException {
        // toBackendUrl is applied here, so every API call follows the property.
        HttpURLConnection connection = (HttpURLConnection) new URL(toBackendUrl(url)).openConnection();
        connection.setRequestMethod(method);
        // When either timeout passes, a SocketTimeoutException reaches the caller.
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Accept", "application/json");
        // The header is left out when the token is null or empty.
        if (!TextUtils.isEmpty(token)) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            // The body is written as UTF-8 and the stream is closed here; the caller's read of the
            // status or stream completes the exchange.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        return connection;
    }

    /** Reads a whole response stream; the error stream of a bodiless response is null and reads as "". */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        if (inputStream == null) return "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder text = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Line endings become \n and the result is trimmed, so a body of only blank lines
            // gives "".
            text.append(line).append('\n');
        }
        reader.close();
        return text.toString().trim();
    }

    /** The object's top-level pairs as form-encoded text (key=value&...). */
    public static String encodeAsQuery(JSONObject params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        // Only top-level pairs are encoded; a nested object or array goes as its JSON text.
        // {"a":"x y","b":1} gives a=x+y&b=1, in the object's key order.
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8"));
        }
        return query.toString();
    }

    /** The object as JSON text, the body of a JSON request. */
    public static String toRequestBody(JSONObject params) {
        return params.toString();
    }

    // ---- dates ----

    /** Rewrites a date from one pattern to another; text that does not parse is returned unchanged. */
    public static String reformatDate(String date, String fromPattern, String toPattern) {
        try {
            // Locale.ENGLISH keeps month names and digits in English whatever the device language,
            // so MMM always gives names such as Jan.
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date));
        } catch (ParseException | NullPointerException e) {
            // Null text makes parse throw NullPointerException, so null comes back as null.
            return date;
        }
    }

    /** A server time stamp ("yyyy-MM-dd HH:mm:ss") as a display date. */
    public static String reformatDateTime(String dateTime) {
        return reformatDate(dateTime, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
    }

    /** A server time stamp ("yyyy-MM-dd HH:mm:ss") as a display date and time. */
    public static String formatDateTimeForDisplay(String dateTime) {
        return reformatDate(dateTime, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
    }

    public static String isoDateToDmy(String date) {
        return reformatDate(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /** Takes the "d-M-yyyy" text of the date pickers. */
    public static String dmyToIsoDate(String date) {
        // Parsing with d and M also accepts padded days and months, so both forms of picker text
        // work.
        return reformatDate(date, "d-M-yyyy", "yyyy-MM-dd");
    }

    /** Time stamps from the server are Indian Standard Time. */
    public static String formatMillisInIst(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // Fixed to Asia/Kolkata, so the text is the same whatever the device's time zone.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return format.format(millis);
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time stamp, or null when it does not parse. */
    public static Long parseDateTimeOrNull(String dateTime) {
        try {
            // Parsed in the device's time zone, unlike formatMillisInIst. A null text throws
            // NullPointerException rather than returning null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateTime).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** As parseDateTimeOrNull, with the current time for text that does not parse. */
    public static long parseDateTimeToMillis(String dateTime) {
        Long millis = parseDateTimeOrNull(dateTime);
        // A stamp that does not parse counts as now.
        return millis != null ? millis : System.currentTimeMillis();
    }

    /** Milliseconds of a "yyyy-MM-dd" date; the caller catches a date that does not parse. */
    public static long parseDateToMillis(String date) throws ParseException {
        // Gives midnight of that day in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date).getTime();
    }

    /** The "dd-MM-yyyy" date some days after the given "dd-MM-yyyy" date ("" if it does not parse). */
    private static String addDays(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            // Adding rolls over month and year, so days past a month's end land in the next month.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            // A date that does not parse gives "", not the input.
            return "";
        }
    }

    public static String addOneDay(String date) {
        return addDays(date, 1);
    }

    public static String addTwoDays(String date) {
        return addDays(date, 2);
    }

    public static String addThreeDays(String date) {
        return addDays(date, 3);
    }

    public static String addFourDays(String date) {
        return addDays(date, 4);
    }

    /** Appended to a URL so that a changed file is fetched again rather than taken from a cache. */
    public static String timestampQuery() {
        // Begins with ?, so it suits a URL that has no query yet.
        return "?time=" + System.currentTimeMillis();
    }

    // ---- text and money ----

    /** Amounts in Indian digit grouping (12,34,567); text that is not a number is returned as it is. */
    private static String formatAmount(String amount, String pattern) {
        try {
            // ICU's DecimalFormat understands the secondary grouping: 1234567 gives 12,34,567, and
            // with .00 gives 12,34,567.00.
            return new DecimalFormat(pattern).format(Double.parseDouble(amount.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            // Covers text that is not a number, and null, which fails at trim.
            return amount;
        }
    }

    /** Whole rupees with the rupee sign. */
    public static String formatRupees(String amount, Context context) {
        // The rupee string resource is used as a format with the amount as its one argument.
        // #,##,##0 rounds to whole rupees half-even, so 2.5 gives 2.
        return String.format(context.getString(R.string.rupees_icon), formatAmount(amount, "#,##,##0"));
    }

    /** Rupees and paise with the rupee sign. */
    public static String formatRupeesWithPaise(String amount, Context context) {
        return String.format(context.getString(R.string.rupees_icon), formatAmount(amount, "#,##,##0.00"));
    }

    /** Rupees and paise without a sign, for the wallet. */
    public static String formatAmountPlain(String amount) {
        return formatAmount(amount, "#,##,##0.00");
    }

    public static String capitalizeWords(String text) {
        StringBuilder result = new StringBuilder();
        // Splits on single spaces. "NEW  tractor" gives "New  Tractor", with the empty word
        // keeping its space, and an empty text gives "".
        for (String word : text.split(" ")) {
            if (result.length() > 0) result.append(' ');
            if (word.length() > 0) result.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
        }
        return result.toString();
    }

    /** Plain text of an HTML fragment, for sharing. */
    public static String stripHtml(String html) {
        // Tags are dropped and entities turned into characters.
        return Html.fromHtml(html).toString().trim();
    }

    /** The server sends some values as JSON strings, quotes included. */
    public static String stripQuotes(String text) {
        // "\"12\"" gives 12.
        return text.replaceAll("\"", "");
    }

    /** Four lower-case letters and digits, for a temporary registration number. */
    public static String generateRandomId() {
        // 36 characters over four places give 36^4 = 1,679,616 ids. Picks come from
        // java.util.Random, so the same id can come up twice.
        String characters = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            id.append(characters.charAt(random.nextInt(characters.length())));
        }
        return id.toString();
    }

    /** Instance form kept for the order map, which works out the marker's bearing. */
    public double toRadians(double degrees) {
        // Not static, so it needs an AppUtils instance.
        return Math.toRadians(degrees);
    }

    // ---- screen ----

    public static void cacheScreenWidth(Context context) {
        // Must run before scaleForScreenWidth; until then the width is 0 and every scaled height
        // is 0.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The height that keeps a width:height picture in proportion across the cached screen width. */
    public static int scaleForScreenWidth(int height, int width) {
        // Integer maths, multiplying first: a 1080 px screen with height 9 and width 16 gives 1080
        // × 9 / 16 = 607 (607.5 cut down). width must not be 0.
        return screenWidth * height / width;
    }

    // ---- images and files ----

    private static String bitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Base64.DEFAULT breaks lines every 76 characters, so the text holds newlines.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /** JPEG at full quality, Base64 encoded, as the upload requests carry images. */
    public static String bitmapToBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap, 100);
    }

    /** For large pictures: half quality keeps the upload small. */
    public static String bitmapToBase64Medium(Bitmap bitmap) {
        return bitmapToBase64(bitmap, 50);
    }

    /** For small pictures, which need less compression. */
    public static String bitmapToBase64Small(Bitmap bitmap) {
        return bitmapToBase64(bitmap, 80);
    }

    /** Decodes a picture file at a reduced size (at most about 1024 px a side) to spare memory. */
    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The factor doubles while half of a side still reaches 1024: a 2500 × 2000 picture gets 2
        // and decodes at 1250 × 1000. A missing file leaves the sizes at -1, so the factor stays 1
        // and the decode returns null.
        while (options.outWidth / (sampleSize * 2) >= 1024 || options.outHeight / (sampleSize * 2) >= 1024) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Keeps a camera picture as a JPEG in the app's pictures folder; false when it can't be written. */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap) {
        if (bitmap == null) return false;
        Context context = AppController.getAppContext();
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Internal storage is used when external storage is unavailable.
        if (folder == null) folder = context.getFilesDir();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"));
            // compress reports whether the JPEG was written, and an IOException on open or close
            // gives false.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return written;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file path behind a picked content URI (the media store's data column), else the URI's own path. */
    public static String getFilePathFromUri(Context context, Uri uri) throws java.net.URISyntaxException {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the DATA column is asked for; a URI the resolver cannot query gives a null cursor.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                    if (path != null) return path;
                }
            } finally {
                // Closed in finally, including on the early return.
                cursor.close();
            }
        }
        // Used when there is no cursor, no row or no data path.
        return uri.getPath();
    }

    /** A file of the app's private storage as text; "" when there is none yet. */
    public static String readInternalFile(Context context, String name) {
        try {
            // A missing file throws FileNotFoundException, an IOException, so it reads as "".
            FileInputStream in = context.openFileInput(name);
            return readStreamToString(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** Hands a file (brochure, invoice, insurance) to the system download manager. */
    public static void downloadFile(String url) {
        Context context = AppController.getAppContext();
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the URL's last path segment and saved in the public Downloads
        // folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show();
    }

    // ---- permissions and device ----

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isLocationEnabled2(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider counts as enabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * True when files may be written; otherwise asks for the permission and returns false. The
     * answer comes back under 111, the code HomeActivity hands on to the order and tractor screens
     * that start the download once it is granted.
     */
    public static boolean ensureStoragePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The context must be an Activity, or the cast throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
        return false;
    }

    /**
     * Asks for a runtime permission group not yet granted: "SMS" asks to receive SMS (the login
     * code), anything else asks for the camera.
     */
    public static void requestCameraPermission(Context context, String kind) {
        String permission = "SMS".equals(kind) ? Manifest.permission.RECEIVE_SMS : Manifest.permission.CAMERA;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            // Asked only when not yet granted. The answer arrives under 333, the code
            // TractorExchangeFragment checks.
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 333);
        }
    }

    // ---- messages and sharing ----

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** The server's answer to a submitted request, closed with OK. */
    public static void showRequestSubmittedDialog(Context context, String message) {
        // A null listener still closes the dialog on OK.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.text_ok, null).show();
    }

    /** Opens the system share sheet for a text, with subject as the chooser title and subject. */
    public static void shareText(String subject, String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapped in a chooser, so the share sheet shows even when a default app is set.
        context.startActivity(Intent.createChooser(intent, subject));
    }

    // ---- log hooks: the release build logs nothing, so these stay empty ----

    public static void debugLog() {
    }

    public static void log() {
    }

    public static void logDebug() {
    }

    public static void logDebugB() {
    }

    public static void logDebugC() {
    }

    public static void logDebugWithContext() {
    }

    public static void logError() {
    }

    public static void logEvent() {
    }

    public static void logInfo() {
    }

    public static void logMessage() {
    }

    public static void logWithContext() {
    }

    /**
     * Like the log hooks, these have empty bodies, so calling them has no effect.
     */
    public static void noOp() {
    }

    public static void noOpA() {
    }

    public static void noOpB() {
    }

    public static void noOpC() {
    }

    public static void noOpD() {
    }

    public static void printLog() {
    }

    public static void printStacktrace() {
    }

    public static void showLog() {
    }

    public static void verboseLog() {
    }

    public static void verboseLogD() {
    }
}

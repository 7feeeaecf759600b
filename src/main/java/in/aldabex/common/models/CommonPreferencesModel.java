/*
 * Compile-time String constants only; nothing here reads preferences or changes at run time, and
 * every value is text, even the numeric ones and the currency symbol.
 */
package in.aldabex.common.models;

/**
 * Built-in values of the app-wide settings. The home screen starts from these and takes the
 * server's values (stored in preferences by FetchCommonDataTask) whenever those are set.
 */
public class CommonPreferencesModel {

    /**
     * Each social default is a site's home page rather than a specific account page.
     */
    public static final String SOCIAL_FACEBOOK_VALUE = "https://www.facebook.com/";
    public static final String SOCIAL_TWITTER_VALUE = "https://twitter.com/";
    public static final String SOCIAL_GOOGLE_PLUS_VALUE = "https://plus.google.com/";
    public static final String SOCIAL_INSTAGRAM_VALUE = "https://www.instagram.com/";
    public static final String SOCIAL_YOUTUBE_VALUE = "https://www.youtube.com/";
    /** Empty until the server names one; the call screen then says none is available. */
    public static final String TOLL_FREE_NUMBER_VALUE = "";
    /**
     * The three policy pages below use the same host but are written out in full, so changing this
     * base does not move them.
     */
    public static final String BASE_URL_VALUE = "https://www.shop.example/";
    public static final String PLAY_STORE_URL_VALUE = "https://play.google.com/store/apps/details?id=in.aldabex";
    public static final String APP_STORE_URL_VALUE = "";
    public static final String PRIVACY_POLICY_VALUE = "https://www.shop.example/privacy-policy";
    public static final String RETURN_POLICY_VALUE = "https://www.shop.example/return-policy";
    public static final String TERM_N_CONDITIONS_VALUE = "https://www.shop.example/terms-and-conditions";
    /** Numbers as text: the home screen parses them, and 0 means no update is offered. */
    public static final String APP_VERSION_CODE_VALUE = "0";
    public static final String APP_VERSION_NAME_VALUE = "";
    /**
     * Parsed like the version code above, so any new default has to be digits only or that parsing
     * fails.
     */
    public static final String APP_UPDATE_STATUS_VALUE = "0";
    public static final String DEFAULT_CURRENCY_CODE_VALUE = "INR";
    /**
     * Written as a Unicode escape so the source stays ASCII; it must be kept matching the currency
     * code on the line above.
     */
    public static final String DEFAULT_CURRENCY_SYMBOL_VALUE = "\u20b9";
    public static final String GOOGLE_MAP_API_KEY_VALUE = "";
}

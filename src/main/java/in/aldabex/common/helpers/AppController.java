package in.aldabex.common.helpers;

import android.app.Application;
import android.content.Context;

import in.aldabex.home.LanguageHelper;

/**
 * The application class named in the manifest. It keeps the application context for the helpers
 * that have no context of their own (preferences, downloads, the backend calls of services).
 */
public class AppController extends Application {

    private static AppController instance;

    /** Shared by screens that switch the language while the app runs. */
    public static LanguageHelper languageHelper = new LanguageHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}

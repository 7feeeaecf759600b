/*
 * onCreate stores the application in a static field and installs the process-wide Picasso
 * instance. getInstance and getAppContext read that field, so before onCreate the first returns
 * null and the second throws.
 */
package in.aldabex.common.helpers;

import android.app.Application;
import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

import in.aldabex.home.LanguageHelper;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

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
        // Set first, before anything in onCreate can reach getAppContext.
        instance = this;
        // Images load through Picasso's own connections: they go to the same server as the API
        // calls (AppUtils.toBackendUrl; unset, URLs stay as written), with Picasso's usual disk cache.
        OkHttpClient imageClient = new OkHttpClient.Builder().cache(new Cache(new File(getCacheDir(), "picasso-cache"), 50L * 1024 * 1024)).addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().url(AppUtils.toBackendUrl(chain.request().url().toString())).build())).build();
        // The image cache holds up to 50 × 1024 × 1024 = 52,428,800 bytes, and the interceptor
        // rewrites each image URL before the request goes out.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new OkHttp3Downloader(imageClient)).build());
        } catch (IllegalStateException alreadySet) {
            // A second application object in the same process (one per test) keeps the first one's.
        }
    }

    public static AppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }
}

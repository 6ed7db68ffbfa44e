/*
 * Sets up process-wide static state when the application starts: the instance, a BaseDbHelper,
 * display metrics, the API client, the site and API URLs and the device's ANDROID_ID. Other code
 * reads these statics directly, so they hold values only after onCreate has run. Screen size, temp
 * directory and font are read lazily on first use.
 */
package main;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;

import api.ApiClient;
import app.storage.BaseDbHelper;

import java.io.File;

import app.ui.BaseActivity;

public class LiApp extends Application {

    public static String siteUrl = "";
    public static String apiUrl;
    public static Application instance;

    public static Typeface fontTypeface;
    public static ApiClient apiClient;
    public static BaseActivity currentActivity;
    public static BaseDbHelper cacheManager;
    public static DisplayMetrics displayMetrics;

    public static String androidId;


    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Computed when the class loads, from the device's external storage root.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String podCastDirectory = externalStoragePath + File.separator + "PodCast";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        cacheManager = new BaseDbHelper(instance);
        displayMetrics = getResources().getDisplayMetrics();
        apiClient = ApiClient.getInstance();

        // Uses plain http below Android 5.0 (Lollipop) and https from it on; apiUrl always appends
        // /api/v1/ to the chosen base.
        siteUrl = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? "http://app-server.example" : "https://app-server.example";
        apiUrl = siteUrl + "/api/v1/";

        androidId = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenWidth() {
        // 0 marks a size not yet read, and reading it needs the displayMetrics set in onCreate.
        if (screenWidth == 0) {
            screenWidth = displayMetrics.widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = displayMetrics.heightPixels;
        }
        return screenHeight;
    }

    public static String getTempDirectory() {
        String temp = instance.getDir("temp", Context.MODE_PRIVATE).getAbsolutePath();
        File cacheFolder = new File(temp);
        cacheFolder.mkdir();
        // getDir already creates the private temp directory, so mkdir changes nothing there; the
        // trailing separator lets callers append a file name.
        return cacheFolder.getAbsolutePath() + File.separator;
    }

    public static Typeface getFontTypeface() {
        // Loads font.ttf from the assets once and reuses it afterwards.
        if (fontTypeface == null) {
            fontTypeface = Typeface.createFromAsset(instance.getAssets(), "font.ttf");
        }
        return fontTypeface;
    }
}

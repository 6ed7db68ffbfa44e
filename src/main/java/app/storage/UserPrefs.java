/*
 * Static reads and writes of the user's settings and account in one SharedPreferences file,
 * user_prefs; writes use apply, so they update memory at once and reach disk in the background.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.UserInfo;
import main.LiApp;

public class UserPrefs {

    /**
     * Loaded when the class is first used, so LiApp.instance must already be set then.
     */
    public static SharedPreferences prefs = LiApp.instance.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);

    public static String getTheme() {
        return prefs.getString("theme", "light");
    }

    public static String getToken() {
        // An empty string, not null, means no token is stored.
        return prefs.getString("token", "");
    }

    public static String getUsername() {
        return prefs.getString("username", "");
    }

    /**
     * A user counts as a guest until saveUser stores one; logging out removes is_guest again.
     */
    public static boolean isGuest() {
        return prefs.getBoolean("is_guest", true);
    }

    public static void saveUser(UserInfo user) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", user.name);
        editor.putString("username", user.username);
        editor.putString("introduction", user.introduction);
        editor.putString("wallet", user.wallet);
        editor.putString("created_at", user.createdAt);
        editor.putString("token", user.token);
        // Set in the same edit as the fields, so is_guest and the stored user change together.
        editor.putBoolean("is_guest", false);
        editor.apply();
    }

    public static String getEmail() {
        return prefs.getString("email", "");
    }

    public static void saveEmail(String email) {
        prefs.edit().putString("email", email).apply();
    }

    /**
     * Stores the auth page (login, register, forgot_password or profile) the account tab opens.
     */
    public static void saveAuth(String page) {
        prefs.edit().putString("auth", page).apply();
    }
}

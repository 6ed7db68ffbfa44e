/*
 * Login button handler. It validates the typed email and password, builds the login request with
 * the device id, stores the email and hands the request to LoginFragment.performLogin.
 */
package app.ui2;

import android.view.View;

import app.storage.UserPrefs;

import app.ui.PopupHelper;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginClickListener implements View.OnClickListener {
    public final LoginFragment loginFragment;

    public LoginClickListener(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }


    @Override
    public void onClick(View v) {
        // Clearing initialLoad makes performLogin show its wait snackbar and lets server error
        // messages appear; both stay hidden for the automatic first request.
        loginFragment.initialLoad =false;
        String username= loginFragment.usernameInput.getText().toString();
        String password= loginFragment.passwordInput.getText().toString();
        PopupHelper.ClickAction emptyDismiss=new PopupHelper.ClickAction() {
            @Override
            public void onAction() {
                PopupHelper.dismissSnackbar();
            }
        };
        if (username.length()<8) {
            PopupHelper.showOkSnackbar(loginFragment.container,"ایمیل وارد شده اشتباه است",emptyDismiss);
            return;
        }
        else if (password.length()<6) {
            PopupHelper.showOkSnackbar(loginFragment.container,"کلمه عبور نباید کمتر از 6 کاراکتر باشد",emptyDismiss);
            return;
        }
        JSONObject request=new JSONObject();
        try {
            request.put("username",username);
            request.put("password",password);
            request.put("device_id", LiApp.androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The email is saved before any reply arrives, so it prefills the form next time even if
        // the login fails.
        UserPrefs.saveEmail(username);
        loginFragment.performLogin(request);
    }
}

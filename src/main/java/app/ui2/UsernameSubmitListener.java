/*
 * Checks the entered email on the forgot-password screen. If it is long enough, it stores it
 * through UserPrefs.saveEmail and passes a JSON payload holding it under "username" to
 * ForgotPasswordFragment.sendForgotPassword.
 */
package app.ui2;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.storage.UserPrefs;
import app.ui.PopupHelper;

public class UsernameSubmitListener implements View.OnClickListener {
    public final ForgotPasswordFragment loginFragment;

    public UsernameSubmitListener(ForgotPasswordFragment loginFragment) {
        this.loginFragment=loginFragment;
    }

    @Override
    public void onClick(View v) {
        String username = loginFragment.usernameInput.getText().toString().trim();

        // The length is checked, saved and sent without the spaces around the text.
        if (username.length() < 8) {

            PopupHelper.showOkSnackbar(
                loginFragment.container,
                "ایمیل وارد شده اشتباه است",
                new PopupHelper.ClickAction() {
                    @Override
                    public void onAction() {
                        PopupHelper.dismissSnackbar();
                    }
                }
            );
            return;
        }

        JSONObject payload = new JSONObject();

        try {
            payload.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored before the request is sent, so it stays saved even if sending fails.
        UserPrefs.saveEmail(username);

        ForgotPasswordFragment.sendForgotPassword(loginFragment,payload);

    }

}

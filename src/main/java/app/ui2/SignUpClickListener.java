/*
 * Sign-up button handler on the register screen. It reads the five form fields, validates them,
 * builds the registration request with the device id, stores the name and email locally and hands
 * the request to RegisterFragment.performRegister.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;

import app.storage.UserPrefs;

import app.ui.PopupHelper;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpClickListener implements View.OnClickListener {
    public final RegisterFragment fragment;
    

    public SignUpClickListener(RegisterFragment fragment) {
        this.fragment=fragment;
    }


    @Override
    public void onClick(View v) {
        // Cleared before validation, so it is false even when a check below stops the request.
        fragment.initialLoad=false;
        String name=fragment.nameInput.getText().toString();
        String username=fragment.emailInput.getText().toString();
        String password=fragment.passwordInput.getText().toString();
        String confirmPassword=fragment.confirmInput.getText().toString();
        String introduction=fragment.introductionInput.getText().toString();
        View view=fragment.rootView;
        PopupHelper.ClickAction onDismissListener=new PopupHelper.ClickAction() {
            @Override
            public void onAction() {
                PopupHelper.dismissSnackbar();
            }
        };
        // Checks stop at the first failure in this order: name, email length, password length,
        // password match. A one-letter name such as A is refused before anything else is checked.
        if (name.length()<2) {
            PopupHelper.showOkSnackbar(view,"فیلد نام الزامی است",onDismissListener);
            return;
        }

        else if (username.length() < 8) {
            PopupHelper.showOkSnackbar(view,"ایمیل وارد شده اشتباه است",onDismissListener);
            return;
        }
        else if (password.length() < 6) {
            PopupHelper.showOkSnackbar(view,"کلمه عبور نباید کمتر از 6 کاراکتر باشد",onDismissListener);
            return;
        }
        else if (!password.trim().equals(confirmPassword.trim())) {
            PopupHelper.showOkSnackbar(view,"پسورد ها با هم مطابقت ندارند",onDismissListener);
            return;
        }
        JSONObject request=new JSONObject();
        try {
            request.put("name",name);
            request.put("username",username);
            request.put("password",password);
            request.put("introduction",introduction);
            request.put("device_id", LiApp.androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes the name asynchronously. The name and email are saved before the server
        // replies, so they stay even if registration fails.
        SharedPreferences.Editor editor=UserPrefs.prefs.edit();
        editor.putString("name",name);
        editor.apply();
        UserPrefs.saveEmail(username);
        fragment.performRegister(request);
    }
}

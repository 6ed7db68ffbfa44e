/*
 * Login screen and the request behind it. onCreateView builds and sizes the form, wires the login,
 * forgot-password and register controls, then at once sends a login request that carries only the
 * device id. The initialLoad flag stays true until the user presses login and keeps that automatic
 * request quiet: no wait snackbar and no server error message. Replies go to LoginCallback. On
 * success it saves the user, offers the profile screen and notifies listener; on a connection
 * failure it re-enables the button and offers a retry that resends the same request.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;

import api.ApiClient;
import api.ProfileErrorListener2;
import api.StatusMessageHandler;
import app.model.UserInfo;
import app.storage.UserPrefs;

import app.ui.LayoutSizer;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment  {
    public View container;
    public View view;
    public EditText usernameInput;
    public EditText passwordInput;

    public Button loginButton;
    public LinearLayout formContainer;
    public ImageView bannerImage;
    public TextView forgotLink;
    public TextView registerLink;

    /**
     * Set from outside and may be null; it is notified on a successful login and, through
     * LoginCallbackForwarder, on a successful registration.
     */
    public OnLoggedInListener listener;
    /**
     * True for a newly created fragment; LoginClickListener sets it to false before the user's
     * first request.
     */
    public boolean initialLoad=true;

    public interface OnLoggedInListener {
        public void onLoggedIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PopupHelper.currentTitle="login";
        view=inflater.inflate(R.layout.f_login,container,false);
        this.container = container;
        usernameInput =view.findViewById(R.id.username);
        passwordInput =view.findViewById(R.id.password);
        formContainer=view.findViewById(R.id.lnr_container);
        loginButton=view.findViewById(R.id.login);
        registerLink=view.findViewById(R.id.register);
        forgotLink=view.findViewById(R.id.forgot_password);
        usernameInput.setText(UserPrefs.getEmail());
        bannerImage=view.findViewById(R.id.login_banner);
        loginButton.setOnClickListener(new LoginClickListener(this));

        forgotLink.setOnClickListener(new ForgotPasswordClickListener(this));

        registerLink.setOnClickListener(new OpenRegisterClickListener(this));
        LayoutSizer.setHeightByRatio(4f,bannerImage);
        LayoutSizer.setWidthByRatio(0.66f,formContainer);
        LayoutSizer.setHeightByRatio(16f,loginButton);

        if (common.ui.view.theme.util.ThemeUtils.isLightTheme()) {
            bannerImage.setImageResource(R.drawable.auth_light);
        }

        // Initial request with empty credentials and only the device id
        JSONObject request=new JSONObject();
        try {
            // Android's JSONObject.put with a null value removes the key, which is how the
            // credentials are left out.
            request.put("username",null);
            request.put("password",null);
            request.put("device_id", LiApp.androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performLogin(request);

        return view;
    }




    /**
     * Records the login auth tag and replaces the main container with a new login screen, which
     * sends its automatic request again; the argument is not used.
     */
    public static void reopenLogin(LoginFragment loginFragment) {
        UserPrefs.saveAuth("login");
        androidx.fragment.app.FragmentManager fragmentManager=LiApp.currentActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.main,new LoginFragment());
        transaction.commit();
    }

    /**
     * Needs container, which onCreateView sets; the wait snackbar appears only once the user has
     * pressed login.
     */
    public final void performLogin(JSONObject credentials) {
        if (!initialLoad) {
            PopupHelper.showSnackbar(container, "لطفا صبر کنید");

        }
        ApiClient apiClient=ApiClient.getInstance();
        LoginCallback callback=new LoginCallback(this,credentials);
        apiClient.addToQueue(new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "login", credentials,
                new StatusMessageHandler(apiClient, callback), new ProfileErrorListener2(apiClient, callback)));

    }

    public static class LoginCallback implements ApiClient.ProfileCallback {
        public final LoginFragment loginFragment;
        public final JSONObject params;

        @Override
        public void onFailure() {
            // performLogin itself never disables the button, but the retry action does, and this
            // undoes it.
            loginFragment.loginButton.setClickable(true);
            PopupHelper.showRetrySnackbar(loginFragment.container, "خطا در اتصال",new RetryLoginCallback(this));
        }

        @Override
        public void onSuccess(String message, UserInfo user) {
            // The OK action opens the profile screen, while the user is saved and the listener
            // called right away, without waiting for that tap.
            PopupHelper.showOkSnackbar(loginFragment.container,message,new ReopenLoginCallback(loginFragment));
            UserPrefs.saveUser(user);
            if (loginFragment.listener != null) {
                loginFragment.listener.onLoggedIn();
            }
        }

        @Override
        public void onError(String message) {
            // Server error messages for the automatic first request are dropped. onFailure has no
            // such check, so a connection failure shows the retry snackbar even then.
            if (!loginFragment.initialLoad) {
                PopupHelper.showOkSnackbar(loginFragment.container, message, new PopupHelper.ClickAction() {
                    @Override
                    public void onAction() {
                        PopupHelper.dismissSnackbar();
                    }
                });
            }
        }

        public LoginCallback(LoginFragment fragment, JSONObject request) {
            this.loginFragment=fragment;
            params=request;
        }
        /**
         * An inner, not static, class, so it reads the outer callback's loginFragment and params;
         * a retry resends the same request, which has only the device id if it was the automatic
         * one.
         */
        public class RetryLoginCallback implements PopupHelper.ClickAction {
            public final LoginCallback loginCallback;

            public RetryLoginCallback(LoginCallback loginCallback) {
                this.loginCallback=loginCallback;
            }

            @Override
            public void onAction() {
                loginFragment.loginButton.setClickable(false);
                loginCallback.loginFragment.performLogin(params);
            }
        }
    }
}

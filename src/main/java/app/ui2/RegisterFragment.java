/*
 * Builds the sign-up form from f_register, prefills the email, and wires sign-up, a login link and
 * theme banner. Screen changes go through replace transactions on R.id.main with the auth page
 * saved first, and requests go through ApiClient with a fresh ProfileScreen for results.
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
import androidx.fragment.app.FragmentTransaction;

import api.ApiClient;
import api.ProductErrorCallback;
import api.UserResponseListener;
import app.storage.UserPrefs;

import app.ui.LayoutSizer;
import app.ui.PopupHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import common.ui.view.theme.util.ThemeUtils;

import ir.lithiumx57.podcast.R;

import main.LiApp;

import org.json.JSONObject;

/**
 * Registration screen, built like LoginFragment. SignUpClickListener validates the form and calls
 * performRegister; a successful registration is reported to registeredListener.
 */
public class RegisterFragment extends Fragment {
    /**
     * Set in onCreateView; ProfileScreen and PopupHelper messages use it, so it must exist before
     * performRegister.
     */
    public View rootView;
    public EditText nameInput;
    public EditText emailInput;
    public EditText passwordInput;
    public EditText confirmInput;
    public EditText introductionInput;

    /**
     * Null when the framework builds the fragment through the no-argument constructor.
     */
    public OnRegisteredListener registeredListener;
    /**
     * Stays true until the user taps sign-up. While true, UserResponseListener shows no rejection
     * message.
     */
    public boolean initialLoad=true;

    public interface OnRegisteredListener {
        void onRegistered();
    }

    /**
     * The framework's form, for a screen it restores after a rotation; MainActivity.onResume then
     * shows the store in its place.
     */
    public RegisterFragment() {
    }

    /**
     * Stores the listener; reopenRegister passes it on to each new screen.
     */
    public RegisterFragment(OnRegisteredListener listener) {
        registeredListener=listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set on every view creation, including after a rotation.
        PopupHelper.currentTitle="register";
        rootView=inflater.inflate(R.layout.f_register,container,false);
        nameInput=rootView.findViewById(R.id.name);
        // emailInput is the view with id username.
        emailInput=rootView.findViewById(R.id.username);
        passwordInput=rootView.findViewById(R.id.password);
        confirmInput=rootView.findViewById(R.id.confirm_password);
        introductionInput=rootView.findViewById(R.id.introduction);
        LinearLayout formContainer=rootView.findViewById(R.id.lnr_container);
        Button registerButton=rootView.findViewById(R.id.register);
        TextView loginLink=rootView.findViewById(R.id.login);
        ImageView bannerImage=rootView.findViewById(R.id.login_banner);
        // Prefills from UserPrefs.getEmail; an empty string leaves the field blank.
        emailInput.setText(UserPrefs.getEmail());
        registerButton.setOnClickListener(new SignUpClickListener(this));

        // Opens the login screen; a login made there counts as this screen's registration.
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the switch, so the account tab reopens on login.
                UserPrefs.saveAuth("login");
                LoginFragment loginFragment=new LoginFragment();
                loginFragment.listener=new RegisterToLoginCallback(RegisterFragment.this);
                FragmentTransaction transaction=LiApp.currentActivity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main,loginFragment);
                // commit is asynchronous; the swap happens after onClick returns.
                transaction.commit();
            }
        });
        LayoutSizer.setHeightByRatio(4f,bannerImage);
        LayoutSizer.setWidthByRatio(0.66f,formContainer);
        LayoutSizer.setHeightByRatio(16f,registerButton);

        // Only the light theme swaps the banner; other themes keep the layout's image.
        if (ThemeUtils.isLightTheme()) {
            bannerImage.setImageResource(R.drawable.auth_light);
        }
        return rootView;
    }

    /**
     * Static so the retry and logout listeners can call it. The new RegisterFragment reports to
     * the same listener.
     */
    public static void reopenRegister(RegisterFragment registerFragment) {
        // Saved first so the account tab reopens on register.
        UserPrefs.saveAuth("register");
        FragmentTransaction transaction=LiApp.currentActivity.getSupportFragmentManager().beginTransaction();
        // A new instance replaces the old one, so the form starts empty apart from the saved
        // email.
        transaction.replace(R.id.main,new RegisterFragment(registerFragment.registeredListener));
        transaction.commit();
    }

    /**
     * Posts {name, username, password, introduction, device_id}. UserResponseListener and
     * ProductErrorCallback report to a new ProfileScreen.
     */
    public final void performRegister(JSONObject request) {
        // Shown before queuing so the user sees progress while the request is in flight.
        PopupHelper.showSnackbar(rootView, "لطفا صبر کنید");
        ApiClient apiClient=ApiClient.getInstance();
        // A new ProfileScreen per request; both listeners share it.
        ProfileScreen callback=new ProfileScreen(this);
        // Plain concatenation, so any separator belongs in apiUrl. The request runs
        // asynchronously; this method returns at once.
        apiClient.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "register", request,
                new UserResponseListener(apiClient, callback), new ProductErrorCallback(apiClient, callback)));
    }
}

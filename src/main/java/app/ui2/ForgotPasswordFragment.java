/*
 * Forgot-password screen. It inflates the form, prefills the username from the stored email, sizes
 * it with the same ratios as the login screen, and wires the register, send and back-to-login
 * controls. A submit goes through the static sendForgotPassword, which shows a wait snackbar,
 * disables the send button and posts the body to the forgot-password endpoint.
 * ForgotPasswordErrorCallback enables the button again on a connection error and resends the same
 * body on retry. The container field, set in onCreateView, anchors the snackbars, so the static
 * sender must not run before the view is created.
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
import api.ReloadErrorListener;
import api.SendResultCallback;
import app.storage.UserPrefs;

import app.ui.LayoutSizer;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import main.LiApp;

import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment {
    public View view;
    public TextView backToLogin;
    /**
     * The parent ViewGroup passed to onCreateView, not a view of this layout; it is used as the
     * snackbar anchor.
     */
    public View container;
    public Button sendButton;
    public LinearLayout formContainer;
    public ImageView bannerImage;
    public TextView registerLink;
    public EditText usernameInput;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PopupHelper.currentTitle="forgot_password_fragment";
        view= LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.f_forgot_password,container,false);
        this.container = container;
       usernameInput =view.findViewById(R.id.username);
        backToLogin=view.findViewById(R.id.back_to_login);
        sendButton=view.findViewById(R.id.send_request);
        formContainer=view.findViewById(R.id.lnr_container);
        registerLink=view.findViewById(R.id.register);
        LinearLayout bodyContainer=view.findViewById(R.id.lnr_buttons_container);
        usernameInput.setText(UserPrefs.getEmail());
        usernameInput.setText(UserPrefs.getEmail());
        bannerImage=view.findViewById(R.id.login_banner);
        // The ratios 4, 0.66 and 16 are the same as in LoginFragment, so the two auth screens line
        // up; here the username field also gets the form's width.
        LayoutSizer.setHeightByRatio(4f,bannerImage);
        LayoutSizer.setWidthByRatio(0.66f,formContainer, usernameInput);
        LayoutSizer.setHeightByRatio(16f,sendButton);
        registerLink.setOnClickListener(new RegisterClickListener(this));

        sendButton.setOnClickListener(new UsernameSubmitListener(this));

        backToLogin.setOnClickListener(new LoginActionListener(this));

        // Only the light theme swaps the banner; otherwise the image from the layout stays.
        if (common.ui.view.theme.util.ThemeUtils.isLightTheme()) {
            bannerImage.setImageResource(R.drawable.auth_light);
        }
        return view;
    }
    public static void sendForgotPassword(ForgotPasswordFragment forgotPasswordFragment, JSONObject requestBody) {

        PopupHelper.showSnackbar(forgotPasswordFragment.container,"لطفا صبر کنید");
        // Blocks repeat taps while the request is in flight; of the code shown, only the
        // connection-error callback makes it clickable again.
        forgotPasswordFragment.sendButton.setClickable(false);

        ApiClient apiClient=ApiClient.getInstance();
        ForgotPasswordErrorCallback callback=new ForgotPasswordErrorCallback(forgotPasswordFragment,requestBody);
        // The body is posted unchanged and also kept by the callback, so a retry sends exactly
        // what the user first submitted.
        apiClient.addToQueue(new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "forgot-password", requestBody,
                new SendResultCallback(apiClient, callback), new ReloadErrorListener(apiClient, callback)));
    }

    /**
     * Opens a fresh login screen. The argument is not used and, unlike LoginFragment.reopenLogin,
     * no auth tag is saved.
     */
    public static void openLogin(ForgotPasswordFragment forgotPasswordFragment) {
        androidx.fragment.app.FragmentManager fragmentManager=LiApp.currentActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.main,new LoginFragment());
        transaction.commit();
    }
}

/*
 * Shows the signed-in user's profile from UserPrefs and refreshes it from the server on every
 * resume. onCreateView inflates the layout and calls loadProfile, which looks up the buttons and
 * fills the text from stored preferences. Only after that does it attach the button listeners,
 * because the button fields are assigned inside loadProfile. onResume POSTs to update-user-data,
 * saves the returned UserInfo and runs loadProfile again. Logout clears the stored user keys and
 * then calls the LogoutListener.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import api.ApiClient;
import api.ProfileErrorListener;
import api.UserProfileListener;
import app.model.UserInfo;
import common.ui.view.theme.util.ThemeUtils;
import app.storage.UserPrefs;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import ir.lithiumx57.podcast.R;
import main.LiApp;
import main.views.activities.PackagesActivity;

public class ProfileFragment extends Fragment {
    /**
     * Implemented by the host and called once the stored user keys have been removed.
     */
    public static interface LogoutListener{
        void onLogout();
    }

    public final LogoutListener logoutListener;
    /**
     * Referral code read from prefs in loadProfile. ShareClickListener puts it in the share text.
     */
    public String introduction;
    /**
     * loadProfile looks up every widget from this view, so it must be set before loadProfile runs.
     */
    public View rootView;

    /**
     * These button fields are assigned by loadProfile, not by onCreateView, and are assigned again
     * on each call.
     */
    public Button giftButton;
    public Button introductionButton;
    public Button ticketsButton;
    public Button favoritesButton;
    public ImageView authBanner;

    /**
     * The framework's form, for a screen it restores after a rotation; MainActivity.onResume then
     * shows the store in its place, so its null listener is never called.
     */
    public ProfileFragment() {
        this(null);
    }

    public ProfileFragment(LogoutListener listener) {
        logoutListener = listener;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PopupHelper.currentTitle="profile";
        rootView = inflater.inflate(R.layout.f_profile, container, false);

        // Must run before the setOnClickListener calls below, because it assigns ticketsButton,
        // introductionButton, favoritesButton and giftButton.
        loadProfile();

        this.authBanner = (ImageView) rootView.findViewById(R.id.login_banner);

        LayoutSizer.setViewsHeight(null,4,authBanner);

        // Each id in this array is passed to setWidthByRatio with 0.8. Here the array holds only
        // lnr_container.
        int[] widthViewIds = {R.id.lnr_container};
        for (int i = 0; i < widthViewIds.length; i++) {
            LayoutSizer.setWidthByRatio(0.8f, rootView.findViewById(widthViewIds[i]));
        }


        this.ticketsButton.setOnClickListener(
            new TicketsClickListener(this)
        );

        this.introductionButton.setOnClickListener(new IntroductionClickListener(this));
        this.favoritesButton.setOnClickListener(new FavoritesClickListener(this));


        this.giftButton.setOnClickListener(
            new GiftCartClickListener(this)
        );


        // The light theme swaps in the light banner; otherwise the layout's own image stays.
        if(ThemeUtils.isLightTheme()){
            authBanner.setImageResource(R.drawable.auth_light);


        }
        return  rootView;
    }


    @Override
    public void onResume(){
        super.onResume();
        ApiClient apiClient = LiApp.apiClient;
        ApiClient.ProfileCallback callback = new ApiClient.ProfileCallback(){

            @Override
            public void onSuccess(String msg, UserInfo userInfo) {
                // Saved first because loadProfile reads only from UserPrefs, not from userInfo.
                UserPrefs.saveUser(userInfo);

                loadProfile();
            }

            @Override
            public void onFailure() {
                // Failure and server error show the same toast, and the stored values stay on
                // screen.
                Toast.makeText(getActivity(), "خطا در اتصال", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getActivity(), "خطا در اتصال", Toast.LENGTH_SHORT).show();
            }
        };
        apiClient.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "update-user-data", apiClient.buildUsernamePayload(),
                new UserProfileListener(apiClient, callback), new ProfileErrorListener(apiClient, callback)));
    }

    /**
     * Reads name, username, wallet, introduction and created_at from UserPrefs, each defaulting to
     * an empty string, and writes them into the views. It also sets the logout,
     * register-as-speaker, wallet and packages listeners, replacing the ones set by earlier calls.
     */
    public final void loadProfile() {
        TextView txtName = (TextView) rootView.findViewById(R.id.txt_name);
        TextView username = (TextView) rootView.findViewById(R.id.username);
        Button registerAsSpeaker = (Button) rootView.findViewById(R.id.register_as_speaker);
        TextView createdAt = (TextView) rootView.findViewById(R.id.created_at);
        this.favoritesButton = (Button) rootView.findViewById(R.id.favorites);
        TextView walletCode=(TextView) rootView.findViewById(R.id.i_code);
        TextView walletText=(TextView) rootView.findViewById(R.id.wallet_text);
        this.ticketsButton = (Button) rootView.findViewById(R.id.tickets);
        this.giftButton = (Button) rootView.findViewById(R.id.gift_cart);
        this.introductionButton = (Button) rootView.findViewById(R.id.introduction);
        Button walletButton = (Button) rootView.findViewById(R.id.wallet);
        Button packagesButton = (Button) rootView.findViewById(R.id.packages);

        // The stored created_at string is shown left-to-right whatever the layout direction is.
        createdAt.setTextDirection(View.TEXT_DIRECTION_LTR);

        String nameValue = UserPrefs.prefs.getString("name","");
        String usernameValue = UserPrefs.prefs.getString("username","");
        String walletTextValue = UserPrefs.prefs.getString("wallet","");
        UserPrefs.prefs.getString("token","");
        String introduction = UserPrefs.prefs.getString("introduction","");
        String createdAtValue = UserPrefs.prefs.getString("created_at","");

        txtName.setText(nameValue);
        username.setText(usernameValue);
        createdAt.setText(createdAtValue);
        walletText.setText(walletTextValue);
        walletCode.setText(introduction);
        this.introduction = introduction;

        TextView logOut=(TextView) rootView.findViewById(R.id.logout);

        logOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the keys that loadProfile reads, plus is_guest and token. apply writes
                // them in the background, so the listener runs without waiting for the disk.
                SharedPreferences.Editor editor = UserPrefs.prefs.edit();
                editor.remove("is_guest");
                editor.remove("name");
                editor.remove("username");
                editor.remove("wallet");
                editor.remove("introduction");
                editor.remove("token");
                editor.remove("created_at");
                editor.apply();

                logoutListener.onLogout();
            }

        });

        registerAsSpeaker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Opens the site's user panel in a browser, passing UserPrefs.getToken() as the
                // username query parameter.
                String url = LiApp.siteUrl + "/user-panel?type=register&username=" + UserPrefs.getToken();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

            }

        });

        walletButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new wallet dialog is built on each click from the stored wallet string,
                // without a new server request.
                Dialog incomeDialog=new Dialog(LiApp.currentActivity);
                incomeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                incomeDialog.setContentView(R.layout.d_wallet);

                TextView txt_title=(TextView) incomeDialog.findViewById(R.id.txt_title);

                TextView wallet=(TextView) incomeDialog.findViewById(R.id.wallet);

                TextView close=(TextView) incomeDialog.findViewById(R.id.close);

                ScrollView container=(ScrollView) incomeDialog.findViewById(R.id.container);

                Button buy=(Button) incomeDialog.findViewById(R.id.buy);

                // The dialog content is two thirds of the screen width; for example, 720 px gives
                // 480.
                container.getLayoutParams().width=(LiApp.getScreenWidth()*2)/3;

                txt_title.setText("باقی مانده کیف پول");

                String walletValue = UserPrefs.prefs.getString("wallet","");


                wallet.setText(walletValue);

                close.setOnClickListener(new DismissClickListener(ProfileFragment.this,incomeDialog));
                // Buy opens WalletActivity and leaves this dialog open.
                buy.setOnClickListener(new WalletClickListener(ProfileFragment.this));

                incomeDialog.show();
            }

        });

        packagesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiApp.currentActivity, PackagesActivity.class);
                LiApp.currentActivity.startActivity(intent);
            }

        });

    }

}

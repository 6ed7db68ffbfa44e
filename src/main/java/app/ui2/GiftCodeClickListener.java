/*
 * Handles the gift-code button in a profile dialog. It checks the typed code, shows a wait
 * snackbar and POSTs the code to the check-gift-code endpoint along with the username payload. On
 * success an OK snackbar shows the server message, and pressing OK refreshes the profile and
 * closes the dialog. Connection failures and server errors both show the same connection-error
 * snackbar in the dialog's scroll view.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import api.ActionErrorListener;
import api.ActionResponseListener;
import api.ApiClient;
import app.ui.PopupHelper;
import com.android.volley.toolbox.JsonObjectRequest;
import main.LiApp;

public class GiftCodeClickListener implements View.OnClickListener {
    public final ProfileFragment profile;
    public final EditText codeInput;
    public final ScrollView scrollView;
    public final Dialog dialog;

    public GiftCodeClickListener(ProfileFragment profile, EditText codeInput, ScrollView scrollView, Dialog dialog) {
        this.profile = profile;
        this.codeInput = codeInput;
        this.scrollView = scrollView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String code =codeInput.getText().toString();
        // Codes shorter than 10 characters are rejected with a toast and never sent. The text is
        // not trimmed, so spaces count toward the length.
        if(code.length()<10){
            Toast.makeText(LiApp.currentActivity,"کد نا معتبر است",Toast.LENGTH_SHORT).show();
            return;
        }
        PopupHelper.showSnackbar(scrollView,"لطفا صبر کنید");

        ApiClient apiClient = LiApp.apiClient;
        ApiClient.ActionCallback callback = new ToastDialogScreen(this){
            @Override
            public void onSuccess(String msg) {
                PopupHelper.showOkSnackbar(
                scrollView,
                msg,
                new PopupHelper.ClickAction() {
                    @Override
                    public void onAction() {
                        // onResume requests the user data again, so the wallet and the other
                        // fields are reloaded after the code is applied.
                        profile.onResume();
                        dialog.dismiss();
                    }
                });

            }

            @Override
            public void onFailure() {
                PopupHelper.showSnackbar(scrollView,"خطا در اتصال");

            }

            @Override
            public void onError(String msg) {
                PopupHelper.showSnackbar(scrollView,"خطا در اتصال");

            }
        };
        // Method 1 is Volley's POST, and the code is appended to the URL path as typed.
        apiClient.addToQueue(new JsonObjectRequest(1, LiApp.apiUrl + "check-gift-code/" + code, apiClient.buildUsernamePayload(),
                new ActionResponseListener(apiClient, callback), new ActionErrorListener(apiClient, callback)));
    }
}

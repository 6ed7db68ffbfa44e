/*
 * Reports a failed register request as a snackbar on the fragment's view, with a retry action
 * bound to the same fragment.
 */
package app.ui2;

import com.google.android.material.snackbar.Snackbar;

import api.ApiClient;
import app.ui.PopupHelper;

/**
 * RegisterFragment's request callback. UserResponseListener reaches the fragment through outer.
 */
public class ProfileScreen implements ApiClient.UserCallback {
    public final RegisterFragment outer;

    public ProfileScreen(RegisterFragment fragment) {
        outer=fragment;
    }

    @Override
    public void onFailure() {
        // outer.rootView is set in onCreateView, so the failure must arrive after that.
        Snackbar snackbar=PopupHelper.createSnackbar(outer.rootView, "خطا در اتصال");
        snackbar.setAction("تلاش مجدد", new RegisterRetryClickListener(outer));
        snackbar.show();
    }
}

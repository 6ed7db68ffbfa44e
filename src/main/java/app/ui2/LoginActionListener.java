/*
 * Click listener that passes its ForgotPasswordFragment to the static openLogin method.
 */
package app.ui2;

import android.view.View;

public class LoginActionListener implements View.OnClickListener {
    public final ForgotPasswordFragment loginFragment;

    public LoginActionListener(ForgotPasswordFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View v) {
        ForgotPasswordFragment.openLogin(loginFragment);
    }
}

/*
 * Registration listener for the forgot-password flow; a completed registration replaces the screen
 * with a fresh login screen via ForgotPasswordFragment.openLogin.
 */
package app.ui2;

public class OpenLoginCallback implements RegisterFragment.OnRegisteredListener {
    public final ForgotPasswordFragment forgotFragment;

    public OpenLoginCallback(ForgotPasswordFragment forgotPasswordFragment) {
        forgotFragment=forgotPasswordFragment;
    }

    @Override
    public void onRegistered() {
        ForgotPasswordFragment.openLogin(forgotFragment);
    }
}

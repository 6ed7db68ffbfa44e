/*
 * Registration listener that the login screen hands to the register screen; a completed
 * registration is reported to the login screen's onLoggedIn listener, if one is set.
 */
package app.ui2;

public class LoginCallbackForwarder implements RegisterFragment.OnRegisteredListener {
    public final LoginFragment loginFragment;

    public LoginCallbackForwarder(LoginFragment fragment) {
        this.loginFragment=fragment;
    }

    @Override
    public void onRegistered() {
        if (loginFragment.listener != null) {
            loginFragment.listener.onLoggedIn();
        }
    }
}

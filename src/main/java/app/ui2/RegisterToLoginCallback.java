/*
 * Login listener that reports a login as the register screen's registration; registeredListener
 * must be non-null, because it is called without a check.
 */
package app.ui2;

public class RegisterToLoginCallback implements LoginFragment.OnLoggedInListener {
    public final RegisterFragment registerFragment;

    @Override
    public void onLoggedIn() {
        registerFragment.registeredListener.onRegistered();
    }

    public RegisterToLoginCallback(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }
}

/*
 * Profile logout listener that sends the user back to a rebuilt register screen through
 * RegisterFragment.reopenRegister.
 */
package app.ui2;

public class ReturnToRegisterCallback implements ProfileFragment.LogoutListener {
    public final RegisterFragment registerFragment;

    public ReturnToRegisterCallback(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }

    @Override
    public void onLogout() {
        RegisterFragment.reopenRegister(registerFragment);
    }
}

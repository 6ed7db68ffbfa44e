/*
 * Click handler that rebuilds the register screen through RegisterFragment.reopenRegister, passing
 * the fragment it was created with.
 */
package app.ui2;

import android.view.View;

public class RegisterRetryClickListener implements View.OnClickListener {
    public final RegisterFragment registerFragment;

    public RegisterRetryClickListener(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }

    @Override
    public void onClick(View v) {
        RegisterFragment.reopenRegister(registerFragment);
    }
}

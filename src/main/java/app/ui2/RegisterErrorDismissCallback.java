/*
 * Snackbar action that only dismisses the current snackbar; its constructor argument is ignored.
 */
package app.ui2;

import app.ui.PopupHelper;

public class RegisterErrorDismissCallback implements PopupHelper.ClickAction {
    public RegisterErrorDismissCallback(ProfileScreen localProfile) {
    }

    @Override
    public void onAction() {
        PopupHelper.dismissSnackbar();
    }
}

/*
 * Snackbar action that only dismisses the current snackbar; the callback passed to the constructor
 * is not stored.
 */
package app.ui2;

import app.ui.PopupHelper;

public class DialogDismissCallback implements PopupHelper.ClickAction {
    public DialogDismissCallback(ForgotPasswordErrorCallback forgotPasswordErrorCallback) {
    }

    @Override
    public void onAction() {
        PopupHelper.dismissSnackbar();
    }
}

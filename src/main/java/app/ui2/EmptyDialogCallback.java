/*
 * Snackbar action that only dismisses the current snackbar. The object passed to the constructor
 * is ignored.
 */
package app.ui2;

import app.ui.PopupHelper;

public class EmptyDialogCallback implements PopupHelper.ClickAction {
    public EmptyDialogCallback(ForgotPasswordErrorCallback forgotPasswordErrorCallback) {
    }

    @Override
    public void onAction() {
        PopupHelper.dismissSnackbar();
    }
}

/*
 * Abstract ApiClient.ActionCallback base that keeps the GiftCodeClickListener it was created for
 * in the final outer field.
 */
package app.ui2;

import api.ApiClient;

/**
 * Gift-code request callback. The handlers reach the dialog and the profile through outer.
 */
public abstract class ToastDialogScreen implements ApiClient.ActionCallback {
    public final GiftCodeClickListener outer;

    public ToastDialogScreen(GiftCodeClickListener outer) {
        this.outer = outer;
    }
}

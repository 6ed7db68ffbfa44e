/*
 * Handles the reply to an add-to-cart request, keeping the view, episode and callback of the
 * original call. A successful reply tells the callback and offers a snackbar button that opens
 * CartActivity. A refused reply shows the server's text with a button that only dismisses it. A
 * connection failure offers a retry that runs PopupHelper.addEpisodeToCart again with the same
 * arguments.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import api.ApiClient;

import app.model.Episode;

import main.LiApp;
import main.views.activities.CartActivity;

public final class CartResponseHandler implements ApiClient.CartCallback {
    /**
     * May be null; it is checked before use here and passed along unchanged when the request is
     * retried.
     */
    public final PopupHelper.ActionCallback callback;
    public final View view;
    public final Episode episode;

    public CartResponseHandler(PopupHelper.ActionCallback callback, View view, Episode episode) {
        this.callback = callback;
        this.view = view;
        this.episode = episode;
    }

    @Override
    public void onSuccess(String result, boolean success) {
        // The result text is shown in both cases; only the success flag decides which action the
        // snackbar offers.
        if (success) {
            if (callback != null)
                callback.onCartUpdated();
            // Width is three quarters of the screen; for example, a 1080 px wide screen gives 810
            // px.
            PopupHelper.showActionSnackbar(view, result, new PopupHelper.ClickAction() {
                @Override
                public void onAction() {
                    Intent i = new Intent(LiApp.currentActivity, CartActivity.class);
                    LiApp.currentActivity.startActivity(i);
                }
            }, "سبد خرید", LiApp.getScreenWidth() * 3 / 4);
        } else
            PopupHelper.showActionSnackbar(view, result, new PopupHelper.ClickAction() {
                @Override
                public void onAction() {
                    PopupHelper.dismissSnackbar();
                }
            }, "بسیار خب", LiApp.getScreenWidth() * 3 / 4);
    }

    @Override
    public void onFailure() {
        PopupHelper.showActionSnackbar(view, "خطا در اتصال", new PopupHelper.ClickAction() {
            @Override
            public void onAction() {
                // A retry repeats the whole flow, including the guest check and the waiting
                // snackbar, and creates a new handler.
                PopupHelper.addEpisodeToCart(view, episode, callback);
            }
        }, "تلاش مجدد", LiApp.getScreenWidth() * 3 / 4);
    }
}

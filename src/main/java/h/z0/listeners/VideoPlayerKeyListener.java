/*
 * Hides the media controller when the back key is released, reaching it through the holder's
 * player activity. Every unhandled key event, back or not, is consumed by returning true.
 */
package h.z0.listeners;

import android.view.KeyEvent;
import android.view.View;

import main.views.activities.AdListener;

public class VideoPlayerKeyListener implements View.OnUnhandledKeyEventListener {
    public final AdListener holder;

    public VideoPlayerKeyListener(AdListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            holder.videoPlayerActivity.mediaController.hide();
        }
        return true;
    }
}

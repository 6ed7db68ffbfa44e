package h.z0.listeners;

import android.view.View;
import android.widget.TextView;

import main.views.activities.ProductActivity;

/**
 * Meant for a background thread: it sleeps between ticks and posts view changes through
 * runOnUiThread.
 */
public class CountdownTask implements Runnable {
    public final ProductActivity activity;
    public final TextView timerView;

    public CountdownTask(ProductActivity activity1, TextView timerView1) {
        activity = activity1;
        timerView = timerView1;
    }

    @Override
    public void run() {
        // ticks once a second until the counter passes zero, then hides the timer
        while (activity.autoPlay) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerView.setText(String.valueOf(activity.adCountdown));
                    }
                });
                Thread.sleep(1000);
                // The view shows adCountdown before each decrement. For example, 3 shows 3, 2, 1,
                // 0, and the timer hides after the fourth second, at -1.
                activity.adCountdown--;
                if (activity.adCountdown == -1) {
                    // Clearing autoPlay ends the loop and lets DismissDialogClickListener act
                    // again.
                    activity.autoPlay = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timerView.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop goes on while autoPlay stays true.
                e.printStackTrace();
            }
        }
    }
}

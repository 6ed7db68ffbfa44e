/*
 * Counts down to a live start on a worker thread and writes HH:MM:SS to timeText once a second
 * through the UI thread. When the count reaches zero it hides the text. One tick later it clears
 * playing and calls loadLive directly from this thread.
 */
package h.z0.listeners;

import android.view.View;

import java.util.Locale;

import app.model.Advertise;
import main.views.activities.LiveActivity;

public class LiveCountdownRunnable implements Runnable {
    public final LiveActivity liveActivity;
    public final Advertise timer;

    public LiveCountdownRunnable(LiveActivity liveActivity, Advertise timer) {
        this.liveActivity = liveActivity;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Remaining seconds until the live starts
        int order = timer.startFrom * -1 / 1000;
        // Runs until playing is false or a later load starts another countdown. Interrupts are
        // only logged, so the loop does not stop on its own.
        while (liveActivity.playing && liveActivity.countdown == this) {
            try {
                // Example: startFrom -3661000 gives order 3661, so hours is 1, remaining is 61,
                // minutes is 1 and seconds is 1, shown as 01:01:01.
                int hours = order / 3600;
                int remaining = order - (hours * 3600);
                int minutes = remaining / 60;
                String hoursText = String.format(Locale.ENGLISH, "%02d", new Object[]{Integer.valueOf(hours)});
                final String text = hoursText + ":" + String.format(Locale.ENGLISH, "%02d", new Object[]{Integer.valueOf(minutes)}) + ":" + String.format(Locale.ENGLISH, "%02d", new Object[]{Integer.valueOf(remaining - (minutes * 60))});

                liveActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liveActivity.timeText.setText(text);
                    }
                });
                Thread.sleep(1000L);
                // Order reaches 0 one second after 00:00:01 is shown, which hides the text. The
                // next tick brings it to -1 and ends the loop by clearing playing. If order starts
                // below 0, neither check ever matches.
                order--;
                if (order == 0) {
                    liveActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            liveActivity.timeText.setVisibility(View.GONE);
                        }
                    });
                }
                if (order == -1) {
                    liveActivity.playing = false;
                    liveActivity.loadLive();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

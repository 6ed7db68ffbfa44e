/*
 * Starts SplashActivity whenever this receiver gets a broadcast; FLAG_ACTIVITY_NEW_TASK is
 * required because a receiver's Context is not an activity.
 */
package main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import main.views.activities.SplashActivity;

public class AppStartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}

/*
 * Firebase messaging service that turns each received data message into a system notification that
 * opens SplashActivity. The title and description come from the message's data map, so a missing
 * key gives null text. On API 26 and later it first registers podcast_channel and posts through
 * NotificationManagerCompat with a clock-derived id, so separate messages usually get separate
 * notifications. Older versions post with the fixed id 1001, which replaces the previous
 * notification.
 */
package helpers.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.lithiumx57.podcast.R;

import java.util.Map;

import main.LiApp;
import main.views.activities.SplashActivity;

public class FirebaseHelper extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		String title = data.get("title");
		String description = data.get("description");

		Intent intent = new Intent(this, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// notification pending intent
		PendingIntent pendingIntent;
		NotificationManager notificationManager;
		// notification build
		NotificationCompat.Builder notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel id must match the one passed to the builder below. Creating an existing
			// channel again is a no-op, so registering it on every message has no further effect.
			String channelId = "podcast_channel";

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel(channelId, "podcast_channel", NotificationManager.IMPORTANCE_DEFAULT);

				notificationChannel.setDescription("@podcast_app");

				NotificationManager mNotifyManager = LiApp.instance.getSystemService(NotificationManager.class);
				if (mNotifyManager != null) {
					mNotifyManager.createNotificationChannel(notificationChannel);
				}
			}

			// setFlags replaces the SINGLE_TOP and NEW_TASK flags added above, so a tap clears the
			// task and starts SplashActivity fresh.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Uses request code 0 with FLAG_IMMUTABLE; a mutability flag is required for
			// PendingIntents on API 31 and later.
			pendingIntent = PendingIntent.getActivity(LiApp.instance, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			notification = new NotificationCompat.Builder(LiApp.instance, channelId)
					.setSmallIcon(R.drawable.ic_launcher_round)
					.setContentTitle(title)
					.setContentText(description)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setContentIntent(pendingIntent)
					.setAutoCancel(false)
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			NotificationManagerCompat compat = NotificationManagerCompat.from(LiApp.instance);
			// The id is the clock in milliseconds divided by 4, e.g. 1000 ms gives 250. The int
			// cast keeps only the low 32 bits of the long quotient, so ids are distinct for
			// messages more than 4 ms apart but are not ordered.
			int notifyID = (int) ((System.currentTimeMillis() / 4));
			compat.notify(notifyID, notification.build());

		} else {
			// build in less then 26 api
			notificationManager = (NotificationManager) LiApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed request code and id of 1001 with FLAG_UPDATE_CURRENT mean each new message
			// updates the same pending intent and replaces the notification already shown.
			pendingIntent = PendingIntent.getActivity(LiApp.instance, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// The null channel id is ignored on pre-26 devices, where channels do not exist.
			notification = new NotificationCompat.Builder(LiApp.instance, null);
			notification.setSmallIcon(R.mipmap.ic_launcher)
					.setTicker(title)
					.setWhen(0)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent)
					.setContentTitle(title)
					.setSound(soundUri)
					.setLargeIcon(BitmapFactory.decodeResource(LiApp.instance.getResources() ,R.mipmap.ic_launcher))
					.setContentText(description);
			Notification noti = notification.build();
			// hide the notification after its selected
			noti.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(1001, noti);
		}

	}
}

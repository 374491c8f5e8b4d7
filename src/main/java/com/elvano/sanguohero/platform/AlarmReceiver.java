/*
 * Posts a sound-alerting notification for a broadcast carrying a non-empty "msg" extra, and
 * tapping it opens the Sanguohero activity.
 */
package com.elvano.sanguohero.platform;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvano.sanguohero.Sanguohero;

public class AlarmReceiver extends BroadcastReceiver {
	private NotificationManager mManager;
	@Override
	public void onReceive(Context context, Intent intent) {
		String contentText = intent.getStringExtra("msg");
		
		if(contentText!=null && !contentText.equals("")){
			
			// The manager is fetched lazily and reused for later broadcasts handled by this
			// receiver instance.
			if(mManager == null){
				mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			Intent intent1 = new Intent(context.getApplicationContext(), Sanguohero.class);
			// The icon is resolved by name at runtime, and getIdentifier returns 0 when no such
			// drawable exists.
			int smallIcon = context.getResources().getIdentifier("icon_snsgz_notifycation", "drawable", context.getPackageName());
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
			// PendingIntent, and newer extras replace older ones.
			PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification nb = new Notification.Builder(context)
            .setContentText(contentText)
            .setSmallIcon(smallIcon)
            .setContentIntent(pendingNotificationIntent).build();
			nb.flags |= Notification.FLAG_AUTO_CANCEL;
			nb.defaults |= Notification.DEFAULT_SOUND;
			// An equal id replaces an earlier notification; the id defaults to 0 when the extra is
			// missing.
			int id=intent.getIntExtra("id", 0);
			mManager.notify(id, nb);
		}

	}

}

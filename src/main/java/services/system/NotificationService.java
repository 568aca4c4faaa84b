/*
 * Posts app notifications on Android notification channels. The constructor registers the base
 * channel, and sendNotification builds each notification, optionally adds a tap target and a
 * sound, and posts it under the caller's id. A later call with the same id replaces the earlier
 * notification. A custom sound gets its own high-importance channel, named after the sound
 * resource.
 */
package services.system;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import nl.daldalin.app.R;

public class NotificationService {

    /**
     * Id of the base channel; sound channels add "_" and the sound's resource entry name to it.
     */
    public static final String DALDALIN_CHANNEL_ID = "daldalin_channel";

    private Context context;

    public NotificationService(Context context) {
        this.context = context;
        this.createNotificationChannel();
    }

    /**
     * sound is either -1 or a resource id, and intent may be null, giving a notification that
     * opens nothing when tapped.
     */
    public void sendNotification(String title, String message, int id, int sound, Intent intent) {

        // Starts on the base channel; auto-cancel removes the notification once the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, DALDALIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        if(intent != null) {
            // The notification id is the request code, so each notification id gets its own
            // PendingIntent with its own extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        // A sound of -1 means no custom sound; any other value is a resource id in this app's
        // package. A channel's sound overrides the builder's, so each sound gets its own channel.
        if(sound != -1){
            //only set the sound if a sound resource is given.
            Uri path = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/"+sound);
            builder.setSound(path);
            // The channel id comes from the resource entry name, so repeated sends with the same
            // sound reuse one channel id.
            NotificationChannel channel = new NotificationChannel(DALDALIN_CHANNEL_ID + "_" + context.getResources().getResourceEntryName(sound), "Routeplanner navigatie", NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(false);
            channel.setDescription(context.getString(R.string.onboard_text_notifications_a));
            channel.setSound(path, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }

        // The channels are already registered at this point; without the POST_NOTIFICATIONS
        // permission the notification is dropped silently and the caller gets no error.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(id, builder.build());
    }

    private void createNotificationChannel() {
        CharSequence name = context.getString(R.string.onboard_text_notifications_a);
        // Runs on every construction; registering a channel id that already exists does not create
        // a second channel.
        NotificationChannel channel = new NotificationChannel(DALDALIN_CHANNEL_ID, "Routeplanner navigatie", NotificationManager.IMPORTANCE_HIGH);
        channel.setShowBadge(false);
        channel.setDescription(name.toString());
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

}

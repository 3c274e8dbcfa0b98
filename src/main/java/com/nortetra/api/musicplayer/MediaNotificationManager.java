/*
 * Shows and updates one ongoing media-style notification for MusicService and turns taps on its
 * buttons into calls back on the service. The constructor builds one broadcast PendingIntent per
 * action, limited to the app's package. The first posting startNotification registers this
 * receiver for those same actions, and stopNotification cancels the notification and unregisters.
 * Each post rebuilds the notification from the current MusicModel and the service's playing state,
 * so the play/pause and stop buttons follow playback.
 */
package com.nortetra.api.musicplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.nortetra.api.R;

public class MediaNotificationManager extends BroadcastReceiver {

    /**
     * All PendingIntents share this request code; they stay separate because their Intents differ
     * by action, so FLAG_CANCEL_CURRENT on one does not replace another.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * A fixed ID means each notify replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 412;

    public static final String ACTION_PAUSE = "com.nortetra.api.pause";
    public static final String ACTION_PLAY = "com.nortetra.api.play";
    public static final String ACTION_PREV = "com.nortetra.api.prev";
    public static final String ACTION_NEXT = "com.nortetra.api.next";
    public static final String ACTION_STOP_CASTING = "com.nortetra.api.stop_cast";
    public static final String ACTION_DISMISS_NOTIFICATION = "com.nortetra.api.dismiss";

    private final MusicService mService;
    private MusicModel musicContainer;
    private final NotificationManager mNotificationManager;

    private final PendingIntent mPauseIntent;
    private final PendingIntent mPlayIntent;
    private final PendingIntent mPreviousIntent;
    private final PendingIntent mNextIntent;
    private final PendingIntent mDissmissIntent;
    private final PendingIntent mStopCastIntent;

    private final int mNotificationColor;

    /**
     * True from a posting startNotification until stopNotification; it keeps the receiver from
     * being registered twice and tells stopNotification whether there is anything to undo.
     */
    private boolean mStarted = false;

    public MediaNotificationManager(MusicService service) throws RemoteException {
        mService = service;

        mNotificationManager = (NotificationManager) mService
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String pkgName = mService.getPackageName();

        mNotificationColor = ContextCompat.getColor(mService, R.color.fill_blue);

        mPauseIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mPlayIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mPreviousIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mNextIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_NEXT).setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mDissmissIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_DISMISS_NOTIFICATION).setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mStopCastIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_STOP_CASTING).setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT);


        // Cancel all notifications
        mNotificationManager.cancelAll();
    }


    /**
     * The model is stored first because createNotification reads it; it must be non-null, since
     * its getVoice and getSinger are called without a check.
     */
    public void startNotification(MusicModel params) {
        musicContainer = params;
        if (!mStarted) {
            Notification notification = createNotification();
            if (notification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_NEXT);
                filter.addAction(ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(ACTION_PREV);
                filter.addAction(ACTION_STOP_CASTING);
                filter.addAction(ACTION_DISMISS_NOTIFICATION);

                mService.registerReceiver(this, filter);

                mStarted = true;
            }
        } else {
            // Already started: reposts under the same ID to refresh title, body and buttons,
            // without registering the receiver again.
            mNotificationManager.notify(NOTIFICATION_ID, createNotification());
        }
    }


    public void stopNotification() {
        if (mStarted) {
            // The flag is cleared before cancelling, so a later startNotification registers the
            // receiver again even if unregisterReceiver throws here.
            mStarted = false;
            try {
                mNotificationManager.cancel(NOTIFICATION_ID);
                mService.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The filter lists exactly these six actions; pause, play, next and previous map to
        // service methods, while stop and dismiss both end the service.
        switch (intent.getAction()) {
            case ACTION_PAUSE: {
                mService.pausePlayer();
                break;
            }

            case ACTION_PLAY: {
                mService.resumeSong();
                break;
            }

            case ACTION_NEXT: {
                mService.playNext();
                break;
            }

            case ACTION_PREV: {
                mService.playPrev();
                break;
            }
            case ACTION_STOP_CASTING: {
                // Stop the service
                context.stopService(new Intent(context, MusicService.class));
                break;
            }

            case ACTION_DISMISS_NOTIFICATION: {
                // Stop the service
                context.stopService(new Intent(context, MusicService.class));
                break;
            }
            default:
                break;
        }
    }


    private Notification createNotification() {
        String title = "";
        String body = "";

        // The title is the voice label only when the model's voice flag is set and stays empty
        // otherwise; the body is the singer, or empty when that is null.
        if(musicContainer.getVoice()) {
            title = mService.getString(R.string.text_music_voice);
        }

        if(musicContainer.getSinger() != null) {
            body = musicContainer.getSinger();
        }

        // From Android O a notification needs a channel; it is created on every build, and
        // creating one with an existing ID updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "nortetra_music";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.setDescription(body);
            mChannel.setSound(null, null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // This channel ID must match CHANNEL_ID above so the notification lands in the configured
        // channel on Android O and later.
        NotificationCompat.Builder notificationBuilder =  new NotificationCompat.Builder(mService, "nortetra_music");

        addPlayPauseAction(notificationBuilder);

        notificationBuilder.addAction(
                R.drawable.ic_music_skip_previous_48, mService.getString(R.string.label_music_skip_previous), mPreviousIntent);

        notificationBuilder.addAction(
                R.drawable.ic_music_skip_next_48, mService.getString(R.string.label_music_skip_next), mNextIntent);

        // Actions sit at play/pause 0, previous 1, next 2 and, when not playing, stop 3; the
        // compact-view indices refer to these positions, so while playing the compact view shows
        // previous, play/pause, next.
        if (mService.isPlaying()) {

            notificationBuilder
                    .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(1, 0, 2));

        } else {
            // Added only while not playing, which makes the stop button action index 3.
            notificationBuilder
                    .addAction(
                            R.drawable.ic_stop_48,
                            mService.getString(R.string.label_music_skip_next), mStopCastIntent);


            notificationBuilder
                    .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(3, 0, 2, 1));

        }


        // Ongoing and not auto-cancelled, so tapping does not clear it; it goes away through
        // stopNotification.
        notificationBuilder
                .setColor(mNotificationColor)
                .setShowWhen(false)
                .setUsesChronometer(false)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(title)
                .setContentText(body)
                .setOngoing(true);



        return notificationBuilder.build();
    }

    /**
     * Chooses pause or play, with matching label, icon and PendingIntent, from the service's
     * current isPlaying, so the button offers the opposite of the present state.
     */
    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        String label;
        int icon;
        PendingIntent intent;
        if (mService.isPlaying()) {
            label = mService.getString(R.string.label_music_pause);
            icon = R.drawable.ic_music_pause_48;
            intent = mPauseIntent;
        } else {
            label = mService.getString(R.string.label_music_play);
            icon = R.drawable.ic_music_play_48;
            intent = mPlayIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    private void setNotificationPlaybackState(NotificationCompat.Builder builder) {

        if (mService.isPlaying()) {

            // The chronometer counts from a start time: at wall time T with position 30000 ms this
            // gives T - 30000, so the shown elapsed time reads 0:30.
            long startTimeMillis = System.currentTimeMillis() - mService.getPosition();

            builder
                    .setWhen(startTimeMillis)
                    .setShowWhen(true)
                    .setUsesChronometer(true);
        } else {

            builder
                    .setWhen(0)
                    .setShowWhen(false)
                    .setUsesChronometer(false);
        }

        builder.setOngoing(true);
    }

    private void fetchBitmapFromURLAsync(final NotificationCompat.Builder builder, final String bitmapUrl, final Bitmap bitmap) {
    }
}

/*
 * Plays the audio of the video that is on screen, as a started service, so sound goes on in the
 * background from the video's current position, and shows a custom notification with play/pause,
 * next, stop and open buttons. onStartCommand sends each command down one of two paths chosen by
 * SDK level. Below Jelly Bean, commands arrive as a "DO" extra wired by setListeners. From Jelly
 * Bean on, they arrive as intent actions wired by showNotification, which also runs the service in
 * the foreground. The player, current index and URL are static fields shared with the main
 * activity and the gallery adapter's list, and every notification update reuses id 101.
 */
package ellanix.vidplayer.player;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ellanix.vidplayer.inputgallary.gallery.GridViewAdapterVideoNew;
import ellanix.vidplayer.popupvideo.R;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the MediaPlayer in a static field, so the player outlives any single command;
 * playAudioContext points at the live service between onCreate and onDestroy.
 */
public class Equivalent_PlayAudio_Pvp extends Service {


    /**
     * Below Jelly Bean the notification is rebuilt from nBuilder; from Jelly Bean on, the prebuilt
     * status is reposted instead, and both wrap the same remoteView.
     */
    NotificationCompat.Builder nBuilder;
    NotificationManager nManager;
    /**
     * Set to 100 on every start command and to 40 just before openPlayer relaunches the video
     * activity.
     */
    public static int flag_open_video = 1;
    private final String LOG_TAG = "NotificationService";
    String action;
    public static MediaPlayer objPlayer;
    /**
     * Index into GridViewAdapterVideoNew.mGalleryModelList of the item now playing; next, repeat
     * and completion handling all step from it.
     */
    static int currentSongIndex;
    public static String url1;
    static Equivalent_NotificationPanel_Pvp nPanel;
    static Equivalent_PlayAudio_Pvp playAudioContext;   //Running instance of this service
    private InterstitialAd mInterstitialAd;
    Notification status;
    RemoteViews remoteView;
    /**
     * Counts items in a row that failed to start in playAudiobyItsPosition, and goes back to 0 on
     * any success, so a folder of unplayable items ends the skip chain instead of looping.
     */
    int failedInRow;
    PhoneStateListener phoneStateListener;
    /**
     * True only when the call listener itself paused running audio, so a return to idle resumes
     * playback paused by a call but not playback the user paused.
     */
    boolean pausedForCall;

    /**
     * Only starts loading; whether the ad appears depends on the AdListener set before the call,
     * which shows it from onAdLoaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Registration failures for the call listener are swallowed, so the service still starts, just
     * without pausing for calls.
     */
    public void onCreate() {
        super.onCreate();
        playAudioContext = this;


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        try {
            phoneStateListener = new CallStateListener();
            TelephonyManager mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            if(mgr != null) {
                mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * START_NOT_STICKY means a service killed by the system is not recreated until a new start
     * intent arrives, so no command is replayed without its extras.
     */
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        flag_open_video=100;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            codebelow16(intent);
        } else {
            codeAbove16(intent);
        }

        return START_NOT_STICKY;
    }

    /**
     * Expects every start intent to carry a "DO" string extra: "Started" for the first start, or
     * one of the values setListeners puts on the notification buttons.
     */
    private void codebelow16(Intent intent)
    {
        action = (String) intent.getExtras().get("DO");

        flag_open_video=100;
        if (action.equals("Started"))
        {
            currentSongIndex = intent.getIntExtra("currentSongIndex", 0);
            // A player left from earlier background play is let go before its replacement.
            if (objPlayer != null)
                objPlayer.release();

            // When the flag is set, the path is opened with setDataSource plus a blocking prepare,
            // and the flag is cleared so it applies once; otherwise MediaPlayer.create opens and
            // prepares the URI in one call.
            if(Equivalent_MainActivity_Pvp.back_ground_flag_on)
            {

                Equivalent_MainActivity_Pvp.back_ground_flag_on = false;
                url1 = Equivalent_MainActivity_Pvp.url;
                objPlayer = new MediaPlayer();
                try {
                    objPlayer.setDataSource(url1);
                    objPlayer.prepare();

                } catch (IOException e) {
                    // A failed prepare leaves the player unable to start, so the isPlaying check
                    // below sends this case to the toast and stopSelf.
                    e.printStackTrace();
                }

            }
            else
            {
                url1 = Equivalent_MainActivity_Pvp.url;
                objPlayer = MediaPlayer.create(this, Uri.parse(url1));
            }

            // Starts the audio at the video's current position, so sound continues where the
            // picture stopped. mVodView must still exist here. create returns null for a source
            // that it can't open.
            if (objPlayer != null) {
                objPlayer.seekTo(Equivalent_MainActivity_Pvp.mVodView.getCurrentPosition());
                objPlayer.start();
            }

            // Catches both a null player and one that did not start, so the notification and
            // completion listener are set up only for audio that is really playing.
            if (objPlayer != null && objPlayer.isPlaying())
            {
                ShowNotification(this);
                playinBackground(objPlayer);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                stopSelf();
            }
        }
        else if (action.equals("playpause"))
        {
            playpausePlayer();
        }
        else if (action.equals("stop"))
        {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }
            });

            requestNewInterstitial();
            stopPlayer();
        }
        else if (action.equals("next"))
        {
            PlayNextVideo();
        }
        else if (action.equals("openvideo"))
        {
            openPlayer();
        }
    }

    /**
     * Matches the exact action strings that showNotification puts on its button intents; the start
     * action is expected from the intent that first starts the service.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void codeAbove16(Intent intent)
    {
        if (intent.getAction().equals("ellanix.vidplayer.customnotification.action.startforeground"))
        {
            currentSongIndex = intent.getIntExtra("currentSongIndex", 0);
            // A player left from earlier background play is let go before its replacement.
            if (objPlayer != null)
                objPlayer.release();

            if(Equivalent_MainActivity_Pvp.back_ground_flag_on) {

                Equivalent_MainActivity_Pvp.back_ground_flag_on = false;
                url1 = Equivalent_MainActivity_Pvp.url;
                objPlayer = new MediaPlayer();
                try {
                    objPlayer.setDataSource(url1);
                    objPlayer.prepare();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                url1 = Equivalent_MainActivity_Pvp.url;
                objPlayer = MediaPlayer.create(this, Uri.parse(url1));
            }

            if (objPlayer != null) {
                objPlayer.seekTo(Equivalent_MainActivity_Pvp.mVodView.getCurrentPosition());
                objPlayer.start();
            }

            if (objPlayer != null && objPlayer.isPlaying())
            {
                showNotification(this);
                playinBackground(objPlayer);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                stopSelf();
            }
        }
        else if (intent.getAction().equals("ellanix.vidplayer.customnotification.action.open"))
        {
            openPlayer();
        }
        else if (intent.getAction().equals("ellanix.vidplayer.customnotification.action.play"))
        {
            playpausePlayer();
        }
        else if (intent.getAction().equals("ellanix.vidplayer.customnotification.action.next"))
        {
            PlayNextVideo();
        }
        else if (intent.getAction().equals("ellanix.vidplayer.customnotification.action.stopforeground"))
        {
            // Drops the foreground state and its notification first, so stopPlayer's cancel and
            // stopSelf end a plain started service.
            stopForeground(true);
            stopPlayer();
        }
    }


    /**
     * Pre-Jelly Bean notification: posted with notify only, not as a foreground service, and with
     * buttons wired through setListeners.
     */
    private void ShowNotification(Equivalent_PlayAudio_Pvp parent)
    {
        nBuilder = new NotificationCompat.Builder(parent)
                .setContentTitle("Video Popup player")
                .setSmallIcon(R.drawable.notification)
                .setOngoing(true)
                .setAutoCancel(true);

        remoteView = new RemoteViews(parent.getPackageName(), R.layout.vbig_notification);

        try {
            // The title is the file name of the current URL; a failure here is swallowed so the
            // notification is still posted, just without a title.
            remoteView.setTextViewText(R.id.textSongName, new File(Equivalent_MainActivity_Pvp.url).getName());
            // Shows the pause icon, since this runs only after playback has started.
            remoteView.setImageViewResource(R.id.play, R.drawable.pause_white_60);
        }
        catch (Exception e)
        {
        }

        setListeners(remoteView, parent);
        nBuilder.setContent(remoteView);

        nManager = (NotificationManager) parent.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.notify(101, nBuilder.build());
    }

    /**
     * Each button intent uses request code 0 but carries its own action, and PendingIntent
     * matching compares actions, so the four intents stay distinct instead of replacing one
     * another.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Equivalent_PlayAudio_Pvp parent)
    {

        remoteView = new RemoteViews(parent.getPackageName(),R.layout.vbig_notification);

        try {
            remoteView.setTextViewText(R.id.textSongName, new File(Equivalent_MainActivity_Pvp.url).getName());
            remoteView.setImageViewResource(R.id.play, R.drawable.pause_white_60);
        }
        catch (Exception e)
        {

        }

        Intent buttonPlayIntent = new Intent(this, Equivalent_PlayAudio_Pvp.class);
        buttonPlayIntent.setAction("ellanix.vidplayer.customnotification.action.play");
        PendingIntent pendingIntentPlay = PendingIntent.getService(this, 0,buttonPlayIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.play, pendingIntentPlay);


        Intent buttonNextIntent = new Intent(this, Equivalent_PlayAudio_Pvp.class);
        buttonNextIntent.setAction("ellanix.vidplayer.customnotification.action.next");
        PendingIntent pendingIntentNext = PendingIntent.getService(this, 0,buttonNextIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.next, pendingIntentNext);


        Intent buttonStopIntent = new Intent(this, Equivalent_PlayAudio_Pvp.class);
        buttonStopIntent.setAction("ellanix.vidplayer.customnotification.action.stopforeground");
        PendingIntent pendingIntentStop = PendingIntent.getService(this, 0,buttonStopIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.cross, pendingIntentStop);


        Intent buttonOpenIntent = new Intent(this, Equivalent_PlayAudio_Pvp.class);
        buttonOpenIntent.setAction("ellanix.vidplayer.customnotification.action.open");
        PendingIntent pendingIntentOpen = PendingIntent.getService(this, 0,buttonOpenIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.imageViewAlbumArt, pendingIntentOpen);


        // Builds an empty Notification and sets its public fields directly; the ongoing flag keeps
        // it from being swiped away while audio plays.
        status = new Notification.Builder(parent).build();
        status.contentView = remoteView;
        status.flags = Notification.FLAG_ONGOING_EVENT|  Notification.FLAG_AUTO_CANCEL;
        status.icon = R.drawable.notification;

        // Posts the notification and makes the service foreground under id 101; the later notify
        // reposts the same id, so only one entry shows.
        startForeground(101, status);

        nManager = (NotificationManager) parent.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.notify(101, status);

    }

    /**
     * The four intents differ only in their "DO" extra, and PendingIntent matching ignores extras,
     * so the request codes 0, 1, 2 and 4 are what keep each button from getting the same
     * PendingIntent.
     */
    public static void setListeners(RemoteViews v,Equivalent_PlayAudio_Pvp context)
    {
        Intent buttonPlayIntent = new Intent(context, Equivalent_PlayAudio_Pvp.class);
        buttonPlayIntent.putExtra("DO", "playpause");
        PendingIntent pendingIntentPlay = PendingIntent.getService(context, 0, buttonPlayIntent, 0);
        v.setOnClickPendingIntent(R.id.play, pendingIntentPlay);

        Intent buttonStopIntent = new Intent(context, Equivalent_PlayAudio_Pvp.class);
        buttonStopIntent.putExtra("DO", "stop");
        PendingIntent pendingIntentStop = PendingIntent.getService(context, 1, buttonStopIntent, 0);
        v.setOnClickPendingIntent(R.id.cross, pendingIntentStop);

        Intent buttonOpenIntent = new Intent(context, Equivalent_PlayAudio_Pvp.class);
        buttonOpenIntent.putExtra("DO", "openvideo");
        PendingIntent pendingIntentOpen = PendingIntent.getService(context, 2, buttonOpenIntent, 0);
        v.setOnClickPendingIntent(R.id.imageViewAlbumArt, pendingIntentOpen);

        Intent buttonNextIntent = new Intent(context, Equivalent_PlayAudio_Pvp.class);
        buttonNextIntent.putExtra("DO", "next");
        PendingIntent pendingIntentNext = PendingIntent.getService(context, 4, buttonNextIntent, 0);
        v.setOnClickPendingIntent(R.id.next, pendingIntentNext);

    }


    /**
     * The icon change goes into the shared remoteView, and reposting id 101 with the object for
     * this SDK path pushes it to the shade; exceptions are swallowed, for example when no
     * notification was built yet.
     */
    void playpausePlayer() {
        if (objPlayer == null) {
            notificationCancel();
            stopSelf();
        }
        else if (objPlayer.isPlaying()) {
            objPlayer.pause();
            try {
                remoteView.setImageViewResource(R.id.play, R.drawable.play_gray_60);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    nManager.notify(101, nBuilder.build());
                } else {
                    nManager.notify(101, status);
                }
            }catch (Exception e)
            {

            }
        }
        else {
            objPlayer.start();
            try {
                remoteView.setImageViewResource(R.id.play, R.drawable.pause_white_60);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    nManager.notify(101, nBuilder.build());
                } else {
                    nManager.notify(101, status);
                }
            }catch (Exception e)
            {

            }
        }
    }

    void stopPlayer() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });

        requestNewInterstitial();

        // Collapses the notification shade, so whatever follows the stop, such as the interstitial
        // ad, is not hidden behind it.
        Intent reportIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(reportIntent);

        if (objPlayer == null) {
            notificationCancel();
            stopSelf();
        }
        else {

            // stop comes before release so playback halts before the player's resources are freed.
            objPlayer.stop();
            objPlayer.release();
            notificationCancel();
            stopSelf();
        }
    }

    /**
     * Moves to the next item, wrapping to 0 at the end and jumping over an item whose flag is
     * true. For example, with 5 items at index 2 and item 3 flagged, 2 < 3 plays index 4; at index
     * 3 with item 4 flagged, 3 < 3 fails, so it wraps to 0 with a toast.
     */
    void PlayNextVideo() {
        if (objPlayer == null) {
            notificationCancel();
            stopSelf();
        }
        else if (currentSongIndex >= (GridViewAdapterVideoNew.mGalleryModelList.size() - 1))
        {
            Toast.makeText(this, "First Video of Folder", Toast.LENGTH_SHORT).show();
            playAudiobyItsPosition(0);
        }
        else {
            if (!(GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag()))
            {
                playAudiobyItsPosition(currentSongIndex + 1);
            }
            else
            {
                if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2))
                {
                    playAudiobyItsPosition(currentSongIndex + 2);
                }
                else
                {
                    Toast.makeText(this, "First Video of Folder", Toast.LENGTH_SHORT).show();
                    playAudiobyItsPosition(0);
                }
            }
        }
    }


    /**
     * Hands playback back to the video activity. The notification is cancelled and the service
     * stopped, but the static player is not released here.
     */
    void openPlayer() {
        Intent reportIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(reportIntent);
        if (objPlayer == null) {
            notificationCancel();
            stopSelf();
        }
        else {

            flag_open_video = 40;
            Intent playerIntent = new Intent(this, Equivalent_MainActivity_Pvp.class);
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(playerIntent);
            notificationCancel();
            stopSelf();
        }
    }

    /**
     * The parameter shadows the field, but callers pass the same static player, so the listener
     * ends up on the current one.
     */
    private void playinBackground(MediaPlayer objPlayer)
    {
        objPlayer.setOnCompletionListener(new PlaybackCompletionListener());
    }

    /**
     * On end of track, playMode 2 advances with the same flagged-item skip as PlayNextVideo but
     * wraps to 0 without a toast, 1 replays the same index, and any other mode leaves playback
     * stopped with the play icon showing.
     */
    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
    {

        @Override
        public void onCompletion(MediaPlayer mp) {

            if (Equivalent_MainActivity_Pvp.playMode == 2)    //playNext
            {

                // For example, with 4 items at index 3, 3 < 3 fails and playback wraps to index 0.
                if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1)) {

                    Log.e("GridViewAds", "flag=="+GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex+1).getFlag()+"and position=="+(currentSongIndex+1));

                    if (!(GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex+1).getFlag())) {

                        playAudiobyItsPosition(currentSongIndex + 1);

                    } else {

                        if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2)) {

                            playAudiobyItsPosition(currentSongIndex + 2);
                        }
                        else
                            playAudiobyItsPosition(0);
                    }

                }
                else
                {
                    playAudiobyItsPosition(0);
                }

            } else if (Equivalent_MainActivity_Pvp.playMode == 1)    //repeat current
            {

                playAudiobyItsPosition(currentSongIndex);

            } else            //stop and show the play icon
            {

                try {
                    remoteView.setImageViewResource(R.id.play, R.drawable.play_gray_60);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        nManager.notify(101, nBuilder.build());
                    } else {
                        nManager.notify(101, status);
                    }
                }catch (Exception e)
                {

                }

            }

        }

    }

    /**
     * An index outside the list throws in the lookup, and that is swallowed, so the previous url1
     * and currentSongIndex are played again.
     */
    private void playAudiobyItsPosition(int i)
    {

        try {
            url1 = GridViewAdapterVideoNew.mGalleryModelList.get(i).url;
            currentSongIndex = i;
        }catch (Exception e)
        {

        }

        try {

            // reset returns the player to the Idle state, the only state in which MediaPlayer
            // accepts setDataSource, so a player that already played can be reused.
            objPlayer.reset();

            objPlayer.setDataSource(url1);
            objPlayer.prepare();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs even after a failed prepare; the player then does not start, and the isPlaying
        // check below treats that as a failed item.
        objPlayer.start();
        // The title changes even when this item fails, so the shade shows the name of the file
        // that was tried.
        remoteView.setTextViewText(R.id.textSongName, new File(url1).getName());

        try {
            remoteView.setImageViewResource(R.id.play, R.drawable.pause_white_60);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                nManager.notify(101, nBuilder.build());
            } else {
                nManager.notify(101, status);
            }
        }catch (Exception e)
        {

        }

        // An item that did not start is skipped by moving on to the next one, until as many items
        // as the folder holds have failed in a row.
        if (!(objPlayer.isPlaying())) {

            Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();

            // The prefix increment counts this failure before the test. With 3 items that all
            // fail, the counts 1 and 2 each try the next item, and at 3 the chain stops.
            if (++failedInRow < GridViewAdapterVideoNew.mGalleryModelList.size())
                PlayNextVideo();
        }
        else
            failedInRow = 0;

    }

    /**
     * Asks for the manager itself, since a service started afresh has posted no notification yet.
     */
    public void notificationCancel() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);
    }

    /**
     * Pauses while the phone rings or a call is active, and resumes when the line returns to idle
     * if the call paused it.
     */
    private class CallStateListener extends PhoneStateListener {
        /**
         * Ringing and off-hook both pause running audio, so a call answered without ringing first
         * is covered too; only idle resumes, and only when a call did the pausing.
         */
        public void onCallStateChanged(int state,String incomingNumber){
            switch(state){
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (objPlayer != null) {
                            if (objPlayer.isPlaying()) {
                                objPlayer.pause();
                                pausedForCall = true;
                            }
                        }
                    }catch (Exception e){

                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        if (objPlayer != null && pausedForCall) {
                            pausedForCall = false;
                            objPlayer.start();
                        }
                    } catch (Exception e) {

                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        if (objPlayer != null) {
                            if (objPlayer.isPlaying()) {
                                objPlayer.pause();
                                pausedForCall = true;
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
            }
            // Passes the event on to the base class after this listener has handled it.
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns no binder, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy()
    {
        // Clears the static instance so no other code reaches a destroyed service, then
        // unregisters with LISTEN_NONE so telephony stops calling into this listener.
        playAudioContext = null;
        TelephonyManager mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null && phoneStateListener != null)
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

}

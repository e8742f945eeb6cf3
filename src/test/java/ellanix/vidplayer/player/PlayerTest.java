/*
 * Robolectric tests drive the video player activity and its background audio service together
 * through static fields that both read and write. setUp resets those fields and fills the gallery
 * list with three rows, the second one flagged. background() plays the first row, seeks to 1 s and
 * presses the background button, then builds the service from the intent the activity sent. tap()
 * clicks a control in the inflated notification, passes the resulting intent to the same service
 * instance and drains the main looper. Each test reads the outcome from the static fields,
 * notification 101, toasts and shadow state.
 */
package ellanix.vidplayer.player;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ellanix.vidplayer.inputgallary.gallery.GalleryActivityNew;
import ellanix.vidplayer.inputgallary.gallery.GridViewAdapterVideoNew;
import ellanix.vidplayer.inputgallary.gallery.MediaModel;
import ellanix.vidplayer.popupvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static ellanix.vidplayer.MediaRows.addVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    Application app = RuntimeEnvironment.getApplication();
    String first;
    String second;
    String third;

    @Before
    public void setUp() {
        // Static fields outlive a single test, so resetting the URL, play mode, open flag and
        // fullscreen flag here keeps one test's values from changing the next.
        Equivalent_MainActivity_Pvp.url = null;
        Equivalent_MainActivity_Pvp.playMode = 0;
        Equivalent_PlayAudio_Pvp.flag_open_video = 1;
        GalleryActivityNew.FullScreenMode = false;
        // The returned paths are what later assertions compare against url1, the video path and
        // the notification title.
        first = addVideo("first", "One", 1, 300);
        second = addVideo("second", "One", 1, 200);
        third = addVideo("third", "One", 1, 100);
        // a gallery of three items whose second is flagged
        GridViewAdapterVideoNew.mGalleryModelList = Arrays.asList(
                new MediaModel(first, false), new MediaModel(second, true), new MediaModel(third, false));
    }

    /**
     * Runs the tasks queued on the paused main looper, so that work the service posts is done
     * before a test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is returned so a
     * test can pause it later.
     */
    ActivityController<Equivalent_MainActivity_Pvp> player(Intent intent) {
        return Robolectric.buildActivity(Equivalent_MainActivity_Pvp.class, intent).setup();
    }

    /**
     * Plays the first item in the player at 1 s, then sends it to the background; returns the
     * service, started by the intent that the player sent.
     */
    Equivalent_PlayAudio_Pvp background() {
        Equivalent_MainActivity_Pvp.url = first;
        Equivalent_MainActivity_Pvp activity = player(new Intent(app, Equivalent_MainActivity_Pvp.class)
                .putExtra("currentSongIndex", 0)).get();
        // The service player is expected to resume from this 1000 ms.
        Equivalent_MainActivity_Pvp.mVodView.seekTo(1000);
        activity.findViewById(R.id.btnBackground).performClick();
        // Each call removes one intent from the list of started services, so it must follow the
        // click that sent it.
        Intent started = shadowOf(app).getNextStartedService();
        return service(started);
    }

    /**
     * A new instance of the service, started by the intent.
     */
    Equivalent_PlayAudio_Pvp service(Intent started) {
        // The service is built fresh, so onCreate runs before this first command, with start id 1.
        // Later taps reuse this instance with start id 2.
        return Robolectric.buildService(Equivalent_PlayAudio_Pvp.class, started).create().startCommand(0, 1).get();
    }

    /**
     * The notification as the status bar shows it.
     */
    View notificationView() {
        // 101 is the id under which the service posts its foreground notification.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        // Inflates the notification's remote views into real views so that controls can be found
        // and clicked. Each call inflates the current notification, so text and icons reflect the
        // service's latest post.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Taps a control of the notification and hands the service the intent that it sends.
     */
    void tap(Equivalent_PlayAudio_Pvp service, int control) {
        // The click fires the pending intent bound to the control, and Robolectric records it as a
        // started service.
        notificationView().findViewById(control).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        // Delivering the intent to the existing instance keeps its state, much as a second start
        // command would on a device.
        service.onStartCommand(sent, 0, 2);
        idle();
    }

    String songName() {
        return ((TextView) notificationView().findViewById(R.id.textSongName)).getText().toString();
    }

    int playIcon(Equivalent_PlayAudio_Pvp service) {
        ImageView play = (ImageView) notificationView().findViewById(R.id.play);
        // The resource the icon was created from shows which of the play and pause drawables the
        // notification holds.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchedWithNothingPickedItOpensTheGalleryOnTheFolderList() {
        // The launch intent carries no track, and setUp left the URL null, so the player has
        // nothing to play.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Equivalent_MainActivity_Pvp activity = Robolectric.buildActivity(Equivalent_MainActivity_Pvp.class, launch).setup().get();

        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivityNew.class.getName(), gallery.getComponent().getClassName());
        assertEquals("single", gallery.getStringExtra("flag"));
        assertEquals("video", gallery.getStringExtra("inputType"));
        assertEquals("folder", gallery.getStringExtra("folder"));
        assertEquals("fullscreen", gallery.getStringExtra("fullscreenmode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void itPlaysThePickedVideoAndHoldsLandscapeInFullscreenWhileShown() {
        Equivalent_MainActivity_Pvp.url = first;
        // With fullscreen on, the player is expected to add one landscape overlay window while it
        // is shown, and to remove it on pause.
        GalleryActivityNew.FullScreenMode = true;
        ActivityController<Equivalent_MainActivity_Pvp> controller = player(new Intent(app, Equivalent_MainActivity_Pvp.class));
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

        assertEquals(first, shadowOf(Equivalent_MainActivity_Pvp.mVodView).getVideoPath());
        assertTrue(Equivalent_MainActivity_Pvp.mVodView.isPlaying());
        assertEquals(1, landscapeOverlays(windows));
        controller.pause();
        assertEquals(0, landscapeOverlays(windows));
    }

    /**
     * Counts the views added through the window manager whose layout params ask for landscape
     * orientation.
     */
    static int landscapeOverlays(WindowManager windows) {
        int overlays = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews())
            if (((WindowManager.LayoutParams) view.getLayoutParams()).screenOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                overlays++;
        return overlays;
    }

    @Test
    public void backgroundHandsPlaybackToTheServiceFromTheVideosPosition() {
        Equivalent_PlayAudio_Pvp service = background();

        assertFalse(Equivalent_MainActivity_Pvp.mVodView.isPlaying());
        assertTrue(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
        // Matches the 1000 ms seek made in background().
        assertEquals(1000, Equivalent_PlayAudio_Pvp.objPlayer.getCurrentPosition());
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        assertTrue((shadowOf(service).getLastForegroundNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // getName drops the directories, so the title is expected to be the bare file name.
        assertEquals(new File(first).getName(), songName());
    }

    @Test
    public void playPauseFromTheNotificationTogglesTheSoundAndTheIcon() {
        Equivalent_PlayAudio_Pvp service = background();

        // The first tap pauses and shows the play icon. The second tap resumes and shows the pause
        // icon.
        tap(service, R.id.play);
        assertFalse(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
        assertEquals(R.drawable.play_gray_60, playIcon(service));
        tap(service, R.id.play);
        assertTrue(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
        assertEquals(R.drawable.pause_white_60, playIcon(service));
    }

    @Test
    public void nextSkipsAFlaggedItemAndWrapsToTheFirst() {
        Equivalent_PlayAudio_Pvp service = background();

        // Trace: the current index is 0. Index 1 is flagged and skipped, so playback lands on
        // index 2. The next tap runs past the end and wraps to index 0 with a toast.
        tap(service, R.id.next);
        assertEquals(third, Equivalent_PlayAudio_Pvp.url1);
        assertEquals(new File(third).getName(), songName());
        tap(service, R.id.next);
        assertEquals(first, Equivalent_PlayAudio_Pvp.url1);
        assertEquals("First Video of Folder", ShadowToast.getTextOfLatestToast());
        assertTrue(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());

        // only a flagged item follows: it wraps too
        GridViewAdapterVideoNew.mGalleryModelList = Arrays.asList(
                new MediaModel(first, false), new MediaModel(second, false), new MediaModel(third, true));
        // From index 0 the next row, index 1, is unflagged and plays. From there index 2 is
        // flagged, so the next tap wraps to index 0.
        tap(service, R.id.next);
        assertEquals(second, Equivalent_PlayAudio_Pvp.url1);
        // Clearing the earlier toast means the check at the end proves the wrap raised a new one.
        ShadowToast.reset();
        tap(service, R.id.next);
        assertEquals(first, Equivalent_PlayAudio_Pvp.url1);
        assertEquals("First Video of Folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextWithNoPlayableItemStopsTrying() {
        Equivalent_PlayAudio_Pvp service = background();
        // as on a device, a player that has no source does not start
        shadowOf(Equivalent_PlayAudio_Pvp.objPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Neither path was added as a video row, so neither can be opened. The test checks that
        // pressing next ends with the player stopped and a toast.
        GridViewAdapterVideoNew.mGalleryModelList = Arrays.asList(
                new MediaModel("/sdcard/none1.mp4", false), new MediaModel("/sdcard/none2.mp4", false));

        tap(service, R.id.next);
        assertFalse(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
        assertEquals("Audio Format Not Supported in background for this video.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundForAVideoWhoseSoundCannotBeOpenedSaysSoAndEnds() {
        // This path was never added, and the service is started directly with its start-foreground
        // action rather than through the player.
        Equivalent_MainActivity_Pvp.url = "/sdcard/none.mp4";
        Intent start = new Intent(app, Equivalent_PlayAudio_Pvp.class).setAction("ellanix.vidplayer.customnotification.action.startforeground");
        Equivalent_PlayAudio_Pvp service = service(start);

        assertEquals("Audio Format Not Supported in background for this video.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aNotificationTapAfterTheProcessDiedRemovesTheNotification() {
        background();
        // The intent is captured before the player is cleared, so the new service instance
        // receives it with no player to act on.
        notificationView().findViewById(R.id.play).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        Equivalent_PlayAudio_Pvp.objPlayer = null;  // a new process starts the service afresh

        Equivalent_PlayAudio_Pvp service = service(sent);
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void closeStopsTheSoundRemovesTheNotificationAndEndsTheService() {
        Equivalent_PlayAudio_Pvp service = background();

        tap(service, R.id.cross);
        assertFalse(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void openBringsThePlayerBackOnTheServicesTrackAndPosition() {
        // Next moves playback to the third row, index 2, and the seek sets the position that
        // reopening must carry back.
        Equivalent_PlayAudio_Pvp service = background();
        tap(service, R.id.next);
        Equivalent_PlayAudio_Pvp.objPlayer.seekTo(2500);

        // Tapping the album art is expected to stop the service and start the player activity.
        // That activity is then built from the started intent.
        tap(service, R.id.imageViewAlbumArt);
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent reopen = shadowOf(app).getNextStartedActivity();
        Equivalent_MainActivity_Pvp activity = player(reopen).get();
        assertEquals(third, shadowOf(Equivalent_MainActivity_Pvp.mVodView).getVideoPath());
        assertEquals(2500, Equivalent_MainActivity_Pvp.mVodView.getCurrentPosition());
        assertEquals(2, activity.currentSongIndex);
        assertFalse(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
        // setUp also sets this flag to 1, so this check shows it ends at 1 after reopening.
        assertEquals(1, Equivalent_PlayAudio_Pvp.flag_open_video);
    }

    /**
     * Plays the first item to its end in the given play mode.
     */
    Equivalent_PlayAudio_Pvp playToTheEnd(int playMode) {
        Equivalent_PlayAudio_Pvp service = background();
        // The mode is set after playback has started, so these tests show it is read when the
        // track ends.
        Equivalent_MainActivity_Pvp.playMode = playMode;
        // Advances the main looper clock by 60 s, running every task due in that span, including
        // the end of the track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        return service;
    }

    @Test
    public void atATracksEndModeTwoPlaysTheNextItem() {
        // Mode 2 moves on, skipping the flagged second row, so the third row plays.
        playToTheEnd(2);

        assertEquals(third, Equivalent_PlayAudio_Pvp.url1);
        assertTrue(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
    }

    @Test
    public void atATracksEndModeOneRepeatsIt() {
        // Mode 1 restarts the same track.
        playToTheEnd(1);

        assertEquals(first, Equivalent_PlayAudio_Pvp.url1);
        assertTrue(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
    }

    @Test
    public void atATracksEndOtherModesStopWithThePlayIcon() {
        // Mode 0 is expected to leave the player stopped with the play icon showing.
        Equivalent_PlayAudio_Pvp service = playToTheEnd(0);

        assertFalse(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
        assertEquals(R.drawable.play_gray_60, playIcon(service));
    }

    @Test
    public void aCallPausesTheSoundAndItsEndResumesIt() {
        background();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Setting the call state notifies the registered listeners. Ringing pauses playback, idle
        // resumes it, and off-hook pauses it again.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(Equivalent_PlayAudio_Pvp.objPlayer.isPlaying());
    }
}

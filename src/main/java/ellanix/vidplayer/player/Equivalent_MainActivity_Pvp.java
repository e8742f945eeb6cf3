package ellanix.vidplayer.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import ellanix.vidplayer.inputgallary.gallery.GalleryActivityNew;
import ellanix.vidplayer.popupvideo.R;
import ellanix.vidplayer.setting.AppSettings;

/**
 * The launcher and video player. With nothing picked yet it opens the gallery; otherwise it plays
 * the picked video, and its button hands the sound to Equivalent_PlayAudio_Pvp. The statics are
 * shared with that service.
 */
public class Equivalent_MainActivity_Pvp extends Activity {
    public static boolean back_ground_flag_on = false;
    public static String url;
    public static VideoView mVodView;
    /**
     * What follows a track's end in the background: 2 plays the next item, 1 repeats, any other
     * stops.
     */
    public static int playMode;
    int currentSongIndex;
    Equivalent_ScreenOrientationEnforcer_Pvp orientationEnforcer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playMode = AppSettings.getSettings(this).getPlayMode();

        if (url == null) {
            Intent intent = new Intent(this, GalleryActivityNew.class);
            intent.putExtra("flag", "single");
            intent.putExtra("inputType", "video");
            intent.putExtra("folder", "folder");
            intent.putExtra("fullscreenmode", "fullscreen");
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.vactivity_main);
        mVodView = (VideoView) findViewById(R.id.videoView);
        currentSongIndex = getIntent().getIntExtra("currentSongIndex", 0);
        if (Equivalent_PlayAudio_Pvp.flag_open_video != 40) {
            mVodView.setVideoPath(url);
            mVodView.start();
        }

        if (GalleryActivityNew.FullScreenMode)
            orientationEnforcer = new Equivalent_ScreenOrientationEnforcer_Pvp(this);

        findViewById(R.id.btnBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back_ground_flag_on = true;
                Intent intent = new Intent(Equivalent_MainActivity_Pvp.this, Equivalent_PlayAudio_Pvp.class);
                intent.setAction("ellanix.vidplayer.customnotification.action.startforeground");
                intent.putExtra("DO", "Started");
                intent.putExtra("currentSongIndex", currentSongIndex);
                startService(intent);
                mVodView.pause();
                moveTaskToBack(true);
            }
        });
    }

    /**
     * Reopened from the notification, the player takes over the service's track at its position
     * and stops the service's sound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Equivalent_PlayAudio_Pvp.flag_open_video == 40) {
            Equivalent_PlayAudio_Pvp.flag_open_video = 1;
            url = Equivalent_PlayAudio_Pvp.url1;
            currentSongIndex = Equivalent_PlayAudio_Pvp.currentSongIndex;
            int position = Equivalent_PlayAudio_Pvp.objPlayer.getCurrentPosition();
            Equivalent_PlayAudio_Pvp.objPlayer.stop();
            mVodView.setVideoPath(url);
            mVodView.seekTo(position);
            mVodView.start();
        }
        if (orientationEnforcer != null)
            orientationEnforcer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationEnforcer != null)
            orientationEnforcer.stop();
    }
}

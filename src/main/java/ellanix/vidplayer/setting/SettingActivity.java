/*
 * Shows the stored play mode as a checked radio button. On each change it saves the new mode and
 * also writes it into the player's static playMode, so an open player follows it at once.
 */
package ellanix.vidplayer.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

import ellanix.vidplayer.player.Equivalent_MainActivity_Pvp;
import ellanix.vidplayer.popupvideo.R;

/**
 * Chooses the play mode: stop, repeat or next, in that order of the radio buttons and modes 0, 1
 * and 2.
 */
public class SettingActivity extends Activity {
    /**
     * A button's index here is its mode number, matching AppSettings.
     */
    private static final int[] MODE_BUTTONS = {R.id.playModeStop, R.id.playModeRepeat, R.id.playModeNext};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vactivity_setting);

        final AppSettings settings = AppSettings.getSettings(this);
        RadioGroup group = (RadioGroup) findViewById(R.id.playModeGroup);
        // The stored mode must be 0 to 2, or this index is out of range.
        group.check(MODE_BUTTONS[settings.getPlayMode()]);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int mode = 0; mode < MODE_BUTTONS.length; mode++) {
                    if (MODE_BUTTONS[mode] == checkedId) {
                        settings.setPlayMode(mode);
                        Equivalent_MainActivity_Pvp.playMode = mode;
                    }
                }
            }
        });
    }
}

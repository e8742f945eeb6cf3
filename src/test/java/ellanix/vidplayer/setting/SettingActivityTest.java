/*
 * These tests check that the settings screen's play-mode radio group starts on stop and writes the
 * picked mode into the player's static play mode. They also check that the choice is stored, so a
 * new settings screen shows it and a newly created player restores it.
 */
package ellanix.vidplayer.setting;

import android.widget.RadioGroup;

import ellanix.vidplayer.player.Equivalent_MainActivity_Pvp;
import ellanix.vidplayer.popupvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static ellanix.vidplayer.MediaRows.addVideo;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static RadioGroup playModes() {
        return (RadioGroup) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.playModeGroup);
    }

    @Test
    public void theChosenPlayModeIsKeptAndGivenToThePlayer() {
        RadioGroup playModes = playModes();
        assertEquals(R.id.playModeStop, playModes.getCheckedRadioButtonId());

        playModes.findViewById(R.id.playModeNext).performClick();
        assertEquals(2, Equivalent_MainActivity_Pvp.playMode);

        // Resetting the field before reopening shows that the checked button and the player's mode
        // come from the stored choice, not from the static field.
        Equivalent_MainActivity_Pvp.playMode = 0;
        assertEquals(R.id.playModeNext, playModes().getCheckedRadioButtonId());
        Equivalent_MainActivity_Pvp.url = addVideo("a", "One", 1, 100);
        Robolectric.setupActivity(Equivalent_MainActivity_Pvp.class);
        assertEquals(2, Equivalent_MainActivity_Pvp.playMode);
    }
}

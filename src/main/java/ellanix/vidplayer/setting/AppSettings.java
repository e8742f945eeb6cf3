package ellanix.vidplayer.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. The play mode says what follows a track's end in
 * the background: 0 stops, 1 repeats, 2 plays the next item.
 */
public class AppSettings {
    private static final String PLAY_MODE = "playMode";
    private final SharedPreferences preferences;

    private AppSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static AppSettings getSettings(Context context) {
        return new AppSettings(context.getSharedPreferences("settings", Context.MODE_PRIVATE));
    }

    public int getPlayMode() {
        return preferences.getInt(PLAY_MODE, 0);
    }

    public void setPlayMode(int playMode) {
        preferences.edit().putInt(PLAY_MODE, playMode).apply();
    }
}

package ellanix.vidplayer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts media into the host's media store as a device's media scanner would, and reads the rows
 * that a grid shows.
 */
public class MediaRows {

    /**
     * Adds a video of the folder (bucket) and makes its path playable; returns the path.
     */
    public static String addVideo(String name, String folder, int bucketId, long dateTaken, String mimeType) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + folder + "/");
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.Media.BUCKET_ID, bucketId);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // A device names a bucket after the folder itself.
        values.clear();
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        resolver.update(uri, values, null, null);
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return path;
    }

    public static String addVideo(String name, String folder, int bucketId, long dateTaken) {
        return addVideo(name, folder, bucketId, dateTaken, "video/mp4");
    }

    /**
     * The text of each row that the grid shows.
     */
    public static List<String> rows(RecyclerView grid) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++)
            rows.add(((TextView) grid.getChildAt(i)).getText().toString());
        return rows;
    }
}

package ellanix.vidplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import ellanix.vidplayer.inputgallary.gallery.GalleryActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: puts each video of the folder named by
 * -Dfolder into the media store, one bucket a subfolder, launches the app, follows it to the
 * gallery that it opens and prints what the screen shows.
 * Run: mvn test -Dtest=Start -Dfolder=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        File[] folders = new File(System.getProperty("folder")).listFiles(File::isDirectory);
        Arrays.sort(folders);
        for (int bucket = 0; bucket < folders.length; bucket++) {
            for (File file : folders[bucket].listFiles()) {
                String name = file.getName();
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
                if (mimeType != null && mimeType.startsWith("video/"))
                    MediaRows.addVideo(name, folders[bucket].getName(), bucket + 1, file.lastModified(), mimeType);
            }
        }

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        GalleryActivityNew gallery = Robolectric.buildActivity(GalleryActivityNew.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("title: " + gallery.currentPath.getText());
        System.out.println("spinner: " + gallery.gallerySpinner.getSelectedItem());
        for (String row : MediaRows.rows(gallery.imagegrid))
            System.out.println("row: " + row);
    }
}

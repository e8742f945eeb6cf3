/*
 * Robolectric tests of the gallery and its merge panel. Each test adds videos to the host media
 * store through MediaRows and opens GalleryActivityNew with the flag, inputType and folder extras.
 * It then taps the gallery's views and runs the main looper. Finally it checks the rows, the
 * static clip list selectedVideoPathLocal, the toasts and the started activities. The shadow below
 * lets camera recordings be tested on the host, and record plays the camera app's answer.
 */
package ellanix.vidplayer.inputgallary.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ellanix.vidplayer.inputgallary.dynamicgrid.DynamicGridView;
import ellanix.vidplayer.player.Equivalent_MainActivity_Pvp;
import ellanix.vidplayer.popupvideo.Equivalent_Const;
import ellanix.vidplayer.popupvideo.R;
import ellanix.vidplayer.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static ellanix.vidplayer.MediaRows.addVideo;
import static ellanix.vidplayer.MediaRows.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Config adds the media store shadow to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryTest.ShadowMediaScanner.class)
public class GalleryTest {

    /**
     * The host's media store has no media scanner, which Android calls for a file that a camera
     * app is to write: here the scan finds nothing, and the request keeps its file uri.
     */
    @Implements(MediaStore.class)
    public static class ShadowMediaScanner extends ShadowMediaStore {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return null;
        }
    }

    /**
     * setup runs the activity through create, start and resume, but work posted to the main looper
     * waits until idle.
     */
    static ActivityController<GalleryActivityNew> gallery(String flag, String inputType, String folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivityNew.class)
                .putExtra("flag", flag).putExtra("inputType", inputType).putExtra("folder", folder);
        return Robolectric.buildActivity(GalleryActivityNew.class, intent).setup();
    }

    /**
     * open then idles, so the gallery's rows are in place before a test reads them.
     */
    static GalleryActivityNew open(String flag, String inputType, String folder) {
        GalleryActivityNew gallery = gallery(flag, inputType, folder).get();
        idle();
        return gallery;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(GalleryActivityNew gallery, int row) {
        // getChildAt counts laid-out children, so row is a visible row, which equals the adapter
        // position for the few rows these tests add.
        gallery.imagegrid.getChildAt(row).performClick();
        idle();
    }

    static String name(String path) {
        return new File(path).getName();
    }

    static List<String> clipNames() {
        List<String> names = new ArrayList<String>();
        // Reads the gallery's static clip list, so it shows the state even of a gallery that was
        // recreated.
        for (CustomListCutInfo clip : GalleryActivityNew.selectedVideoPathLocal)
            names.add(name(clip.getSegmentname()));
        return names;
    }

    static List<String> cells(GalleryActivityNew gallery) {
        List<String> cells = new ArrayList<String>();
        // Reads what the panel draws, to compare with clipNames and see that the view follows the
        // list.
        for (int i = 0; i < gallery.gridView.getChildCount(); i++)
            cells.add(((TextView) gallery.gridView.getChildAt(i).findViewById(R.id.segmentName)).getText().toString());
        return cells;
    }

    /**
     * Three clips A, B, C (oldest first) put into the panel of a multy gallery.
     */
    static GalleryActivityNew galleryWithThreeClips() {
        // Dates 300, 200 and 100 with newest first make the rows a, b, c, so tapping rows 0 to 2
        // collects A, B, C in that order.
        addVideo("a", "One", 1, 300);
        addVideo("b", "One", 1, 200);
        addVideo("c", "One", 1, 100);
        GalleryActivityNew gallery = open("multy", "video", "video");
        for (int row = 0; row < 3; row++)
            tapRow(gallery, row);
        return gallery;
    }

    @Test
    public void folderListListsEachFolderOnceNewestFirstAndBackClosesIt() {
        addVideo("a", "One", 1, 100);
        addVideo("b", "Two", 2, 300);
        addVideo("c", "One", 1, 200);
        GalleryActivityNew gallery = open("single", "video", "folder");

        assertEquals("Folder", gallery.gallerySpinner.getSelectedItem());
        // Two's video (300) is newer than One's newest (200), so Two leads; One's two videos still
        // make one row.
        assertEquals(Arrays.asList("Two", "One"), rows(gallery.imagegrid));
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void allMediaListsEveryVideoNewestFirstWithoutFlv() {
        String a = addVideo("a", "One", 1, 100);
        // The flv video is the newest yet is left out, leaving c (200) then a (100).
        addVideo("b", "Two", 2, 300, "video/x-flv");
        String c = addVideo("c", "Two", 2, 200);
        GalleryActivityNew gallery = open("single", "video", "video");

        // In the all-videos view the folder spinner is hidden.
        assertEquals(View.GONE, gallery.gallerySpinner.getVisibility());
        assertEquals(Arrays.asList(name(c), name(a)), rows(gallery.imagegrid));
    }

    @Test
    public void allMediaWithNoneShowsTheNoVideoToast() {
        open("single", "video", "video");

        assertEquals("No video found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAFolderListsItsMediaAndBackReturnsToTheFolderList() {
        String a = addVideo("a", "One", 1, 100);
        addVideo("b", "Two", 2, 300);
        GalleryActivityNew gallery = open("single", "video", "folder");

        // Row 1 is One, since the folder list reads Two, One.
        tapRow(gallery, 1);
        assertEquals("One", gallery.currentPath.getText().toString());
        assertEquals(Arrays.asList(name(a)), rows(gallery.imagegrid));

        gallery.onBackPressed();
        idle();
        // Back from a folder's media returns to the folder list instead of closing; the on-screen
        // back button below does the same.
        assertFalse(gallery.isFinishing());
        assertEquals(Arrays.asList("Two", "One"), rows(gallery.imagegrid));

        tapRow(gallery, 0);
        gallery.btnBack.performClick();
        idle();
        assertFalse(gallery.isFinishing());
        assertEquals(Arrays.asList("Two", "One"), rows(gallery.imagegrid));
    }

    @Test
    public void pickingOneOpensThePlayerOnIt() {
        addVideo("a", "One", 1, 100);
        // b is newer, so it is row 0, and the player gets that row's index as currentSongIndex.
        String b = addVideo("b", "One", 1, 200);
        GalleryActivityNew gallery = open("single", "video", "video");

        tapRow(gallery, 0);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Equivalent_MainActivity_Pvp.class.getName(), started.getComponent().getClassName());
        assertEquals(b, Equivalent_MainActivity_Pvp.url);
        assertEquals(0, started.getIntExtra("currentSongIndex", -1));
    }

    @Test
    public void collectingClipsCountsThemAndRefusesTheEleventh() {
        addVideo("a", "One", 1, 100);
        GalleryActivityNew gallery = open("multy", "video", "video");

        tapRow(gallery, 0);
        assertEquals(" 1 Clip", gallery.tv_videoCounter.getText().toString());
        // Tapping the same row adds the same video again; with the first tap these are eleven
        // taps, and the last is refused with a toast.
        for (int i = 0; i < 10; i++)
            tapRow(gallery, 0);
        assertEquals(10, GalleryActivityNew.selectedVideoPathLocal.size());
        assertEquals(" 10 Clip", gallery.tv_videoCounter.getText().toString());
        assertEquals("At most 10 clips can be merged", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingAClipMovesItAndLiftingTheFingerDropsIt() {
        GalleryActivityNew gallery = galleryWithThreeClips();
        List<String> abc = clipNames();
        DynamicGridView grid = gallery.gridView;

        // The long click starts edit mode on cell 0; each move then shifts that clip one cell on:
        // A B C, B A C, B C A.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        for (int cell = 1; cell < 3; cell++)
            touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(cell));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        idle();

        List<String> bca = Arrays.asList(abc.get(1), abc.get(2), abc.get(0));
        assertEquals(bca, clipNames());
        assertEquals(bca, cells(gallery));
        // After the drop a move changes nothing, so lifting the finger ended edit mode.
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
        assertEquals(bca, clipNames());
    }

    static void touch(View grid, int action, View over) {
        long now = SystemClock.uptimeMillis();
        // One pixel inside the cell's top-left corner, so pointToPosition lands on that cell and
        // not on a gap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, over.getLeft() + 1, over.getTop() + 1, 0));
    }

    @Test
    public void withAdsOffTappingAClipSelectsIt() {
        // The flag is static and outlives the test, so finally restores it for the tests that
        // follow.
        Equivalent_Const.isActive_adMob = false;
        try {
            GalleryActivityNew gallery = galleryWithThreeClips();
            // With ads off, a plain item click marks the clip, which the panel adapter draws dark
            // grey.
            gallery.gridView.performItemClick(gallery.gridView.getChildAt(1), 1, 0);
            assertEquals(1, gallery.selectedPosition);
        } finally {
            Equivalent_Const.isActive_adMob = true;
        }
    }

    @Test
    public void deletingAClipUpdatesTheListAndTheCounter() {
        GalleryActivityNew gallery = galleryWithThreeClips();
        List<String> abc = clipNames();

        // Deleting the middle clip B leaves A and C in the list, in the cells and in the counter.
        gallery.gridView.getChildAt(1).findViewById(R.id.deleteSegment).performClick();
        idle();
        assertEquals(Arrays.asList(abc.get(0), abc.get(2)), clipNames());
        assertEquals(Arrays.asList(abc.get(0), abc.get(2)), cells(gallery));
        assertEquals(" 2 Clip", gallery.tv_videoCounter.getText().toString());
    }

    @Test
    public void mergeNeedsTwoClips() {
        addVideo("a", "One", 1, 100);
        GalleryActivityNew gallery = open("multy", "video", "video");
        tapRow(gallery, 0);

        // With one clip the merge is refused; a second tap of the same row makes two, and Done
        // opens the merge screen.
        gallery.doneButton.performClick();
        assertEquals("Pick two clips or more to merge", ShadowToast.getTextOfLatestToast());
        tapRow(gallery, 0);
        gallery.doneButton.performClick();
        assertEquals("MERGE VIDEO", gallery.currentPath.getText().toString());
    }

    @Test
    public void recordingAddsAVideoOfOneSecondAndAsksToRetakeAShorterOne() {
        addVideo("a", "One", 1, 100);
        GalleryActivityNew gallery = open("multy", "video", "video");

        // A recording of 1500 ms is kept; its file lies under CameraRecordings and becomes the
        // only clip.
        Intent capture = record(gallery, "1500", Activity.RESULT_OK);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        assertTrue(gallery.videoUri.getPath().contains("/CameraRecordings/"));
        assertEquals(Arrays.asList(name(gallery.videoUri.getPath())), clipNames());

        // A 500 ms recording is not added; a dialog asks to record again.
        record(gallery, "500", Activity.RESULT_OK);
        assertEquals(1, GalleryActivityNew.selectedVideoPathLocal.size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aRecordingArrivesAfterTheGalleryWasRecreatedMeanwhile() {
        ActivityController<GalleryActivityNew> controller = gallery("multy", "video", "video");
        controller.get().videocaptureBtn.performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        String path = controller.get().videoUri.getPath();

        // recreate destroys this instance and builds a new one; the result still adds the clip, so
        // the new gallery knows the path chosen before.
        GalleryActivityNew gallery = controller.recreate().get();
        // The duration is keyed by the file path, so it must name the path taken before
        // recreation.
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(name(path)), clipNames());
    }

    @Test
    public void recordingAnImageOrACancelledOrFailedOne() {
        addVideo("a", "One", 1, 100);
        GalleryActivityNew gallery = open("multy", "image", "folder");

        // An image has no duration and is added as a clip once the camera app answers OK.
        Intent capture = record(gallery, null, Activity.RESULT_OK);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(1, GalleryActivityNew.selectedVideoPathLocal.size());

        record(gallery, null, Activity.RESULT_CANCELED);
        assertEquals("Recording cancelled", ShadowToast.getTextOfLatestToast());
        // RESULT_FIRST_USER is reported as a failure and adds nothing, as cancel does.
        record(gallery, null, Activity.RESULT_FIRST_USER);
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, GalleryActivityNew.selectedVideoPathLocal.size());
    }

    /**
     * Taps the camera button; the camera app answers with resultCode and a recording that lasts
     * duration ms (none for an image).
     */
    static Intent record(GalleryActivityNew gallery, String duration, int resultCode) {
        gallery.videocaptureBtn.performClick();
        Intent capture = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // The metadata must be set after the tap, because videoUri is the file the tap chose for
        // the camera app.
        if (duration != null)
            ShadowMediaMetadataRetriever.addMetadata(gallery.videoUri.getPath(),
                    android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        // receiveResult delivers the answer to onActivityResult as the camera app would.
        shadowOf(gallery).receiveResult(capture, resultCode, new Intent());
        idle();
        return capture;
    }

    @Test
    public void resizingGrowsThePanelBy300PixelsAndShrinksItBack() {
        GalleryActivityNew gallery = open("multy", "video", "folder");
        // The panel's height in pixels before resizing.
        int height = ((LinearLayout.LayoutParams) gallery.myHalfview.getLayoutParams()).height;

        gallery.viewSizeButton.performClick();
        assertEquals(height + 300, gallery.myHalfview.getLayoutParams().height);
        // The arrow drawable flips with each click, down when grown and up when shrunk.
        assertEquals(R.drawable.thumb_output_segment_bg_doun, shadowOf(gallery.viewSizeButton.getBackground()).getCreatedFromResId());
        gallery.viewSizeButton.performClick();
        assertEquals(height, gallery.myHalfview.getLayoutParams().height);
        assertEquals(R.drawable.thumb_output_segment_bg_up, shadowOf(gallery.viewSizeButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theSettingsButtonOpensSettings() {
        GalleryActivityNew gallery = open("single", "video", "folder");

        gallery.settingButton.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Lets the user pick videos or images from the device media store and either open one item in the
 * player or collect clips into a reorderable strip. The intent extras "flag" ("single" or "multy")
 * and "inputType" ("video" or "image") are read in onCreate and steer most later branches.
 * initVideo fills the RecyclerView with folder entries, while allVideoShow and allVideoShow2 list
 * media through setAdapter. Camera captures return through onActivityResult to
 * selectSingleOrMulti, which starts the player or appends to the static selectedVideoPathLocal
 * shown by the drag-and-drop grid. Interstitial ads are requested on several gestures and shown
 * from their listeners once loaded.
 */
package ellanix.vidplayer.inputgallary.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ellanix.vidplayer.inputgallary.dynamicgrid.DynamicGridView;
import ellanix.vidplayer.player.Equivalent_MainActivity_Pvp;
import ellanix.vidplayer.popupvideo.Equivalent_Const;
import ellanix.vidplayer.popupvideo.R;
import ellanix.vidplayer.setting.AppSettings;
import ellanix.vidplayer.setting.SettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryActivityNew extends Activity {
    /**
     * Set in onCreate from the "fullscreenmode" extra. Both are static, so they outlive this
     * instance, and the two back paths reset them to false.
     */
    public static boolean FullScreenMode = false;
    public static boolean PopupMode = false;
    public static int counter = 0;
    /**
     * The back button and onBackPressed leave the screen only when this equals 1; any other value
     * reloads the folder list instead. onCreate resets it to 2 because the static value carries
     * over from earlier instances.
     */
    public static int isBucketload = 2;
    public static AppSettings settings;
    /**
     * Static handle assigned first thing in onCreate; convertDpToPixels dereferences it, so that
     * helper throws a NullPointerException if called before any instance is created.
     */
    static public GalleryActivityNew navigation = null;
    public static int flag_check_popup1;
    public static int flag_check_popup2;
    public static int flag_check_popup3;
    public static int flag_check_popup4;
    public static ArrayList<String> selectedVideoPath = new ArrayList<String>();
    /**
     * Ordered clips of the merge strip. The grid adapter is built over this same list instance, so
     * reordering and deletion act on it directly. It is static, so clearArrayLists empties it in
     * each onCreate, and selectMultivideo caps it at ten entries.
     */
    public static ArrayList<CustomListCutInfo> selectedVideoPathLocal = new ArrayList<CustomListCutInfo>();
    public static String videourl;
    public static boolean servic1 = true;
    public static boolean servic2;
    public static boolean servic3;
    /**
     * One request code serves video capture, image capture and the retry dialog, so
     * onActivityResult tells them apart only through inputType.
     */
    public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;
    public Button btnBack;
    public RecyclerView imagegrid;
    public Spinner gallerySpinner;
    public TextView currentPath;
    public TextView tv_videoCounter;
    public Gallery_spinner_adapterNew adapter;
    public Cursor videoCursor;
    public BucketGridAdapterVideoNew mBucketAdaptervideo;
    public GridViewAdapterVideoNew mGridAdapterVideo;
    public List<String> Spinnervalue = new ArrayList<String>();
    public String videoPath;
    public boolean mIsFromVideo;
    public int pos;
    public File dir;
    public String camVideoFile;
    /**
     * File URI the camera app is told to write to. It is set just before each capture starts, and
     * it is saved and restored across recreation so onActivityResult can still read the recorded
     * path.
     */
    public Uri videoUri;
    public Button videocaptureBtn;
    /**
     * Either "video" or "image". It chooses the media store table, the column names, the capture
     * action and the result handling.
     */
    public String inputType;
    public DynamicGridView gridView;
    public DragDropGripAdapterNew gridAdaptor;
    public int BucketId = 0;
    /**
     * Running total in milliseconds: onActivityResult adds each readable capture's duration and
     * deleteMergeSegment subtracts the duration of a removed clip.
     */
    public long TotalTime = 0;
    /**
     * Index in the merge strip last clicked or dragged to. deleteMergeSegment shifts or resets it
     * so it stays inside the list.
     */
    int selectedPosition = 0;
    public int gridCol = 2;
    Button viewSizeButton;
    Button settingButton;
    Button upgradeButton;
    String fullScreenModeExtra;
    Button doneButton;
    RelativeLayout halfviewLayout;
    int fbads;
    GalleryActivityNew galleryActivityNew1;
    LinearLayout.LayoutParams layoutParams;
    /**
     * 0 means the strip is at its base height, 1 means it has been grown by 300 pixels.
     * ViewSizeClickListener flips it on each click.
     */
    int halfviewExpanded = 0;
    public String isHalfviewVisibleflag;
    public RelativeLayout myHalfview;
    /**
     * Folder entries shown by initVideo. The contains check uses BucketEntry's equals to skip
     * repeats, and the list is not cleared between calls, so a reload appends only entries it does
     * not already hold.
     */
    public ArrayList<BucketEntry> mBucketEntryList = new ArrayList<BucketEntry>();


    /**
     * mInterstitialAd serves the settings button, drag steps and strip clicks; mInterstitialAd1
     * serves the back button and multi-select. Both use the same ad unit id, set in onCreate.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAd1;
    private AdView mAdView;
    private InterstitialAd mInterstitialAdMob;

    /**
     * Starts loading mInterstitialAd1. What happens once it loads depends on whichever listener
     * was last set on it.
     */
    private void requestNewInterstitial1() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();


        mInterstitialAd1.loadAd(adRequest);
    }

    /**
     * Starts loading mInterstitialAd. The listener that is current when loading finishes decides
     * whether the ad is shown at once and what follows when it closes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();


        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Handles the return from the camera. On success it reads the recorded file's duration, adds
     * it to TotalTime, and for video passes the clip on only when it lasts at least 1000 ms,
     * offering a retake otherwise. A cancelled or failed capture only shows a toast.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                // COMPLETE RECORDING
                String recordedPath = videoUri.getPath();
                videoPath = recordedPath.trim();
                Log.e("GalleryActivity", "recordedPath=" + recordedPath);
                Log.e("GalleryActivity", "videoPath=" + videoPath);
                long timeInmillisec;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    String time = retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                    // parseLong throws when the retriever returns no duration, for example on an
                    // unreadable file, and the outer catch then treats the clip as 0 ms long.
                    timeInmillisec = Long.parseLong(time);
                    try {
                        Log.e("GalleryActivity", "timeInmillisec=" + timeInmillisec);
                        TotalTime += timeInmillisec;
                    } catch (Exception e1) {
                        Log.e("GalleryActivity", "exception e1=" + e1);
                        if (inputType.equals("video")) {
                            if (timeInmillisec >= 1000)
                                selectSingleOrMulti();
                            else
                                alertDialogCamera();
                        } else if (inputType.equals("image")) {

                        } else
                            selectSingleOrMulti();
                    }

                } catch (Exception e1) {
                    timeInmillisec = 0L;
                    Log.e("GalleryActivity", "exception e1=" + e1);
                    if (inputType.equals("video")) {
                        if (!inputType.equals("image"))
                            selectSingleOrMulti();
                    } else if (timeInmillisec >= 1000)
                        alertDialogCamera();
                    else
                        selectSingleOrMulti();
                }

                // Final decision. A 2400 ms video goes to selectSingleOrMulti, while an 850 ms
                // video opens alertDialogCamera. An image result does nothing further here, and
                // any other inputType goes straight to selectSingleOrMulti.
                if (inputType.equals("video")) {
                    if (timeInmillisec >= 1000)
                        selectSingleOrMulti();
                    else
                        alertDialogCamera();
                } else if (inputType.equals("image")) {

                } else
                    selectSingleOrMulti();
            } else if (resultCode == RESULT_CANCELED) {
                // USER CANCELLED
                Toast.makeText(this, getResources().getString(R.string.gallery_recording_cancle), Toast.LENGTH_LONG).show();
            } else {
                // CREATING RECORDING FAILED
                Toast.makeText(this, getResources().getString(R.string.gallery_recording_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rebuilds the folder view. Each row of the media table, newest first by date taken, becomes a
     * BucketEntry of bucket id, folder name and file path. Because repeats are skipped, the first
     * and newest file seen for a folder supplies its entry. A fresh BucketGridAdapterVideoNew is
     * bound on every call. If the query returns null, the grid keeps whatever adapter it had.
     */
    private void initVideo() {
        // The folders of the input's own media; both tables name these columns alike, so the
        // video constants serve images too.
        videoCursor = this
                .getContentResolver()
                .query(inputType.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_ID,
                                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Video.Media.DATA}, null, null,
                        MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                BucketEntry entry = new BucketEntry(videoCursor.getInt(0),
                        videoCursor.getString(1),
                        videoCursor.getString(2), false);
                if (!mBucketEntryList.contains(entry))
                    mBucketEntryList.add(entry);
            }
            // The entries hold copied values, so the cursor can be closed before the adapter is
            // built.
            videoCursor.close();
            Log.e("count", " " + mBucketEntryList.size());
            mBucketAdaptervideo = new BucketGridAdapterVideoNew(GalleryActivityNew.this, 0, mBucketEntryList, true);
            imagegrid.setAdapter(mBucketAdaptervideo);
        }
    }

    /**
     * Creates the recordings folder on external storage if needed and names the output file from a
     * resource prefix, the current millisecond clock and ".mp4". It then starts video capture,
     * first addressed to the package getCamPackage finds. If starting that intent throws, for
     * example because no activity matches the package, it retries without a package so the system
     * chooses the camera app.
     */
    private void captureVideo() {

        dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getResources().getString(R.string.CamerarecordingsfolderName));
        if (!dir.exists())
            dir.mkdirs();
        camVideoFile = dir.getAbsolutePath() + "/"
                + getResources().getString(R.string.CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".mp4";
        File f = new File(camVideoFile);

        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Assigned before the activity starts so that onActivityResult, and
            // onSaveInstanceState if the screen is recreated meanwhile, see the target file.
            videoUri = Uri.fromFile(f);
            intent.setPackage(getCamPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent,
                    CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            videoUri = Uri.fromFile(f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent,
                    CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }


    /**
     * Same flow as captureVideo but uses the image capture action and a ".jpg" name. The result
     * arrives under the shared request code, and onActivityResult takes no further step for
     * images.
     */
    private void captureImage() {
        dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getResources().getString(R.string.CamerarecordingsfolderName));
        if (!dir.exists())
            dir.mkdirs();
        camVideoFile = dir.getAbsolutePath() + "/"
                + getResources().getString(R.string.CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".jpg";
        File f = new File(camVideoFile);

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            videoUri = Uri.fromFile(f);
            intent.setPackage(getCamPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent,
                    CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            videoUri = Uri.fromFile(f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent,
                    CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Reports true only when an active network exists and is connected. With no active network
     * getActiveNetworkInfo returns null, which gives false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Reads the "flag" and "inputType" extras and must run before anything that reads
     * isHalfviewVisibleflag or inputType. Both are dereferenced without a null check, so a missing
     * extra throws here. Single mode hides the strip and zeroes the margins of the layout above
     * it. The spinner always gets two labels, the gallery label first and the folder label second.
     */
    @SuppressLint("WrongConstant")
    private void changeViewAccordingtoFlags() {
        isHalfviewVisibleflag = getIntent().getStringExtra("flag");
        inputType = getIntent().getStringExtra("inputType");

        if (isHalfviewVisibleflag.equals("multy")) {
            myHalfview.setVisibility(View.VISIBLE);
        } else {
            myHalfview.setVisibility(View.GONE);
            // The cast requires relative1's parent to be a LinearLayout; otherwise a
            // ClassCastException is thrown.
            LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) halfviewLayout.getLayoutParams();
            relativeParams.bottomMargin = 0;
            relativeParams.setMargins(0, 0, 0, 0);
            halfviewLayout.setLayoutParams(relativeParams);
        }

        if (inputType.equals("video")) {
            Spinnervalue.add(getResources().getString(R.string.VideogalleryString));
            Spinnervalue.add(getResources().getString(R.string.FolderString));
        } else {
            Spinnervalue.add(getResources().getString(R.string.ImagegalleryString));
            Spinnervalue.add(getResources().getString(R.string.FolderString));
        }
    }

    /**
     * These lists are static and survive earlier instances, so onCreate empties them to start each
     * session with no picks.
     */
    private void clearArrayLists() {
        selectedVideoPath.clear();
        selectedVideoPathLocal.clear();
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncation to round to the nearest
     * pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int convertDpToPixels(int sizeInDp) {
        float scale = navigation.getResources().getDisplayMetrics().density;
        return (int) (sizeInDp * scale + 0.5f);

    }

    /**
     * Binds the drag-and-drop strip to selectedVideoPathLocal. A long press enters edit mode, each
     * drag step reorders the list, and a drop ends edit mode and rebinds the adapter through
     * GridDropListener.
     */
    private void dyanmicGridViewCode() {

        gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.column_count));

        gridView.setAdapter(gridAdaptor);
        gridView.setOnDropListener(new GridDropListener(this));
        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {

            @Override
            public void onDragStarted(int position) {

            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {

                // On each drag step this replaces the ad listener with one that shows the ad as
                // soon as it loads, then requests a new ad. This also replaces the settings
                // listener set in onCreate.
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

                // keep the list order in step with the dragged item
                if (oldPosition != newPosition) {
                    if (oldPosition < newPosition) {
                        for (int i = oldPosition; i < newPosition; i++) {
                            Collections.swap(selectedVideoPathLocal, i, i + 1);
                        }
                    } else {
                        for (int i = oldPosition; i > newPosition; i--) {
                            Collections.swap(selectedVideoPathLocal, i, i - 1);
                        }
                    }
                }

                selectedPosition = newPosition;
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Dragging works only after edit mode starts at the pressed cell. Returning true
                // consumes the long press, so no click follows it.
                gridView.startEditMode(position);



                return true;
            }
        });

        // Records the tapped clip as selectedPosition and refreshes the adapter so the grid is
        // redrawn. It also requests an interstitial that is shown as soon as it loads.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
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
                selectedPosition = position;
                gridAdaptor.notifyDataSetChanged();

            }
        });
    }

    /**
     * Builds the spinner from Spinnervalue, so changeViewAccordingtoFlags must have filled that
     * list first. Selecting count minus one preselects the last label, the folder entry.
     */
    private void gallarySelectionSpinner() {

        adapter = new Gallery_spinner_adapterNew(GalleryActivityNew.this, Spinnervalue, R.layout.spinner_items);
        adapter.setDropDownViewResource(R.layout.speener_new_adapter);
        gallerySpinner.setAdapter(adapter);
        gallerySpinner.setSelection(adapter.getCount() - 1);
        gallerySpinner
                .setOnItemSelectedListener(new SpinnerItemSelectedListener(GalleryActivityNew.this));
    }

    /**
     * Appends videoPath as a new clip unless ten or more clips are already held, in which case it
     * only shows a toast. The id is the millisecond clock cast to int, which keeps its low 32 bits
     * and can be negative. Both branches rebuild the adapter over the same list and update the
     * counter text, for example " 3 Clip".
     */
    @SuppressLint("WrongConstant")
    private void selectMultivideo() {

        if (selectedVideoPathLocal.size() >= 10)
            Toast.makeText(GalleryActivityNew.this,
                    getResources().getString(R.string.merge_max_video_alert),
                    Toast.LENGTH_LONG).show();
        else {
            if (gridAdaptor != null) {

                gridAdaptor = null;

                selectedVideoPathLocal.add(new CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));

                gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.column_count));
                gridView.setAdapter(gridAdaptor);

                tv_videoCounter
                        .setText(" " + selectedVideoPathLocal.size() + " Clip");
                gridAdaptor.notifyDataSetChanged();

            } else {
                selectedVideoPathLocal.add(new CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));

                gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.column_count));
                gridView.setAdapter(gridAdaptor);

                tv_videoCounter
                        .setText(" " + selectedVideoPathLocal.size() + " Clip");
                gridAdaptor.notifyDataSetChanged();

            }

        }
    }

    /**
     * Passes the path to the player through its static url field and starts it with pos as the
     * "currentSongIndex" extra.
     */
    private void selectOnevideo() {
        Equivalent_MainActivity_Pvp.url = videoPath;
        Intent intent = new Intent(this, Equivalent_MainActivity_Pvp.class);
        intent.putExtra("currentSongIndex", pos);
        startActivity(intent);
    }

    /**
     * Dispatches a chosen path by mode: "single" opens the player, "multy" appends to the strip,
     * and any other value does nothing. In multi mode no ad load is requested here; the listener
     * set on mInterstitialAd1 shows the ad when a load started elsewhere, such as by the back
     * button, completes.
     */
    void selectSingleOrMulti() {
        if (isHalfviewVisibleflag.equals("single"))
            selectOnevideo();
        else if (isHalfviewVisibleflag.equals("multy")) {
            selectMultivideo();


            mInterstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {


                }

                @Override
                public void onAdLoaded() {
                    mInterstitialAd1.show();
                }
            });


        } else if (!isHalfviewVisibleflag.equals("")) {

        }
    }

    /**
     * Copies every row's file path into a list of unselected MediaModel items, skipping paths that
     * end in ".flv". The check is case-sensitive, so ".FLV" files are kept. A non-empty result
     * replaces the grid adapter, passing along the folder name and id. An empty cursor only shows
     * a toast and leaves the old adapter in place.
     */
    @SuppressLint("WrongConstant")
    private void setAdapter(Cursor cursor, String bucketName, int BucketId) {
         String MEDIA_DATA = inputType.equals("video") ? MediaStore.Video.Media.DATA : MediaStore.Images.Media.DATA;

        Log.i("jj", "setAdapter: getCount"+cursor.getCount());
        if (cursor.getCount() > 0) {
            List<MediaModel> mediaObjList = new ArrayList<MediaModel>();
            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);
                // getColumnIndex returns -1 if the data column is missing, and the following
                // getString then throws; both callers catch and print such exceptions.
                int dataColumnIndex = cursor.getColumnIndex(MEDIA_DATA);

                Log.i("jj", "setAdapter: "+cursor.getString(dataColumnIndex));
                if (!cursor
                        .getString(dataColumnIndex)
                        .endsWith(".flv")) {
                    mediaObjList.add(new MediaModel(cursor
                            .getString(dataColumnIndex), false));
                }

            }
            mGridAdapterVideo = new GridViewAdapterVideoNew(GalleryActivityNew.this, 0, mediaObjList,
                    false, BucketGridAdapterVideoNew.context, bucketName, BucketId);
            imagegrid.setAdapter(mGridAdapterVideo);

        } else {
            Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Divides by the ratio of the screen's dpi to the 160 dpi baseline: 300 px at 480 dpi is 300 /
     * 3 = 100 dp.
     */
    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Must run after setContentView, since every lookup returns null before the layout is
     * inflated. The folder grid uses a single-column GridLayoutManager, and setHasFixedSize tells
     * RecyclerView that adapter changes will not resize the view.
     */
    private void setViewIds() {
        gridCol = getResources().getInteger(R.integer.column_count_outputlist);
        myHalfview = (RelativeLayout) findViewById(R.id.halfview);
        tv_videoCounter = (TextView) findViewById(R.id.tv_videoCounter);
        videocaptureBtn = (Button) findViewById(R.id.cameraBtn);
        doneButton = (Button) findViewById(R.id.doneBtn);
        halfviewLayout = (RelativeLayout) findViewById(R.id.relative1);
        viewSizeButton = (Button) findViewById(R.id.btnViewSizeChange);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
        gallerySpinner = (Spinner) findViewById(R.id.gallery_spinner);
        settingButton = (Button) findViewById(R.id.setting);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (Button) findViewById(R.id.btn);
        upgradeButton = (Button) findViewById(R.id.btnupgrade);
        imagegrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        imagegrid.setHasFixedSize(true);
    }

    /**
     * Looks up a system camera app for the capture intents. Its result is passed to setPackage,
     * and capture falls back to an intent with no package when starting with that package throws.
     */
    public String getCamPackage() {
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> applicationInfo = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        String camPackage = "";
        // first system app labelled "Camera"
        for (int i = 0; i < applicationInfo.size(); i++) {
            // The first system app labelled "Camera" in any letter case wins. If none matches, the
            // empty string is returned.
            if ((applicationInfo.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM && applicationInfo.get(i).loadLabel(packageManager).toString().equalsIgnoreCase("Camera")) {
                camPackage = applicationInfo.get(i).packageName;
                break;
            }
        }
        return camPackage;
    }

    /**
     * Order matters here: the static handle and saved URI are set first, then the window flags,
     * the layout, the ads, the view lookups, the list reset and the intent flags. After that come
     * the spinner, the optional all-media listing, the strip wiring, the display-mode flags and
     * the button listeners.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static handle that convertDpToPixels depends on.
        navigation = this;
        // A capture may return to a gallery that was recreated while the camera app was open.
        if (savedInstanceState != null)
            videoUri = savedInstanceState.getParcelable("videoUri");

        settings = AppSettings.getSettings(this);

        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.vactivity_gallery_new);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(getString(R.string.admob_interstitial));

        // When this flag is false no banner is loaded and no settings listener is attached to
        // mInterstitialAd here.
        if (Equivalent_Const.isActive_adMob) {
            mAdView = (AdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                // Closing the ad opens settings, so the settings button leads to the same screen
                // whether or not an ad was shown. It then preloads the next ad.
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(GalleryActivityNew.this, SettingActivity.class));
                    requestNewInterstitial();
                }
            });


            requestNewInterstitial();


        }

        // Views are looked up before changeViewAccordingtoFlags, which resizes myHalfview and
        // halfviewLayout.
        setViewIds();
        clearArrayLists();
        changeViewAccordingtoFlags();

        isBucketload = 2;
        gallarySelectionSpinner();
        // A "folder" extra of "video" hides the spinner and lists all media at once. If the extra
        // is absent, equals throws inside the try and the exception is ignored, so no listing is
        // made here.
        try {
            if (getIntent().getStringExtra("folder").equals("video")) {
                gallerySpinner.setVisibility(View.GONE);
                allVideoShow("", 0);
            }
        } catch (Exception e) {
        }

        dyanmicGridViewCode();

        // "fullscreen" sets FullScreenMode and any other value sets PopupMode. A missing extra
        // throws inside the try, so neither flag is set.
        try {
            fullScreenModeExtra = getIntent().getStringExtra("fullscreenmode");
            if (fullScreenModeExtra.equals("fullscreen"))
                FullScreenMode = true;
            else
                PopupMode = true;
        } catch (Exception e) {
        }

        settings = AppSettings.getSettings(this);


        viewSizeButton.setOnClickListener(new ViewSizeClickListener(this));

        doneButton.setOnClickListener(new MergeClickListener(this));

        videocaptureBtn.setOnClickListener(new CaptureClickListener(this));


        settingButton.setOnClickListener(new SettingClickListener(this));
        upgradeButton.setOnClickListener(new UpgradeClickListener(this));

        btnBack.setOnClickListener(new BackButtonClickListener(this));

    }

    /**
     * Toggles the strip height by 300 pixels, so two clicks restore the original height: 400
     * becomes 700 and then 400 again. The button background switches to match the state.
     */
    class ViewSizeClickListener implements View.OnClickListener {

        final GalleryActivityNew activity;

        ViewSizeClickListener(GalleryActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.halfviewExpanded == 0) {
                activity.halfviewExpanded = 1;
                viewSizeButton
                        .setBackgroundResource(R.drawable.thumb_output_segment_bg_doun);

                // The cast requires the strip's parent to be a LinearLayout, and the same params
                // object is changed and set back so the new height takes effect.
                layoutParams = (LinearLayout.LayoutParams) myHalfview
                        .getLayoutParams();
                layoutParams.height += 300;
                myHalfview.setLayoutParams(layoutParams);
            } else {
                activity.halfviewExpanded = 0;
                viewSizeButton
                        .setBackgroundResource(R.drawable.thumb_output_segment_bg_up);
                layoutParams = (LinearLayout.LayoutParams) myHalfview
                        .getLayoutParams();

                layoutParams.height -= 300;
                myHalfview.setLayoutParams(layoutParams);

            }
        }
    }

    /**
     * Requires at least two clips; with fewer it only shows a toast. Otherwise it sets the header
     * to the upper-cased merge label and joins the clip paths with "###", giving
     * "a.mp4###b.mp4###" for two clips.
     */
    class MergeClickListener implements View.OnClickListener {

        final GalleryActivityNew activity;

        MergeClickListener(GalleryActivityNew activity) {

            this.activity = activity;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {


            if (selectedVideoPathLocal.size() >= 2) {
                currentPath.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
                String videoString = "";
                for (int i = 0; i < selectedVideoPathLocal.size(); i++) {
                    videoString = videoString + selectedVideoPathLocal.get(i).getSegmentname() + "###";
                }

            } else {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.gallery_merge_video_toast),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts the capture that matches inputType; any value other than "video" or "image" does
     * nothing.
     */
    class CaptureClickListener implements View.OnClickListener {

        final GalleryActivityNew activity;

        CaptureClickListener(GalleryActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (inputType.equals("video")) {
                captureVideo();
            } else if (inputType.equals("image")) {
                captureImage();
            }

        }
    }

    /**
     * If an interstitial is already loaded it is shown, and the listener current at that moment
     * handles the close. Otherwise settings opens directly.
     */
    class SettingClickListener implements View.OnClickListener {

        final GalleryActivityNew activity;

        SettingClickListener(GalleryActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onClick(View view) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                activity.startActivity(new Intent(activity,SettingActivity.class));
            }

        }
    }

    class UpgradeClickListener implements View.OnClickListener {

        final GalleryActivityNew activity;

        UpgradeClickListener(GalleryActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Mirrors onBackPressed and also requests an interstitial that is shown as soon as it loads.
     * With isBucketload equal to 1 it resets both mode flags, finishes and clears the strip.
     * Otherwise it reloads the folder list, reselects the folder label and restores the header
     * text for the current mode.
     */
    class BackButtonClickListener implements View.OnClickListener {

        final GalleryActivityNew activity;

        BackButtonClickListener(GalleryActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onClick(View v) {


            mInterstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {


                }

                @Override
                public void onAdLoaded() {
                    mInterstitialAd1.show();
                }
            });

            requestNewInterstitial1();

            if (isBucketload == 1) {
                PopupMode = false;
                FullScreenMode = false;
                activity.finish();
                // finish only schedules the activity's end, so this line still runs and empties
                // the static strip.
                selectedVideoPathLocal.clear();
            } else {
                initVideo();
                gallerySpinner.setSelection(adapter.getCount() - 1);

                if (isHalfviewVisibleflag.equals("multy"))
                    currentPath.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
                else
                    currentPath.setText(getResources().getString(R.string.GalleryText));
            }
        }
    }

    /**
     * Acts only when the "folder" extra equals "folder" and the chosen label is exactly "Folder".
     * The label comes from a string resource, so the match depends on that resource's text in the
     * active locale.
     */
    class SpinnerItemSelectedListener implements
            AdapterView.OnItemSelectedListener {

        final GalleryActivityNew activity;

        SpinnerItemSelectedListener(GalleryActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            String folderExtra = getIntent().getStringExtra("folder");

            if (folderExtra != null && folderExtra.equals("folder")) {
                if (activity.Spinnervalue.get(position).equals("Folder")) {
                    activity.initVideo();
                    // Hides the spinner once the folder list has been loaded.
                    activity.gallerySpinner.setVisibility(View.GONE);

                    if (activity.isHalfviewVisibleflag.equals("multy"))
                        activity.currentPath.setText(activity.getResources().getString(R.string.GalleryTextMerge).toUpperCase());
                    else
                        activity.currentPath.setText(activity.getResources().getString(R.string.GalleryText));
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Lists every item of the input's media type, newest first by date taken; the name and id are
     * only passed on to the adapter. The cursor can be closed after setAdapter because MediaModel
     * holds copied paths. Any exception is printed and the grid is left as it was.
     */
    private void allVideoShow(String Bucketname, int Bucketid) {
        try {
            Uri mediaUri = inputType.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String MEDIA_DATA = inputType.equals("video") ? MediaStore.Video.Media.DATA : MediaStore.Images.Media.DATA;
            String DATE_TAKEN = inputType.equals("video") ? MediaStore.Video.Media.DATE_TAKEN : MediaStore.Images.Media.DATE_TAKEN;
            videoCursor = getContentResolver().query(mediaUri, new String[]{MEDIA_DATA, MediaStore.Video.Media._ID}, null, null, DATE_TAKEN + " DESC");
            setAdapter(videoCursor, Bucketname, Bucketid);
            videoCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists the media of one folder only, the bucket whose id is Bucketid.
     */
    void allVideoShow2(String Bucketname, int Bucketid) {
        try {
            Uri mediaUri = inputType.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String MEDIA_DATA = inputType.equals("video") ? MediaStore.Video.Media.DATA : MediaStore.Images.Media.DATA;
            String DATE_TAKEN = inputType.equals("video") ? MediaStore.Video.Media.DATE_TAKEN : MediaStore.Images.Media.DATE_TAKEN;
            // The bucket id is bound as a string argument to the placeholder, so only rows in that
            // folder are returned, still newest first.
            videoCursor = getContentResolver().query(mediaUri, new String[]{MEDIA_DATA, MediaStore.Video.Media._ID}, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(Bucketid)}, DATE_TAKEN + " DESC");
            setAdapter(videoCursor, Bucketname, Bucketid);
            videoCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ends edit mode and rebinds the adapter so the grid redraws from the list the drag steps have
     * already reordered. If no adapter exists yet, it builds one over the same static list.
     */
    class GridDropListener implements DynamicGridView.OnDropListener {
        final GalleryActivityNew activity;

        GridDropListener(GalleryActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onActionDrop() {
            activity.gridView.stopEditMode();
            if (activity.gridAdaptor != null) {
                activity.gridView.setAdapter(activity.gridAdaptor);
                activity.gridAdaptor.notifyDataSetChanged();
            } else {
                activity.gridAdaptor = new DragDropGripAdapterNew(
                        activity,
                        GalleryActivityNew.selectedVideoPathLocal,
                        activity.getResources().getInteger(
                                R.integer.column_count));
                activity.gridView.setAdapter(activity.gridAdaptor);
                activity.gridAdaptor.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside or by the back key. Yes starts a
     * new video capture into a fixed folder at the root of external storage, using no package and
     * the shared request code, so its result passes through the same duration check again. No just
     * closes the dialog.
     */
    public void alertDialogCamera() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(GalleryActivityNew.this);
        dialog.setTitle("Info");
        dialog.setMessage("Pl.Record another video. Video should be more than 1 second.");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String capturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Videditor_CamCapture";
                dir = new File(capturePath);
                if (!dir.exists())
                    dir.mkdirs();
                camVideoFile = dir.getAbsolutePath() + "/Vid_Cam" + System.currentTimeMillis() + ".mp4";
                File f = new File(camVideoFile);
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                videoUri = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                dialog.cancel();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.setIcon(R.drawable.info);
        alertDialog.show();
    }


    /**
     * Removes the clip at position, which throws IndexOutOfBoundsException if the index is out of
     * range. If the clip's duration can still be read it is taken off TotalTime, then the adapter
     * is rebuilt and the counter text updated. Finally selectedPosition is adjusted: with four
     * clips and 2 selected, deleting 0 gives 1, deleting 2 gives 0, and deleting 3 leaves 2.
     */
    public void deleteMergeSegment(int position) {

        CustomListCutInfo info = selectedVideoPathLocal.remove(position);

        // calculate total time
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(info.getSegmentname());
            String time = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            long timeInmillisec = Long.parseLong(time);
            TotalTime -= timeInmillisec;

        } catch (Exception e) {

        }

        gridAdaptor = null;

        gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.column_count));
        gridView.setAdapter(gridAdaptor);

        tv_videoCounter.setText(" " + selectedVideoPathLocal.size()
                + " Clip");
        gridAdaptor.notifyDataSetChanged();

        // A selection past the new size was already stale and is reset to 0. Otherwise a clip
        // removed before it shifts it down by one, and removing the selected clip itself resets it
        // to 0.
        if (selectedPosition <= selectedVideoPathLocal.size()) {
            if (position < selectedPosition) {
                selectedPosition -= 1;
            } else if (position == selectedPosition) {
                selectedPosition = 0;
            }

            if (selectedPosition <= 0) {
                selectedPosition = 0;
            }

        } else {
            selectedPosition = 0;
        }

        // Last bound check, which covers a selection that now equals the size, such as 3 selected
        // when the third of four clips is removed. It also leaves 0 when the list is empty.
        if (selectedPosition >= selectedVideoPathLocal.size()) {
            selectedPosition = 0;
        }

        if (selectedVideoPathLocal.size() <= 0) {

        }

    }

    /**
     * Keeps the capture target across recreation; onCreate reads the same "videoUri" key back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("videoUri", videoUri);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Leaves the screen only when isBucketload is 1, after resetting both mode flags and emptying
     * the static strip. Any other value reloads the folder list and stays on this screen.
     */
    @Override
    public void onBackPressed() {

        if (isBucketload == 1) {
            PopupMode = false;
            FullScreenMode = false;
            selectedVideoPathLocal.clear();
            super.onBackPressed();
        } else {

            initVideo();

        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}

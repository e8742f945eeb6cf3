/*
 * Binds the gallery's media list to a RecyclerView, one row a file name. On a tap it hands the
 * row's path and index to the gallery and lets the gallery pick it. The list is kept in a static
 * field, so each new adapter replaces the list seen by any other reader of that field.
 */
package ellanix.vidplayer.inputgallary.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ellanix.vidplayer.popupvideo.R;

import java.io.File;
import java.util.List;

/**
 * The media grid: one row a video or image. Tapping a row picks it, as the gallery's flag says.
 */
public class GridViewAdapterVideoNew extends RecyclerView.Adapter<GridViewAdapterVideoNew.MediaHolder> {
    /**
     * The list that the grid shows last; the background service plays the next item from it.
     */
    public static List<MediaModel> mGalleryModelList;
    private final GalleryActivityNew gallery;

    public GridViewAdapterVideoNew(Context context, int resource, List<MediaModel> mediaList, boolean isVideo,
                                   Context bucketContext, String bucketName, int bucketId) {
        // The context must be a GalleryActivityNew; any other throws ClassCastException.
        gallery = (GalleryActivityNew) context;
        mGalleryModelList = mediaList;
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vgallery_media_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, final int position) {
        // The path is read at bind time and captured with position, so the tap uses the row as it
        // was bound.
        final String url = mGalleryModelList.get(position).url;
        ((TextView) holder.itemView).setText(new File(url).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are set before selectSingleOrMulti so that the gallery's pick step
                // sees this row.
                gallery.videoPath = url;
                gallery.pos = position;
                gallery.selectSingleOrMulti();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        MediaHolder(View itemView) {
            super(itemView);
        }
    }
}

package ellanix.vidplayer.inputgallary.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ellanix.vidplayer.popupvideo.R;

import java.util.ArrayList;

/**
 * The folder grid: one row a media folder. Showing it makes Back close the gallery; tapping a
 * folder lists that folder's media, and Back then returns here.
 */
public class BucketGridAdapterVideoNew extends RecyclerView.Adapter<BucketGridAdapterVideoNew.BucketHolder> {
    /**
     * The gallery that shows the folders, handed on to the media grid.
     */
    public static Context context;
    private final ArrayList<BucketEntry> bucketList;

    public BucketGridAdapterVideoNew(Context context, int resource, ArrayList<BucketEntry> bucketList, boolean isVideo) {
        BucketGridAdapterVideoNew.context = context;
        this.bucketList = bucketList;
        GalleryActivityNew.isBucketload = 1;
    }

    @Override
    public BucketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BucketHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vgallery_bucket_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BucketHolder holder, int position) {
        final BucketEntry entry = bucketList.get(position);
        ((TextView) holder.itemView).setText(entry.bucketName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivityNew gallery = (GalleryActivityNew) context;
                GalleryActivityNew.isBucketload = 2;
                gallery.currentPath.setText(entry.bucketName);
                gallery.allVideoShow2(entry.bucketName, entry.bucketId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bucketList.size();
    }

    static class BucketHolder extends RecyclerView.ViewHolder {
        BucketHolder(View itemView) {
            super(itemView);
        }
    }
}

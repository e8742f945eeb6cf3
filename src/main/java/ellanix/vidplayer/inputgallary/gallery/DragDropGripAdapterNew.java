/*
 * Feeds the merge panel's grid from the gallery's clip list, which it holds as given, so after the
 * gallery moves or removes clips a redraw shows the new order. Each cell shows the clip file's
 * name and turns dark grey when its index is the gallery's selectedPosition. Its delete control
 * passes that index to deleteMergeSegment.
 */
package ellanix.vidplayer.inputgallary.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ellanix.vidplayer.popupvideo.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The clips of the merge panel, drawn from the gallery's own list so that its moves show. Each
 * cell has a delete control; the gallery's selected clip stands out.
 */
public class DragDropGripAdapterNew extends BaseAdapter {
    private final GalleryActivityNew gallery;
    private final ArrayList<CustomListCutInfo> clips;

    public DragDropGripAdapterNew(Context context, ArrayList<CustomListCutInfo> clips, int columnCount) {
        // The context must be a GalleryActivityNew; any other throws ClassCastException here.
        this.gallery = (GalleryActivityNew) context;
        this.clips = clips;
    }

    @Override
    public int getCount() {
        return clips.size();
    }

    @Override
    public Object getItem(int position) {
        return clips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when clips move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(gallery).inflate(R.layout.vdrag_drop_cell, parent, false);
        ((TextView) convertView.findViewById(R.id.segmentName)).setText(new File(clips.get(position).getSegmentname()).getName());
        // Both branches set a colour, so a reused cell drops the grey of its last index.
        convertView.setBackgroundColor(position == gallery.selectedPosition ? Color.DKGRAY : Color.TRANSPARENT);
        convertView.findViewById(R.id.deleteSegment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery.deleteMergeSegment(position);
            }
        });
        return convertView;
    }
}

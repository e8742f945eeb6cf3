package ellanix.vidplayer.inputgallary.gallery;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The gallery spinner's entries, each shown in the given layout.
 */
public class Gallery_spinner_adapterNew extends ArrayAdapter<String> {

    public Gallery_spinner_adapterNew(Context context, List<String> values, int layout) {
        super(context, layout, values);
    }
}

/*
 * Turns a GridView into a drag surface. startEditMode records the dragged cell and tells the drag
 * listener. Each later move over a different cell reports the old and new index and makes that
 * cell the current one. Lifting or cancelling the touch calls the drop listener. The fields
 * editMode and dragPosition are the state these steps share; an up or cancel leaves them as they
 * are, and only stopEditMode clears them.
 */
package ellanix.vidplayer.inputgallary.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView whose items can be dragged to another place. startEditMode starts dragging an item;
 * each cell the finger then passes over is reported once, and lifting the finger drops it.
 * Outside edit mode it is a plain GridView.
 */
public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDropListener dropListener;
    private OnDragListener dragListener;
    private boolean editMode = false;
    /**
     * The cell the dragged item is over now; INVALID_POSITION outside edit mode.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        // Keeps ancestors such as a scrolling parent from taking the coming moves, so they reach
        // onTouchEvent.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (dragListener != null)
            dragListener.onDragStarted(position);
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                // Points between cells give INVALID_POSITION and are skipped; moving from cell 0
                // over 1 to 2 reports (0, 1) then (1, 2).
                if (position != INVALID_POSITION && position != dragPosition) {
                    if (dragListener != null)
                        dragListener.onDragPositionsChanged(dragPosition, position);
                    dragPosition = position;
                    invalidateViews();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dropListener != null)
                    dropListener.onActionDrop();
                break;
        }
        return true;
    }
}

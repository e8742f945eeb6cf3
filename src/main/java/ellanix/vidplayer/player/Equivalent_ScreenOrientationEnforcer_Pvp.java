package ellanix.vidplayer.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Forces landscape orientation by adding an invisible, zero-sized overlay view
 * that requests that orientation.
 */
public class Equivalent_ScreenOrientationEnforcer_Pvp {
    private final WindowManager windows;
    private final View view;

    public Equivalent_ScreenOrientationEnforcer_Pvp(Context context) {
        // Obtain a WindowManager
        windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Create the View used as the invisible overlay
        view = new View(context);
    }

    /**
     * Adding the overlay applies its landscape request. If the window manager rejects the view,
     * the error is ignored and the orientation is left alone.
     */
    public void start() {
        try {
            windows.addView(view, generateLayout());
            view.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {

        }
    }

    public void stop() {
        // isAttachedToWindow exists only from API 19, so older versions remove the view
        // unconditionally. Newer ones skip a view that is not attached, since removeView throws
        // for such a view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            windows.removeView(view);
        else
        if (view.isAttachedToWindow())
            windows.removeView(view);
    }

    /**
     * Type, flags and size keep the view inert; only screenOrientation has an effect.
     */
    private WindowManager.LayoutParams generateLayout() {
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams();

        // Puts our overlay view above the Activity
        layout.type = WindowManager.LayoutParams.TYPE_TOAST;

        // We don't want the View to receive touch events
        layout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        // Provide a 0 sized view as we just need orientation not any display
        layout.width = 0;
        layout.height = 0;

        // Ensure that our view is transparent and out of the way
        layout.format = PixelFormat.TRANSPARENT;
        layout.alpha = 0;

        // Force the orientation to landscape
        layout.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        return layout;
    }
}

package com.jalreto.game.ThunderBear.touch;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchManager
{
    private Context context;

    public Context getContext()
    {
        return context;
    }

    public TouchManager(Context context)
    {
        this.context = context;
    }

    /**
     * Returns the correct touch manager according to the SDK version.
     */
    public static final TouchManager getTouchManager(Context context)
    {
        // Multitouch handling is picked once here, from the platform level at call time.
        return isMultiTouchAvailable() ? new MultiTouchManager(context) : new SingleTouchManager(context);
    }

    /**
     * Is multitouch support available on this platform
     */
    public static final boolean isMultiTouchAvailable()
    {
        // Requires API level 8 or later.
        return sdkVersion() > 7;
    }

    /**
     * API Level
     */
    public static final int sdkVersion()
    {
        // Build.VERSION.SDK is a string; a value that is not a number would make this throw
        // NumberFormatException.
        return Integer.valueOf(Build.VERSION.SDK);
    }

    public abstract void onTouch(MotionEvent event);

    public abstract boolean isMultitouch();
}

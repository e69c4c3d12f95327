package digital.alarmclock.free.utils;

import android.content.Context;

/**
 * Reads the screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

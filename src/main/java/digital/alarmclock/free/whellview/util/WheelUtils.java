/*
 * Debug logging for the wheel picker, under the tag "WheelView".
 */
package digital.alarmclock.free.whellview.util;

import android.util.Log;

public class WheelUtils {

    public static void log(String msg) {
        Log.d("WheelView", msg);
    }
}

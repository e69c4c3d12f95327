/*
 * Gives the WheelView the text of each row: the name of its WheelData.
 */
package digital.alarmclock.free.whellview.adapter;

import android.content.Context;

import digital.alarmclock.free.whellview.common.WheelData;

public class SimpleWheelAdapter {

    // The wheel draws the rows itself, so the adapter needs nothing from the context.
    public SimpleWheelAdapter(Context context) {
    }

    public String getText(WheelData data) {
        return data.getName();
    }
}

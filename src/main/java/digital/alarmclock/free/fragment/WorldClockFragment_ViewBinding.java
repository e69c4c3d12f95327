/*
 * Connects WorldClockFragment's three view fields to the views with matching IDs inside the given
 * root view, and later clears them. The constructor fills viewClock, rvClock and ivAdd in one pass
 * and fails if a required view is absent or of another type. unbind nulls those fields and drops
 * its target, so a second unbind throws IllegalStateException.
 */
package digital.alarmclock.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import digital.alarmclock.free.R;
import digital.alarmclock.free.utils.MyClockView;

public class WorldClockFragment_ViewBinding implements Unbinder {
    private WorldClockFragment target;

    @UiThread
    public WorldClockFragment_ViewBinding(WorldClockFragment target, View source) {
        this.target = target;

        target.viewClock = Utils.findRequiredViewAsType(source, R.id.view_clock, "field 'viewClock'", MyClockView.class);
        target.rvClock = Utils.findRequiredViewAsType(source, R.id.rv_clock, "field 'rvClock'", RecyclerView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorldClockFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewClock = null;
        target.rvClock = null;
        target.ivAdd = null;
    }
}

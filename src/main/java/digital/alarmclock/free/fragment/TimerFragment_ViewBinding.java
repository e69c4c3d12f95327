/*
 * Connects each view field of TimerFragment to its view in the inflated layout, and clears those
 * fields again. The constructor looks up every id under the source view and stores the result on
 * the target. A missing view, or one of another type, makes the lookup throw with the field's name
 * in the message. unbind sets every field and the stored target to null, so a second call finds no
 * target and throws IllegalStateException.
 */
package digital.alarmclock.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import digital.alarmclock.free.R;
import digital.alarmclock.free.utils.CompletedView;
import digital.alarmclock.free.whellview.widget.WheelView;

public class TimerFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It becomes null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    private TimerFragment target;

    @UiThread
    public TimerFragment_ViewBinding(TimerFragment target, View source) {
        this.target = target;

        // Each lookup passes the field's name so that a failure message says which binding broke.
        // The lookups are independent of each other.
        target.wheelViewHour = Utils.findRequiredViewAsType(source, R.id.wheel_view_hour, "field 'wheelViewHour'", WheelView.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.wheelViewMinute = Utils.findRequiredViewAsType(source, R.id.wheel_view_minute, "field 'wheelViewMinute'", WheelView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.wheelViewSecond = Utils.findRequiredViewAsType(source, R.id.wheel_view_second, "field 'wheelViewSecond'", WheelView.class);
        target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
        target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
        target.rvTimer = Utils.findRequiredViewAsType(source, R.id.rv_timer, "field 'rvTimer'", RecyclerView.class);
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
        target.rvDefault = Utils.findRequiredViewAsType(source, R.id.rv_default, "field 'rvDefault'", RelativeLayout.class);
        target.rlStartCountDown = Utils.findRequiredViewAsType(source, R.id.rl_start_count_down, "field 'rlStartCountDown'", RelativeLayout.class);
        target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cv_progress, "field 'cvProgress'", CompletedView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tvPause'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local before the field is cleared, so the nulling below still
        // reaches the fragment.
        TimerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the fragment's view fields are null, so its listeners must not touch them
        // after unbinding.
        target.wheelViewHour = null;
        target.tvLeft = null;
        target.wheelViewMinute = null;
        target.tvRight = null;
        target.wheelViewSecond = null;
        target.llTip = null;
        target.rlTime = null;
        target.rvTimer = null;
        target.btnStart = null;
        target.rvDefault = null;
        target.rlStartCountDown = null;
        target.cvProgress = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvPause = null;
        target.tvCancel = null;
    }
}

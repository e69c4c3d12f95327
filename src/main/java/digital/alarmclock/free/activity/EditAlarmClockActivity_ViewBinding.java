/*
 * ButterKnife.bind in BaseActivity.onCreate creates this binding for the activity. The
 * one-argument constructor takes the window's decor view as the root and hands it to the
 * two-argument one. That constructor looks up each id under the root and assigns the typed view
 * straight into the activity's fields, which therefore cannot be private. unbind walks the same
 * fields in the same order and sets each to null, so any view added to the layout needs a line in
 * both places.
 */
package digital.alarmclock.free.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import digital.alarmclock.free.R;
import digital.alarmclock.free.whellview.widget.WheelView;

/**
 * Binds the edit screen's view fields by id and clears them on unbind. Every view is required.
 */
public class EditAlarmClockActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind is detected.
   */
  private EditAlarmClockActivity target;

  @UiThread
  public EditAlarmClockActivity_ViewBinding(EditAlarmClockActivity target) {
    // The decor view only holds the screen's views once setContentView has run, which is why
    // subclasses of BaseActivity set their layout before calling super.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAlarmClockActivity_ViewBinding(EditAlarmClockActivity target, View source) {
    // Kept so that unbind can reach the same fields later.
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // class; the quoted field name is only used in that exception's message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llTopBar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'llTopBar'", LinearLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The hour and minute pickers are the app's own WheelView, so the cast check is against that
    // class rather than an Android widget.
    target.wheelViewHour = Utils.findRequiredViewAsType(source, R.id.wheel_view_hour, "field 'wheelViewHour'", WheelView.class);
    target.wheelViewMinute = Utils.findRequiredViewAsType(source, R.id.wheel_view_minute, "field 'wheelViewMinute'", WheelView.class);
    // Each weekday has its own id, from cb_week_1 to cb_week_7, and its own field; no array is
    // involved.
    target.cbWeek1 = Utils.findRequiredViewAsType(source, R.id.cb_week_1, "field 'cbWeek1'", CheckBox.class);
    target.cbWeek2 = Utils.findRequiredViewAsType(source, R.id.cb_week_2, "field 'cbWeek2'", CheckBox.class);
    target.cbWeek3 = Utils.findRequiredViewAsType(source, R.id.cb_week_3, "field 'cbWeek3'", CheckBox.class);
    target.cbWeek4 = Utils.findRequiredViewAsType(source, R.id.cb_week_4, "field 'cbWeek4'", CheckBox.class);
    target.cbWeek5 = Utils.findRequiredViewAsType(source, R.id.cb_week_5, "field 'cbWeek5'", CheckBox.class);
    target.cbWeek6 = Utils.findRequiredViewAsType(source, R.id.cb_week_6, "field 'cbWeek6'", CheckBox.class);
    target.cbWeek7 = Utils.findRequiredViewAsType(source, R.id.cb_week_7, "field 'cbWeek7'", CheckBox.class);
    target.llSet = Utils.findRequiredViewAsType(source, R.id.ll_set, "field 'llSet'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.tvSoundName = Utils.findRequiredViewAsType(source, R.id.tv_sound_name, "field 'tvSoundName'", TextView.class);
    target.llSelectMusic = Utils.findRequiredViewAsType(source, R.id.ll_select_music, "field 'llSelectMusic'", LinearLayout.class);
    target.cbShock = Utils.findRequiredViewAsType(source, R.id.cb_shock, "field 'cbShock'", CheckBox.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.llRepeat = Utils.findRequiredViewAsType(source, R.id.ll_repeat, "field 'llRepeat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAlarmClockActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields read null, so code running after unbind that uses them
    // gets a NullPointerException.
    target.ivBack = null;
    target.llTopBar = null;
    target.btnSave = null;
    target.rlTop = null;
    target.wheelViewHour = null;
    target.wheelViewMinute = null;
    target.cbWeek1 = null;
    target.cbWeek2 = null;
    target.cbWeek3 = null;
    target.cbWeek4 = null;
    target.cbWeek5 = null;
    target.cbWeek6 = null;
    target.cbWeek7 = null;
    target.llSet = null;
    target.tvDate = null;
    target.llDate = null;
    target.tvSoundName = null;
    target.llSelectMusic = null;
    target.cbShock = null;
    target.etName = null;
    target.llRepeat = null;
  }
}

/*
 * Wires the four view fields of WorldClockActivity to their layout views, and clears them again.
 * The constructor looks up each id in the given root view, and unbind nulls the same fields; it
 * may run only once for each binding.
 */
package digital.alarmclock.free.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import digital.alarmclock.free.R;

public class WorldClockActivity_ViewBinding implements Unbinder {
  private WorldClockActivity target;

  @UiThread
  public WorldClockActivity_ViewBinding(WorldClockActivity target) {
    // With no root given, the window's decor view is searched, which contains the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorldClockActivity_ViewBinding(WorldClockActivity target, View source) {
    this.target = target;

    // The quoted field description appears in the error raised when an id is missing from the
    // layout or its view has the wrong type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llTopBar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'llTopBar'", LinearLayout.class);
    target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorldClockActivity target = this.target;
    // Clearing target first makes a second unbind call fail with the exception above instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llTopBar = null;
    target.rvArea = null;
    target.sideBar = null;
  }
}

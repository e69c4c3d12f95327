/*
 * Builds a looping, clickable wheel of 24 rows with five rows shown inside a plain activity, then
 * drives it either through setSelection or through synthetic touch sequences, and reads back
 * getCurrentPosition and the listener's calls. row and centre, taken after layout, turn offsets
 * counted in rows into pixel heights. Both helpers first clear the recorded calls and end by
 * idling the main looper ten seconds, so scrolling and settling are done before the assertions
 * run.
 */
package digital.alarmclock.free.whellview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import digital.alarmclock.free.whellview.adapter.SimpleWheelAdapter;
import digital.alarmclock.free.whellview.common.WheelData;
import digital.alarmclock.free.whellview.widget.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wheel's selection rules: a drag or fling settles on a whole row, a tap selects the tapped
 * row, the loop wraps from the last row to the first, and each tells the listener; setSelection
 * tells it once, after the calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private WheelView wheel;
    private final List<String> fired = new ArrayList<>();
    /**
     * Pixel height of one row: the wheel's height split among its five visible rows.
     */
    private float row;
    private float centre;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<WheelData> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            WheelData data = new WheelData();
            data.setName("h" + i);
            hours.add(data);
        }
        wheel = new WheelView(activity);
        wheel.setWheelAdapter(new SimpleWheelAdapter(activity));
        wheel.setWheelSize(5);
        wheel.setWheelData(hours);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textSize = 22;
        style.selectedTextSize = 26;
        wheel.setStyle(style);
        wheel.setLoop(true);
        wheel.setWheelClickable(true);
        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                fired.add(position + ":" + data.getName());
            }
        });
        // -2 is WRAP_CONTENT, so the wheel sizes itself from its row count and text sizes.
        activity.setContentView(wheel, new ViewGroup.LayoutParams(-2, -2));
        // Layout must run before getHeight is read; otherwise row and centre would both be 0.
        shadowOf(Looper.getMainLooper()).idle();
        row = wheel.getHeight() / 5f;
        centre = wheel.getHeight() / 2f;
    }

    private void select(int... positions) {
        fired.clear();
        for (int position : positions) {
            wheel.setSelection(position);
        }
        // Idling only after all the calls lets the test see whether the listener is told once or
        // once per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    // Down, moves and up at the given heights (in rows from the centre), stepMs apart.
    private void touch(long stepMs, float... rows) {
        fired.clear();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < rows.length; i++) {
            // The first value becomes the down, the last the up, and those between moves; two
            // values make a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == rows.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x stays at 10; y is measured from the centre, with negative rows above it.
            MotionEvent event = MotionEvent.obtain(t, t + i * stepMs, action, 10, centre + rows[i] * row, 0);
            wheel.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void dragAndFlingSettleOnARowAndFire() {
        // Only the last of the two selections is expected to reach the listener.
        select(3, 10);
        assertEquals("[10:h10]", fired.toString());

        // Slow 300 ms steps and a final pause at the same height leave no speed at the lift, so
        // there is no fling: a drag of 2.3 rows upward from 10 settles on 12.
        touch(300, 0, -0.8f, -1.6f, -2.3f, -2.3f);
        assertEquals(12, wheel.getCurrentPosition());
        assertEquals("[12:h12]", fired.toString());

        // A drag of 0.4 rows rounds back to the same row, and the listener still hears 12 once.
        touch(300, 0, 0.4f, 0.4f);
        assertEquals(12, wheel.getCurrentPosition());
        assertEquals("[12:h12]", fired.toString());

        // Steps of 10 ms give a fast lift, so the wheel is expected to fling beyond where the
        // 3-row drag alone would stop; with the loop it may wrap to below 12.
        touch(10, 0, -1, -2, -3);
        int position = wheel.getCurrentPosition();
        assertTrue("fling went past the drag: " + position, position > 15 || position < 12);
        assertEquals("[" + position + ":h" + position + "]", fired.toString());
    }

    @Test
    public void tapSelectsTheTappedRow() {
        select(5);
        // A tap two rows below the centre of row 5 selects 5 + 2 = 7.
        touch(50, 2, 2);
        assertEquals(7, wheel.getCurrentPosition());
        assertEquals("[7:h7]", fired.toString());

        // A tap one row above the centre, now on row 7, selects 6.
        touch(50, -1, -1);
        assertEquals("[6:h6]", fired.toString());
    }

    @Test
    public void loopWrapsBothWays() {
        select(23);
        // Dragging up one row from the last row, 23, wraps to 0.
        touch(300, 0, -0.5f, -1, -1);
        assertEquals("[0:h0]", fired.toString());

        touch(300, 0, 0.5f, 1, 1);
        assertEquals("[23:h23]", fired.toString());

        // In loop mode, a selection one past the last row is expected to land on 0.
        select(24);
        assertEquals("[0:h0]", fired.toString());
    }
}

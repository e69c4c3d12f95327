/*
 * Hosts WorldClockFragment in a bare FragmentActivity under Robolectric, then checks three things
 * in one test: the clock view is running and the list is empty at start, a zone saved straight to
 * Hawk shows as a row once the main looper moves on one second, and the add button starts
 * WorldClockActivity. Each check reads real views by id after idling the main looper, so each step
 * depends on the looper being advanced first.
 */
package digital.alarmclock.free.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import digital.alarmclock.free.R;
import digital.alarmclock.free.activity.WorldClockActivity;
import digital.alarmclock.free.bean.TimeZoneInfo;
import digital.alarmclock.free.utils.HKey;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldClockFragmentTest {

    @Test
    public void dialTicksEverySecondAndRowsFollowIt() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        WorldClockFragment fragment = new WorldClockFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the lookups
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work already queued on the main looper, so the first checks see the state after
        // attach and layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = host.findViewById(R.id.rv_clock);
        assertTrue(fragment.viewClock.isRunning);
        // Nothing has been saved yet at this point, so no rows are expected.
        assertEquals(0, rv.getChildCount());

        // saved without an UPDATE_WORLD_CLOCK event: only the dial's next tick shows it
        TimeZoneInfo tokyo = new Gson().fromJson("{\"msgId\":\"Tokyo\",\"text\":[\"Tokyo\",\"东京\"],"
                + "\"timeZone\":[{\"text\":\"Tokyo\"},{\"text\":\"Asia/Tokyo\"}]}", TimeZoneInfo.class);
        // The row that appears after the next tick comes only from this saved list.
        Hawk.put(HKey.WORLD_CLOCK_LIST, new ArrayList<>(Collections.singletonList(tokyo)));
        // One second of fake time is enough for one tick of the dial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, rv.getChildCount());
        // The address shows the second entry of text, not msgId or the first entry.
        assertEquals("东京", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());

        // Robolectric records the intent instead of launching it, and getNextStartedActivity reads
        // it back.
        host.findViewById(R.id.iv_add).performClick();
        assertEquals(WorldClockActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

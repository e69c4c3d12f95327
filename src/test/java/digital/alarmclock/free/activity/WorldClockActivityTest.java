/*
 * Checks the world-clock city picker and the world-clock list it feeds, under Robolectric. The
 * picker rows are expected in pinyin order, and tapping a letter on the side bar should scroll the
 * list to that letter. Toggling a city's select icon should save it to Hawk under
 * HKey.WORLD_CLOCK_LIST. A WorldClockFragment in a second activity then shows each saved city's
 * name, its current HH:mm and its difference from the device zone. Toggling a city again should
 * remove it from both the saved list and the clock list.
 */
package digital.alarmclock.free.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.orhanobut.hawk.Hawk;

import digital.alarmclock.free.R;
import digital.alarmclock.free.bean.TimeZoneInfo;
import digital.alarmclock.free.fragment.WorldClockFragment;
import digital.alarmclock.free.utils.HKey;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldClockActivityTest {
    /**
     * The zone is captured before any test changes it, so that restoreZone can put it back and no
     * later test inherits Asia/Shanghai.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly created, started and
     * resumed picker before its method body runs.
     */
    private final WorldClockActivity picker = Robolectric.setupActivity(WorldClockActivity.class);

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    private static void settle() {
        // Advances the main looper's virtual clock by 100 ms, so posted scrolls, layouts and
        // clicks complete before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tapLetter(char letter) {
        WaveSideBar bar = picker.findViewById(R.id.side_bar);
        // Treats the bar as 26 equal bands for A to Z and aims at the middle of the letter's band.
        // For 'L', which is index 11, y = height × 11.5 / 26.
        float y = bar.getHeight() * (letter - 'A' + 0.5f) / 26;
        // A DOWN and an UP at the same point make a single tap on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        settle();
    }

    static String text(RecyclerView rv, int row, int id) {
        // The row index counts attached children, that is visible rows, not adapter positions.
        // After a scroll, row 0 is the first row on screen.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void toggle(String name) {
        RecyclerView rv = picker.findViewById(R.id.rv_area);
        // Only rows that are currently laid out are searched, so the caller must first scroll the
        // city into view with tapLetter.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv, i, R.id.tv_name).equals(name)) {
                rv.getChildAt(i).findViewById(R.id.iv_is_select).performClick();
            }
        }
        settle();
    }

    @Test
    public void pickerListsZonesByPinyinAndSideBarJumpsToLetter() {
        RecyclerView rv = picker.findViewById(R.id.rv_area);
        String[] first = {"阿姆斯特丹", "巴黎", "北京", "迪拜", "东京"};
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i], text(rv, i, R.id.tv_name));
        }
        tapLetter('L');
        assertEquals("伦敦", text(rv, 0, R.id.tv_name));
        // Q is expected to leave the list where L put it, so 伦敦 is still first.
        tapLetter('Q');
        assertEquals("伦敦", text(rv, 0, R.id.tv_name));
        tapLetter('N');
        assertEquals("内罗毕", text(rv, 0, R.id.tv_name));
    }

    @Test
    public void togglingCitiesSavesThemAndTheWorldClockShowsThem() {
        // Fixing the device zone at UTC+8 makes the expected differences constant: London's
        // standard offset of 0 gives 8.0 hours behind, and New York's −5 gives 13.0.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its views exist before the picker is
        // used.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WorldClockFragment()).commitNow();

        tapLetter('L');
        toggle("伦敦");
        tapLetter('N');
        toggle("纽约");
        // Entries are saved in the order they were toggled, so New York, toggled second, sits at
        // index 1.
        List<TimeZoneInfo> saved = Hawk.get(HKey.WORLD_CLOCK_LIST);
        assertEquals(2, saved.size());
        assertEquals("New York", saved.get(1).getMsgId());

        RecyclerView rv = host.findViewById(R.id.rv_clock);
        assertEquals(2, rv.getChildCount());
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        String[][] rows = {{"伦敦", "Europe/London", "慢8.0小时"}, {"纽约", "America/New_York", "慢13.0小时"}};
        for (int i = 0; i < 2; i++) {
            hhmm.setTimeZone(TimeZone.getTimeZone(rows[i][1]));
            assertEquals(rows[i][0], text(rv, i, R.id.tv_address));
            // The expected time is the current wall clock formatted in that row's own zone.
            assertEquals(hhmm.format(new Date()), text(rv, i, R.id.tv_time));
            assertEquals(rows[i][2], text(rv, i, R.id.tv_time_difference));
        }

        toggle("纽约");
        saved = Hawk.get(HKey.WORLD_CLOCK_LIST);
        assertEquals(1, saved.size());
        assertEquals("London", saved.get(0).getMsgId());
        // The clock list should shrink to one row in the already running host, without being
        // recreated.
        assertEquals(1, rv.getChildCount());
        assertEquals("伦敦", text(rv, 0, R.id.tv_address));
    }
}

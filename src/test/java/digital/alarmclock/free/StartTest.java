/*
 * Starts whichever activity the package's launcher intent names, then clicks the three tab labels
 * in turn. After each click it checks that only the matching view is shown (the add-alarm control,
 * the start button or the clock view) and prints the visible texts. It then selects the alarm tab
 * again, draws the whole window into a bitmap and saves it as a PNG under target. Native graphics
 * mode lets the drawing produce real pixels.
 */
package digital.alarmclock.free;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from the launcher intent, as the README's start command does: prints what each
 * tab shows and saves a picture of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherIntentOpensMainScreenWithThreeTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("digital.alarmclock.free");
        // The class is looked up by name from the intent's component, so the test follows whatever
        // the manifest marks as the launcher.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked and measured.
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();

        String[] tabs = {"闹钟", "计时器", "世界时钟"};
        int[] tabIds = {R.id.tv_tab_alarm, R.id.tv_tab_timer, R.id.tv_tab_world_clock};
        int[] shown = {R.id.tv_add_alarm, R.id.btn_start, R.id.view_clock};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabIds[i]).performClick();
            // Idling the main looper runs any work the click posted before visibility is checked.
            shadowOf(getMainLooper()).idle();
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("[" + tabs[i] + "]" + texts);
            assertTrue(activity.findViewById(shown[i]).isShown());
            // The check is exclusive: on tab i, view j must be shown exactly when j equals i. For
            // example, on the timer tab (i = 1) only btn_start may be shown.
            for (int j = 0; j < shown.length; j++) {
                assertEquals(i == j, activity.findViewById(shown[j]).isShown());
            }
        }

        activity.findViewById(R.id.tv_tab_alarm).performClick();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and draw renders the whole hierarchy
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when encoding fails, and that fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("main screen: " + png);
    }

    /**
     * Walks the tree depth first and skips any hidden view together with its subtree. A TextView
     * with text adds that text; any other view whose class is in the app's package adds its simple
     * class name. Every entry is preceded by " | ".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        } else if (view.getClass().getName().startsWith("digital.alarmclock.free")) {
            texts.append(" | ").append(view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

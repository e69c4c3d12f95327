/*
 * The application: opens Hawk storage, which holds the alarm, timer and world clock lists, and
 * lets the permission helper follow the current activity.
 */
package digital.alarmclock.free;

import android.app.Application;

import com.orhanobut.hawk.Hawk;
import com.qw.soul.permission.SoulPermission;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        SoulPermission.init(this);
    }
}

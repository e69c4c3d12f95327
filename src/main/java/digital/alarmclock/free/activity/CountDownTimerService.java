package digital.alarmclock.free.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;

import digital.alarmclock.free.utils.CountDownTimerCopyFromAPI26;

/**
 * Runs one countdown per start command and broadcasts the remaining whole seconds on the
 * "COUNT_DOWN_TIMER" bus channel. Observers receive Long values, ending with 0.
 */
public class CountDownTimerService extends Service {

    private CountDownTimerCopyFromAPI26 countDownTimer;
    private long timeMillis;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent, so no countdown to run.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        timeMillis = intent.getLongExtra("time", 0);
        // Each start builds a new timer that ticks every 1000 ms. A timer still running from an
        // earlier start is cancelled first, so only the newest posts and onDestroy cancels it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimerCopyFromAPI26(timeMillis, 1000) {
            @Override
            public void onTick(long timeLong) {
                Log.i("timeLong", timeLong + "ms");
                // Math.round on a double gives a long, so ticks post Long values. For example,
                // 59,990 ms becomes 60 and 1,400 ms becomes 1.
                LiveEventBus.get().with("COUNT_DOWN_TIMER").post(Math.round((timeLong / 1000.0)));
            }

            @Override
            public void onFinish() {
                Log.i("timeLong", "onFinish");
                // Posts 0 as a long so the final value has the same Long type as the tick values.
                LiveEventBus.get().with("COUNT_DOWN_TIMER").post(0l);
            }
        };
        countDownTimer.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a service destroyed before any start command created a timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

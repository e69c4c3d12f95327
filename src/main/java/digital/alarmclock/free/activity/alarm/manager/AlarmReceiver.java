/*
 * Receives the scheduled alarm alert and the cancel-snooze action of the snooze notification. On an
 * alert it clears the alarm's snooze, turns a one-shot alarm off (a repeating one is scheduled for
 * its next day), and opens AlarmAlertFullScreen in a new task.
 */
package digital.alarmclock.free.activity.alarm.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Alarms.ACTION_ALARM_ALERT.equals(action)) {
            // Alarms.scheduleAlert sends the alarm as raw parcel bytes.
            byte[] data = intent.getByteArrayExtra(Alarms.EXTRA_ALARM_RAW);
            Parcel in = Parcel.obtain();
            in.unmarshall(data, 0, data.length);
            in.setDataPosition(0);
            Alarm alarm = Alarm.CREATOR.createFromParcel(in);
            in.recycle();

            Alarms.clearSnoozeIfMatches(context, alarm.id);
            if (!alarm.daysOfWeek.isRepeatSet()) {
                // enableAlarm refreshes the next alert itself.
                Alarms.enableAlarm(context, alarm.id, false);
            } else {
                Alarms.refreshNextAlert(context);
            }

            Intent alert = new Intent(context, AlarmAlertFullScreen.class);
            alert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alert.putExtra(Alarms.EXTRA_ALARM, alarm);
            context.startActivity(alert);
        } else if (Alarms.EXTRA_CANCEL_SNOOZE.equals(action)) {
            // Sent from the snooze notification built in AlarmAlertFullScreen.snooze.
            Alarms.clearSnoozeIfMatches(context, intent.getIntExtra(Alarms.KEY_ALARM_ID, -1));
            Alarms.refreshNextAlert(context);
        }
    }
}

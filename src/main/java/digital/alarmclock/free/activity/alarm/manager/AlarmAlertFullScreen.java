/*
 * Full-screen alert shown when an alarm fires, letting the user snooze or dismiss it. onCreate
 * reloads the alarm by id, sets window flags so it shows over the lock screen, builds the view,
 * registers a receiver for snooze, dismiss and alarm_killed broadcasts, and starts alarm music if
 * none is playing. Snooze and dismiss both stop the alarm service by action and package and then
 * finish. Snooze also schedules the alarm again through Alarms.setSnooze and posts a notification.
 * Key and back input is swallowed, so the screen closes only through those two paths; volume or
 * camera keys snooze when the preference is 1.
 */
package digital.alarmclock.free.activity.alarm.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import digital.alarmclock.free.R;

import java.util.Calendar;

/**
 * AlarmAlert Activity - Alarm Alert Screen(Once alarm goes off, alert user. AlarmAlert gives users the
 * opportunity to snooze the alarm or dismiss it.
 */
public class AlarmAlertFullScreen extends Activity {
    /**
     * Minutes, stored as a string because the preference value is parsed with Integer.parseInt in
     * snooze.
     */
    private static final String DEFAULT_SNOOZE = "5";
    /**
     * With this default of 2, volume and camera keys fall into the do-nothing branch of
     * dispatchKeyEvent but are still consumed.
     */
    private static final String DEFAULT_VOLUME_BEHAVIOR = "2";
    protected static final String SCREEN_OFF = "screen_off";
    protected Alarm alarm;
    private int volumeBehavior;
    private View alertView;

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any action other than snooze or dismiss can only be alarm_killed, the one other
            // action in the filter; it closes the screen only when the killed alarm has this
            // screen's id.
            if (action.equals(Alarms.ACTION_ALARM_SNOOZE)) {
                snooze();
            } else if (action.equals(Alarms.ACTION_ALARM_DISMISS)) {
                dismiss(false);
            } else {
                Alarm alarm = intent.getParcelableExtra(Alarms.EXTRA_ALARM);
                if (alarm != null && AlarmAlertFullScreen.this.alarm.id == alarm.id) {
                    dismiss(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the alarm from the intent, then reload it from the content resolver
        alarm = getIntent().getParcelableExtra(Alarms.EXTRA_ALARM);
        // Only the id is taken from the intent extra; the alarm is then read again so the label
        // and other fields are current. An alarm deleted meanwhile reads back null, and the
        // intent's copy stands (onResume then disables snooze).
        Alarm current = Alarms.getAlarm(getContentResolver(), alarm.id);
        alarm = current != null ? current : alarm;

        // Get the volume/camera button behavior setting
        final String vol =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("volume_button_setting", DEFAULT_VOLUME_BEHAVIOR);
        // A preference value that is not a number makes parseInt throw NumberFormatException here.
        volumeBehavior = Integer.parseInt(vol);

        // This must come before setContentView, which initView calls; requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Turn on the screen unless we are being launched as a result of the screen turning off.
        if (!getIntent().getBooleanExtra(SCREEN_OFF, false)) {
            // When launched because the screen turned off, these flags are skipped so the screen
            // is not forced back on.
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }

        // Build the alarm alert view
        initView();

        // Register to get the alarm killed/snooze/dismiss intent.
        IntentFilter filter = new IntentFilter("alarm_killed");
        filter.addAction(Alarms.ACTION_ALARM_SNOOZE);
        filter.addAction(Alarms.ACTION_ALARM_DISMISS);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(actionReceiver, filter);

        //start alarm music
        if (MusicPlayer.player == null) {
            // Music starts only when MusicPlayer.player is null, so an alert created while a
            // player exists does not start a second one; stopped is reset first.
            MusicPlayer.stopped = false;
            MusicPlayer.playAlarmMusic(this, alarm.id);
        }
    }

    // Update the AlarmAlert view with the alarm label.
    private void updateTitle() {
        String titleString = alarm.getLabel(this);
        ((TextView) findViewById(R.id.alertTitle)).setText(titleString);
    }

    // Build the alarm view.
    private void initView() {
        //create view
        alertView = LayoutInflater.from(this).inflate(R.layout.activity_alarm_alert, null);
        setContentView(alertView);

        final Button snooze = findViewById(R.id.snooze);
        // Focus goes to snooze so a hardware select or enter press picks snooze rather than
        // dismiss.
        snooze.requestFocus();
        snooze.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View btn) {
                // The buttons stop the player themselves before snooze or dismiss; the broadcast
                // paths in actionReceiver go straight to snooze or dismiss without calling
                // MusicPlayer.
                MusicPlayer.stopped = true;
                MusicPlayer.stopPlayer();
                snooze();
            }
        });

        final Button dismiss = findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View btn) {
                MusicPlayer.stopped = true;
                MusicPlayer.stopPlayer();
                dismiss(false);
            }
        });

        updateTitle();
    }

    // Attempt to snooze this alert.
    private void snooze() {
        // Do not snooze if the snooze button is disabled.
        if (!findViewById(R.id.snooze).isEnabled()) {
            // onResume disables the button when the alarm no longer exists, so a snooze request
            // from a key or broadcast turns into a dismiss.
            dismiss(false);
            return;
        }
        final String snooze =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("snooze_duration", DEFAULT_SNOOZE);
        int snoozeMinutes = Integer.parseInt(snooze);

        // Minutes become milliseconds here, for example 5 gives 5 * 60 * 1000 = 300000 ms added to
        // the current time.
        final long snoozeTime = System.currentTimeMillis()
                + (1000 * 60 * snoozeMinutes);
        Alarms.setSnooze(this, alarm.id, snoozeTime);

        // Get the display time for the snooze.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(snoozeTime);
        String alarmTime = getString(R.string.alarm_notify_snooze_label, alarm.getLabel(this));

        // Notify the user that the alarm has been snoozed.
        Intent cancelSnooze = new Intent(this,AlarmReceiver.class);
        cancelSnooze.setAction(Alarms.EXTRA_CANCEL_SNOOZE);
        cancelSnooze.putExtra(Alarms.KEY_ALARM_ID,alarm.id);
        // Using the alarm id as request code keeps a separate cancel-snooze PendingIntent for each
        // alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, alarm.id, cancelSnooze, 0);

        NotificationManager nm = getNotificationManager();
        Notification notification =
                new Notification.Builder(this)
                        .setContentTitle(getString(R.string.default_label))
                        .setContentText(alarmTime)
                        .setSmallIcon(R.mipmap.stat_notify_alarm)
                        .setWhen(0)
                        .setContentIntent(broadcast).build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        // Posting under alarm.id means dismiss, which cancels that same id, removes this snooze
        // notification.
        nm.notify(alarm.id, notification);

        String displayTime =
                getString(R.string.alarm_alert_snooze_set, snoozeMinutes);
        Log.v("clock", " AlarmAlertFullScreen" + displayTime);

        // Display the toast.
        Toast toast = Toast.makeText(this, displayTime, Toast.LENGTH_LONG);
        toast.show();

        // Stop the alarm service
        Intent silenceAlarm = new Intent();
        silenceAlarm.setAction(Alarms.ACTION_ALARM_ALERT);
        silenceAlarm.setPackage(getPackageName());
        // An explicit package with the action lets stopService address the alarm service without
        // naming its class.
        stopService(silenceAlarm);

        finish();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // Dismiss the alarm.
    private void dismiss(boolean killed) {
        // If the alarm has been killed, do not modify the notification or stop the service.
        if (!killed) {
            // Cancel the notification and stop playing the alarm
            NotificationManager nm = getNotificationManager();
            nm.cancel(alarm.id);

            Intent stopSound = new Intent();
            stopSound.setAction(Alarms.ACTION_ALARM_ALERT);
            stopSound.setPackage(getPackageName());
            stopService(stopSound);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        Log.v("clock", "AlarmAlert.OnNewIntent()");

        // Get the alarm from the new intent.
        alarm = newIntent.getParcelableExtra(Alarms.EXTRA_ALARM);

        updateTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the alarm was deleted while the alert activity was gone, disable snoozing.
        if (Alarms.getAlarm(getContentResolver(), alarm.id) == null) {
            final Button snooze = findViewById(R.id.snooze);
            snooze.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("clock", "AlarmAlert.onDestroy()");
        // Stop listening for the alarm being killed, and remove this alert.
        unregisterReceiver(actionReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume every key-down event.
        return true;
    }

    // Do nothing.
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Snooze fires only on key release, while both the press and the release of these keys
        // return true, so the volume never changes and the camera never opens from this screen.
        boolean up = event.getAction() == KeyEvent.ACTION_UP;
        switch (event.getKeyCode()) {
            // Volume keys and camera keys snooze the alarm when so configured
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                if (up) {
                    switch (volumeBehavior) {
                        case 1:
                            MusicPlayer.stopped = true;
                            MusicPlayer.stopPlayer();
                            snooze();
                            break;

                        default:
                            break;
                    }
                }
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }
}

/*
 * Lets the user create a new alarm or edit an existing one, choosing the hour and minute on two
 * wheels, the repeat days, vibration, a label and a ringtone. initData builds the wheel entries
 * and loads the alarm list. initView fills the wheels and, when editing, the other controls from
 * the passed AlarmClock. bindListeners keeps the date line in step with the controls. Saving
 * schedules an Alarm through Alarms and also keeps a parallel AlarmClock list stored with Hawk.
 * initView relies on initData having run first, since the wheels are fed hourData and minuteData.
 */
package digital.alarmclock.free.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.orhanobut.hawk.Hawk;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

import digital.alarmclock.free.R;
import digital.alarmclock.free.activity.alarm.manager.Alarm;
import digital.alarmclock.free.activity.alarm.manager.Alarms;
import digital.alarmclock.free.activity.alarm.manager.SelectMusicActivity;
import digital.alarmclock.free.base.BaseActivity;
import digital.alarmclock.free.bean.AlarmClock;
import digital.alarmclock.free.bean.Song;
import digital.alarmclock.free.utils.HKey;
import digital.alarmclock.free.whellview.adapter.SimpleWheelAdapter;
import digital.alarmclock.free.whellview.common.WheelData;
import digital.alarmclock.free.whellview.util.WheelUtils;
import digital.alarmclock.free.whellview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The seven day boxes, cbWeek1 to cbWeek7, stand for Monday to Sunday in that order, as the labels
 * in updateDateText and initView show. The same order maps them to indexes 0 to 6 in
 * buildDaysOfWeek.
 */
public class EditAlarmClockActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_top_bar)
    LinearLayout llTopBar;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.wheel_view_hour)
    WheelView wheelViewHour;
    @BindView(R.id.wheel_view_minute)
    WheelView wheelViewMinute;
    @BindView(R.id.cb_week_1)
    CheckBox cbWeek1;
    @BindView(R.id.cb_week_2)
    CheckBox cbWeek2;
    @BindView(R.id.cb_week_3)
    CheckBox cbWeek3;
    @BindView(R.id.cb_week_4)
    CheckBox cbWeek4;
    @BindView(R.id.cb_week_5)
    CheckBox cbWeek5;
    @BindView(R.id.cb_week_6)
    CheckBox cbWeek6;
    @BindView(R.id.cb_week_7)
    CheckBox cbWeek7;
    @BindView(R.id.ll_set)
    LinearLayout llSet;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.tv_sound_name)
    TextView tvSoundName;
    @BindView(R.id.ll_select_music)
    LinearLayout llSelectMusic;
    @BindView(R.id.cb_shock)
    CheckBox cbShock;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_repeat)
    LinearLayout llRepeat;

    /**
     * Stays -1 for a new alarm until Alarms.addAlarm runs, after which it is read back from
     * alarm.id. When editing, initView sets it to the existing alarm's id, so addAlarm takes its
     * update branch and updateAlarm keeps the id unchanged.
     */
    private int alarmId = -1;
    /**
     * Read once in initView and never refreshed while the screen stays open. All today/tomorrow
     * tests compare the wheels against this captured time.
     */
    private int currentHour;
    private int currentMinute;
    /**
     * Filled in order 0 to 23 and 0 to 59. So a wheel position equals the hour or minute it shows,
     * and the code uses getCurrentPosition directly as the time value.
     */
    private List<WheelData> hourData;
    private List<WheelData> minuteData;
    /**
     * Holds the stored AlarmClock entries. addAlarm appends to it and updateAlarm edits it in
     * place, and then the whole list is written back under HKey.ALARM_CLOCK_LIST.
     */
    private ArrayList<AlarmClock> alarmClockList = new ArrayList<>();
    /**
     * Null means a new alarm is being created; otherwise it is the entry being edited, whose id
     * selects the Alarm row and the list entry to update.
     */
    private AlarmClock alarmClock;
    /**
     * Request code for the system page that grants permission to write settings; onActivityResult
     * matches on it to resume saving.
     */
    public final static int WRITE_SETTINGS_REQUEST_CODE = 1;

    /**
     * 用来记录用户选择的闹钟铃声
     */
    private Song selectedSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate is called, so the content view is already in
        // place while that call runs.
        setContentView(R.layout.activity_edit_alarm_clock);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

        // Both extras may be absent. A null alarm clock means "new alarm". The list is added to
        // and then stored again on save; without it, the stored list is used.
        alarmClockList = (ArrayList<AlarmClock>) getIntent().getSerializableExtra("ALARM_CLOCK_LIST_DATA_SOURCE");
        if (alarmClockList == null) {
            alarmClockList = Hawk.get(HKey.ALARM_CLOCK_LIST, new ArrayList<AlarmClock>());
        }
        alarmClock = (AlarmClock) getIntent().getSerializableExtra("ALARM_CLOCK_DATA_SOURCE");
        // Two-digit names, so hour 7 appears as "07" and minute 45 as "45".
        hourData = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            WheelData data = new WheelData();
            data.setName(i < 10 ? "0" + i : String.valueOf(i));
            hourData.add(data);
        }

        minuteData = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            WheelData data = new WheelData();
            data.setName(i < 10 ? "0" + i : String.valueOf(i));
            minuteData.add(data);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        ivBack.setOnClickListener(new View.OnClickListener() { //左上角返回键
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() { //保存 保存设置的闹钟数据
            @Override
            public void onClick(View v) {
                // Settings.System.canWrite exists only from API 23, so older devices save directly
                // without the permission check.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.System.canWrite(getApplicationContext()))// 判断是否有写入系统设置的权限
                    {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package URI points the settings page at this app's own entry.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, WRITE_SETTINGS_REQUEST_CODE);
                    } else {
                        saveAlarmAndFinish();
                    }
                } else {
                    saveAlarmAndFinish();
                }

            }
        });

        // Every day box calls updateDateText, so the date line always reflects the full set of
        // checked days, not just the box that changed.
        cbWeek1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //星期几的选择
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });

        // With no day box checked, moving the hour wheel recomputes whether the single alarm falls
        // today or tomorrow. With any day box checked, the date line shows the weekday list
        // instead and is left alone.
        wheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData wheelData) {
                WheelUtils.log("selected:" + position);
                if (cbWeek1.isChecked() || cbWeek2.isChecked() || cbWeek3.isChecked() || cbWeek4.isChecked() || cbWeek5.isChecked() || cbWeek6.isChecked() || cbWeek7.isChecked()) {
                    return;
                }
                // A chosen time earlier than the time read in initView means the one-shot alarm
                // falls tomorrow. An equal time counts as tomorrow too, as Alarms schedules it. For
                // example, it is now 14:30 and 14:20 is chosen, so tomorrow.
                if (currentHour > Integer.valueOf(wheelData.getName()) || (currentHour == Integer.valueOf(wheelData.getName()) && currentMinute >= wheelViewMinute.getCurrentPosition())) {
                    tvDate.setText(getTomorrowDesc());
                } else {
                    tvDate.setText(getTodayDesc());
                }
            }
        });
        wheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData wheelData) {
                WheelUtils.log("selected:" + position);
                if (cbWeek1.isChecked() || cbWeek2.isChecked() || cbWeek3.isChecked() || cbWeek4.isChecked() || cbWeek5.isChecked() || cbWeek6.isChecked() || cbWeek7.isChecked()) {
                    return;
                }
                // The same test as the hour wheel, with the roles swapped: the hour comes from the
                // wheel position and the minute from the newly selected entry. For example, at
                // 08:15 with hour 8 and minute 15 chosen, the times are equal, so it shows
                // tomorrow.
                if (currentHour > wheelViewHour.getCurrentPosition() || (currentHour == wheelViewHour.getCurrentPosition() && currentMinute >= Integer.valueOf(wheelData.getName()))) {
                    tvDate.setText(getTomorrowDesc());
                } else {
                    tvDate.setText(getTodayDesc());
                }
            }
        });

        llSelectMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the picker needs storage read access. The chosen song does not come back
                // as a result here; it arrives through the SELECT_MUSIC event observed below.
                SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new CheckRequestPermissionListener() {
                    @Override
                    public void onPermissionOk(Permission permission) { //权限获取成功
                        startActivity(new Intent(EditAlarmClockActivity.this, SelectMusicActivity.class));
                    }

                    @Override
                    public void onPermissionDenied(Permission permission) { //权限获取失败
                        Toast.makeText(EditAlarmClockActivity.this, "我们需要读取存储的权限才能选择铃声", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Only a song chosen in the picker while this screen is open is delivered, when the user
        // comes back from the picker; a song chosen for another alarm is not.
        LiveEventBus.get().with("SELECT_MUSIC", Song.class).observe(this, new Observer<Song>() {
            @Override
            public void onChanged(@Nullable Song song) {
                // Kept so the next save stores it in the AlarmClock entry.
                selectedSong = song;
                tvSoundName.setText(song.getName().trim());
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // The wheels must have their adapters and data before setSelection is called on them
        // below.
        setupWheelViews();

        Calendar calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        if (alarmClock == null) { //新增闹钟
            // A new alarm starts at the current time and is treated as today.
            tvDate.setText(getTodayDesc());
            wheelViewHour.setSelection(currentHour);
            wheelViewMinute.setSelection(currentMinute);
        } else { //修改闹钟

            tvDate.setText(alarmClock.getDayDesc());
            // The stored time has the form "HH:mm", as built in saveAlarm. For "07:05", the wheels
            // move to positions 7 and 5.
            String[] strings = alarmClock.getTime().split(":");
            alarmId = alarmClock.getId();
            wheelViewHour.setSelection(Integer.valueOf(strings[0]));
            wheelViewMinute.setSelection(Integer.valueOf(strings[1]));

            // A description equal to the every-day label checks all seven boxes. Otherwise it is
            // split on spaces and each weekday label found checks its box. A one-shot description
            // such as the today or tomorrow text matches no label, so no box is checked.
            if (alarmClock.getDayDesc().equals("每天")) {
                cbWeek1.setChecked(true);
                cbWeek2.setChecked(true);
                cbWeek3.setChecked(true);
                cbWeek4.setChecked(true);
                cbWeek5.setChecked(true);
                cbWeek6.setChecked(true);
                cbWeek7.setChecked(true);
            } else {
                String[] weeks = alarmClock.getDayDesc().split(" ");
                for (int i = 0; i < weeks.length; i++) {
                    weeks[i] = weeks[i].trim();
                    if (weeks[i].equals("周一")) {
                        cbWeek1.setChecked(true);
                    }
                    if (weeks[i].equals("周二")) {
                        cbWeek2.setChecked(true);
                    }
                    if (weeks[i].equals("周三")) {
                        cbWeek3.setChecked(true);
                    }
                    if (weeks[i].equals("周四")) {
                        cbWeek4.setChecked(true);
                    }
                    if (weeks[i].equals("周五")) {
                        cbWeek5.setChecked(true);
                    }
                    if (weeks[i].equals("周六")) {
                        cbWeek6.setChecked(true);
                    }
                    if (weeks[i].equals("周日")) {
                        cbWeek7.setChecked(true);
                    }
                }
            }

            cbShock.setChecked(alarmClock.isOpenVibration());
            etName.setText(alarmClock.getRemarks());
            // A null song shows the default-ringtone label, and selectedSong stays null until the
            // user picks one.
            tvSoundName.setText(alarmClock.getSong() == null ? "默认铃声" : alarmClock.getSong().getName());
            selectedSong = alarmClock.getSong();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The save runs on return whatever the result code is.
        if (requestCode == WRITE_SETTINGS_REQUEST_CODE) { //从设置写入权限页面回来后直接接着以前的操作
            saveAlarmAndFinish();
        }
    }

    private void setupWheelViews() {
        wheelViewHour.setWheelAdapter(new SimpleWheelAdapter(this));
        // Hour and minute wheels get identical settings but separate style objects.
        wheelViewHour.setWheelSize(5);
        wheelViewHour.setWheelData(hourData);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#1c9eff");
        style.textColor = Color.parseColor("#808080");
        style.textSize = 22;
        style.selectedTextSize = 26;
        wheelViewHour.setStyle(style);
        wheelViewHour.setSkin(WheelView.Skin.None);
        wheelViewHour.setLoop(true);
        wheelViewHour.setWheelClickable(true);

        wheelViewMinute.setWheelAdapter(new SimpleWheelAdapter(this));
        wheelViewMinute.setWheelSize(5);
        wheelViewMinute.setWheelData(minuteData);
        WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
        style1.selectedTextColor = Color.parseColor("#1c9eff");
        style1.textColor = Color.parseColor("#808080");
        style1.textSize = 22;
        style1.selectedTextSize = 26;
        wheelViewMinute.setStyle(style1);
        wheelViewMinute.setSkin(WheelView.Skin.None);
        wheelViewMinute.setLoop(true);
        wheelViewMinute.setWheelClickable(true);
    }

    private void saveAlarmAndFinish() {
        saveAlarm();
        finish();
    }

    /**
     * Each checked day adds its label followed by a space, except Sunday, which adds none. So
     * week.length() > 1 holds exactly when at least one box is checked. All seven checked
     * collapses to the every-day label. For example, Monday and Friday give "周一 周五 ".
     */
    private void updateDateText() {
        String week = "";
        int weekNum = 0;
        if (cbWeek1.isChecked()) {
            week = week + "周一 ";
            weekNum++;
        }
        if (cbWeek2.isChecked()) {
            week = week + "周二 ";
            weekNum++;
        }
        if (cbWeek3.isChecked()) {
            week = week + "周三 ";
            weekNum++;
        }
        if (cbWeek4.isChecked()) {
            week = week + "周四 ";
            weekNum++;
        }
        if (cbWeek5.isChecked()) {
            week = week + "周五 ";
            weekNum++;
        }
        if (cbWeek6.isChecked()) {
            week = week + "周六 ";
            weekNum++;
        }
        if (cbWeek7.isChecked()) {
            week = week + "周日";
            weekNum++;
        }

        if (week.length() > 1) { //有勾选星期几
            if (weekNum == 7) {
                tvDate.setText("每天");
            } else {
                tvDate.setText(week);
            }
        } else { //没有勾选星期几
            // Without repeat days, an alarm at or before the captured current time falls tomorrow.
            // For example, at 14:30 a wheel time of 09:00 gives the tomorrow text, and 15:00 gives
            // today.
            if (currentHour > wheelViewHour.getCurrentPosition() || (currentHour == wheelViewHour.getCurrentPosition() && currentMinute >= wheelViewMinute.getCurrentPosition())) {
                tvDate.setText(getTomorrowDesc());
            } else {
                tvDate.setText(getTodayDesc());
            }
        }
    }

    private void saveAlarm() {
        // Zero-pads both parts using the position-equals-value layout of the wheels. Hour 7 and
        // minute 5 give "07:05", and hour 23 and minute 40 give "23:40".
        String time = (wheelViewHour.getCurrentPosition() < 10 ? "0" + wheelViewHour.getCurrentPosition() : wheelViewHour.getCurrentPosition()) + ":" + (wheelViewMinute.getCurrentPosition() < 10 ? "0" + wheelViewMinute.getCurrentPosition() : wheelViewMinute.getCurrentPosition());
        if (!TextUtils.isEmpty(time)) {
            // alarmClock, not alarmId, decides between adding and updating the stored list entry.
            if (alarmClock == null) { //新增闹钟
                addAlarm(time);
            } else { //更新设置
                updateAlarm(time);
            }
        }
    }

    private long addAlarm(String time) {
        String[] strings = time.split(":");
        // put alarm in db
        Alarm alarm = new Alarm();
        // For a new alarm the id is -1 here, which selects the insert branch below.
        alarm.id = alarmId;
        alarm.enabled = true;
        alarm.hour = Integer.valueOf(strings[0]);
        alarm.minutes = Integer.valueOf(strings[1]);
        // The date line is not used for scheduling; only the checked boxes become the repeat days.
        // An empty set is what a one-shot alarm is saved with.
        alarm.daysOfWeek = buildDaysOfWeek();
        alarm.vibrate = cbShock.isChecked();
        alarm.label = etName.getText().toString();
        // Every save sets the Alarm's alert to Alarms.SILENT_ALERT. The chosen song is kept only
        // on the AlarmClock entry.
        alarm.alert = Uri.parse(Alarms.SILENT_ALERT);
        long timeInMillis;
        if (alarm.id == -1) { //插入闹钟
            timeInMillis = Alarms.addAlarm(this, alarm);
            // The id is read back after the insert so the AlarmClock entry below carries the same
            // id as the scheduled Alarm.
            alarmId = alarm.id;
        } else { //更新闹钟
            timeInMillis = Alarms.setAlarm(this, alarm);
        }

        AlarmClock alarmClock = new AlarmClock();
        alarmClock.setId(alarmId);
        alarmClock.setTime(time);
        // The entry stores the date line exactly as shown, and initView later parses that text to
        // restore the day boxes when editing.
        alarmClock.setDayDesc(tvDate.getText().toString());
        alarmClock.setRemarks(etName.getText().toString());
        alarmClock.setOpen(true);
        alarmClock.setOpenVibration(cbShock.isChecked());
        alarmClock.setSong(selectedSong);
        // A new entry is appended and then the entire list is persisted, replacing what Hawk held
        // under that key.
        alarmClockList.add(alarmClock);
        Hawk.put(HKey.ALARM_CLOCK_LIST, alarmClockList);

        Toast.makeText(this, "闹钟设置成功", Toast.LENGTH_LONG).show();

        return timeInMillis;
    }

    private void updateAlarm(String time) {
        String[] strings = time.split(":");
        // put alarm in db
        Alarm alarm = Alarms.getAlarm(getContentResolver(), this.alarmClock.getId());
        alarm.enabled = true;
        alarm.hour = Integer.valueOf(strings[0]);
        alarm.minutes = Integer.valueOf(strings[1]);
        alarm.daysOfWeek = buildDaysOfWeek();
        alarm.vibrate = cbShock.isChecked();
        alarm.label = etName.getText().toString();
        alarm.alert = Uri.parse(Alarms.SILENT_ALERT);
        Alarms.setAlarm(this, alarm);

        // Only entries whose id equals the edited alarm's id are changed; null entries in the list
        // are skipped. setId writes alarmId, which initView set to this same id, so the id is
        // unchanged.
        for (AlarmClock alarmClockTemp : alarmClockList) { //更新存储的数据
            if (alarmClockTemp != null && alarmClockTemp.getId() == alarmClock.getId()) {
                alarmClockTemp.setId(alarmId);
                alarmClockTemp.setTime(time);
                alarmClockTemp.setDayDesc(tvDate.getText().toString());
                alarmClockTemp.setRemarks(etName.getText().toString());
                alarmClockTemp.setOpen(true);
                alarmClockTemp.setOpenVibration(cbShock.isChecked());
                alarmClockTemp.setSong(selectedSong);
            }
        }
        Hawk.put(HKey.ALARM_CLOCK_LIST, alarmClockList);

        Toast.makeText(this, "闹钟设置成功", Toast.LENGTH_LONG).show();
    }

    private Alarm.DaysOfWeek buildDaysOfWeek() {
        // Starts with no days set, and each checked box sets index 0 for Monday up to 6 for
        // Sunday. For example, Tuesday and Sunday set indexes 1 and 6.
        Alarm.DaysOfWeek daysOfWeek = new Alarm.DaysOfWeek(0);
        if (cbWeek1.isChecked()) {
            daysOfWeek.set(0, true);
        }
        if (cbWeek2.isChecked()) {
            daysOfWeek.set(1, true);
        }
        if (cbWeek3.isChecked()) {
            daysOfWeek.set(2, true);
        }
        if (cbWeek4.isChecked()) {
            daysOfWeek.set(3, true);
        }
        if (cbWeek5.isChecked()) {
            daysOfWeek.set(4, true);
        }
        if (cbWeek6.isChecked()) {
            daysOfWeek.set(5, true);
        }
        if (cbWeek7.isChecked()) {
            daysOfWeek.set(6, true);
        }
        return daysOfWeek;
    }

    private String getTodayDesc() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, hence the +1. Calendar.DAY_OF_WEEK runs from 1 for
        // Sunday to 7 for Saturday, which getWeekDayName maps to a weekday character. On the 5th
        // of March, a Thursday, this yields month 3, day "05" and weekday 四.
        int month = calendar.get(Calendar.MONTH) + 1;
        String day;
        day = calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE) + "";
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String weekDayName = getWeekDayName(week);
        return "今天-" + month + "月" + day + "号，周" + weekDayName;
    }

    private String getTomorrowDesc() {
        String[] bigMonth = {"1", "3", "5", "7", "8", "10", "12"};
        String[] smallMonth = {"4", "6", "9", "11"};
        List<String> bigMonthList = Arrays.asList(bigMonth);
        List<String> smallMonthList = Arrays.asList(smallMonth);

        Calendar calendar = Calendar.getInstance();
        String y = String.valueOf(calendar.get(Calendar.YEAR));
        String m = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        // Adding one gives tomorrow's weekday number. A Saturday (7) becomes 8, which
        // getWeekDayName also maps to Sunday.
        int day = (calendar.get(Calendar.DAY_OF_WEEK) + 1);
        String weekDayName = getWeekDayName(day);
        //按大小月推算明天的日期
        if (d == 30) {
            if (bigMonthList.contains(m)) {
                d = 31;
            }
            if (smallMonthList.contains(m)) {
                if (!m.equals("12")) {
                    m = String.valueOf((Integer.valueOf(m)) + 1);
                    d = 1;
                } else {
                    m = "1";
                    d = 1;
                }
            }
        } else if (d == 31) {
            if (!m.equals("12")) {
                m = String.valueOf((Integer.valueOf(m)) + 1);
                d = 1;
            } else {
                m = "1";
                d = 1;
            }
        } else if (d == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) { //二月的最后一天
            m = "3";
            d = 1;
        } else {
            d = d + 1;
        }

        // The month is never padded and only the day is, so the 1st of May reads "5月01号".
        if (d < 10) {
            return "明天-" + m + "月" + 0 + d + "号，周" + weekDayName;
        }

        return "明天-" + m + "月" + d + "号，周" + weekDayName;
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK value, or 8 for the Sunday after a Saturday, and returns the
     * one-character weekday name. Any number outside 1 to 8 comes back unchanged as its digits.
     */
    private String getWeekDayName(int day) {
        String weekDay = String.valueOf(day);
        if ("1".equals(weekDay) || "8".equals(weekDay)) {
            weekDay = "日";
        } else if ("2".equals(weekDay)) {
            weekDay = "一";
        } else if ("3".equals(weekDay)) {
            weekDay = "二";
        } else if ("4".equals(weekDay)) {
            weekDay = "三";
        } else if ("5".equals(weekDay)) {
            weekDay = "四";
        } else if ("6".equals(weekDay)) {
            weekDay = "五";
        } else if ("7".equals(weekDay)) {
            weekDay = "六";
        }
        return weekDay;
    }

}

/*
 * Shows a countdown timer screen: three wheels pick hours, minutes and seconds, and a grid of
 * saved presets fills the wheels when one is tapped. The preset list is kept in Hawk under
 * HKey.TIMER_LIST, and its last entry, with id "-1", is drawn as the add tile, so new presets go
 * just before it. Start reads the wheels into totalMillis and starts CountDownTimerService with
 * that length. The remaining seconds come back on the sticky "COUNT_DOWN_TIMER" LiveEventBus
 * channel and drive the time text and the progress ring. Pause stops the service and keeps
 * remainingMillis, resume hands that value to a fresh service, and cancel stops it and shows the
 * picker again.
 */
package digital.alarmclock.free.fragment;

import android.app.Dialog;
import android.app.NotificationManager;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.orhanobut.hawk.Hawk;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import digital.alarmclock.free.R;
import digital.alarmclock.free.activity.CountDownTimerService;
import digital.alarmclock.free.activity.alarm.manager.SimpleDialog;
import digital.alarmclock.free.base.BaseFragment;
import digital.alarmclock.free.bean.UserTimer;
import digital.alarmclock.free.utils.CompletedView;
import digital.alarmclock.free.utils.DensityUtils;
import digital.alarmclock.free.utils.HKey;
import digital.alarmclock.free.utils.MyDialog;
import digital.alarmclock.free.utils.ScreenUtils;
import digital.alarmclock.free.whellview.adapter.SimpleWheelAdapter;
import digital.alarmclock.free.whellview.common.WheelData;
import digital.alarmclock.free.whellview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimerFragment extends BaseFragment {


    @BindView(R.id.wheel_view_hour)
    WheelView wheelViewHour;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.wheel_view_minute)
    WheelView wheelViewMinute;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.wheel_view_second)
    WheelView wheelViewSecond;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.rv_timer)
    RecyclerView rvTimer;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.rv_default)
    RelativeLayout rvDefault;
    @BindView(R.id.rl_start_count_down)
    RelativeLayout rlStartCountDown;
    @BindView(R.id.cv_progress)
    CompletedView cvProgress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pause)
    TextView tvPause;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * The adapter keeps the list object that timerList points to when the adapter is built, so
     * later edits must change that list in place.
     */
    private CommonAdapter<UserTimer> timerAdapter;
    /**
     * Presets in display order, with the add tile last. Clicks and additions leave at most one
     * entry with isOpen set.
     */
    private ArrayList<UserTimer> timerList = new ArrayList<>();
    /**
     * Intent of the latest service start; cancel and pause pass it to stopService.
     */
    private Intent serviceIntent;
    /**
     * Side length in pixels of each square preset tile, set in initView.
     */
    private int itemSize;
    private Dialog addTimerDialog;
    /**
     * Name of the first open preset at the moment start was pressed.
     */
    private String timerName;
    /**
     * Length of the current run in milliseconds and the progress ring's maximum. Resume does not
     * change it, so the ring keeps measuring against the original length.
     */
    private long totalMillis;
    /**
     * Last time the service reported, in milliseconds. Resume restarts from it, and the end check
     * compares against it.
     */
    private long remainingMillis;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_timer_2;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Fits four square tiles per row after 30 dp and 60 dp of spacing. For example, a 1080 px
        // screen at density 3 gives (1080 - 90 - 180) / 4 = 202 px.
        itemSize = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 30) - DensityUtils.dp2px(getContext(), 60)) / 4;
    }

    @Override
    protected void initListeners(View v) {
        super.initListeners(v);
        // observeSticky delivers the last posted value as soon as this fragment starts observing,
        // so a newly created view shows a running countdown at once.
        LiveEventBus.get().with("COUNT_DOWN_TIMER", Long.class).observeSticky(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long o) {
                updateCountDown(o);
            }

            public void updateCountDown(@Nullable Long seconds) {
                // The service posts whole seconds, so 90 becomes 90000 ms.
                Long timeLong = seconds * 1000;
                Log.i("LiveEventBus timeLong", timeLong + "ms");
                // The countdown ends when the time falls to 0 from above; the 0 of a finished one,
                // replayed to a newly created view, is no new end.
                boolean finished = timeLong == 0 && remainingMillis > 0;
                // Stored only after the end check, which needs the previous value.
                remainingMillis = timeLong;
                // With the zone set to GMT, the millisecond count prints as elapsed hours, minutes
                // and seconds, so 90000 ms gives "00:01:30".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String timeString = simpleDateFormat.format(timeLong);
                tvName.setText(timerName);
                tvTime.setText(timeString);
                // The maximum is the full run and the progress is the time left, not the time
                // elapsed.
                cvProgress.setTotalProgress(Math.round(totalMillis));
                cvProgress.setProgress(Math.round(timeLong));
                if (finished) {
                    Toast.makeText(getContext(), tvName.getText().toString() + "倒计时结束", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name comes from the open preset, but the length always comes from the
                // wheels.
                for (final UserTimer timer : timerList) {
                    if (timer.isOpen()) {
                        timerName = timer.getName();
                        break;
                    }
                }
                // Wheel positions equal their values, so 1, 30 and 0 give 3600000 + 1800000 =
                // 5400000 ms. The largest choice, 98:59:59, is 356399000, which fits in the int
                // arithmetic done before widening to long.
                totalMillis = wheelViewHour.getCurrentPosition() * 60 * 60 * 1000 + wheelViewMinute.getCurrentPosition() * 60 * 1000 + wheelViewSecond.getCurrentPosition() * 1000;
                serviceIntent = new Intent(getContext(), CountDownTimerService.class);
                serviceIntent.putExtra("time", totalMillis);
                getActivity().startService(serviceIntent);
                // Swaps the picker for the countdown panel; cancel swaps them back.
                rvDefault.setVisibility(View.GONE);
                rlStartCountDown.setVisibility(View.VISIBLE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvDefault.setVisibility(View.VISIBLE);
                rlStartCountDown.setVisibility(View.GONE);
                // A paused countdown leaves the label and the blinking behind; the next run starts
                // unpaused.
                tvTime.clearAnimation();
                tvPause.setText("暂停");
                getActivity().stopService(serviceIntent);
            }
        });
        tvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as the pause state: "暂停" while running and "继续" while
                // paused. Cancel resets it to "暂停", so the strings must match exactly.
                if (tvPause.getText().toString().equals("暂停")) {
                    // Blinks the time between 10% and full opacity, one second each way, until
                    // resumed or cancelled.
                    Animation animation = new AlphaAnimation(0.1f, 1);
                    animation.setInterpolator(new LinearInterpolator());//不停顿
                    animation.setRepeatCount(Animation.INFINITE);//一直重复
                    animation.setRepeatMode(Animation.REVERSE);
                    //动画时间
                    animation.setDuration(1000);
                    tvTime.startAnimation(animation);
                    tvPause.setText("继续");
                    // Stopping the service freezes remainingMillis at its last reported value.
                    getActivity().stopService(serviceIntent);
                } else {
                    tvTime.clearAnimation();
                    tvPause.setText("暂停");
                    // A new intent carries the remaining time, so the service restarts from where
                    // the pause left it while totalMillis stays the same.
                    serviceIntent = new Intent(getContext(), CountDownTimerService.class);
                    serviceIntent.putExtra("time", remainingMillis);
                    getActivity().startService(serviceIntent);
                }
            }
        });
        // Each of the three wheels runs the same preset check after a turn.
        wheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                onWheelChanged();
            }
        });
        wheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                onWheelChanged();
            }
        });
        wheelViewSecond.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                onWheelChanged();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        this.rvTimer.setNestedScrollingEnabled(false);
        initWheelViews();
        // Must run after initWheelViews, whose final reset to 00:00:00 would otherwise overwrite
        // the open preset's time. It must also run before the adapter is built, so the adapter
        // takes the loaded list.
        loadTimerList();
        timerAdapter = new CommonAdapter<UserTimer>(getContext(), R.layout.item_timer, timerList) {
            @Override
            protected void convert(ViewHolder holder, final UserTimer item, final int position) {
                // The "-1" entry shows only the add button, and every other entry shows its name
                // and time.
                holder.setVisible(R.id.ll_time, !item.getId().equals("-1"));
                holder.setVisible(R.id.ll_add, item.getId().equals("-1"));
                // Makes every tile a square of itemSize pixels.
                holder.getView(R.id.layout_item).getLayoutParams().width = itemSize;
                holder.getView(R.id.layout_item).getLayoutParams().height = itemSize;
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_time, item.getTime());
                holder.setBackgroundRes(R.id.ll_time, item.isOpen() ? R.drawable.bg_oval_border_blue : R.drawable.bg_oval_border_gray);
                holder.setOnClickListener(R.id.ll_time, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens only the tapped preset, matched by id, then saves the list so the
                        // choice survives a restart.
                        for (UserTimer timer : timerList) {
                            timer.setOpen(timer.getId().equals(item.getId()));
                        }
                        timerAdapter.notifyDataSetChanged();
                        Hawk.put(HKey.TIMER_LIST, timerList);
                        // Moves the wheels to the preset's time. That time matches this preset, so
                        // if the wheels report the change, onWheelChanged keeps the selection.
                        setWheelTime(item.getTime());
                    }
                });
                holder.setOnClickListener(R.id.ll_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddTimerDialog();
                    }
                });
                holder.setOnLongClickListener(R.id.ll_time, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press asks for confirmation before the preset is deleted.
                        final SimpleDialog dialog = new SimpleDialog(getContext(), R.style.Theme_dialog);
                        dialog.show();
                        dialog.setTitleText("删除提醒");
                        dialog.setMessageText("是否删除预设定时器？");
                        dialog.setButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.btnCancel == v) {
                                    dialog.dismiss();
                                }
                                if (dialog.btnConfirm == v) {
                                    // Removes by the adapter position captured when this tile was
                                    // bound, then saves and redraws.
                                    timerList.remove(position);
                                    Hawk.put(HKey.TIMER_LIST, timerList);
                                    timerAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            }
                        });
                        // Consumes the long press, so no click follows to open the preset.
                        return true;
                    }
                });
            }
        };
        rvTimer.setAdapter(timerAdapter);
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the add-preset dialog. The dialog is created last, but its buttons read
     * addTimerDialog only when clicked, and it is set by then.
     */
    private void showAddTimerDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_timer, null);
        final EditText etHour = dialogView.findViewById(R.id.et_hour);
        final EditText etMinute = dialogView.findViewById(R.id.et_minute);
        final EditText etSecond = dialogView.findViewById(R.id.et_second);
        final EditText etName = dialogView.findViewById(R.id.et_name);
        final TextView btCancel = dialogView.findViewById(R.id.tv_cancel);
        final TextView btAdd = dialogView.findViewById(R.id.tv_add);
        final TextView tvErrorTip = dialogView.findViewById(R.id.tv_error_tip);
        etName.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Shows the tip while the name is empty and hides it once text is typed.
                        // The tip shows whichever message was set last.
                        tvErrorTip.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                    }
                }
        );
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name is required before the time fields are checked.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    tvErrorTip.setText("请输入定时器名称");
                    tvErrorTip.setVisibility(View.VISIBLE);
                    return;
                }
                tvErrorTip.setVisibility(View.GONE);
                // The fields are compared as numbers, so "0" or "00" in all three is zero.
                if (TextUtils.isEmpty(etHour.getText().toString())
                        || TextUtils.isEmpty(etMinute.getText().toString())
                        || TextUtils.isEmpty(etSecond.getText().toString())
                        || (Integer.parseInt(etHour.getText().toString()) == 0
                        && Integer.parseInt(etMinute.getText().toString()) == 0
                        && Integer.parseInt(etSecond.getText().toString()) == 0)) {
                    tvErrorTip.setText("请输入有效时间");
                    tvErrorTip.setVisibility(View.VISIBLE);
                } else {
                    UserTimer userTimer = new UserTimer();
                    // The id is the current time in milliseconds as a string, which keeps it apart
                    // from the seeded ids "0" to "3" and the add tile's "-1".
                    userTimer.setId(String.valueOf(new Date().getTime()));
                    userTimer.setName(etName.getText().toString());
                    // Zero-padded as the wheels give it, so "0", "5", "0" is kept as "00:05:00".
                    userTimer.setTime(String.format(Locale.US, "%02d:%02d:%02d", Integer.parseInt(etHour.getText().toString()),
                            Integer.parseInt(etMinute.getText().toString()), Integer.parseInt(etSecond.getText().toString())));
                    userTimer.setOpen(false);
                    // Inserted at size - 1 so the add tile stays last. With four presets and the
                    // tile, the new preset goes to index 4 and the tile moves to 5.
                    timerList.add(timerList.size() - 1, userTimer);
                    timerAdapter.notifyDataSetChanged();
                    // The new preset becomes the only open one, so start uses its name.
                    for (UserTimer timer : timerList) {
                        timer.setOpen(timer.getId().equals(userTimer.getId()));
                    }
                    timerAdapter.notifyDataSetChanged();
                    setWheelTime(userTimer.getTime());
                    Hawk.put(HKey.TIMER_LIST, timerList);
                    // The list is saved before the dialog closes, and the dialog closes the same
                    // way as with its cancel button.
                    addTimerDialog.cancel();
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimerDialog.cancel();
            }
        });
        addTimerDialog = new MyDialog(getContext(), 0, 0, dialogView, R.style.DialogTheme);
        addTimerDialog.setCancelable(true);
        addTimerDialog.show();
    }

    /**
     * Reads the saved presets. On first launch it seeds four presets and the add tile, which are
     * stored only when a later click, addition or deletion saves the list.
     */
    private void loadTimerList() {
        timerList = Hawk.get(HKey.TIMER_LIST);
        if (timerList == null) {
            timerList = new ArrayList<>();
            UserTimer userTimer = new UserTimer();
            userTimer.setId("0");
            userTimer.setName("面膜");
            userTimer.setTime("00:15:00");
            timerList.add(userTimer);
            UserTimer userTimer1 = new UserTimer();
            userTimer1.setId("1");
            userTimer1.setName("泡脚");
            userTimer1.setTime("00:20:00");
            timerList.add(userTimer1);
            UserTimer userTimer2 = new UserTimer();
            userTimer2.setId("2");
            userTimer2.setName("午睡");
            userTimer2.setTime("00:30:00");
            timerList.add(userTimer2);
            UserTimer userTimer3 = new UserTimer();
            userTimer3.setId("3");
            userTimer3.setName("泡面");
            userTimer3.setTime("00:03:00");
            timerList.add(userTimer3);
            UserTimer userTimer4 = new UserTimer();
            userTimer4.setId("-1");
            userTimer4.setName("+");
            userTimer4.setTime("");
            timerList.add(userTimer4);
        } else {
            // Moves the wheels to the open preset; if several are open, the last one wins.
            for (UserTimer timer : timerList) {
                if (timer.isOpen()) {
                    setWheelTime(timer.getTime());
                }
            }
        }
    }

    private void initWheelViews() {
        // The three wheels share the screen width left after the two 20 px separators, so a 1080
        // px screen gives (1080 - 40) / 3 = 346 px each.
        int itemLayoutParams = (ScreenUtils.getScreenWidth(getContext()) - 40) / 3;
        tvLeft.getLayoutParams().width = 20;
        tvRight.getLayoutParams().width = 20;
        List<WheelData> dataSelect1 = new ArrayList<>();
        // Hour entries run from "00" to "98". Entry i shows value i, so a wheel's position equals
        // its value.
        for (int i = 0; i < 99; i++) {
            WheelData select1 = new WheelData();
            select1.setName(i < 10 ? ("0" + i) : String.valueOf(i));
            dataSelect1.add(select1);
        }
        wheelViewHour.getLayoutParams().width = itemLayoutParams;
        wheelViewHour.setWheelAdapter(new SimpleWheelAdapter(getContext()));
        wheelViewHour.setWheelSize(5);
        wheelViewHour.setWheelData(dataSelect1);

        final WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
        int blue = Color.parseColor("#3fa0b0");
        style1.selectedTextColor = blue;
        int backgroundColor = Color.parseColor("#808080");
        style1.textColor = backgroundColor;
        style1.textSize = 22;
        style1.selectedTextSize = 26;
        wheelViewHour.setStyle(style1);
        wheelViewHour.setSkin(WheelView.Skin.None);
        wheelViewHour.setLoop(true);
        wheelViewHour.setWheelClickable(true);

        List<WheelData> dataSelect2 = new ArrayList<>();
        // Minute and second entries both run from "00" to "59".
        for (int i = 0; i < 60; i++) {
            WheelData select2 = new WheelData();
            select2.setName(i < 10 ? ("0" + i) : String.valueOf(i));
            dataSelect2.add(select2);
        }
        wheelViewMinute.getLayoutParams().width = itemLayoutParams;
        wheelViewMinute.setWheelAdapter(new SimpleWheelAdapter(getContext()));
        wheelViewMinute.setWheelSize(5);
        wheelViewMinute.setWheelData(dataSelect2);

        final WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = blue;
        style.textColor = backgroundColor;
        style.textSize = 22;
        style.selectedTextSize = 26;
        wheelViewMinute.setStyle(style);
        wheelViewMinute.setSkin(WheelView.Skin.None);
        wheelViewMinute.setLoop(true);
        wheelViewMinute.setWheelClickable(true);

        List<WheelData> dataSelect3 = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            WheelData select3 = new WheelData();
            select3.setName(i < 10 ? ("0" + i) : String.valueOf(i));
            dataSelect3.add(select3);
        }
        wheelViewSecond.getLayoutParams().width = itemLayoutParams;
        wheelViewSecond.setWheelAdapter(new SimpleWheelAdapter(getContext()));
        wheelViewSecond.setWheelSize(5);
        wheelViewSecond.setWheelData(dataSelect2);

        final WheelView.WheelViewStyle style3 = new WheelView.WheelViewStyle();
        style3.selectedTextColor = blue;
        style3.textColor = backgroundColor;
        style3.textSize = 22;
        style3.selectedTextSize = 26;
        wheelViewSecond.setStyle(style);
        wheelViewSecond.setSkin(WheelView.Skin.None);
        wheelViewSecond.setLoop(true);
        wheelViewSecond.setWheelClickable(true);

        // Starts at zero; loadTimerList, called next in initData, may then move the wheels to an
        // open preset.
        setWheelTime("00:00:00");
    }

    // Clears the preset selection when the wheels no longer match any preset time.
    private void onWheelChanged() {
        // The positions are the values, because each list starts at 0.
        int hour = wheelViewHour.getCurrentPosition();
        int minute = wheelViewMinute.getCurrentPosition();
        int second = wheelViewSecond.getCurrentPosition();
        // Builds the same zero-padded "HH:MM:SS" form the presets store, so 0, 5 and 0 give
        // "00:05:00" and a plain string compare works.
        String timeStr = (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" +
                (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":" +
                (second < 10 ? "0" + second : String.valueOf(second));
        boolean isTimerExist = false;
        // Any preset with this time keeps the current selection, even if it is not the open one.
        // The add tile's empty time never matches.
        for (UserTimer timer : timerList) {
            if (timer != null && timeStr.equals(timer.getTime())) {
                isTimerExist = true;
                break;
            }
        }
        if (isTimerExist) {
            return;
        }
        // Otherwise every preset is closed. The change is drawn but not saved to Hawk.
        for (UserTimer timer : timerList) {
            timer.setOpen(false);
        }
        timerAdapter.notifyDataSetChanged();
    }

    /**
     * Expects "HH:MM:SS" with three numeric parts and sets each wheel to the position equal to its
     * value. An empty time, like the add tile's, makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void setWheelTime(String timeStr) {
        String[] strArr = timeStr.split(":");
        wheelViewHour.setSelection(Integer.parseInt(strArr[0]));
        wheelViewMinute.setSelection(Integer.parseInt(strArr[1]));
        wheelViewSecond.setSelection(Integer.parseInt(strArr[2]));
    }
}

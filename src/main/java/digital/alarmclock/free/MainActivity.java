/*
 * The start screen: a row of three tabs over the alarm list, the timer and the world clock. The
 * alarm list shows the alarms saved in Hawk under ALARM_CLOCK_LIST and is reloaded whenever the
 * screen is shown again, each switch showing whether its alarm is on in the alarms table; the switch
 * turns an alarm on or off and a long press deletes it.
 */
package digital.alarmclock.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.orhanobut.hawk.Hawk;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import digital.alarmclock.free.activity.EditAlarmClockActivity;
import digital.alarmclock.free.activity.alarm.manager.Alarms;
import digital.alarmclock.free.activity.alarm.manager.SimpleDialog;
import digital.alarmclock.free.base.BaseActivity;
import digital.alarmclock.free.bean.AlarmClock;
import digital.alarmclock.free.fragment.TimerFragment;
import digital.alarmclock.free.fragment.WorldClockFragment;
import digital.alarmclock.free.utils.HKey;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    private static final int[] TABS = {R.id.tv_tab_alarm, R.id.tv_tab_timer, R.id.tv_tab_world_clock};
    private static final int[] PAGES = {R.id.ll_alarm, R.id.fl_timer, R.id.fl_world_clock};

    /**
     * Handed to the adapter, so it is refilled in place.
     */
    private ArrayList<AlarmClock> alarmClocks = new ArrayList<>();
    private CommonAdapter<AlarmClock> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager brings the two fragments back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_timer, new TimerFragment())
                    .add(R.id.fl_world_clock, new WorldClockFragment())
                    .commit();
        }
        showPage(0);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        adapter = new CommonAdapter<AlarmClock>(this, R.layout.item_alarm_clock, alarmClocks) {
            @Override
            protected void convert(ViewHolder holder, final AlarmClock item, int position) {
                holder.setText(R.id.tv_time, item.getTime());
                holder.setText(R.id.tv_day_desc, item.getDayDesc());
                holder.setText(R.id.tv_remarks, item.getRemarks());
                Switch swOpen = holder.getView(R.id.sw_open);
                // The old listener goes first, so showing a recycled row's state turns no alarm
                // on or off.
                swOpen.setOnCheckedChangeListener(null);
                swOpen.setChecked(item.isOpen());
                swOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setOpen(isChecked);
                        Alarms.enableAlarm(MainActivity.this, item.getId(), isChecked);
                        Hawk.put(HKey.ALARM_CLOCK_LIST, alarmClocks);
                    }
                });
                holder.setOnClickListener(R.id.ll_alarm_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEditor(item);
                    }
                });
                holder.setOnLongClickListener(R.id.ll_alarm_item, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmDelete(item);
                        return true;
                    }
                });
            }
        };
        ((RecyclerView) findViewById(R.id.rv_alarm)).setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        for (int i = 0; i < TABS.length; i++) {
            final int page = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
        }
        findViewById(R.id.tv_add_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        alarmClocks.clear();
        ArrayList<AlarmClock> saved = Hawk.get(HKey.ALARM_CLOCK_LIST);
        if (saved != null) {
            alarmClocks.addAll(saved);
        }
        // The alarms table is what rings: a one-shot alarm is turned off there once it has rung.
        for (AlarmClock alarmClock : alarmClocks) {
            alarmClock.setOpen(Alarms.getAlarm(getContentResolver(), alarmClock.getId()).enabled);
        }
        adapter.notifyDataSetChanged();
    }

    private void showPage(int page) {
        for (int i = 0; i < PAGES.length; i++) {
            findViewById(PAGES[i]).setVisibility(i == page ? View.VISIBLE : View.GONE);
            findViewById(TABS[i]).setSelected(i == page);
        }
    }

    /**
     * The editor always gets the list, which it adds to or updates and saves; a null alarm means
     * a new one.
     */
    private void openEditor(AlarmClock alarmClock) {
        Intent intent = new Intent(this, EditAlarmClockActivity.class);
        intent.putExtra("ALARM_CLOCK_LIST_DATA_SOURCE", alarmClocks);
        if (alarmClock != null) {
            intent.putExtra("ALARM_CLOCK_DATA_SOURCE", alarmClock);
        }
        startActivity(intent);
    }

    private void confirmDelete(final AlarmClock alarmClock) {
        final SimpleDialog dialog = new SimpleDialog(this, R.style.Theme_dialog);
        dialog.show();
        dialog.setTitleText("删除提醒");
        dialog.setMessageText("是否删除闹钟？");
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.btnConfirm == v) {
                    Alarms.deleteAlarm(MainActivity.this, alarmClock.getId());
                    alarmClocks.remove(alarmClock);
                    Hawk.put(HKey.ALARM_CLOCK_LIST, alarmClocks);
                    adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
    }
}

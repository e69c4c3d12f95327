/*
 * Shows a running analogue clock above a list of saved world cities, each row with the city's
 * current time and its difference from the device's time zone. loadTimeZones reads the list from
 * Hawk under WORLD_CLOCK_LIST, stamps each entry with a fresh hour:minute string, and refills the
 * one list the adapter was built on. The list is reloaded at start, whenever the clock view
 * reports a new time, and whenever an "UPDATE_WORLD_CLOCK" event arrives; tapping the add icon
 * opens WorldClockActivity. The clock view's isRunning flag is raised when the list is set up and
 * lowered in onDestroy.
 */
package digital.alarmclock.free.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.orhanobut.hawk.Hawk;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import digital.alarmclock.free.R;
import digital.alarmclock.free.activity.WorldClockActivity;
import digital.alarmclock.free.base.BaseFragment;
import digital.alarmclock.free.bean.TimeZoneInfo;
import digital.alarmclock.free.utils.DateUtils;
import digital.alarmclock.free.utils.HKey;
import digital.alarmclock.free.utils.MyClockListener;
import digital.alarmclock.free.utils.MyClockView;

import java.util.ArrayList;
import java.util.TimeZone;

public class WorldClockFragment extends BaseFragment {

    @BindView(R.id.view_clock)
    MyClockView viewClock;
    @BindView(R.id.rv_clock)
    RecyclerView rvClock;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    /**
     * This same object is handed to the adapter, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<TimeZoneInfo> timeZoneInfos = new ArrayList<>();
    private CommonAdapter<TimeZoneInfo> adapter;

    /**
     * Captured once in initData and used as the reference zone for every row's time difference.
     */
    private String currentTimeZoneId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the super call so the inherited onCreateView runs with this fragment's layout
        // already in the layoutId field.
        layoutId = R.layout.fragment_world_clock;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData(View view) {
        super.initData(view);

        //1.获取当前设备的时区
        currentTimeZoneId = TimeZone.getDefault().getID();

        //2.从数据库中读取数据
        loadTimeZones();
    }

    @Override
    protected void initListeners(View view) {
        super.initListeners(view);

        //监听更新显示内容的广播
        LiveEventBus.get().with("UPDATE_WORLD_CLOCK", Integer.class).observeSticky(
                this, new Observer<Integer>() {
                    // Sticky observation also delivers the last value posted before this fragment
                    // subscribed, so an earlier update still triggers one reload; the Integer
                    // payload is ignored. The adapter must already exist, because
                    // notifyDataSetChanged is called on it.
                    @Override
                    public void onChanged(@Nullable Integer integer) {
                        //加载时间
                        loadTimeZones();
                        //更新列表
                        adapter.notifyDataSetChanged();
                    }
                });

        //点击添加城市
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入添加城市的界面
                startActivity(new Intent(getActivity(), WorldClockActivity.class));
            }
        });
        //时钟的时间发生改变
        viewClock.setMyClockListener(new MyClockListener() {
            // Fires each time MyClockView reports a new hour, minute and second; every call
            // re-reads the whole list from storage and redraws all rows, so row times follow the
            // dial.
            @Override
            public void onTimeChanged(int hour, int minute, int second) {
                System.out.println("时钟表盘的时间 " + hour + ":" + minute + ":" + second);

                //加载时间
                loadTimeZones();
                //更新列表
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        //更新钟表时间
        viewClock.isRunning = true;

        // Each row uses index 1 of the entry's text list as the city label and index 1 of its time
        // zone list as the zone ID, so every stored entry needs at least two items in both lists.
        adapter = new CommonAdapter<TimeZoneInfo>(getContext(), R.layout.item_world_clock, timeZoneInfos) {
            @Override
            protected void convert(ViewHolder holder, TimeZoneInfo timeZoneInfo, int position) {
                // 显示城市名称
                holder.setText(R.id.tv_address, timeZoneInfo.getText().get(1));
                // 显示时间
                holder.setText(R.id.tv_time, timeZoneInfo.getTime());
                // 计算时差
                String timeDifference = DateUtils.describeTimeDifference(currentTimeZoneId, timeZoneInfo.getTimeZone().get(1).getText());
                holder.setText(R.id.tv_time_difference, timeDifference);
            }
        };
        rvClock.setAdapter(adapter);

    }

    //从数据库中读取数据
    private void loadTimeZones() {
        // Hawk returns null when nothing has been saved under the key, and then the shown list is
        // left as it was. Each entry's time is formatted in its own zone, e.g. 9:05 there gives
        // "09:05".
        ArrayList<TimeZoneInfo> timeZoneInList = Hawk.get(HKey.WORLD_CLOCK_LIST);
        if (timeZoneInList != null) {
            //更新时间
            for (TimeZoneInfo timeZoneInfo : timeZoneInList) {
                timeZoneInfo.setTime(DateUtils.formatDateTime(timeZoneInfo.getTimeZone().get(1).getText(), 1));
            }

            // Cleared and refilled rather than replaced, because the adapter holds this exact
            // list.
            timeZoneInfos.clear();
            timeZoneInfos.addAll(timeZoneInList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止更新钟表时间
        viewClock.isRunning = false;
    }
}

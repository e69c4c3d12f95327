/*
 * Shows a scrollable, alphabetically indexed list of time zones read from the bundled
 * timezone.json asset, and lets the user mark zones for the world clock. initData first collects
 * the zones already stored under WORLD_CLOCK_LIST, then loadTimeZones parses the asset into
 * timeZones, gives each entry a pinyin sort key, flags the ones whose msgId is in the stored
 * selection, and sorts by that key. The adapter and the side bar both read the same timeZones
 * list, so its sorted order is what the index jump depends on. Toggling an item rewrites the
 * stored list and posts an UPDATE_WORLD_CLOCK event.
 */
package digital.alarmclock.free.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.orhanobut.hawk.Hawk;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import digital.alarmclock.free.R;
import digital.alarmclock.free.base.BaseActivity;
import digital.alarmclock.free.bean.TimeZoneInfo;
import digital.alarmclock.free.bean.TimeZoneRoot;
import digital.alarmclock.free.utils.DateUtils;
import digital.alarmclock.free.utils.HKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class WorldClockActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_top_bar)
    LinearLayout llTopBar;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    @BindView(R.id.side_bar)
    WaveSideBar sideBar;

    /**
     * Backing list shared with the adapter; loadTimeZones fills and sorts it in place, so the
     * adapter sees the data without being rebuilt.
     */
    private List<TimeZoneInfo> timeZones = new ArrayList<>();

    private CommonAdapter<TimeZoneInfo> adapter;

    /**
     * Previously chosen zones, used only while loading to set the select flag on matching entries
     * by msgId.
     */
    private List<TimeZoneInfo> selectedZones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view setup the superclass does during
        // onCreate finds this layout already in place.
        setContentView(R.layout.activity_world_clock);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // Selection must be gathered before loadTimeZones runs, because that method marks entries
        // by comparing against selectedZones.
        ArrayList<TimeZoneInfo> list = Hawk.get(HKey.WORLD_CLOCK_LIST);
        if (list != null) {
            selectedZones.addAll(list);
        }
        loadTimeZones();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Because timeZones is sorted by pinyin, the first entry whose key starts with the
                // tapped letter is the top of that letter's group; scrolling with offset 0 pins it
                // to the top. If no entry starts with the letter, nothing scrolls.
                for (int i = 0; i < timeZones.size(); i++) {
                    if (timeZones.get(i).getPinyin().substring(0, 1).toUpperCase().equals(index)) {
                        ((LinearLayoutManager) rvArea.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        adapter = new CommonAdapter<TimeZoneInfo>(this, R.layout.item_activity_world_clock, timeZones) {
            @Override
            protected void convert(ViewHolder holder, TimeZoneInfo item, int position) {
                // Index 1 of getText is the display name, the same element toPinyin uses as the
                // sort key.
                holder.setText(R.id.tv_name, item.getText().get(1));
                holder.setText(R.id.tv_time, DateUtils.formatDateTime(item.getTimeZone().get(1).getText(),1));
                holder.setImageResource(R.id.iv_is_select, item.isSelect() ? R.mipmap.ic_on : R.mipmap.ic_off);
                holder.setOnClickListener(R.id.iv_is_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped on the shared item before the row is redrawn, so the
                        // icon chosen in convert reflects the new state.
                        item.setSelect(!item.isSelect());
                        adapter.notifyItemChanged(timeZones.indexOf(item));
                        // The stored list is fetched again rather than cached, and a null result
                        // starts a fresh list.
                        ArrayList<TimeZoneInfo> list = Hawk.get(HKey.WORLD_CLOCK_LIST);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if(item.isSelect()){
                            list.add(item);
                        }else{
                            int num = 0;
                            // Removal is by msgId rather than object identity, since stored
                            // entries are separate objects from the list rows; the last match
                            // found wins.
                            for (TimeZoneInfo info:list
                                    ) {
                                if(info.getMsgId().equals(item.getMsgId())){
                                    num = list.indexOf(info);
                                }
                            }
                            list.remove(num);
                        }

                        Hawk.put(HKey.WORLD_CLOCK_LIST, list);
                        // Listeners subscribed to UPDATE_WORLD_CLOCK get the value 1 after every
                        // toggle, whether it added or removed a zone.
                        LiveEventBus.get().with("UPDATE_WORLD_CLOCK").post(1);
                    }
                });
            }
        };
        rvArea.setAdapter(adapter);
    }

    /**
     * load time zones
     */
    public void loadTimeZones() {
        // On an IOException the stack trace is printed and timeZones keeps whatever was added so
        // far, which is nothing if the asset could not be opened.
        try {
            //获取assets资源管理器
            AssetManager assetManager = getAssets();
            //通过管理器打开文件并读取
            InputStream inputStream = assetManager.open("timezone.json");
            String json = readStream(inputStream);
            // readStream has read to the end or stopped on an error; closing the asset closes it
            // for its readers too.
            inputStream.close();


            Gson gson = new Gson();
            TimeZoneRoot root = gson.fromJson(json, TimeZoneRoot.class);
            timeZones.addAll(root.getString());
            for (TimeZoneInfo timeZone : timeZones) {
                // The pinyin key is computed once per entry here, so the sort and the side bar
                // lookup never convert text again.
                timeZone.setPinyin(toPinyin(timeZone.getText().get(1)));
                for (TimeZoneInfo zone : selectedZones) {
                    // Each zone is matched against every stored selection by msgId; break stops at
                    // the first match because one is enough to set the flag.
                    if (timeZone.getMsgId().equals(zone.getMsgId())) {
                        timeZone.setSelect(true);
                        break;
                    }
                }
            }

            Collections.sort(timeZones, new Comparator<TimeZoneInfo>() {
                @Override
                public int compare(TimeZoneInfo o, TimeZoneInfo o1) {
                    return comparePinyin(o, o1);
                }

                public int comparePinyin(TimeZoneInfo zone1, TimeZoneInfo zone2) {
                    // Case is ignored, so an ASCII name kept with a capital letter sorts in its
                    // letter's group among the lowercase pinyin keys.
                    return zone1.getPinyin().compareToIgnoreCase(zone2.getPinyin());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 去掉文本中的标点符号
     */
    public static String stripPunctuation(String string) {
        // The first pass removes ASCII punctuation and whitespace, for example "Hong Kong (SAR)"
        // becomes "HongKongSAR"; the second pattern removes full-width and Chinese punctuation
        // that the ASCII classes do not match.
        string = string.replaceAll("[\\p{Punct}\\p{Space}]+", "");
        // 增加替换中文标点符号
        String chinese_punctuation = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}<>《》【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(chinese_punctuation);
        Matcher m = p.matcher(string);
        return m.replaceAll("").trim();
    }

    /**
     * 中文转换为 汉语拼音
     */
    public static String toPinyin(String inputString) {
        inputString = stripPunctuation(inputString);
        // Characters at or below 128 are copied unchanged. Higher ones go to pinyin4j, which gives
        // lowercase toneless readings, and only the first reading is kept, so "北京" becomes
        // "beijing". A character with no reading returns null and is dropped, so an accented Latin
        // letter vanishes from the key.
        char[] input = inputString.trim().toCharArray();
        String output = "";

        HanyuPinyinOutputFormat formatter = new HanyuPinyinOutputFormat();
        formatter.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        formatter.setToneType(HanyuPinyinToneType.WITHOUT_TONE); // 不带声调

        // 遍历input里面的字符
        for (int i = 0; i < input.length; i++) {
            // 若字符是汉字
            if (input[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            input[i], formatter);
                    if (temp != null) {
                        output += temp[0];
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // 若字符不是汉字
            else {
                output += input[i];
            }
        }

        return output;
    }

    /**
     * 读取流
     */
    private String readStream(InputStream is) {
        InputStreamReader isr;
        try {
            isr = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            isr = null;
        }
        BufferedReader br = new BufferedReader(isr);
        String line = "";
        // Every line, the last one included, is followed by "\n", so a non-empty asset always
        // yields text ending in a newline; Gson ignores that trailing whitespace.
        StringBuffer sb = new StringBuffer("");
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}

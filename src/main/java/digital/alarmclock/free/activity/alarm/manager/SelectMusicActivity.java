/*
 * Lists the device's music with a first entry for the bundled ringtone and previews a song when
 * its name is tapped. The tap marks the row with a play icon, plays the file through the shared
 * MusicPlayer, and posts the song on the "SELECT_MUSIC" event bus for whoever is picking an alarm
 * sound. Leaving the screen stops playback.
 */
package digital.alarmclock.free.activity.alarm.manager;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import digital.alarmclock.free.R;
import digital.alarmclock.free.base.BaseActivity;
import digital.alarmclock.free.bean.Song;
import digital.alarmclock.free.utils.LocalMusicUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectMusicActivity extends BaseActivity {
    @BindView(R.id.ll_top_bar)
    LinearLayout llTopBar;
    @BindView(R.id.rv_music)
    RecyclerView rvMusic;
    private List<Song> songs = new ArrayList<>();
    private CommonAdapter<Song> adapter;
    /**
     * Position of the row currently showing the play icon; -1 means no row has been tapped yet.
     */
    private int playingIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_music);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        if (LocalMusicUtils.getMusicList(this) != null)
            songs.addAll(LocalMusicUtils.getMusicList(this));
        // This entry gets only a name and stays at index 0. When the path handed to
        // MusicPlayer.playMusicFile is empty, the player falls back to its bundled ringtone.
        Song song = new Song();
        song.setName("\u9ed8\u8ba4\u94c3\u58f0");
        songs.add(0, song);
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new CommonAdapter<Song>(this, R.layout.item_select_music, songs) {
            @Override
            protected void convert(ViewHolder holder, final Song song, int position) {
                holder.setText(R.id.tv_name, song.getName().trim());
                holder.setVisible(R.id.iv_play, song.isPlaying());
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The previous row's flag is turned off and redrawn before the tapped row
                        // is marked, so at most one row shows the play icon.
                        if (playingIndex > -1) {
                            songs.get(playingIndex).setPlaying(false);
                            adapter.notifyItemChanged(playingIndex);
                        }
                        songs.get(songs.indexOf(song)).setPlaying(true);
                        adapter.notifyItemChanged(songs.indexOf(song));
                        playingIndex = songs.indexOf(song);
                        // playMusicFile starts nothing while stopped is true, and the lifecycle
                        // callbacks below leave it true. It is reset here when no player exists so
                        // that the preview can start.
                        if (MusicPlayer.player == null) {
                            MusicPlayer.stopped = false;
                        }
                        MusicPlayer.playMusicFile(SelectMusicActivity.this, song.getPath());
                        LiveEventBus.get().with("SELECT_MUSIC").post(song);
                    }
                });
            }
        };
        rvMusic.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is set before stopPlayer so that a play thread that has not started yet skips
        // player.start(). onStop and onDestroy repeat the same pair of steps.
        MusicPlayer.stopped = true;
        MusicPlayer.stopPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MusicPlayer.stopped = true;
        MusicPlayer.stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayer.stopped = true;
        MusicPlayer.stopPlayer();
    }
}

/*
 * Reads the device's music from the media store: each song's title (or file name when it has
 * none) and its file path.
 */
package digital.alarmclock.free.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import digital.alarmclock.free.bean.Song;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicUtils {

    public static List<Song> getMusicList(Context context) {
        List<Song> list = new ArrayList<>();
        // The selection keeps only rows whose IS_MUSIC value is not "0", so audio that the media
        // store does not mark as music is left out; rows come back in the media store's default
        // sort order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        // When the resolver gives no cursor, the caller gets an empty list instead of an
        // exception.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            Song song = new Song();
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            // TextUtils.isEmpty is true for both null and "", so a song with a missing or blank
            // title is listed under its file name instead, for example "b.mp3".
            if (TextUtils.isEmpty(name)) {
                name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            }
            song.setName(name);
            song.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
            list.add(song);
        }
        cursor.close();
        return list;
    }
}

/*
 * Adapter for the track list that also sits between every item view and the activity's listener.
 * Items it creates report play and stop to it; it records the state per position so recycled rows
 * redraw correctly, then forwards the call. Position and duration queries are passed straight
 * through.
 */
package cc.clip.make.select.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.clip.make.model.Music;
import cc.clip.make.select.music.item.MusicItemView;
import cc.clip.make.select.music.item.MusicItemViewImpl;
import cc.clip.util.TimeFormatter;

import java.util.HashMap;
import java.util.Map;

public final class MusicAdapter extends ArrayAdapter<Music> implements MusicItemView.Listener {

    private final MusicItemView.Listener listener;

    /**
     * Playing flag per list position; positions never reported count as not playing.
     */
    private Map<Integer, Boolean> checkedStates;

    public MusicAdapter(Context context, MusicItemView.Listener listener) {
        super(context, 0);
        this.listener = listener;
        checkedStates = new HashMap<Integer, Boolean>();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MusicItemView itemView = (MusicItemView) convertView;
        // Recycled rows are reused. New ones get this adapter, not the outer listener, as their
        // listener.
        if (itemView == null) itemView = MusicItemViewImpl.create(getContext(), this);

        Boolean isPlaying = checkedStates.get(position);
        Music music = getItem(position);
        boolean playing = isPlaying == null ? false : isPlaying;

        itemView.titleView.setText(music.getTitle());
        // Durations of 0 or less show blank rather than a formatted time.
        if (music.getDuration() > 0)
            itemView.durationView.setText(TimeFormatter.formatMinutesSeconds(music.getDuration()));
        else
            itemView.durationView.setText("");
        itemView.artistView.setText(music.getArtist() == null ? "" : music.getArtist());
        itemView.setPlaying(playing);
        itemView.music = music;

        return itemView;
    }

    @Override
    public final void onStateChanged(MusicItemView view, boolean playing, Music music) {
        // The position comes from ArrayAdapter.getPosition, which searches by equals; a track no
        // longer in the list gives -1.
        checkedStates.put(getPosition(music), playing);
        listener.onStateChanged(view, playing, music);
    }

    @Override
    public final float getPlaybackPosition() {
        return listener.getPlaybackPosition();
    }

    @Override
    public final long getDuration() {
        return listener.getDuration();
    }
}

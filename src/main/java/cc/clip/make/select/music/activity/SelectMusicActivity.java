/*
 * Base screen for picking a track. It lists tracks from the server or the device and previews them
 * through one shared MediaPlayer. On a click it downloads the track (server source only), probes
 * it and returns it to the caller. PlaybackListener, reached through MusicAdapter, owns play and
 * stop, while the activity holds the state they share: playingView, mediaPlayer and progressTimer.
 * Subclasses bind stateView and listView and call setupListView once the layout exists.
 */
package cc.clip.make.select.music.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.a.f;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.api.ApiClient;
import cc.clip.make.model.Music;
import cc.clip.make.select.music.adapter.MusicAdapter;
import cc.clip.make.select.music.item.MusicItemView;
import cc.clip.make.select.music.source.SelectMusicSrcFragment.Source;
import cc.clip.util.MediaConverter;
import cc.clip.view.StateLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

public abstract class SelectMusicActivity extends f {

    /**
     * NATIONAL loads from the server, and any other value from the device. Subclasses overwrite it
     * from the "mSrc" intent extra.
     */
    Source source = Source.NATIONAL;

    StateLayout stateView;

    ListView listView;

    private MusicAdapter adapter;

    private MusicItemView.Listener adapterListener = new PlaybackListener(this);

    /**
     * The item currently previewing, or null; it lets a new item stop the old one first.
     */
    MusicItemView playingView;

    MediaPlayer mediaPlayer;

    /**
     * Created for each playback by PreparedListener and set back to null when cancelled.
     */
    Timer progressTimer;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.v7.a.a_2 bar = c();
        if (bar != null) {
            bar.a(R.string.select_music);
            bar.a(true);
        }

        adapter = new MusicAdapter(this, adapterListener);
        mediaPlayer = new MediaPlayer();
    }

    final void setupListView() {
        listView.setBackgroundColor(0xffffffff);
        listView.setClickable(true);
        listView.setAdapter(adapter);
        loadMusics();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any preview and pauses the player, so audio does not continue.
        if (playingView != null) playingView.togglePlayback(false);
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        org.a.a.a_2.a("getMusics", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) mediaPlayer.release();
    }

    /**
     * On ApiException the error state offers a retry that calls loadMusics again, so in subclasses
     * the retry goes through their override.
     */
    void loadMusics() {
        stateView.showLoading();
        if (source == Source.NATIONAL) {
            ApiClient client = new ApiClient(this);
            try {
                final List<Music> musics = client.getMusics();
                showMusics(musics);
                updateEmptyState(musics);
            } catch (ApiException e) {
                stateView.showError(R.string.failed_to_download, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        loadMusics();
                    }
                });
            }
        } else {
            List<Music> musics = Music.getListInDevice(getContentResolver(), 3000);
            showMusics(musics);
            updateEmptyState(musics);
        }
    }

    private void updateEmptyState(List<Music> musics) {
        // A null or empty list shows the no-musics state instead of an empty list.
        if (musics == null || musics.isEmpty()) stateView.showEmpty(R.string.no_musics);
        else {
            stateView.showContent();
        }
    }

    void showMusics(List<Music> musics) {
        adapter.clear();
        adapter.addAll(musics);
    }

    final void onMusicClicked(final Music music) {
        // Any preview is stopped before the pick. While the progress dialog is showing a download
        // is under way, so further clicks are ignored.
        if (playingView != null) playingView.togglePlayback(false);
        boolean isDownloading = progressDialog != null && progressDialog.isShowing();
        if (!isDownloading) downloadMusic(music);
    }

    /**
     * On success the result is returned and the activity finishes. An IOException or
     * InterruptedException from download or probe shows a toast instead, and the dialog is
     * dismissed either way. The probe takes a File built from the track's URL string.
     */
    void downloadMusic(final Music music) {
        try {
            showProgress();
            if (source == Source.NATIONAL) music.download(this);
            MediaConverter converter = new MediaConverter(this);
            com.c.a.a.a.a_2 meta = converter.probe(new File(music.getUrl().toString()));
            returnResult(music, meta);
        } catch (IOException | InterruptedException e) {
            showDownloadError();
        } finally {
            dismissProgress();
        }
    }

    void showDownloadError() {
        Toast.makeText(this, R.string.failed_to_download, Toast.LENGTH_SHORT).show();
    }

    void returnResult(Music music, com.c.a.a.a.a_2 meta) {
        Intent intent = new Intent();
        intent.putExtra("key_music", music);
        intent.putExtra("key_meta", meta);
        setResult(RESULT_OK, intent);
        finish();
    }

    void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressNumberFormat("");
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}

/*
 * Lists the device's videos in a grid, grouped under monthly headers, and reloads that list on
 * every resume and after the video camera returns. onCreate builds the adapter and finds or adds a
 * RetainedFragment by its class-name tag. initGridView wires the grid to the adapter and makes
 * this activity the click listener, and subclasses decide what a tap does. Each load also counts
 * the videos by shape and sends those counts to Localytics.
 */
package cc.clip.make.select.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.a.f;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.fragment.RetainedFragment;
import cc.clip.make.model.MediaHeader;
import cc.clip.make.model.Video;
import cc.clip.make.select.video.adapter.VideoHeaderGridAdapter;

import com.localytics.android.Localytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSelectVideoActivity extends f
        implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreate before any load, so loadVideos can always clear and refill it.
     */
    protected VideoHeaderGridAdapter adapter;

    /**
     * Neither view is assigned in this class, and loadVideos dereferences both without a null
     * check, so they must be set before the first onResume.
     */
    GridView gridView;

    TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new VideoHeaderGridAdapter(this);
		setContentView(R.layout.activity_select_video);

		android.support.v7.a.a_2 actionBar = c();
		if (actionBar != null) {
			actionBar.a(R.string.select_video);
            actionBar.a(true);
		}

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by its class-name tag first means a recreated activity reuses
        // the one already in the manager instead of adding a second one.
        videoFragment = (RetainedFragment) fragmentManager.findFragmentByTag(
                RetainedFragment.class.getName());
        if (videoFragment == null) {
            videoFragment = RetainedFragment.newInstance();
            fragmentManager.a().add(videoFragment, RetainedFragment.class.getName())
                    .b();
        }
	}

    final void initGridView() {
        gridView.setAdapter(adapter);
        gridView.setDrawSelectorOnTop(true);
        gridView.setOnItemClickListener(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume keeps the grid current with videos added while the activity was
		// in the background.
		loadVideos();
	}

    //region Delegate openVideoCamera()
    final void openVideoCamera() {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA);
        // Request code 2 is the one that onActivityResult matches in order to reload.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // Reloads whatever the result code is, so a cancelled recording also refreshes the
                // list.
                loadVideos();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    private RetainedFragment videoFragment;

    private void loadVideos() {
        // Clearing first keeps repeated loads from appending duplicates.
        adapter.clear();

        //region Find videos.
        List<Video> medias = Video.getVideoList(getContentResolver());

        int unknown = 0;
        int square = 0;
        int landscape = 0;
        int portrait = 0;
        for (Video video : medias) {
            // A width or height of -1 counts as unknown and skips the shape test.
            if (video.getWidth() == -1 || video.getHeight() == -1) {
                unknown++;
                continue;
            }

            // For example, 1920x1080 counts as landscape, 720x1280 as portrait and 1080x1080 as
            // square.
            if (video.getWidth() > video.getHeight()) landscape++;
            else if (video.getWidth() < video.getHeight()) portrait++;
            else square++;
        }
        // Every video lands in exactly one bucket, so total equals medias.size().
        int total = portrait + landscape + square + unknown;

        String.format(
                "portrait = %d, landscape = %d, square = %d, unknown = %d, total = %d",
                portrait, landscape, square, unknown, total);

        Map<String, String> attributes = new HashMap<>();
        // Each count is passed through RetainedFragment.countRange before it becomes an event
        // attribute.
        attributes.put("portrait", RetainedFragment.countRange(portrait));
        attributes.put("landscape", RetainedFragment.countRange(landscape));
        attributes.put("square", RetainedFragment.countRange(square));
        attributes.put("unknown", RetainedFragment.countRange(unknown));
        attributes.put("total", RetainedFragment.countRange(total));
        Localytics.tagEvent("Number of videos", attributes);

        // An empty list hides the grid and shows emptyView instead.
        gridView.setVisibility(medias.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(medias.isEmpty() ? View.VISIBLE : View.GONE);

        List<MediaHeader> headers =
                Video.getVideoHeadersMonthly(this, medias);
        // Headers are set before the items are added.
        adapter.headers = headers;
        adapter.addAll(medias);
        //endregion
    }
}

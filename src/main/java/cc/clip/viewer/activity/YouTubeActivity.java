/*
 * Shows one YouTube video whose id comes from the id extra set by createIntent. onCreate hands
 * playerView.a a key string and this activity as listener. The activity's own a(d_2, boolean) then
 * receives the player. a(c_2) handles the other outcome: it shows result.a(this) when result.a()
 * is true, or else a long toast with the result text.
 */
package cc.clip.viewer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cc.clip.R;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.b_2;
import com.google.android.youtube.player.c_2;
import com.google.android.youtube.player.d_2;

public class YouTubeActivity extends b_2 implements d_2.a_2, d_2.b_2 {

	public static Intent createIntent(Context context, String videoId) {
		Intent intent = new Intent(context, YouTubeActivity.class);
		intent.putExtra("id", videoId);
		return intent;
	}

	private YouTubePlayerView playerView;
	private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube);
		playerView = (YouTubePlayerView) findViewById(R.id.player);
		playerView.a("YOUR_YOUTUBE_API_KEY", this);
		videoId = getIntent().getStringExtra("id");
	}

	@Override
	public final void a(c_2 result) {
		if (result.a()) {
			result.a(this).show();
		} else {
			String errorMessage = String.format(
					"There was an error initializing the YouTube Player (%1$s)",
					result.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request code 1 repeats the playerView.a call from onCreate; other codes are ignored.
		if (requestCode == 1) {
			playerView.a("YOUR_YOUTUBE_API_KEY", this);
		}
	}

	@Override
	public final void a(d_2 player, boolean wasRestored) {
		player.b();
		player.a(this);
		// A restored player never receives videoId again; only a fresh one does.
		if (!wasRestored) {
			player.a(videoId);
		}
		player.a();
	}
}

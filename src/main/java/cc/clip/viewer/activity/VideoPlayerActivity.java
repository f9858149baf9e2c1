/*
 * Plays one video, looped, on a TextureView. onCreate reads the moviePath and aspect extras
 * written by createIntent and registers the activity as the texture's listener. Once a
 * SurfaceTexture exists, onSurfaceTextureAvailable sizes the view, opens the source (an http
 * address, with Basic credentials when the address embeds them, or a local file) and prepares the
 * player asynchronously. mediaPlayer and mSurface are shared by the surface callbacks: destruction
 * releases both, and an update re-attaches a surface if the player has none.
 */
package cc.clip.viewer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.a.a_2;
import android.support.v7.a.f;
import android.util.Base64;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoPlayerActivity extends f implements TextureView.SurfaceTextureListener {
	public static Intent createIntent(Context context, String moviePath, float aspect) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("moviePath", moviePath);
		intent.putExtra("aspect", aspect);
		return intent;
	}

	@Bind(R.id.video_texture) TextureView mVideoTexture;
	@Bind(android.R.id.progress) ProgressBar mProgressBar;

	private String moviePath;
	private float aspect;

	private MediaPlayer mediaPlayer;
	private Surface mSurface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video_player);
		ButterKnife.bind(this);

		a_2 actionBar = c();
		if (actionBar != null) {
			actionBar.a(true);
		}

		Intent intent = getIntent();
		moviePath = intent.getStringExtra("moviePath");
		aspect = intent.getFloatExtra("aspect", 0);
		// A missing path stops creation outright, since every later step opens moviePath.
		if (moviePath == null) {
			throw new IllegalStateException();
		}

		mVideoTexture.setSurfaceTextureListener(this);
		// A texture that is already available fires no listener callback, so the setup is run
		// directly with the view's layout size.
		if (mVideoTexture.isAvailable()) {
			ViewGroup.LayoutParams params = mVideoTexture.getLayoutParams();
			onSurfaceTextureAvailable(mVideoTexture.getSurfaceTexture(), params.width, params.height);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		mProgressBar.setVisibility(View.VISIBLE);

		// Update aspect ratio of video surface texture view
		ViewGroup.LayoutParams params = mVideoTexture.getLayoutParams();
		// Fits the largest box of the given aspect (width/height) inside the surface. Example:
		// 1080x1920 with aspect 1.78 gives width min(1080, 3417)=1080 and height min(1920,
		// 606)=606.
		params.width = (int) Math.min(width, height * this.aspect);
		params.height = (int) Math.min(height, width / this.aspect);
		mVideoTexture.setLayoutParams(params);

		try {
			mediaPlayer = new MediaPlayer();
			// This is a substring test: any path containing http is treated as a URI, and every
			// other path is opened as a local file.
			if (moviePath.contains("http")) {
				Pattern p = Pattern.compile("^(http.*?://)(.+?:)(.+?@)(.+?/)(.*)");
				Matcher m = p.matcher(moviePath);
				if (m.find()) {
					final String user = m.group(2);
					final String password = m.group(3);
					final String auth = user.substring(0, user.length() - 1) + ":" + password.substring(0, password.length() - 1);
					final Map<String, String> headers = new HashMap<String, String>(1);
					String encode = Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP);
					headers.put("Authorization", "Basic " + encode);
					mediaPlayer.setDataSource(this, Uri.parse(moviePath), headers);
				} else {
					mediaPlayer.setDataSource(this, Uri.parse(moviePath));
				}
			} else {
				FileInputStream fis = new FileInputStream(moviePath);
				try {
					FileDescriptor fd = fis.getFD();
					mediaPlayer.setDataSource(fd);
				} finally {
					fis.close();
				}
			}
			Surface surface = new Surface(surfaceTexture);
			mSurface = surface;
			mediaPlayer.setSurface(surface);
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(VideoPreparedListener.create(this));
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			mProgressBar.setVisibility(View.GONE);
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			if (mSurface != null) {
				mSurface.release();
				mSurface = null;
			}
			// Returning true lets the TextureView release the SurfaceTexture; false is returned
			// when no player was set up.
			return true;
		}
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		if (mediaPlayer != null && mSurface == null) {
			mSurface = new Surface(surfaceTexture);
			mediaPlayer.setSurface(mSurface);
		}
	}
}

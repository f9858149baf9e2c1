/*
 * Draws each GL frame: the camera image as a full-screen background, then, when the static check
 * a_2.d() passes, the video for the first visible marker on top. onSurfaceChanged builds the
 * ArRenderState that onDrawFrame uses for rotation, scale and background buffers, so drawing
 * depends on a surface change having happened first. For a tracked video, onDrawFrame loads its
 * file into the shared VideoPlayer, creates an external OES texture and SurfaceTexture as the
 * player's output, starts playback once prepared, and draws the quad only after playback passes
 * 300 ms. With no video selected, the player is paused.
 */
package cc.clip.sdk;

import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import cc.clip.sdk.ar.ArRenderState;
import cc.clip.sdk.camera.ArSource;

import java.nio.Buffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class VideoRenderer implements GLSurfaceView.Renderer {

	interface VideoSelector {
		void onViewportChanged();
		boolean accepts(Video video);
	}

	final ArSource engine;
	final org.artoolkit.ar.base.a_2 arToolKit = org.artoolkit.ar.base.a_2.a();
	/**
	 * Must be set before the first frame where a_2.d() passes, since selectVideo iterates over it.
	 */
	List<Video> videos;
	VideoPlayer player;
	/**
	 * Returned by selectVideo in place of a video the selector rejects; its trackerId is
	 * overwritten on each such call.
	 */
	Video loadingVideo;
	private ArRenderState renderState;
	private final VideoSelector selector;
	/** Texture and surface texture of the most recently loaded video; 0 and null when none. */
	private int videoTextureId;
	private SurfaceTexture videoSurfaceTexture;

	public VideoRenderer(ArSource source2, VideoPlayer player2, VideoSelector selector2) {
		engine = source2;
		player = player2;
		selector = selector2;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig eGLConfig) {
		GLES10.glClearColor(0f, 0f, 0f, 0f);
		// A new context does not own texture names from an earlier one.
		videoTextureId = 0;
		gl.glEnable(3553);
		gl.glShadeModel(7425);
		gl.glClearDepthf(1f);
		gl.glDepthFunc(515);
		gl.glDisable(2896);
		gl.glHint(3152, 4354);
		gl.glTexEnvf(8960, 8704, (float) GLES10.GL_REPLACE);
		gl.glTexParameterf(3553, 10241, (float) GLES10.GL_LINEAR);
		gl.glTexParameterf(3553, 10240, (float) GLES10.GL_LINEAR);
		gl.glTexParameterf(3553, 10242, (float) GLES10.GL_REPEAT);
		gl.glTexParameterf(3553, 10243, (float) GLES10.GL_REPEAT);
	}

	/**
	 * Rebuilt on every size change; the selector is notified only after the new state is stored.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES10.glViewport(0, 0, width, height);
		renderState = new ArRenderState(gl, engine, width, height);
		selector.onViewportChanged();
	}

	/**
	 * Without a prior onSurfaceChanged, renderState is still null and this method cannot run.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(16640);
		gl.glEnableClientState(32888);
		gl.glEnableClientState(32884);
		// draw the camera image as background
		ArRenderState renderState = this.renderState;
		gl.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		gl.glMatrixMode(5889);
		gl.glLoadIdentity();
		gl.glMatrixMode(5888);
		gl.glLoadIdentity();
		gl.glRotatef(renderState.rotation, 0f, 0f, -1f);
		if (renderState.surfaceTexture != null) {
			renderState.surfaceTexture.updateTexImage();
		}
		// Each buffer is rewound to position 0 before GL reads from it.
		gl.glVertexPointer(2, 5126, 0, ((Buffer) renderState.vertexBuffer).position(0));
		gl.glTexCoordPointer(2, 5126, 0, ((Buffer) renderState.texCoordBuffer).position(0));
		gl.glDrawArrays(5, 0, 4);
		gl.glDisable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

		if (org.artoolkit.ar.base.a_2.d()) {
			Video video = selectVideo();
			// A trackerId of -1 marks no tracked video and leads to an identity modelview below.
			int trackerId = video == null ? -1 : video.trackerId;

			gl.glMatrixMode(GL10.GL_PROJECTION);
			float[] projectionMatrix = org.artoolkit.ar.base.a_2.b();
			// When no projection matrix is available, the projection stays identity; otherwise
			// renderState's scale and rotation are applied before multiplying in the tracker's
			// matrix.
			if (projectionMatrix != null) {
				gl.glLoadIdentity();
				gl.glScalef(this.renderState.scale[0], this.renderState.scale[1], this.renderState.scale[2]);
				gl.glRotatef(this.renderState.rotation, 0f, 0f, -1f);
				gl.glMultMatrixf(projectionMatrix, 0);
			} else {
				gl.glLoadIdentity();
			}
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			float[] modelViewMatrix;
			if (trackerId == -1 || (modelViewMatrix = org.artoolkit.ar.base.a_2.b(trackerId)) == null) {
				gl.glLoadIdentity();
			} else {
				gl.glLoadMatrixf(modelViewMatrix, 0);
			}
			// pause only notifies the listener if the player was actually playing.
			if (video == null) {
				player.pause();
			} else {
				VideoPlayer player = this.player;
				// The player's lock keeps its onError from releasing mediaPlayer while it is used here.
				synchronized (video) { synchronized (player) {
					// a different video is tracked: load it and give it a new texture
					if (video.alternateFile != player.videoFile) {
						player.prepare(video.alternateFile);
						// The previous SurfaceTexture and texture are freed before new ones
						// replace them; a videoTextureId of 0 means there is nothing to delete.
						if (videoSurfaceTexture != null) {
							videoSurfaceTexture.release();
						}
						if (videoTextureId != 0) {
							gl.glDeleteTextures(1, new int[] { videoTextureId }, 0);
						}
						int[] textures = new int[1];
						gl.glGenTextures(1, textures, 0);
						int textureId = textures[0];
						gl.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
						gl.glTexParameterx(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
						gl.glTexParameterx(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
						GLES11.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
						GLES11.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
						video.surfaceTexture = new SurfaceTexture(textureId);
						video.surfaceTexture.setOnFrameAvailableListener(video);
						videoTextureId = textureId;
						videoSurfaceTexture = video.surfaceTexture;
						Surface surface = new Surface(video.surfaceTexture);
						// If an error has released mediaPlayer, the surface is not attached; the
						// local Surface object is released in either case.
						if (player.mediaPlayer != null) {
							player.mediaPlayer.setSurface(surface);
						}
						surface.release();
					}
					// Playback starts on the first frame after preparation completes; drawing
					// waits for a later frame where the position has reached 300 ms.
					if (player.prepared) {
						if (!player.isPlaying()) {
							player.mediaPlayer.start();
							if (player.listener != null) {
								player.listener.onPlay();
							}
						} else if (player.mediaPlayer.getCurrentPosition() >= 300) { // draw only once playback has passed 300 ms
							gl.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
							if (video.surfaceTexture != null) {
								video.surfaceTexture.updateTexImage();
							}
							gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
							gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
							// Stereo videos draw the same quad twice, first with texCoordBuffer2
							// and then with texCoordBuffer, under two blend functions; other
							// videos draw once with texCoordBuffer.
							if (video.stereo) {
								gl.glEnable(GL10.GL_BLEND);
								gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_COLOR);
								gl.glVertexPointer(2, GL10.GL_FLOAT, 0, video.vertexBuffer);
								gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, video.texCoordBuffer2);
								gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
								gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE_MINUS_SRC_COLOR);
								gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, video.texCoordBuffer);
								gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
								gl.glDisable(GL10.GL_BLEND);
							} else {
								gl.glVertexPointer(2, GL10.GL_FLOAT, 0, video.vertexBuffer);
								gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, video.texCoordBuffer);
								gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
							}
							gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
							gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
							gl.glDisable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
						}
					}
				} }
			}
			// Client states are turned off again so the next frame starts from the same GL state.
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
	}

	/**返回第一个标记可见的Video，未被接受时返回带有其trackerId的占位Video*/
	public final Video selectVideo() {
		// Videos are tested in list order, so the first visible marker wins. A rejected video
		// yields loadingVideo carrying that marker's trackerId, and the renderer then plays
		// loadingVideo's own file at that marker.
		for (Video v : videos) {
			if (org.artoolkit.ar.base.a_2.a(v.trackerId)) {
				if (!selector.accepts(v)) {
					loadingVideo.trackerId = v.trackerId;
					return loadingVideo;
				}
				return v;
			}
		}
		return null;
	}
}

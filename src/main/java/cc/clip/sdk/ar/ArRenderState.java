package cc.clip.sdk.ar;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.view.Surface;
import android.view.WindowManager;

import cc.clip.sdk.camera.ArSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the renderer draws the camera image with for one surface size: the camera's external
 * texture (the preview is started on it here), the background quad that fills the surface, the
 * rotation from the camera's orientation to the display's, and the scale that the AR projection
 * gets so that it lines up with the quad.
 */
public final class ArRenderState {
	public float rotation;
	public float[] scale = {1f, 1f, 1f};
	public SurfaceTexture surfaceTexture;
	public FloatBuffer vertexBuffer;
	public FloatBuffer texCoordBuffer;

	public ArRenderState(GL10 gl, ArSource source, int width, int height) {
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
		gl.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		surfaceTexture = new SurfaceTexture(textures[0]);

		int displayDegrees = 0;
		switch (((WindowManager) source.activity.getSystemService(android.content.Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				displayDegrees = 90;
				break;
			case Surface.ROTATION_180:
				displayDegrees = 180;
				break;
			case Surface.ROTATION_270:
				displayDegrees = 270;
				break;
		}
		int degrees = (source.getCameraOrientation() - displayDegrees + 360) % 360;
		rotation = degrees;

		try {
			source.startPreview(surfaceTexture);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The preview fills the surface and its overflow is cut off: the longer side of the quad
		// goes past the edge of the surface.
		float previewWidth = source.previewSize.width;
		float previewHeight = source.previewSize.height;
		if (degrees == 90 || degrees == 270) {
			float swap = previewWidth;
			previewWidth = previewHeight;
			previewHeight = swap;
		}
		float previewAspect = previewWidth / previewHeight;
		float surfaceAspect = (float) width / height;
		float scaleX = 1f;
		float scaleY = 1f;
		if (previewAspect > surfaceAspect) {
			scaleX = previewAspect / surfaceAspect;
		} else {
			scaleY = surfaceAspect / previewAspect;
		}
		scale = new float[] {scaleX, scaleY, 1f};

		// Before the rotation the quad is in camera axes, so the two scales trade places for a
		// quarter turn.
		float quadX = degrees == 90 || degrees == 270 ? scaleY : scaleX;
		float quadY = degrees == 90 || degrees == 270 ? scaleX : scaleY;
		vertexBuffer = toBuffer(new float[] {-quadX, -quadY, quadX, -quadY, -quadX, quadY, quadX, quadY});
		texCoordBuffer = toBuffer(new float[] {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
	}

	private static FloatBuffer toBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}

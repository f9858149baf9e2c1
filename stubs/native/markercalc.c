/*
 * Stand-in for the app's missing native marker-rating library "GoodMarkerCalculation" (loaded by
 * cc.clip.markercalc.MarkerCalc). Plain stand-in, no served package.
 *
 * computeDescriptor(height, width, argb, max) rates how well an image would serve as an AR
 * tracking marker by counting the corner features a tracker could lock onto: the packed ARGB
 * pixels are turned to grey, Sobel gradients give each pixel's structure tensor over a 5x5
 * window, and a pixel is a feature where the tensor's smaller eigenvalue (corner strength,
 * averaged per pixel) reaches MIN_STRENGTH and is the largest within RADIUS pixels. The answer
 * is the number of features, at most max. The app's callers pass about 100x100 pixels and
 * max 100, and take 16 or more as a good marker (MarkerRating.rate): a textured photo gives
 * dozens, a flat or plain-gradient one none, a single edge or a lone shape only a few.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define WINDOW 2	/* half size of the structure-tensor window */
#define RADIUS 3	/* features keep this far apart */
#define MIN_STRENGTH 100.0	/* per pixel, in (grey levels per pixel)^2 */

static void throw_arg(JNIEnv *env, const char *msg)
{
	jclass c = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
	if (c != NULL)
		(*env)->ThrowNew(env, c, msg);
}

JNIEXPORT jint JNICALL Java_cc_clip_markercalc_MarkerCalc_computeDescriptor(JNIEnv *env, jobject self,
	jint height, jint width, jintArray argb, jint max)
{
	int w = width, h = height, n = w * h, x, y, i, j, count = 0;
	float *grey, *gx, *gy, *strength;
	jint *px;

	if (argb == NULL || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, argb) < n) {
		throw_arg(env, "pixel array does not hold width x height pixels");
		return 0;
	}
	grey = malloc(4 * sizeof(float) * n);
	if (grey == NULL)
		return 0;
	gx = grey + n;
	gy = gx + n;
	strength = gy + n;

	px = (*env)->GetIntArrayElements(env, argb, NULL);
	for (i = 0; i < n; i++) {
		unsigned v = (unsigned) px[i];
		float a = (v >> 24) / 255.0f;
		grey[i] = a * (0.299f * ((v >> 16) & 255) + 0.587f * ((v >> 8) & 255) + 0.114f * (v & 255));
	}
	(*env)->ReleaseIntArrayElements(env, argb, px, JNI_ABORT);

	/* Sobel gradients, scaled to grey levels per pixel; zero on the outer ring. */
	for (i = 0; i < n; i++)
		gx[i] = gy[i] = strength[i] = 0;
	for (y = 1; y < h - 1; y++)
		for (x = 1; x < w - 1; x++) {
			const float *p = grey + y * w + x;
			gx[y * w + x] = (p[-w + 1] + 2 * p[1] + p[w + 1] - p[-w - 1] - 2 * p[-1] - p[w - 1]) / 8;
			gy[y * w + x] = (p[w - 1] + 2 * p[w] + p[w + 1] - p[-w - 1] - 2 * p[-w] - p[-w + 1]) / 8;
		}

	/* Smaller eigenvalue of the structure tensor, per pixel of the window. */
	for (y = 1 + WINDOW; y < h - 1 - WINDOW; y++)
		for (x = 1 + WINDOW; x < w - 1 - WINDOW; x++) {
			double a = 0, b = 0, c = 0, d;
			for (j = -WINDOW; j <= WINDOW; j++)
				for (i = -WINDOW; i <= WINDOW; i++) {
					int k = (y + j) * w + x + i;
					a += gx[k] * gx[k];
					b += gx[k] * gy[k];
					c += gy[k] * gy[k];
				}
			d = (2 * WINDOW + 1) * (2 * WINDOW + 1);
			strength[y * w + x] = (float) (((a + c) / 2 - sqrt((a - c) * (a - c) / 4 + b * b)) / d);
		}

	/* Features: strong enough and the strongest around (ties go to the first in raster order). */
	for (y = 0; y < h && count < max; y++)
		for (x = 0; x < w && count < max; x++) {
			float s = strength[y * w + x];
			int best = s >= MIN_STRENGTH;
			for (j = -RADIUS; best && j <= RADIUS; j++)
				for (i = -RADIUS; best && i <= RADIUS; i++) {
					int yy = y + j, xx = x + i;
					float t;
					if (yy < 0 || yy >= h || xx < 0 || xx >= w || (i == 0 && j == 0))
						continue;
					t = strength[yy * w + xx];
					if (t > s || (t == s && (j < 0 || (j == 0 && i < 0))))
						best = 0;
				}
			count += best;
		}

	free(grey);
	return count;
}

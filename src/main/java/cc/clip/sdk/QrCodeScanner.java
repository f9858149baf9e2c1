/*
 * Feeds each camera frame to the ARToolKit native tracker and, while enabled, searches the same
 * pixels for a QR code, reporting newly decoded text to the listener. processFrame first turns a
 * bitmap frame into one luminance byte per pixel, or else takes the raw buffer, and hands those
 * bytes to NativeInterface. It then scans sampled rows for candidate patterns, trims them to
 * three, orders them, and passes them to the detector and decoder objects. lastResult is the state
 * shared with setEnabled: a text is reported only when it differs from the last one, and
 * setEnabled clears it. Frames with no readable code end quietly without a callback.
 */
package cc.clip.sdk;

import android.graphics.Color;

import com.google.b.h;
import com.google.b.i;
import com.google.b.k;
import com.google.b.l;
import com.google.b.m;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.artoolkit.ar.base.NativeInterface;

/**
 *扫描二维码
 */
public final class QrCodeScanner {
	interface OnFoundQrCodeListener {
		void onQrCodeFound(String code);
	}

	/**
	 * Never null, since the constructor rejects null; it is called synchronously inside
	 * processFrame, on whatever thread calls that method.
	 */
	private final OnFoundQrCodeListener listener;
	private final com.google.b.b.a_2 qrReader = new com.google.b.b.a_2();
	private final org.artoolkit.ar.base.a_2 arSession = org.artoolkit.ar.base.a_2.a();
	/**
	 * Gates only the QR search; the native tracker update at the start of processFrame runs
	 * whatever its value.
	 */
	private boolean enabled = true;
	/**
	 * Text of the last reported code; a decoded text equal to it is not reported again until
	 * setEnabled clears this field.
	 */
	private String lastResult = "";

	QrCodeScanner(OnFoundQrCodeListener listener2) {
		if (listener2 == null) {
			throw new IllegalArgumentException("OnFoundQrCodeListener must not be null.");
		}
		listener = listener2;
	}

	/**
	 * Preconditions: frame and frame.info are non-null, and when bitmap is null, buffer must be
	 * non-null and backed by an accessible array, because array() is called on it. The tracker
	 * receives the data even when the QR search is disabled.
	 */
	public final void processFrame(cc.clip.sdk.Frame frame) {
		cc.clip.sdk.Frame.FrameInfo info = frame.info;
		ByteBuffer buffer;
		if (frame.bitmap != null) {
			int width = frame.bitmap.getWidth();
			int height = frame.bitmap.getHeight();
			int[] pixels = new int[(width * height)];
			frame.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			// convert the bitmap to luminance values
			byte[] greyscale = new byte[(width * height)];
			// Each pixel becomes 0.299 R + 0.587 G + 0.114 B, truncated to an int. For example,
			// pure green (0, 255, 0) gives 149.685, which truncates to 149 and is stored as byte
			// -107 because Java bytes are signed; the bit pattern still reads as 149 when treated
			// as unsigned.
			for (int i = 0; i < pixels.length; i++) {
				greyscale[i] = (byte) ((int) ((((float) Color.red(pixels[i])) * 0.299f) + (((float) Color.green(pixels[i])) * 0.587f) + (((float) Color.blue(pixels[i])) * 0.114f)));
			}
			buffer = ByteBuffer.wrap(greyscale);
		} else {
			buffer = frame.buffer;
		}
		org.artoolkit.ar.base.a_2 session = arSession;
		byte[] data = buffer.array();
		// The frame goes to NativeInterface only when the static flag a_2.a is set and data is
		// non-null. The && chain calls arwCapture only after arwAcceptVideoImage returns true, and
		// arwUpdateAR only after both succeed. The session's b to e fields are passed along
		// unchanged.
		if (org.artoolkit.ar.base.a_2.a && data != null && NativeInterface.arwAcceptVideoImage(data, session.b, session.c, session.d, session.e) && NativeInterface.arwCapture()) {
			NativeInterface.arwUpdateAR();
		}
		if (enabled) {
			// Any h, d_2 or f exception thrown from here on is caught and dropped, so a frame
			// without a readable code just produces no callback.
			try {
				if (false) {
					throw ((com.google.b.d_2) null);
				}
				// The decoder input is built from the same bytes, with frame.info's width and
				// height rather than the bitmap's own size.
				i source = new i(buffer.array(), info.width, info.height, info.width, info.height);
				com.google.b.b.a_2 reader = qrReader;
				com.google.b.c_2 binaryBitmap = new com.google.b.c_2(new com.google.b.a.i(source));
				com.google.b.b.b.c_2 detector = new com.google.b.b.b.c_2(binaryBitmap.a());
				detector.b = null;
				// search the image rows for finder patterns
				com.google.b.b.b.e finder = new com.google.b.b.b.e(detector.a, detector.b);
				int rows = finder.a.b;
				int columns = finder.a.a;
				// Rows are sampled every rows*3/228 rows in integer math, with a minimum of 3. For
				// example, 480 rows give 1440/228 = 6, while 200 rows give 2, which is raised to
				// 3.
				int rowSkip = rows * 3 / 228;
				if (rowSkip < 3) {
					rowSkip = 3;
				}
				boolean done = false;
				int[] stateCount = new int[5];
				// Starting at rowSkip - 1 makes the first sampled row one step in from the top;
				// the loop stops early once done is set.
				for (int row = rowSkip - 1; row < rows && !done; row += rowSkip) {
					stateCount[0] = 0;
					stateCount[1] = 0;
					stateCount[2] = 0;
					stateCount[3] = 0;
					stateCount[4] = 0;
					// States 0, 2 and 4 count runs of pixels for which finder.a.a is true, and
					// states 1 and 3 count runs where it is false, so stateCount holds five
					// alternating run lengths along the row.
					int currentState = 0;
					for (int column = 0; column < columns; column++) {
						if (finder.a.a(column, row)) {
							if ((currentState & 1) == 1) {
								currentState++;
							}
							stateCount[currentState]++;
						} else if ((currentState & 1) == 0) {
							if (currentState == 4) {
								// A false pixel while in state 4 closes the fifth run; the counts
								// are checked first by e.a and then by finder.a with the current
								// row and column.
								if (com.google.b.b.b.e.a(stateCount)) {
									if (finder.a(stateCount, row, column)) {
										// After an accepted candidate, the following rows are
										// sampled every second row.
										rowSkip = 2;
										if (finder.c) {
											done = finder.a();
										} else {
											int rowSkipOffset;
											findRowSkip: {
												// When at least two entries have d >= 2, finder.c is
												// set and the offset is half of |Δa| − |Δb| between
												// the first two such entries. For example, a = 100
												// and 40 with b = 50 and 30 give (60 − 20) / 2 = 20.
												// Otherwise the offset is 0.
												if (finder.b.size() > 1) {
													Iterator<com.google.b.b.b.d_2> iterator = finder.b.iterator();
													m firstConfirmed = null;
													while (iterator.hasNext()) {
														com.google.b.b.b.d_2 center = iterator.next();
														if (center.d >= 2) {
															if (firstConfirmed == null) {
																firstConfirmed = center;
																continue;
															}
															finder.c = true;
															rowSkipOffset = (int) (Math.abs(firstConfirmed.a - center.a) - Math.abs(firstConfirmed.b - center.b))
																	/ 2;
															break findRowSkip;
														}
													}
												}
												rowSkipOffset = 0;
											}
											// With offset 20 and stateCount[2] = 7, row advances
											// by 11 and column is set so the column loop ends;
											// after the outer step of 2, scanning resumes 13 rows
											// further down.
											if (rowSkipOffset > stateCount[2]) {
												row += rowSkipOffset - stateCount[2] - 2;
												column = columns - 1;
											}
										}
										// Counts restart from state 0 so the next candidate on
										// this row is measured from scratch.
										currentState = 0;
										stateCount[0] = 0;
										stateCount[1] = 0;
										stateCount[2] = 0;
										stateCount[3] = 0;
										stateCount[4] = 0;
									} else {
										// The third to fifth runs become the first three and the
										// current false pixel starts run four, so a candidate
										// overlapping the rejected one can still be found.
										stateCount[0] = stateCount[2];
										stateCount[1] = stateCount[3];
										stateCount[2] = stateCount[4];
										stateCount[3] = 1;
										stateCount[4] = 0;
										currentState = 3;
									}
								} else {
									// Same shift as above, for counts that fail the e.a check.
									stateCount[0] = stateCount[2];
									stateCount[1] = stateCount[3];
									stateCount[2] = stateCount[4];
									stateCount[3] = 1;
									stateCount[4] = 0;
									currentState = 3;
								}
							} else {
								currentState++;
								stateCount[currentState]++;
							}
						} else {
							stateCount[currentState]++;
						}
					}
					// A candidate touching the right edge is checked once more with column equal
					// to columns; if accepted, the next row step becomes the length of its first
					// run.
					if (com.google.b.b.b.e.a(stateCount) && finder.a(stateCount, row, columns)) {
						rowSkip = stateCount[0];
						if (finder.c) {
							done = finder.a();
						}
					}
				}
				int startSize = finder.b.size();
				// Fewer than three candidates ends the frame through the exception from h.a(),
				// which the h catch swallows.
				if (startSize < 3) {
					throw h.a();
				}
				// drop patterns whose module size deviates too much from the average
				if (startSize > 3) {
					Iterator<com.google.b.b.b.d_2> iterator = finder.b.iterator();
					float totalModuleSize = 0f;
					float square = 0f;
					while (iterator.hasNext()) {
						float moduleSize = iterator.next().c;
						totalModuleSize += moduleSize;
						square = moduleSize * moduleSize + square;
					}
					// Mean and standard deviation of c over all entries. For c = 10, 10, 11, 20
					// the mean is 12.75 and the deviation about 4.21, so the limit is max(2.55,
					// 4.21) = 4.21 and only 20 is dropped.
					float average = totalModuleSize / startSize;
					float stdDev = (float) Math.sqrt(square / startSize - average * average);
					Collections.sort(finder.b, new com.google.b.b.b.e.b_2(average, (byte) 0));
					float limit = Math.max(0.2f * average, stdDev);
					// Removal stops as soon as three entries remain; index-- makes the loop
					// re-test the slot that the next entry shifted into. Entries are tested in the
					// order set by the b_2 sort.
					for (int index = 0; index < finder.b.size() && finder.b.size() > 3; index++) {
						if (Math.abs(finder.b.get(index).c - average) > limit) {
							finder.b.remove(index);
							index--;
						}
					}
				}
				// keep the three best patterns
				if (finder.b.size() > 3) {
					Iterator<com.google.b.b.b.d_2> iterator = finder.b.iterator();
					float totalModuleSize = 0f;
					while (iterator.hasNext()) {
						totalModuleSize = iterator.next().c + totalModuleSize;
					}
					float average = totalModuleSize / finder.b.size();
					// Sorted by comparator a_2 using the mean of the entries that survived, then
					// cut to the first three.
					Collections.sort(finder.b, new com.google.b.b.b.e.a_2(average, (byte) 0));
					finder.b.subList(3, finder.b.size()).clear();
				}
				com.google.b.b.b.d_2[] points = {finder.b.get(0), finder.b.get(1), finder.b.get(2)};
				float zeroOneDistance = m.a(points[0], points[1]);
				float oneTwoDistance = m.a(points[1], points[2]);
				float zeroTwoDistance = m.a(points[0], points[2]);
				com.google.b.b.b.d_2 second;
				com.google.b.b.b.d_2 first;
				com.google.b.b.b.d_2 corner;
				// The corner is the point left out of the pair with the largest m.a value; on
				// ties, the earlier branches win.
				if (oneTwoDistance >= zeroOneDistance && oneTwoDistance >= zeroTwoDistance) {
					corner = points[0];
					first = points[1];
					second = points[2];
				} else if (zeroTwoDistance >= oneTwoDistance && zeroTwoDistance >= zeroOneDistance) {
					corner = points[1];
					first = points[0];
					second = points[2];
				} else {
					corner = points[2];
					first = points[0];
					second = points[1];
				}
				float cornerX = corner.a;
				float cornerY = corner.b;
				// The test below takes the cross product of the corner-to-second and
				// corner-to-first vectors. With corner (0,0), first (10,0) and second (0,10) it
				// gives 0 − 100 = −100, so no swap happens.
				float product = (second.a - cornerX) * (first.b - cornerY);
				float secondDy = second.b - cornerY;
				// order the patterns by the sign of the cross product
				if (!(product - (first.a - cornerX) * secondDy < 0f)) {
					com.google.b.b.b.d_2 swap = second;
					second = first;
					first = swap;
				}
				// The detector receives the points in the order second, corner, first.
				points[0] = second;
				points[1] = corner;
				points[2] = first;
				com.google.b.a.f detectorResult = detector.a(new com.google.b.b.b.f(points));
				com.google.b.a.d_2 decoderResult = reader.a.a(detectorResult.a);
				m[] resultPoints = detectorResult.b;
				// When decoderResult.e is an i whose flag a is set and at least three points
				// exist, points 0 and 2 are swapped in place in detectorResult's own array.
				if (decoderResult.e instanceof com.google.b.b.a.i && ((com.google.b.b.a.i) decoderResult.e).a && resultPoints != null
						&& resultPoints.length >= 3) {
					m swapPoint = resultPoints[0];
					resultPoints[0] = resultPoints[2];
					resultPoints[2] = swapPoint;
				}
				k result = new k(decoderResult.b, decoderResult.a, resultPoints, com.google.b.a_2.QR_CODE);
				List byteSegments = decoderResult.c;
				if (byteSegments != null) {
					result.a(l.BYTE_SEGMENTS, byteSegments);
				}
				String ecLevel = decoderResult.d;
				if (ecLevel != null) {
					result.a(l.ERROR_CORRECTION_LEVEL, ecLevel);
				}
				// Structured-append metadata is added only when both f and g are non-negative.
				if ((decoderResult.f >= 0 && decoderResult.g >= 0 ? 1 : 0) != 0) {
					result.a(l.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(decoderResult.g));
					result.a(l.STRUCTURED_APPEND_PARITY, Integer.valueOf(decoderResult.f));
				}
				// The same code decoded on consecutive frames therefore triggers one callback, not
				// one per frame.
				if (!lastResult.equals(result.a)) {
					listener.onQrCodeFound(result.a);
					lastResult = result.a;
				}
			} catch (h notFoundException) {
			} catch (com.google.b.d_2 checksumException) {
			} catch (com.google.b.f formatException) {
			}
		}
	}

	/**
	 * Clearing lastResult lets the next decoded code be reported even if it matches the one
	 * reported before the toggle.
	 */
	public final void setEnabled(boolean enabled2) {
		enabled = enabled2;
		lastResult = "";
	}
}

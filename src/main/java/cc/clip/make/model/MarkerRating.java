/*
 * Scores of 16 or more rate GREEN; any lower score rates BLACK.
 */
package cc.clip.make.model;

public enum MarkerRating {

	BLACK, RED, YELLOW, GREEN;

	public static MarkerRating rate(int score) {
		if (score >= 16) {
			return GREEN;
		} else {
			return BLACK;
		}
	}

}

package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;
import java.util.List;

/**
 * The area a content is shown in: a circle of radius metres around [longitude, latitude].
 */
public class AreaData implements Serializable {
	private List<Double> coordinates;
	private double radius;

	public List<Double> getCoordinates() {
		return coordinates;
	}

	public double getRadius() {
		return radius;
	}
}

/*
 * Maps listener distance to a volume factor by linear interpolation from min to mid and from mid
 * to max. When mid is not above min, as with of(), it interpolates straight from min to max.
 */
package net.weltatra.ia_steampunked.client.sound;

/** Piecewise linear volume over distance, through up to three points. */
public record DistanceCurve(float min, float mid, float max, float minVolume, float midVolume, float maxVolume) {

	public static DistanceCurve of(float min, float max, float minVolume) {
		return new DistanceCurve(min, -1f, max, minVolume, 0f, 0f);
	}

	public float at(double distance) {
		// Before min the curve is silent unless it starts at 0 or below. At or past max it holds
		// maxVolume.
		if (distance < min) return min <= 0 ? minVolume : 0f;
		if (distance >= max) return maxVolume;
		if (mid <= min) return lerp(minVolume, maxVolume, (float) ((distance - min) / (max - min)));
		if (distance <= mid) return lerp(minVolume, midVolume, (float) ((distance - min) / (mid - min)));
		return lerp(midVolume, maxVolume, (float) ((distance - mid) / (max - mid)));
	}

	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}
}

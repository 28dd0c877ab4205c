/*
 * Builds PropertyValuesHolder objects for five common view properties, so callers can hand them to
 * an ObjectAnimator without spelling the property names themselves.
 */
package ir.renritor.typegp.image.util;

import android.animation.PropertyValuesHolder;

public class AnimatorUtils {

	/**
	 * Each string must match a View property name, because the animator looks up the matching
	 * setter, such as setRotation, from it at run time.
	 */
	public final static String ROTATION = "rotation";
	public final static String TRANSLATION_X = "translationX";
	public final static String TRANSLATION_Y = "translationY";
	public final static String SCALE_Y = "scaleY";
	public final static String SCALE_X = "scaleX";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private AnimatorUtils() {
	}

	public static PropertyValuesHolder rotation(final float... values) {
		return PropertyValuesHolder.ofFloat(ROTATION, values);
	}

	public static PropertyValuesHolder translationX(final float... values) {
		return PropertyValuesHolder.ofFloat(TRANSLATION_X, values);
	}

	public static PropertyValuesHolder translationY(final float... values) {
		return PropertyValuesHolder.ofFloat(TRANSLATION_Y, values);
	}

	public static PropertyValuesHolder scaleX(final float... values) {
		return PropertyValuesHolder.ofFloat(SCALE_X, values);
	}

	public static PropertyValuesHolder scaleY(final float... values) {
		return PropertyValuesHolder.ofFloat(SCALE_Y, values);
	}

}

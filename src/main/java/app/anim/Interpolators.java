/*
 * Holds one shared instance of each of several standard animation interpolators, so callers reuse
 * them instead of creating new ones, plus a helper that blends two floats linearly.
 */
package app.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Common interpolators
 */
public class Interpolators {

    /**
     * 线性插值器
     */
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    /**
     * Fast out, slow in.
     */
    public static final TimeInterpolator fastOutSlowInInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    /**
     * Fast out, linear in.
     */
    public static final TimeInterpolator fastOutLinearInInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();

    /**
     * Linear out, slow in.
     */
    public static final TimeInterpolator linearOutSlowInInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();

    /**
     * Decelerates towards the end.
     */
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * 获取插值
     */
    public static float lerp(float start, float end, float percent) {
        // Moves percent of the way from start to end: start 10, end 20 and percent 0.25 give 12.5.
        // Percent is not clamped, so 1.5 gives 25.
        return (start + percent * (end - start));
    }
}

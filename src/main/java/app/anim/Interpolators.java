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
     * 插值器1
     */
    public static final TimeInterpolator anticipateInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    /**
     * 插值器2
     */
    public static final TimeInterpolator overshootInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();

    /**
     * 插值器3
     */
    public static final TimeInterpolator bounceInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();

    /**
     * 插值器4
     */
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * 获取插值
     */
    public static float lerp(float start, float end, float percent) {
        // Returns start at percent 0 and end at percent 1. Percent is not clamped, so start 0, end
        // 10 and percent 1.5 give 15.
        return (start + percent * (end - start));
    }
}

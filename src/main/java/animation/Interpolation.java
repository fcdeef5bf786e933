package animation;

/**
 * Linear interpolation helpers for animations.
 */
public final class Interpolation {

    private Interpolation() {
    }

    /** The value between start and end at the fraction (0 gives start, 1 gives end). */
    public static int lerp(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }

    /**
     * The value between start and end for a fraction taken within [fromMin, fromMax]: fromMin
     * or below gives start, fromMax or above gives end.
     */
    public static float lerpInRange(float start, float end, float fromMin, float fromMax, float fraction) {
        if (fraction <= fromMin) {
            return start;
        }
        if (fraction >= fromMax) {
            return end;
        }
        return start + (end - start) * ((fraction - fromMin) / (fromMax - fromMin));
    }
}

package app.color;

import androidx.core.view.b1_2;

/**
 * The viewing conditions of the CAM16 colour appearance model (adapting luminance, background,
 * surround) and the factors derived from them, as {@link Cam16Color} uses them.
 * {@link #DEFAULT}: the sRGB standard conditions (D65 white, 200/pi * Y(L*=50) cd/m2 adapting
 * luminance, background L* 50, average surround).
 */
public final class ViewingConditions {

    /** D65 white point in XYZ (Y = 100). */
    private static final float[] WHITE_POINT_D65 = {95.047F, 100.0F, 108.883F};

    public static final ViewingConditions DEFAULT = make(WHITE_POINT_D65,
            (float) (200.0F / Math.PI * yFromLStar(50.0F) / 100.0F), 50.0F, 2.0F, false);

    public final float n;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float z;

    private ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD,
            float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    /**
     * Conditions for a white point (XYZ), adapting luminance (cd/m2), background lightness (L*),
     * surround (0 dark, 1 dim, 2 average) and whether the illuminant is discounted.
     */
    public static ViewingConditions make(float[] whitePoint, float adaptingLuminance, float backgroundLstar,
            float surround, boolean discountingIlluminant) {
        float[][] matrix = b1_2.XYZ_TO_CAM16RGB;
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];
        float f = 0.8F + surround / 10.0F;
        float c = f >= 0.9F ? lerp(0.59F, 0.69F, (f - 0.9F) * 10.0F) : lerp(0.525F, 0.59F, (f - 0.8F) * 10.0F);
        float d = discountingIlluminant ? 1.0F
                : f * (1.0F - (1.0F / 3.6F) * (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F));
        d = d > 1.0F ? 1.0F : Math.max(d, 0.0F);
        float nc = f;
        float[] rgbD = {
                100.0F / rW * d + 1.0F - d,
                100.0F / gW * d + 1.0F - d,
                100.0F / bW * d + 1.0F - d};
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        float fl = k4 * adaptingLuminance + 0.1F * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        float n = yFromLStar(backgroundLstar) / whitePoint[1];
        float z = 1.48F + (float) Math.sqrt(n);
        float nbb = 0.725F / (float) Math.pow(n, 0.2);
        float ncb = nbb;
        float[] rgbAFactors = {
                (float) Math.pow(fl * rgbD[0] * rW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[1] * gW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[2] * bW / 100.0, 0.42)};
        float[] rgbA = {
                400.0F * rgbAFactors[0] / (rgbAFactors[0] + 27.13F),
                400.0F * rgbAFactors[1] / (rgbAFactors[1] + 27.13F),
                400.0F * rgbAFactors[2] / (rgbAFactors[2] + 27.13F)};
        float aw = (2.0F * rgbA[0] + rgbA[1] + 0.05F * rgbA[2]) * nbb;
        return new ViewingConditions(n, aw, nbb, ncb, c, nc, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    /** Relative luminance Y (0..100) of a CIE lightness L*. */
    private static float yFromLStar(float lstar) {
        if (lstar > 8.0F) {
            double cube = (lstar + 16.0) / 116.0;
            return (float) (cube * cube * cube * 100.0);
        }
        return lstar / (24389.0F / 27.0F) * 100.0F;
    }

    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }
}

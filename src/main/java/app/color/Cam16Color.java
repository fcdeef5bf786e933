/*
 * Converts colors between packed ARGB ints and the CAM16 appearance model, keeping the result in
 * six immutable float fields. fromArgb runs the forward chain under ViewingConditions.DEFAULT:
 * sRGB linearization, XYZ, cone responses, adaptation, compression and opponent axes. fromJch
 * builds a color straight from J, chroma and hue. toXyz reverses the forward chain under
 * conditions the caller supplies and returns a color int from ColorUtils.XYZToColor. Both
 * factories derive jstar, astar and bstar by the same formulas.
 */
package app.color;

import android.graphics.Color;

import androidx.core.view.b1_2;

import androidx.core.graphics.ColorUtils;

/**
 * A color in the CAM16 appearance model: hue, chroma and lightness J, together
 * with the derived J*, a* and b* coordinates.
 */
public final class Cam16Color {
    public final float hue;
    public final float chroma;
    public final float j;
    /**
     * Derived from j as 1.7 * j / (0.007 * j + 1); for j = 50 that is 85 / 1.35, about 62.96.
     */
    public final float jstar;
    public final float astar;
    public final float bstar;

    public Cam16Color(float hue, float chroma, float j, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /**
     * Only the red, green and blue channels are read, so the alpha byte of argb has no effect on
     * the result.
     */
    public static Cam16Color fromArgb(int argb) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float red = b1_2.linearized(Color.red(argb));
        float green = b1_2.linearized(Color.green(argb));
        float blue = b1_2.linearized(Color.blue(argb));
        // linear RGB to XYZ
        float[][] rgbToXyz = b1_2.SRGB_TO_XYZ;
        float[] xRow = rgbToXyz[0];
        float x = xRow[0] * red + xRow[1] * green + xRow[2] * blue;
        float[] yRow = rgbToXyz[1];
        float y = yRow[0] * red + yRow[1] * green + yRow[2] * blue;
        float[] zRow = rgbToXyz[2];
        float z = zRow[0] * red + zRow[1] * green + zRow[2] * blue;
        // XYZ to cone responses
        float[][] xyzToCam16 = b1_2.XYZ_TO_CAM16RGB;
        float[] rRow = xyzToCam16[0];
        float rC = rRow[0] * x + rRow[1] * y + rRow[2] * z;
        float[] gRow = xyzToCam16[1];
        float gC = gRow[0] * x + gRow[1] * y + gRow[2] * z;
        float[] bRow = xyzToCam16[2];
        float bC = bRow[0] * x + bRow[1] * y + bRow[2] * z;
        float[] rgbD = conditions.rgbD;
        float rD = rgbD[0] * rC;
        float gD = rgbD[1] * gC;
        float bD = rgbD[2] * bC;
        float fl = conditions.fl;
        // Compression works on magnitudes because pow of a negative base with a fractional
        // exponent gives NaN; Math.signum restores the sign on the next lines.
        float rAF = (float) Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        float opponentA = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
        float opponentB = (float) (rA + gA - bA * 2.0) / 9.0F;
        float gATimes20 = gA * 20.0F;
        float u = (21.0F * bA + (rA * 20.0F + gATimes20)) / 20.0F;
        float p2 = (rA * 40.0F + gATimes20 + bA) / 20.0F;
        // atan2 returns -180 to 180 degrees, so a result such as -90 becomes 270, leaving hue in
        // [0, 360).
        float hue = (float) Math.atan2(opponentB, opponentA) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;
        float ac = p2 * conditions.nbb;
        float aw = conditions.aw;
        float c = conditions.c;
        // J = 100 * (A / Aw)^(c*z), so a color whose achromatic response equals Aw gets J = 100.
        float j = (float) Math.pow(ac / aw, conditions.z * c) * 100.0F;
        Math.sqrt(j / 100.0F);
        float awPlus4 = aw + 4.0F;
        // Below 20.14 degrees the hue is shifted by 360 before use, so hue 10 is evaluated as 370.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * conditions.nc * conditions.ncb
                * (float) Math.sqrt(opponentB * opponentB + opponentA * opponentA) / (u + 0.305F);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73) * (float) Math.pow(t, 0.9);
        // Chroma is alpha scaled by sqrt(J/100), so J = 0 gives chroma 0 whatever the hue.
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        float m = conditions.flRoot * chroma;
        Math.sqrt(alpha * c / awPlus4);
        // 43.85965 is 1 / 0.0228, so M* = ln(1 + 0.0228 M) / 0.0228; M = 0 gives M* = 0 and astar
        // = bstar = 0.
        float mstar = (float) Math.log(m * 0.0228F + 1.0F) * 43.85965F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * Builds a color from given J, chroma and hue with no RGB step, using the same M* and J*
     * formulas as fromArgb; hue is stored as passed, not wrapped into [0, 360).
     */
    public static Cam16Color fromJch(float j, float chroma, float hue) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float c = conditions.c;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float awPlus4 = conditions.aw + 4.0F;
        float m = conditions.flRoot * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(jRatio) * c / awPlus4);
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * hue / 180.0F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * Converts this color to an ARGB int under the given viewing conditions.
     */
    public final int toXyz(ViewingConditions conditions) {
        float chroma = this.chroma;
        float j = this.j;
        float alpha;
        // alpha = chroma / sqrt(J/100) inverts fromArgb; the zero check avoids dividing by sqrt(0)
        // when J is 0.
        if (chroma != 0.0 && j != 0.0) {
            alpha = chroma / (float) Math.sqrt(j / 100.0);
        } else {
            alpha = 0.0F;
        }
        // Undoes alpha = k * t^0.9 by raising alpha / k to 1/0.9.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73), 1.1111111111111112);
        double hueRadians = hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // Undoes J = 100 (A/Aw)^(c z), recovering A as Aw * (J/100)^(1/(c z)).
        float jRoot = (float) Math.pow(j / 100.0, 1.0 / conditions.c / conditions.z);
        float ac = conditions.aw * jRoot;
        float p1 = eHue * 3846.1538F * conditions.nc * conditions.ncb;
        float p2 = ac / conditions.nbb;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        // With alpha 0, t and therefore gamma are 0, so both opponent values are 0 and the color
        // is achromatic.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hueSin + (11.0F * t * hueCos + p1 * 23.0F));
        float opponentA = hueCos * gamma;
        float opponentB = gamma * hueSin;
        float p2Scaled = p2 * 460.0F;
        // These three lines invert the linear combination that produced a, b and p2 from the
        // compressed responses.
        float rA = (288.0F * opponentB + (451.0F * opponentA + p2Scaled)) / 1403.0F;
        float gA = (p2Scaled - 891.0F * opponentA - 261.0F * opponentB) / 1403.0F;
        float bA = (p2Scaled - opponentA * 220.0F - opponentB * 6300.0F) / 1403.0F;
        // When |rA| exceeds 400 the denominator turns negative; the clamp then gives a base of 0
        // instead of a negative one.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float flInverse = 100.0F / conditions.fl;
        // 2.380952... is 1 / 0.42, undoing the forward exponent, and 100 / fl undoes the fl / 100
        // scaling.
        float rC = Math.signum(rA) * flInverse * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * flInverse * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * flInverse * (float) Math.pow(bCBase, 2.380952380952381);
        float[] rgbD = conditions.rgbD;
        // Dividing by rgbD removes the adaptation factors applied in fromArgb.
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];
        // cone responses back to XYZ
        float[][] cam16ToXyz = b1_2.CAM16RGB_TO_XYZ;
        float[] xRow = cam16ToXyz[0];
        float x = xRow[0] * rF + xRow[1] * gF + xRow[2] * bF;
        float[] yRow = cam16ToXyz[1];
        float y = yRow[0] * rF + yRow[1] * gF + yRow[2] * bF;
        float[] zRow = cam16ToXyz[2];
        float z = zRow[0] * rF + zRow[1] * gF + zRow[2] * bF;
        // Returns a packed color int, not XYZ components; ColorUtils converts the XYZ values.
        return ColorUtils.XYZToColor(x, y, z);
    }
}

// Robolectric shadow standing in for the platform's RenderScript (host's part); not the real
// RenderScript. ScriptIntrinsicBlur's Gaussian blur computed in Java: the same radius range
// (0 < r <= 25), the same kernel (sigma = 0.4 r + 0.6 over ceil(r) pixels each side), edges clamped.
package stubs;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Blurs the input allocation into an equal-sized output in Java, along rows and then columns with
 * clamped edges; unlike the platform's intrinsic, forEach rejects single-channel U8 allocations,
 * such as those from ALPHA_8 bitmaps, and takes only U8_4.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    /** The platform's default radius. */
    public float radius = 5f;
    public Allocation input;

    @Implementation
    protected static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return Shadow.newInstanceOf(ScriptIntrinsicBlur.class);
    }

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        ShadowAllocation in = Shadow.extract(input);
        ShadowAllocation out = Shadow.extract(output);
        if (!in.u8x4 || !out.u8x4) {
            throw new RSIllegalArgumentException("Unsupported element type.");
        }
        int w = input.getType().getX();
        int h = input.getType().getY();
        if (output.getType().getX() != w || output.getType().getY() != h) {
            throw new RSIllegalArgumentException("Dimension mismatch between parameters.");
        }
        double[] kernel = kernel(radius);
        int r = kernel.length / 2;
        // channels a, r, g, b of every pixel; blurred along rows, then along columns
        double[][] rows = new double[4][w * h];
        double[][] result = new double[4][w * h];
        for (int c = 0; c < 4; c++) {
            int shift = 24 - 8 * c;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double sum = 0;
                    for (int k = -r; k <= r; k++) {
                        int sx = Math.min(w - 1, Math.max(0, x + k));
                        sum += kernel[k + r] * ((in.pixels[y * w + sx] >>> shift) & 0xff);
                    }
                    rows[c][y * w + x] = sum;
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double sum = 0;
                    for (int k = -r; k <= r; k++) {
                        int sy = Math.min(h - 1, Math.max(0, y + k));
                        sum += kernel[k + r] * rows[c][sy * w + x];
                    }
                    result[c][y * w + x] = sum;
                }
            }
        }
        for (int i = 0; i < w * h; i++) {
            int color = 0;
            for (int c = 0; c < 4; c++) {
                color |= Math.min(255, (int) Math.round(result[c][i])) << (24 - 8 * c);
            }
            out.pixels[i] = color;
        }
    }

    /** The normalised Gaussian weights for offsets -ceil(radius)..ceil(radius). */
    static double[] kernel(float radius) {
        double sigma = 0.4 * radius + 0.6;
        int r = (int) Math.ceil(radius);
        double[] weights = new double[2 * r + 1];
        double total = 0;
        for (int k = -r; k <= r; k++) {
            weights[k + r] = Math.exp(-k * k / (2 * sigma * sigma));
            total += weights[k + r];
        }
        for (int k = 0; k < weights.length; k++) {
            weights[k] /= total;
        }
        return weights;
    }
}

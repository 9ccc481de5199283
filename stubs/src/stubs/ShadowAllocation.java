// Robolectric shadow standing in for the platform's RenderScript (host's part); not the real
// RenderScript. An allocation here is the pixel array of a bitmap (ARGB ints), with its size kept
// in a Type as the platform's is.
package stubs;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(Allocation.class)
public class ShadowAllocation {
    @RealObject
    private Allocation real;
    /** The pixels, row by row; width and height come from the type. */
    public int[] pixels;
    /** Whether the pixels are four 8-bit channels, the only layout the blur takes. */
    public boolean u8x4;

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, Allocation.MipmapControl mips, int usage) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Type type = Shadow.newInstanceOf(Type.class);
        ReflectionHelpers.setField(type, "mDimX", w);
        ReflectionHelpers.setField(type, "mDimY", h);
        Allocation allocation = create(type);
        ShadowAllocation shadow = Shadow.extract(allocation);
        bitmap.getPixels(shadow.pixels, 0, w, 0, 0, w, h);
        shadow.u8x4 = bitmap.getConfig() == Bitmap.Config.ARGB_8888;
        return allocation;
    }

    @Implementation
    protected static Allocation createTyped(RenderScript rs, Type type) {
        return create(type);
    }

    private static Allocation create(Type type) {
        Allocation allocation = Shadow.newInstanceOf(Allocation.class);
        ReflectionHelpers.setField(allocation, "mType", type);
        ShadowAllocation shadow = Shadow.extract(allocation);
        shadow.pixels = new int[type.getX() * type.getY()];
        shadow.u8x4 = true;
        return allocation;
    }

    /** Copies the pixels into bitmap, which must have the allocation's size, as on a device. */
    @Implementation
    protected void copyTo(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (real.getType().getX() != w || real.getType().getY() != h) {
            throw new RSIllegalArgumentException("Cannot update allocation from bitmap, sizes mismatch");
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}

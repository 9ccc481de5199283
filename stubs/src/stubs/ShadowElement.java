// Robolectric shadow standing in for the platform's RenderScript (host's part); not the real
// RenderScript. The element only names the pixel layout: U8_4, four 8-bit channels (ARGB_8888).
package stubs;

import android.renderscript.Element;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(Element.class)
public class ShadowElement {
    @Implementation
    protected static Element U8_4(RenderScript rs) {
        return Shadow.newInstanceOf(Element.class);
    }
}

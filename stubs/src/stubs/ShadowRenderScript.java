// Robolectric shadow standing in for the platform's RenderScript (host's part); not the real
// RenderScript, which needs the device's native driver that no host has. Together with
// ShadowAllocation, ShadowElement and ShadowScriptIntrinsicBlur (registered in
// src/test/resources/robolectric.properties) it runs the blur the app asks for in plain Java.
package stubs;

import android.content.Context;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** A context without a native driver behind it. */
@Implements(RenderScript.class)
public class ShadowRenderScript {
    @Implementation
    protected static RenderScript create(Context context) {
        return Shadow.newInstanceOf(RenderScript.class);
    }

    /** Nothing to release without a driver. */
    @Implementation
    protected void destroy() {
    }
}

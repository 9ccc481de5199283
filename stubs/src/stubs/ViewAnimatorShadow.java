// The host's part (not the app's): lets the platform's own ViewAnimator code run under Robolectric.
// Robolectric 4.18.1's ShadowViewAnimator keeps a displayed child of its own, apart from the field that
// ViewSwitcher.getNextView() reads, so a TextSwitcher wrote every text into the same one of its two
// views and showed the empty one every other time.
package stubs;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class ViewAnimatorShadow extends ShadowViewGroup {
}

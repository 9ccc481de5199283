/*
 * Makes panel.view visible again when PetTaskRunner posts it through the panel's handler after a
 * pass.
 */
package app.account.ui;

import android.view.View;

public final class ShowViewRunnable implements Runnable {
    public final PetPanel panel;

    public ShowViewRunnable(PetPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.view.setVisibility(View.VISIBLE);
    }
}

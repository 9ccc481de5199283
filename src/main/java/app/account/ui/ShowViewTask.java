/*
 * Runnable that sets the login panel's view to VISIBLE when run, so callers can post or schedule
 * the reveal as a task.
 */
package app.account.ui;

import android.view.View;

public final class ShowViewTask implements Runnable {
    public final PetLoginPanel petLoginPanel;

    public ShowViewTask(PetLoginPanel petLoginPanel) {
        this.petLoginPanel = petLoginPanel;
    }

    @Override
    public final void run() {
        petLoginPanel.view.setVisibility(View.VISIBLE);
    }
}

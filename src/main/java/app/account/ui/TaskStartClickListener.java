/*
 * Hides panel.view and starts PetLoginTaskRunner on a new thread, so each click begins a pass with
 * a fresh PetTasks.
 */
package app.account.ui;

import android.view.View;

public final class TaskStartClickListener implements View.OnClickListener {
    public final PetLoginPanel panel;

    public TaskStartClickListener(PetLoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.view.setVisibility(View.GONE);
        new Thread(new PetLoginTaskRunner(panel)).start();
    }
}

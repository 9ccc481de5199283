/*
 * Hides panel.view and starts a new thread running PetTaskRunner, which shows the view again after
 * its last task.
 */
package app.account.ui;

import android.view.View;

public final class TaskRunClickListener implements View.OnClickListener {
    public final PetPanel panel;

    public TaskRunClickListener(PetPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.view.setVisibility(View.GONE);
        new Thread(new PetTaskRunner(panel)).start();
    }
}

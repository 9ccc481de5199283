// Stands in for the nice-spinner library (org.angmarch.views), which no registry here serves; not the library itself.
package org.angmarch.views;

import android.view.View;

/**
 * Told when the user chooses an entry of a NiceSpinner; position is the index in the attached list.
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}

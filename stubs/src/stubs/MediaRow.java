// The media provider's row for a picture the stand-in system picker answers with (test only; not the
// real provider): a query of the picked Uri gives one row whose DATA column is the file's path.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.fakes.BaseCursor;

public final class MediaRow extends BaseCursor {
    private final String path;

    private MediaRow(String path) {
        this.path = path;
    }

    /** From now on a query of uri answers the row of the file at path. */
    public static void register(Context context, Uri uri, String path) {
        shadowOf(context.getContentResolver()).setCursor(uri, new MediaRow(path));
    }

    @Override
    public boolean moveToFirst() {
        return true;
    }

    @Override
    public int getColumnIndex(String columnName) {
        return MediaStore.Images.Media.DATA.equals(columnName) ? 0 : -1;
    }

    @Override
    public String getString(int columnIndex) {
        return path;
    }

    @Override
    public void close() {
    }
}

package app.common.util.text;

import android.os.Environment;
import android.widget.TextView;

/**
 * Text helpers: empty checks, joining parts, and paths under the external storage root.
 */
public class StringUtils {
    public static boolean isEmpty(TextView view) {
        return view.getText().length() == 0;
    }

    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String concat(Object... parts) {
        return newBuilder(parts).toString();
    }

    /**
     * Appends the external storage root and then suffix.
     */
    public static String appendPath(StringBuilder builder, String suffix) {
        return builder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(suffix).toString();
    }

    /**
     * The baseline of a label placed gap pixels under the top of a ring of the given inner
     * radius around centerY.
     */
    public static float getBaselineY(int centerY, int innerRadius, int gap, int textHeight) {
        return centerY - innerRadius + gap + textHeight;
    }
}

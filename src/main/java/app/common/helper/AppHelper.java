package app.common.helper;

import app.ui.feature.util.AppUtils;

/**
 * The same helpers as AppUtils, under the second name many callers use.
 */
public class AppHelper extends AppUtils {
}

package app.common.helper;

import app.ui.feature.util.AppUtils;

/**
 * The same helpers as AppUtils, under the name most callers use.
 */
public class AppHelper extends AppUtils {
}

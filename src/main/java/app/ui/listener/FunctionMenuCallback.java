/*
 * Handles the reply to the function-menu request for FunctionActivity. buildParams names the
 * request and adds the app version. When code is 1, onSuccess caches the reply, swaps the splash
 * view for the refresh layout, and builds one block per "block" entry from the "function" entries
 * whose fid matches that block's id. onError only shows the message.
 */
package app.ui.listener;

import android.view.View;

import app.box.ui.base.ApiCallback;
import com.box.app.bean.FunctionItem;
import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.ui.activity.FunctionActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionMenuCallback implements ApiCallback {
    public final FunctionActivity activity;
    public final int menuVersion;

    public FunctionMenuCallback(FunctionActivity activity, int menuVersion) {
        this.activity = activity;
        this.menuVersion = menuVersion;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // Any other code leaves the splash view showing and the cache unchanged, and no message is
        // shown.
        if (response.getInt("code") == 1) {
            // The whole reply is stored as text beside menuVersion, so the cached list and its
            // version are saved together.
            AppUtils.getPrefsEditor("SimpleBox").putInt("ThisMenuVersion", menuVersion)
                    .putString("ThisMenuVersionList", response.toString())
                    .apply();
            activity.splashView.setVisibility(View.GONE);
            activity.refreshLayout.setVisibility(View.VISIBLE);
            JSONArray blocks = response.getJSONArray("block");
            JSONArray functions = response.getJSONArray("function");
            activity.setCornerBackground(activity.functionCountView, 5, "#000000");
            int functionCount = 0;
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                final int blockId = block.getInt("id");
                ArrayList<FunctionItem> items = new ArrayList<>();
                // Each block scans every function. A function is shown and counted once for each
                // block whose id equals its fid, and one whose fid matches no block is dropped.
                // Example: block ids 1 and 2 with fids 1, 1, 2, 3 give blocks of 2 and 1 items and
                // a count of 3.
                for (int j = 0; j < functions.length(); j++) {
                    JSONObject function = functions.getJSONObject(j);
                    if (function.getInt("fid") == blockId) {
                        items.add(new FunctionItem(
                                function.getString("name"),
                                function.getInt("id")
                        ));
                        functionCount++;
                    }
                }
                activity.addBlock(
                        block.getString("title"),
                        block.getString("img"),
                        block.getString("color"),
                        items
                );
            }
            // The count covers only functions placed in a block, not the length of the function
            // array.
            activity.functionCountView.setText(functionCount + "个功能");
        }
    }

    @Override
    public void onError(String error) {
        AppUtils.showToast(error);
    }

    @Override
    public JSONObject buildParams(JSONObject params) throws JSONException {
        params.put("type", "app.function");
        params.put("verCode", AppUtils.getVersionCode(activity));
        params.put("verName", AppUtils.getVersionName(activity));
        return params;
    }
}

package app.account.ui;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.box.ui.base.ApiCallback;
import app.ui.feature.util.AppUtils;
import com.box.app.bean.FunctionItem;
import app.common.helper.AppHelper;

public class MenuRequestCallback implements ApiCallback {
    public final MenuFragment fragment;
    public final int menuVersion;

    public MenuRequestCallback(MenuFragment fragment, int menuVersion) {
        this.fragment = fragment;
        this.menuVersion = menuVersion;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        int code = response.getInt("code");
        if (code != 1) {
            onError(response.getString("msg"));
            return;
        }

        // 更新本地版本信息
        SharedPreferences.Editor prefs = AppHelper.getPrefsEditor("SimpleBox");
        prefs.putInt("ThisMenuVersion", menuVersion)
                .putString("ThisMenuVersionList", response.toString()).apply();

        // 切换界面显示
        fragment.splashView.setVisibility(View.GONE);
        fragment.refreshLayout.setVisibility(View.VISIBLE);

        JSONArray blocks = response.getJSONArray("block");
        JSONArray functions = response.getJSONArray("function");

        for (int i = 0; i < blocks.length(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            int blockId = block.getInt("id");

            // 收集当前区块的所有功能项
            ArrayList<FunctionItem> items = new ArrayList<>();
            for (int j = 0; j < functions.length(); j++) {
                JSONObject func = functions.getJSONObject(j);
                if (func.getInt("fid") == blockId) {
                    items.add(new FunctionItem(func.getString("name"),
                            func.getInt("id")));
                }
            }

            // 添加菜单块到活动
            fragment.addBlock(block.getString("title"), block.getString("img"),
                    block.getString("color"), items);
        }
    }

    @Override
    public void onError(String message) {
        AppUtils.showToast(message);
    }

    @Override
    public JSONObject buildParams(JSONObject params) throws JSONException {
        params.put("type", "app.function");
        params.put("verCode", AppHelper.getVersionCode(fragment.context));
        params.put("verName", AppHelper.getVersionName(fragment.context));
        return params;
    }
}

package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.R;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.box.core.model.GiftBagItem;
import app.box.ui.adapter.GiftBagAdapter;
import app.login.net.QqSdk;
import app.login.net.QqSession;
import app.model.ServerItem;
import app.ui.base.BaseActivity;
import app.ui.listener.CloseClickListener;
import app.ui.listener.GiftReceiveClickListener;
import app.ui.listener.ServerListLoader;
import app.ui.listener.ServerSelectListener;
import app.ui.listener.TencentGiftBagLoader;
import widget.dialog.loading.LoadingDialog;

/**
 * 礼包领取：claims a Tencent game's gift bags of the 爱玩, 腾讯新闻 and 腾讯视频 platforms for the
 * signed-in QQ account. Extras: GName, GGameId, SArea, SPlat and, optionally, Box (pick a zone from
 * the game's zone list). The views and state are public fields because the listeners receive this
 * activity.
 */
public class TencentMissionGiftBagActivity extends BaseActivity {
    public int gameId;
    public int sPlat;
    public int sArea;
    public String box;
    public String selectedServerId = "-1";
    public String extraParams = "";
    public String roleName;
    public final List<GiftBagItem> giftBags = new ArrayList<>();
    public final List<ServerItem> serverList = new ArrayList<>();
    public final List<String> serverNames = new ArrayList<>();
    public GiftBagAdapter adapter;
    public View receiveButton;
    public WebView webView;
    public Toolbar toolbar;
    public NiceSpinner serverPicker;
    public LoadingDialog loadingDialog;
    public QqSdk sdk;
    public QqSession account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_mission_gift_bag);
        setTitleBar("礼包领取", null);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.web_view);
        serverPicker = findViewById(R.id.server_picker);
        receiveButton = findViewById(R.id.receive);
        findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        serverPicker.setOnSpinnerItemSelectedListener(new ServerSelectListener(this));
        receiveButton.setOnClickListener(new GiftReceiveClickListener(this));
        RecyclerView giftList = findViewById(R.id.gift_list);
        giftList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GiftBagAdapter(giftBags);
        giftList.setAdapter(adapter);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中");
        sdk = new QqSdk();
        account = sdk.getAccount();
        new Thread(new TencentGiftBagLoader(this)).start();
    }

    /**
     * Adds a row per gift of one getGameInfo reply ({"data":{"gifts":[{"gid","name"}]}}) of platform
     * platformId. Called on worker threads; the rows are added on the UI thread, in call order.
     */
    public void addPlatformInfo(int platformId, String colour, String platformName, String json) throws JSONException {
        JSONArray gifts = new JSONObject(json).getJSONObject("data").getJSONArray("gifts");
        final List<GiftBagItem> items = new ArrayList<>();
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            items.add(new GiftBagItem(gift.getString("gid"), gift.getString("name"), platformId, colour, platformName));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                giftBags.addAll(items);
            }
        });
    }

    /** Loads the game's zone list and its gift bags (Box mode). */
    public void reload() {
        new Thread(new ServerListLoader(this, loadingDialog)).start();
    }
}

package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.helper.AppHelper;
import app.login.net.QqSession;
import stubs.StubServer;

/** The gift-bag claim through its screen as the menu opens it, then its zone, role and load-error rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // room for every gift row
public class GiftBagTest {
    @Before
    public void setUp() {
        StubServer.start();
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith("stubs.iwan."));
    }

    /** The screen from menu entry id's intent (501, or 502 with Box); a gameId other than 0 replaces the entry's game. */
    private static TencentMissionGiftBagActivity open(int id, int gameId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.openFunction(id, host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (gameId != 0) {
            intent.putExtra("GGameId", gameId);
        }
        return Robolectric.buildActivity(TencentMissionGiftBagActivity.class, intent).setup().get();
    }

    /** Each gift row shown: "platform name msg". */
    private static List<String> rows(TencentMissionGiftBagActivity screen) {
        RecyclerView list = screen.findViewById(R.id.gift_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.gift_platform) + " " + text(row, R.id.gift_name) + " " + text(row, R.id.gift_msg));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the zone picker and chooses entry i; returns the entries it listed. */
    private static List<CharSequence> pick(TencentMissionGiftBagActivity screen, int i) {
        screen.serverPicker.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(list).getItems());
        shadowOf(list).clickOnItem(i);
        return items;
    }

    /** Taps receive and waits until every claim has answered. */
    private static void claim(TencentMissionGiftBagActivity screen) {
        screen.receiveButton.performClick();
        assertEquals(View.GONE, screen.receiveButton.getVisibility());
        Await.until(() -> screen.receiveButton.getVisibility() == View.VISIBLE && !rows(screen).get(3).endsWith(" "));
    }

    @Test
    public void menuEntryLoadsTheGiftsAndClaimsThem() {
        TencentMissionGiftBagActivity screen = open(501, 0);
        Await.until(() -> rows(screen).size() == 4 && ShadowToast.showedToast("当前角色：小爱"));
        assertEquals("爱玩示例游戏", screen.toolbar.getTitle().toString());
        assertEquals("礼包领取", screen.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("爱玩 爱玩新手礼包 ", "爱玩 爱玩每周礼包 ", "腾讯新闻 腾讯新闻专属礼包 ", "腾讯视频 腾讯视频会员礼包 "),
                rows(screen));
        RecyclerView list = screen.findViewById(R.id.gift_list);
        assertEquals(0xFFF70302, ((ColorDrawable) list.getChildAt(2).findViewById(R.id.gift_platform).getBackground()).getColor());
        // Without Box the picker holds the default zone twice, and picking keeps the default zone.
        assertEquals(Arrays.asList("默认手Q区服", "默认手Q区服"), pick(screen, 1));
        assertEquals("-1", screen.selectedServerId);
        claim(screen);
        assertEquals("开始领取礼包...", ShadowToast.getTextOfLatestToast());
        assertEquals("腾讯视频 腾讯视频会员礼包 领取成功：腾讯视频会员礼包", rows(screen).get(3));
        assertEquals("爱玩 爱玩新手礼包 领取成功：爱玩新手礼包", rows(screen).get(0));
        claim(screen);
        assertEquals("爱玩 爱玩新手礼包 您已经领取过该礼包", rows(screen).get(0));
    }

    // Menu entry 502 (Box mode) lists the game's 手Q Android zones and asks for one; a zone without a role
    // is told, and no claim starts there.
    @Test
    public void zoneEntryAsksForAZoneAndClaimsInTheZoneWithARole() {
        TencentMissionGiftBagActivity screen = open(502, 0);
        Await.until(() -> rows(screen).size() == 4 && !screen.loadingDialog.isShowing());
        screen.receiveButton.performClick();
        assertEquals("请先选择你的区服", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("请选择你的区服", "手Q安卓1区", "手Q安卓2区"), pick(screen, 2));
        Await.until(() -> ShadowToast.showedToast("当前区服没有角色"));
        assertEquals("2002", screen.selectedServerId);
        screen.receiveButton.performClick();
        assertEquals("当前区服没有你的账号哦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.receiveButton.getVisibility());
        assertEquals("爱玩 爱玩新手礼包 ", rows(screen).get(0));
        pick(screen, 1);
        Await.until(() -> "小爱".equals(screen.roleName));
        assertEquals("当前角色：小爱", ShadowToast.getTextOfLatestToast());
        claim(screen);
        assertEquals("爱玩 爱玩新手礼包 领取成功：爱玩新手礼包", rows(screen).get(0));
    }

    // Rules: a zone list that cannot load, or missing extras, end the screen after a toast; with no QQ
    // account signed in, the screen shows the QQ sign-in page instead.
    @Test
    public void loadErrorsEndTheScreenAndNoAccountShowsTheSignInPage() {
        TencentMissionGiftBagActivity unknown = open(502, 1);
        Await.until(() -> ShadowToast.showedToast("区服列表加载失败") && unknown.isFinishing());
        TencentMissionGiftBagActivity bare = Robolectric.buildActivity(TencentMissionGiftBagActivity.class).setup().get();
        Await.until(() -> ShadowToast.showedToast("未知异常错误") && bare.isFinishing());
        QqSession.DEFAULT.offline = true;
        try {
            TencentMissionGiftBagActivity signedOut = open(501, 0);
            Await.until(() -> shadowOf(signedOut.webView).getLastLoadedUrl() != null);
            assertEquals("https://iwan.qq.com/g/gift?gameid=28870&hidetitlebar=1&from=wx",
                    shadowOf(signedOut.webView).getLastLoadedUrl());
        } finally {
            QqSession.DEFAULT.offline = false;
        }
    }
}

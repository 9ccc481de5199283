/*
 * Drives the brush shop screens under Robolectric against the stub server and backend. Each test
 * seeds one user and saves that user's login, then opens the shop from the menu and waits for
 * fidResult, the balance and the notice to fill in. The helpers build on each other: open the
 * shop, choose goods, then place an order and wait for the submit button to return. A top-up is
 * created through the app's own API call and then marked paid on the backend, so the tests know
 * the balances in advance.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.simplebox.ui.activity.BrushActivity;
import com.zenmelin.simplebox.ui.activity.BrushOrderActivity;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;
import stubs.Backend;
import stubs.StubServer;

/** The brush shop: browse, count and price, link extraction, place an order, my orders. */
@RunWith(RobolectricTestRunner.class)
public class BrushShopTest {
    /**
     * The backend account uses the full address, while the saved login keeps only "10001".
     */
    private static final String EMAIL = "10001@qq.com";
    /**
     * The encrypted form is used both in the backend and in prefs, matching what the app sends.
     */
    private static final String PASSWORD = AppUtils.encryptPassword("pw");
    /**
     * The parse test wraps this link in surrounding share text and expects it back unchanged.
     */
    private static final String LINK = "https://v.douyin.com/abc123/";

    @Before
    public void setUp() {
        StubServer.start();
        // Reset clears whatever state an earlier test left behind, before the user is added again.
        Backend.reset();
        Backend.addUser(EMAIL, PASSWORD, "小明");
        // Saving the login makes the screens act as this user. commit writes synchronously, so the
        // values are in place before any activity reads them.
        AppUtils.getPrefsEditor("SimpleBoxUserInfo").putString("Email", "10001").putString("password", PASSWORD).commit();
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    /** The shop as its menu chip (id 5) opens it, once the balance and the categories have come. */
    private static BrushActivity shop() {
        // A plain host activity is enough to call openFunction and capture the intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openFunction(5, host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BrushActivity screen = Robolectric.buildActivity(BrushActivity.class, intent).setup().get();
        Await.until(() -> screen.fidResult != null && screen.balanceText.length() > 0 && screen.htmlView.length() > 0);
        return screen;
    }

    /**
     * The click is expected to show the spinner's entries as the latest alert dialog, and the item
     * is then clicked by index.
     */
    private static void choose(NiceSpinner spinner, int item) {
        spinner.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The shop with goods `goods` of category `category` chosen. */
    private static BrushActivity chosen(int category, int goods) {
        BrushActivity screen = shop();
        choose(screen.categorySpinner, category);
        // The goods row becomes visible only after the category's goods have arrived, so the test
        // waits before choosing goods.
        Await.until(() -> screen.goodsLayout.getVisibility() == View.VISIBLE);
        choose(screen.goodsSpinner, goods);
        return screen;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Orders 3 份 of 抖音点赞 (￥1.5) for LINK and waits for the answer. */
    private static BrushActivity order() {
        // Goods 1 of category 1 costs ￥0.5 for 100 per 份. So 3 份 cost 3 × 0.5 = ￥1.5 and give 300.
        BrushActivity screen = chosen(1, 1);
        screen.inputOne.setText(LINK);
        screen.countInput.setText("3");
        screen.submitButton.performClick();
        // The button hides while the request is in flight. Its return marks that the reply,
        // whether an acceptance or a refusal, has been handled.
        assertEquals(View.GONE, screen.submitButton.getVisibility());
        Await.until(() -> screen.submitButton.getVisibility() == View.VISIBLE);
        return screen;
    }

    /** A top-up of 10 that a test, not the app, sets paid. */
    private static void paid() {
        // The top-up goes through the app's HTTP helper and API type, which creates the record
        // that markPaid then settles.
        HttpHelper.post(AppUtils.API_URL, "{\"type\":\"app.ailpay.pay\",\"email\":\"" + EMAIL
                + "\",\"password\":\"" + PASSWORD + "\",\"money\":10}");
        Backend.markPaid(EMAIL, 1);
    }

    @Test
    public void shopShowsBalanceNoticeAndTheChosenCategorysGoods() {
        BrushActivity screen = shop();
        // A new user starts with a zero balance.
        assertEquals("￥0.0元", screen.balanceText.getText().toString());
        assertTrue(screen.htmlView.getText().toString().startsWith("下单前请确认作品ID无误"));
        assertEquals("请先选择分类", screen.categorySpinner.getText().toString());
        choose(screen.categorySpinner, 1);
        Await.until(() -> screen.goodsLayout.getVisibility() == View.VISIBLE);
        assertEquals("选择商品", screen.goodsSpinner.getText().toString());
        assertEquals(View.GONE, screen.submitButton.getVisibility());
        // Goods 2 is comments, and it shows its own extra text, hint and input rows.
        choose(screen.goodsSpinner, 2);
        assertEquals("抖音评论", screen.goodsSpinner.getText().toString());
        assertEquals("每份10条评论", screen.extraView.getText().toString());
        assertEquals("评论内容", screen.inputTwo.getHint().toString());
        assertEquals(View.VISIBLE, screen.layoutOne.getVisibility());
        assertEquals(View.GONE, screen.layoutTwo.getVisibility());
        assertEquals(View.VISIBLE, screen.submitButton.getVisibility());
        // Choosing the first category entry again hides the goods row and the option.
        choose(screen.categorySpinner, 0);
        assertEquals(View.GONE, screen.goodsLayout.getVisibility());
        assertEquals(View.GONE, screen.optionOne.getVisibility());
    }

    @Test
    public void plusAndMinusStepTheCountUpToTheGoodsMaximum() {
        BrushActivity screen = chosen(1, 1);
        assertEquals("1", screen.countInput.getText().toString());
        click(screen, R.id.increase_view);
        // One increase from 1 gives 2 份, so 2 × ￥0.5 = ￥1.0 and 2 × 100 = 200.
        assertEquals("￥1.0元 ➠ 200个", screen.priceText.getText().toString());
        click(screen, R.id.decrease_view);
        assertEquals("1", screen.countInput.getText().toString());
        // 50 is this goods' maximum, so a further increase only toasts and the count stays at 50.
        screen.countInput.setText("50");
        click(screen, R.id.increase_view);
        assertEquals("最多下单50份哦!", ShadowToast.getTextOfLatestToast());
        assertEquals("50", screen.countInput.getText().toString());
    }

    @Test
    public void parseWritesTheSharedLinkIntoTheWorkId() {
        BrushActivity screen = chosen(1, 1);
        assertEquals(View.VISIBLE, screen.idLayout.getVisibility());
        // With the link field empty, parse only toasts.
        click(screen, R.id.parse_view);
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        screen.linkEdit.setText("看看这个作品 " + LINK + " 复制此链接，打开抖音");
        click(screen, R.id.parse_view);
        assertEquals(LINK, screen.inputOne.getText().toString());
        // Category 2's goods take a home-page link and hide the work-id section. The wait for
        // selectedTool to become null marks that the category change cleared the earlier choice.
        choose(screen.categorySpinner, 2);
        Await.until(() -> screen.selectedTool == null);
        choose(screen.goodsSpinner, 1);
        assertEquals("主页链接", screen.labelOne.getText().toString());
        assertEquals(View.GONE, screen.idLayout.getVisibility());
    }

    @Test
    public void orderIsRefusedForWantOfBalanceThenAcceptedOncePaid() {
        // The first order with a zero balance is refused.
        order();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // After a paid top-up of 10, the same order is accepted and its details open in a dialog.
        paid();
        order();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View order = dialog.getWindow().getDecorView();
        assertEquals("1", text(order, R.id.order_id_view));
        assertEquals("抖音点赞", text(order, R.id.name_view));
        assertEquals(LINK, text(order, R.id.phone_view));
        assertEquals("3", text(order, R.id.count_view));
        // 1.5 is the total for 3 份, and 300 is 3 × 100.
        assertEquals("1.5", text(order, R.id.product_price_view));
        assertEquals("300", text(order, R.id.product_count_view));
        assertEquals("已支付", text(order, R.id.status_view));
        dialog.findViewById(R.id.close_view).performClick();
        assertFalse(dialog.isShowing());
        // A freshly opened shop reloads the balance: 10 − 1.5 = 8.5.
        assertEquals("￥8.5元", shop().balanceText.getText().toString());
    }

    @Test
    public void myOrdersListTheAcceptedOrder() {
        paid();
        BrushActivity screen = order();
        click(screen, R.id.order_view);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        BrushOrderActivity orders = Robolectric.buildActivity(BrushOrderActivity.class, intent).setup().get();
        // The test waits until the adapter holds exactly the one accepted order.
        Await.until(() -> orders.recyclerView.getAdapter() != null && orders.recyclerView.getAdapter().getItemCount() == 1);
        // The extra looper time lets the list lay out its rows before child 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = orders.recyclerView.getChildAt(0);
        // In a list row, the close button that the order dialog uses is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.close_view).getVisibility());
        assertEquals("抖音点赞", text(row, R.id.name_view));
        assertEquals("1.5", text(row, R.id.product_price_view));
        assertEquals("已支付", text(row, R.id.status_view));
    }

    @Test
    public void countNeverGoesBelowOne() {
        BrushActivity screen = chosen(1, 1);
        click(screen, R.id.decrease_view);
        assertEquals("最低下单1份哦!", ShadowToast.getTextOfLatestToast());
        // Typing 0 is corrected to 1 at once, and decreasing from an empty field also leaves 1.
        screen.countInput.setText("0");
        assertEquals("1", screen.countInput.getText().toString());
        screen.countInput.setText("");
        click(screen, R.id.decrease_view);
        assertEquals("1", screen.countInput.getText().toString());
    }

    @Test
    public void priceFollowsTheCount() {
        BrushActivity screen = chosen(1, 1);
        assertEquals("￥0.5元 ➠ 100个", screen.priceText.getText().toString());
        // Leading zeros are stripped, then 7 × ￥0.5 = ￥3.5 and 7 × 100 = 700.
        screen.countInput.setText("007");
        assertEquals("7", screen.countInput.getText().toString());
        assertEquals("￥3.5元 ➠ 700个", screen.priceText.getText().toString());
        // Goods 2 gives 10 per 份, so "10个" shows the count went back to 1 on the switch, at ￥2.0
        // for each 份.
        choose(screen.goodsSpinner, 2);
        assertEquals("￥2.0元 ➠ 10个", screen.priceText.getText().toString());
    }

    @Test
    public void orderIsRefusedWithoutGoodsOrLink() {
        BrushActivity screen = shop();
        // With no goods chosen, the order is refused before anything else is checked.
        screen.submitButton.performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        screen = chosen(1, 1);
        screen.submitButton.performClick();
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any request is sent, so the button never hides.
        assertEquals(View.VISIBLE, screen.submitButton.getVisibility());
    }
}

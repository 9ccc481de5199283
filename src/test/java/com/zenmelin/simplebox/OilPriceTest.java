package com.zenmelin.simplebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import app.account.ui.OilPriceFragment;
import stubs.StubServer;

/** The oil price tab: oil prices for the caller's city and the epidemic figures. */
@RunWith(RobolectricTestRunner.class)
public class OilPriceTest {
    @Before
    public void setUp() {
        StubServer.start();
    }

    /** The tab in a plain host, as the frame adds it; returns its view once both first replies are in. */
    private static View open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OilPriceFragment tab = new OilPriceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.rootView;
        Await.until(() -> text(root, R.id.tv_city).length() > 0 && text(root, R.id.tv_update_1).length() > 0);
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String[] texts(View root, int... ids) {
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = text(root, ids[i]);
        }
        return out;
    }

    private static int background(View root, int id) {
        return ((GradientDrawable) root.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void oilPricesAreThoseOfTheCallersCity() {
        View root = open();
        // The loopback caller is located in 南京市; the prices asked for are those of 南京.
        assertEquals("南京市今日油价仅供参考[元/升](数据来源：mys4s.cn)", text(root, R.id.tv_city));
        Await.until(() -> text(root, R.id.price5).length() > 0);
        assertArrayEquals(new String[] {"8.13元", "8.61元", "9.17元", "10.17元", "8.32元"},
                texts(root, R.id.price1, R.id.price2, R.id.price3, R.id.price4, R.id.price5));
        assertEquals(Color.parseColor("#FCF4F2"), background(root, R.id.ll_p_1));
        assertEquals(Color.parseColor("#FCF4F2"), background(root, R.id.ll_p_5));
    }

    @Test
    public void epidemicFiguresShowTotalsAndTheDaysChange() {
        View root = open();
        assertEquals("更新时间：2022-04-20 10:12:33", text(root, R.id.tv_update_1));
        assertArrayEquals(new String[] {"31270", "193541", "148957", "5008"},
                texts(root, R.id.tv_u_2, R.id.tv_u_4, R.id.tv_u_6, R.id.tv_u_8));
        assertArrayEquals(new String[] {"较昨日-524", "较昨日+2841", "较昨日+3362", "较昨日+3"},
                texts(root, R.id.tv_u_1, R.id.tv_u_3, R.id.tv_u_5, R.id.tv_u_7));
        assertEquals(Color.parseColor("#FDF1F1"), background(root, R.id.ll_u_1));
    }

    // The rule: a request that fails shows its error text in place of the city and of the update time.
    @Test
    public void aRequestErrorShowsItsText() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Every request goes through a proxy that is not there, so each connection is refused.
        String[] keys = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
        String[] values = {"127.0.0.1", String.valueOf(closed), "127.0.0.1", String.valueOf(closed)};
        for (int i = 0; i < keys.length; i++) {
            System.setProperty(keys[i], values[i]);
        }
        try {
            View root = open();
            assertTrue(text(root, R.id.tv_city), text(root, R.id.tv_city).startsWith("java.net.ConnectException"));
            assertTrue(text(root, R.id.tv_update_1), text(root, R.id.tv_update_1).startsWith("java.net.ConnectException"));
            assertEquals("", text(root, R.id.price1));
        } finally {
            for (String key : keys) {
                System.clearProperty(key);
            }
        }
    }
}

/*
 * Drives both gift-card exchange screens through each row's stepper and the pay button. Rows are
 * built straight from the adapter. Each row's stepper writes into the shared ExchangeCardInfo and
 * reports to the screen's listener, so steps on these detached rows still update the screen's
 * totals. Every expected total here is the face sum plus 2%: 200 gives 204, 250 gives 255, 500
 * gives 510 and 700 gives 714.
 */
package com.example.eric.oscar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.eric.oscar.R;
import com.example.eric.oscar.ServiceTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cardservice.CardService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Both gift-card exchange screens, through the stock the stand-in lists (100, 200, 300, 500, 800, 1000, 50). */
public class OExchangeCardActivityTest extends ServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static View[] rows(Activity activity, int count) throws Exception {
        ListView list = activity.findViewById(R.id.exchange_card_List);
        // Waits only for an adapter to exist, then demands the exact row count at once.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getCount());
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) {
            // getView with no convertView inflates a new row each time, and the row is never
            // attached to the list.
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    /** Taps the row's stepper + (or -) the given number of times. */
    private static void step(View row, boolean plus, int times) {
        ViewGroup stepper = row.findViewById(R.id.amount_view);
        for (int i = 0; i < times; i++) {
            // Child 2 is the plus button and child 0 the minus, from AmountView's build order.
            stepper.getChildAt(plus ? 2 : 0).performClick();
        }
        // Lets anything the steps posted to the main looper run before the totals are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pay(Activity activity, String refusal) {
        activity.findViewById(R.id.pay_bt).performClick();
        // The refusal is read right after the click with no wait, so it must be shown during the
        // click.
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeListsSevenFacesAndPaysTheChoice() throws Exception {
        OExchangeCardActivity activity = Robolectric.buildActivity(OExchangeCardActivity.class).setup().get();
        View[] rows = rows(activity, 7);
        assertEquals("礼品卡面值（元）:100", text(rows[0], R.id.mianzhi_tv));
        assertEquals("3", text(rows[0], R.id.num_tv));
        // Nothing has been chosen yet.
        pay(activity, "您还没有选择哦！");

        // Two 100 cards make a face total of 200.
        step(rows[0], true, 2);
        assertEquals("￥4.0", text(activity, R.id.extraMoney_tv));
        assertEquals("￥204.0", text(activity, R.id.totalNum_tv));
        // One 50 card from the last row makes 200 + 50 = 250, with an extra of 5.0.
        step(rows[6], true, 1);
        assertEquals("￥5.0", text(activity, R.id.extraMoney_tv));
        assertEquals("￥255.0", text(activity, R.id.totalNum_tv));
        // Back to two 100 cards only, and the 50 face, now at 0, is left out of the map sent on.
        step(rows[6], false, 1);
        activity.findViewById(R.id.pay_bt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OExchangeCardInfo.class.getName(), next.getComponent().getClassName());
        // The chosen cards go on as a map from face to count.
        assertEquals(Collections.singletonMap("100", "2"), next.getSerializableExtra("OExchangeCardInfo"));
        assertEquals("4.0", next.getStringExtra("extraMoney"));
        assertEquals("204.0", next.getStringExtra("totalMoney"));
    }

    @Test
    public void bothExchangeScreensListAShortStock() throws Exception {
        File data = folder.newFile("short.properties");
        // One account matching the demo login, with only two faces in stock.
        Files.write(data.toPath(), Arrays.asList("account.demo-sign.acct=13800138000", "stock=100:3,200:2"));
        service.stop();
        // The new service listens on a new port, so the property is set again; the app reads it on
        // each request.
        service = new CardService(data.toPath(), 0);
        System.setProperty("oscar.server", "http://127.0.0.1:" + service.port());
        // Both screens show exactly the two faces in stock.
        rows(Robolectric.buildActivity(OExchangeCardActivity.class).setup().get(), 2);
        rows(Robolectric.buildActivity(OExchangeCardActivity2.class).setup().get(), 2);
    }

    @Test
    public void exchange2StepsWithinTheCountLeft() throws Exception {
        OExchangeCardActivity2 activity = Robolectric.buildActivity(OExchangeCardActivity2.class).setup().get();
        // Exchange 2 shows six rows where the first screen shows seven; row 3 is the 500 face,
        // with one left.
        View row500 = rows(activity, 6)[3];
        step(row500, true, 2);
        // Child 1 is the amount text: two plus clicks stop at 1, the count left.
        assertEquals("1", ((TextView) ((ViewGroup) row500.findViewById(R.id.amount_view)).getChildAt(1)).getText().toString());
        // This screen shows no ￥ sign: 500 × 1 = 500, plus an extra of 10.0.
        assertEquals("10.0", text(activity, R.id.extraMoney_tv));
        assertEquals("510.0", text(activity, R.id.totalNum_tv));
        // Two minus clicks go from 1 to 0, and the step to -1 is refused.
        step(row500, false, 2);
        assertEquals("0.0", text(activity, R.id.extraMoney_tv));
        assertEquals("0.0", text(activity, R.id.totalNum_tv));
    }

    @Test
    public void exchange2PaysAtMostFiveCards() throws Exception {
        OExchangeCardActivity2 activity = Robolectric.buildActivity(OExchangeCardActivity2.class).setup().get();
        View[] rows = rows(activity, 6);
        pay(activity, "您还没有选择哦！");
        step(rows[0], true, 3);
        step(rows[1], true, 2);
        step(rows[2], true, 1);
        // 3 + 2 + 1 = 6 cards, over the limit of five.
        pay(activity, "您最多可选择5张哦！");
        // A refused pay starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Five cards now: 3 × 100 + 2 × 200 = 700, with an extra of 14.0.
        step(rows[2], false, 1);
        activity.findViewById(R.id.pay_bt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Map<String, String> chosen = new HashMap<>();
        chosen.put("100", "3");
        chosen.put("200", "2");
        assertEquals(chosen, next.getSerializableExtra("OExchangeCardInfo"));
        assertEquals("14.0", next.getStringExtra("extraMoney"));
        assertEquals("714.0", next.getStringExtra("totalMoney"));
    }
}

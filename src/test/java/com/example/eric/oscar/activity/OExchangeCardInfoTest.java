/*
 * Robolectric tests of OExchangeCardInfo, the screen that confirms a gift-card exchange. The
 * screen shows the money totals it is given and lets the user pick a card from OCardListActivity.
 * It sends an SMS code behind a 60-second countdown, checks its inputs one at a time, and places
 * the order through the service, ending on a success or a failure panel. Each test opens a fresh
 * activity through open(). Steps that depend on the service's reply are awaited with waitFor
 * rather than checked at once.
 */
package com.example.eric.oscar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.eric.oscar.R;
import com.example.eric.oscar.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

public class OExchangeCardInfoTest extends ServiceTest {

    /**
     * open builds the intent the screen reads: a one-entry map under "OExchangeCardInfo" from card
     * face to count, plus "extraMoney" and "totalMoney" as strings, which the first test expects
     * to be shown unchanged. setup() takes the activity through create, start and resume before it
     * is returned.
     */
    private static OExchangeCardInfo open(String face, String count) {
        HashMap<String, String> chosen = new HashMap<>();
        chosen.put(face, count);
        Intent intent = new Intent().putExtra("OExchangeCardInfo", chosen).putExtra("extraMoney", "2.0").putExtra("totalMoney", "102.0");
        return Robolectric.buildActivity(OExchangeCardInfo.class, intent).setup().get();
    }

    private static void type(OExchangeCardInfo activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * submit presses the submit button and requires the latest toast to equal the refusal exactly,
     * so leading spaces in the expected text must match too.
     */
    private static void submit(OExchangeCardInfo activity, String refusal) {
        activity.findViewById(R.id.rechargeBtn).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheTotalsAndTakesTheCardPickedFromTheList() throws Exception {
        OExchangeCardInfo activity = open("100", "1");
        assertEquals("102.0", ((TextView) activity.findViewById(R.id.totalPay_tv)).getText().toString());
        assertEquals("2.0", ((TextView) activity.findViewById(R.id.extraPay_tv)).getText().toString());

        // Tapping the card field starts OCardListActivity for a result. Because the list activity
        // is built on its own, its result does not come back by itself, so its result code and
        // intent are handed to the exchange screen with receiveResult.
        activity.findViewById(R.id.cardNumText_et).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        OCardListActivity cardList = Robolectric.buildActivity(OCardListActivity.class, forResult.intent).setup().get();
        ListView list = cardList.findViewById(R.id.card_list);
        // The list is filled from the service after setup, so the test waits for both rows before
        // clicking. Row index 1 is the second card, which is why 6688000000000002 is the expected
        // text.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(cardList).getResultCode(), shadowOf(cardList).getResultIntent());
        assertEquals("6688000000000002", ((TextView) activity.findViewById(R.id.cardNumText_et)).getText().toString());
    }

    @Test
    public void smsButtonChecksThePhoneThenCountsDown() throws Exception {
        OExchangeCardInfo activity = open("100", "1");
        Button sms = activity.findViewById(R.id.captchaBtn);
        // A five-digit number is refused with a toast before any code is requested.
        type(activity, R.id.mobileNum_et, "12345");
        sms.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.mobileNum_et, "13800138000");
        // Judging by the assertions that follow, fillPayment presses the SMS button, which
        // disables it and shows 60 seconds left. Advancing the main looper's clock by 61 seconds
        // runs the whole countdown, which re-enables the button and restores its label.
        fillPayment(activity, "123456");
        // The code recorded for this phone must be six characters long.
        assertEquals(6, service.smsCode("13800138000").length());
        assertFalse(sms.isEnabled());
        assertEquals("60秒", sms.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(sms.isEnabled());
        assertEquals("获取验证码", sms.getText().toString());
    }

    @Test
    public void submitChecksCardPhonePasswordAndCodeInOrder() {
        OExchangeCardInfo activity = open("100", "1");
        // Refusals come one at a time in this order: card, then phone, then a pay password that
        // must be six digits (12345 is refused, 123456 passes), then the SMS code. Each correction
        // moves the test on to the next refusal.
        submit(activity, "  请选择奥斯卡号");
        type(activity, R.id.cardNumText_et, "6688000000000001");
        submit(activity, "请输入正确的手机号码");
        type(activity, R.id.mobileNum_et, "13800138000");
        type(activity, R.id.payPwd_tv, "12345");
        submit(activity, "请输入正确的支付密码");
        type(activity, R.id.payPwd_tv, "123456");
        submit(activity, "请输入手机验证码");
    }

    @Test
    public void anOrderIsPlacedOrFailsAsTheServiceDecides() throws Exception {
        // Both passes ask for face 1000 with the same card, phone and codes. The assertions expect
        // the service to accept one card and refuse two, which shows the failure panel instead of
        // the success one. In both cases the details panel is hidden once the reply is handled,
        // and that is the signal waitFor watches.
        for (String count : new String[] {"1", "2"}) {
            OExchangeCardInfo activity = open("1000", count);
            type(activity, R.id.cardNumText_et, "6688000000000001");
            type(activity, R.id.mobileNum_et, "13800138000");
            fillPayment(activity, "123456");
            activity.findViewById(R.id.rechargeBtn).performClick();
            waitFor(() -> activity.findViewById(R.id.payDetail_ll).getVisibility() == View.GONE);
            boolean placed = count.equals("1");
            assertEquals(placed, activity.findViewById(R.id.paySus_rl).getVisibility() == View.VISIBLE);
            assertEquals(!placed, activity.findViewById(R.id.payfial_rl).getVisibility() == View.VISIBLE);
            if (placed) {
                // Only after a placed order is there a confirm button to press, and it leads to
                // OMainActivity.
                activity.findViewById(R.id.comfirm_Btn).performClick();
                assertEquals(OMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void findPasswordOpensItsScreen() {
        OExchangeCardInfo activity = open("100", "1");
        activity.findViewById(R.id.findPwd).performClick();
        assertEquals(OFindPayPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

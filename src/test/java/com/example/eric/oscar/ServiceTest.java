/*
 * Gives every screen test a running card service, an app pointed at it and a logged-in account.
 * Before each test the service is read from its properties file, the oscar.server property routes
 * the app's https URLs to its port, and login writes the account into shared preferences. After
 * each test the service stops and the property is cleared. Replies come back on the main looper,
 * so tests poll with waitFor instead of asserting right after a click.
 */
package com.example.eric.oscar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cardservice.CardService;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the card-service stand-in, points the app at it and logs in as the login screen would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    protected CardService service;

    @Before
    public void startService() throws Exception {
        // Passes 0 as the port, and the next line reads the real port back through port().
        service = new CardService(Paths.get("stubs/server/cardservice/cardservice.properties"), 0);
        System.setProperty("oscar.server", "http://127.0.0.1:" + service.port());
        // The demo account's acct, "13800138000", is also the number fillPayment reads SMS codes
        // for.
        login("demo-sign", "13800138000");
    }

    @After
    public void stopService() {
        service.stop();
        // Cleared so that a later test without the service uses the app's URLs unchanged.
        System.clearProperty("oscar.server");
    }

    protected static void login(String sign, String acct) {
        // commit writes synchronously, so an activity built right afterwards reads the new sign
        // and acct through SPUtils.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sign", sign).putString("acct", acct).commit();
    }

    /** Lets Volley's reply reach the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows ten seconds in all, checked before each 10 ms sleep.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // Runs what Volley has posted to the main looper, such as onResponse and any toast it
            // shows.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Asks for an SMS code on a payment screen, then types the pay password and the code sent. */
    protected void fillPayment(Activity activity, String pwd) throws InterruptedException {
        // Reset so the wait below can't pass on a toast left by an earlier step.
        ShadowToast.reset();
        activity.findViewById(R.id.captchaBtn).performClick();
        // Waits for the send confirmation, so the SMS code is read after the service has made it.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.payPwd_tv)).setText(pwd);
        ((EditText) activity.findViewById(R.id.captchaText)).setText(service.smsCode("13800138000"));
    }
}

/*
 * Checks the card-list screen against the card service for two accounts. The demo account is
 * certified and has two cards. "new-sign" with number 13900139000 has no cards and isn't
 * certified. Each test builds the activity and waits for its first reply. It then checks the list
 * or the empty panel, the result a row tap hands back, which screen binding opens, or what a
 * refused request does. Logging in again between builds switches the account the next activity
 * uses.
 */
package com.example.eric.oscar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.eric.oscar.R;
import com.example.eric.oscar.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OCardListActivityTest extends ServiceTest {

    private static ListView loadedList(OCardListActivity activity, int rows) throws Exception {
        ListView list = activity.findViewById(R.id.card_list);
        // A count that never arrives fails as "timed out" after ten seconds.
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void listsTheAccountsCardsOrShowsTheBindPanel() throws Exception {
        OCardListActivity activity = Robolectric.buildActivity(OCardListActivity.class).setup().get();
        ListView list = loadedList(activity, 2);
        // A fresh row built for position 1 shows the second card.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("6688000000000002", ((TextView) row.findViewById(R.id.allscore_num)).getText().toString());

        // Only activities built after this line read the new sign; the one already built keeps its
        // list.
        login("new-sign", "13900139000");
        OCardListActivity empty = Robolectric.buildActivity(OCardListActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.nullCard_rl).getVisibility() == View.VISIBLE);
        // With no cards the list is hidden and the bind panel takes its place.
        assertEquals(View.GONE, empty.findViewById(R.id.card_list).getVisibility());
    }

    @Test
    public void tappingARowHandsItsCardBack() throws Exception {
        OCardListActivity activity = Robolectric.buildActivity(OCardListActivity.class).setup().get();
        ListView list = loadedList(activity, 2);
        // A click on row 0 with id 0 runs the list's item listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The screen sets result 202 with the tapped card's number under "carNum", then finishes.
        assertEquals(202, shadowOf(activity).getResultCode());
        assertEquals("6688000000000001", shadowOf(activity).getResultIntent().getStringExtra("carNum"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindingOpensBindOrNameAuthenticationByCertification() throws Exception {
        OCardListActivity certified = Robolectric.buildActivity(OCardListActivity.class).setup().get();
        loadedList(certified, 2);
        certified.findViewById(R.id.bindCard_bt).performClick();
        // Waits instead of checking at once, so it holds whether the next screen starts at the
        // click or after a reply.
        waitFor(() -> shadowOf(certified).peekNextStartedActivity() != null);
        assertEquals(OBindOscarActivity.class.getName(), shadowOf(certified).getNextStartedActivity().getComponent().getClassName());

        login("new-sign", "13900139000");
        OCardListActivity uncertified = Robolectric.buildActivity(OCardListActivity.class).setup().get();
        waitFor(() -> uncertified.findViewById(R.id.nullCard_rl).getVisibility() == View.VISIBLE);
        uncertified.findViewById(R.id.bindCard_bt).performClick();
        waitFor(() -> shadowOf(uncertified).peekNextStartedActivity() != null);
        Intent next = shadowOf(uncertified).getNextStartedActivity();
        assertEquals(ONameAuthenActivity.class.getName(), next.getComponent().getClassName());
        // The account's number passes to name authentication as "phoneNum".
        assertEquals("13900139000", next.getStringExtra("phoneNum"));
    }

    /** The request path: a refusal toasts the service's msg and the screen stays as it was. */
    @Test
    public void aRefusalToastsItsMessageAndLeavesTheScreen() throws Exception {
        // Combines an empty acct with a sign the service doesn't know.
        login("unknown-sign", "");
        OCardListActivity activity = Robolectric.buildActivity(OCardListActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Both views keep the state they had before any reply, since doResponse never ran.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nullCard_rl).getVisibility());
    }
}

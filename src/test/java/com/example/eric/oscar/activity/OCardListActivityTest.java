package com.example.eric.oscar.activity;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void listsTheAccountsCardsOrShowsTheBindPanel() throws Exception {
        OCardListActivity activity = Robolectric.buildActivity(OCardListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.card_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("6688000000000002", ((TextView) row.findViewById(R.id.allscore_num)).getText().toString());

        login("new-sign", "13900139000");
        OCardListActivity empty = Robolectric.buildActivity(OCardListActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.nullCard_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.card_list).getVisibility());
    }
}

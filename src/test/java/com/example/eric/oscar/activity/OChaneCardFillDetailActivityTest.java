/*
 * Covers the change-card detail screen in its two modes. Without clickTag 3 it fills from separate
 * extras and submits to the card service. With clickTag 3 it shows a ChangingCardAll passed as
 * JSON, with its status text, remark and images. Each test photo is a small PNG in a temporary
 * folder with a unique width, so reading a slot's bitmap width tells which file landed there.
 * Images load asynchronously, so the width checks wait.
 */
package com.example.eric.oscar.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.eric.oscar.R;
import com.example.eric.oscar.ServiceTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class OChaneCardFillDetailActivityTest extends ServiceTest {
    /**
     * The four image slots, in the order img_id "1" to "4" fills them.
     */
    private static final int[] SLOTS = {R.id.oldPhone_iv, R.id.oldPhone_iv2, R.id.oldPhone_iv3, R.id.oldPhone_iv4};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A photo file whose width tells it apart. */
    private String photo(int width) throws Exception {
        // newFile fails on an existing name, so no width may repeat within one test; the loop
        // below uses 11 to 15 and 33 to 37.
        File file = folder.newFile(width + ".png");
        // The height is fixed at 10; only the width carries meaning.
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    private static OChaneCardFillDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(OChaneCardFillDetailActivity.class, intent).setup().get();
    }

    private static String text(OChaneCardFillDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int photoWidth(OChaneCardFillDetailActivity activity, int slot) {
        // Assumes the slot holds a BitmapDrawable, since any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(slot)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void fillModeShowsTheDetailsAndSubmitsThem() throws Exception {
        // Fill mode gets the shipping details, the request id "77" as submitId, and one photo for
        // the first slot under "bitmap1".
        Intent intent = new Intent().putExtra("name", "张三").putExtra("address", "北京市朝阳区").putExtra("tel", "13800138000")
                .putExtra("submitId", "77").putExtra("bitmap1", photo(21));
        OChaneCardFillDetailActivity activity = open(intent);
        assertEquals("张三", text(activity, R.id.shouhuo_name));
        assertEquals("北京市朝阳区", text(activity, R.id.shouhuo_address));
        // The status row belongs to view mode only.
        assertEquals(View.GONE, activity.findViewById(R.id.status_ll).getVisibility());
        waitFor(() -> photoWidth(activity, R.id.oldPhone_iv) == 21);
        // The second slot has no photo, yet a click still opens the enlarged-image dialog.
        activity.findViewById(R.id.oldPhone_iv2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.subInfo_bt).performClick();
        // The success toast followed by finishing shows the submit went through the service.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewModeShowsTheRequestWithItsStatusAndImagesBySlot() throws Exception {
        // The index is the status code, from "0" as 未审核 to "4" as 已收货.
        String[] statuses = {"未审核", "审核通过", "审核未通过", "已发卡", "已收货"};
        for (int code = 0; code < statuses.length; code++) {
            // The images are listed as img_id "3" before "1", so filling slots by list position
            // would fail the width checks.
            String json = "{\"name\":\"李四\",\"tel\":\"13900139000\",\"address\":\"上海\",\"group_id\":\"9\",\"status\":\""
                    + code + "\",\"remark\":\"备注\",\"changingCardImgs\":[{\"img_id\":\"3\",\"path\":\"" + photo(33 + code)
                    + "\"},{\"img_id\":\"1\",\"path\":\"" + photo(11 + code) + "\"}]}";
            OChaneCardFillDetailActivity activity = open(new Intent().putExtra("clickTag", 3).putExtra("changingCardAll", json));
            assertEquals(statuses[code], text(activity, R.id.status_tv));
            // group_id "9" shows in the number field.
            assertEquals("9", text(activity, R.id.allscore_num));
            assertEquals("备注", text(activity, R.id.beizhu_tv));
            // In view mode the button is INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.subInfo_bt).getVisibility());
            int first = 11 + code;
            int third = 33 + code;
            waitFor(() -> photoWidth(activity, R.id.oldPhone_iv) == first && photoWidth(activity, R.id.oldPhone_iv3) == third);
        }

        // "{}" leaves every field null, and the screen shows empty text instead of failing.
        OChaneCardFillDetailActivity blank = open(new Intent().putExtra("clickTag", 3).putExtra("changingCardAll", "{}"));
        assertEquals("", text(blank, R.id.shouhuo_name));
        assertEquals("", text(blank, R.id.status_tv));
        // View mode also asks for storage read and write permissions, in that order.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(blank).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tappingAnImageShowsItLargeUntilTheDialogIsTapped() {
        OChaneCardFillDetailActivity activity = open(new Intent().putExtra("clickTag", 3).putExtra("changingCardAll", "{}"));
        for (int slot : SLOTS) {
            ImageView image = activity.findViewById(slot);
            image.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ImageView large = dialog.findViewById(R.id.dialog_iv);
            // The dialog shows the same Bitmap object as the slot, not a copy.
            assertSame(((BitmapDrawable) image.getDrawable()).getBitmap(), ((BitmapDrawable) large.getDrawable()).getBitmap());
            ((View) large.getParent()).performClick();
            // A tap on the large image's parent closes the dialog before the next slot is tried.
            assertFalse(dialog.isShowing());
        }
    }
}

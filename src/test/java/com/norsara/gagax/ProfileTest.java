/*
 * Drives the profile editor, the default-avatar picker and the signature screen, and checks each
 * save by reading the signed-in user back from gaga/getUserInfo. Most tests sign in, launch a
 * screen, fill its fields through their views, tap save and wait for the result toast. openEditor
 * first waits until both of the editor's loads have filled their fields, so each edit starts from
 * a known state. Other tests cover loads that fail, a stale session, a screen destroyed before its
 * answers arrive, and a failed download.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.MySetQmActivity;
import com.norsara.gagax.Activtiy.MyUpDataActivity;
import com.norsara.gagax.Activtiy.TxActivity;
import com.norsara.gagax.Utils.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Job 15: the profile editor (nickname, gender, city, birthday, signature), the avatar and the signature screens. */
public class ProfileTest extends BackendTest {

    @Test
    public void editTheProfile() throws Exception {
        MyUpDataActivity edit = openEditor(account("13700000001"));
        ((TextView) view(edit, R.id.phone)).setText("新昵称");
        view(edit, R.id.sex).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The gender picker is a DialogFragment found by its tag; its second item, index 1, shows
        // 男, which the server stores as gender 1.
        DialogFragment sheet = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("BottomListDialog");
        ((ViewGroup) sheet.getDialog().findViewById(R.id.u_bottom_items)).getChildAt(1).performClick();
        assertEquals("男", ((TextView) view(edit, R.id.sex)).getText().toString());
        view(edit, R.id.city).performClick();
        // The city picker opens one list per level; items 2, 1 and 2 pick province, city and
        // district in turn, joined with two spaces.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("广东  深圳市  南山区", ((TextView) view(edit, R.id.city)).getText().toString());
        view(edit, R.id.happy).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 4 is May, giving 2000-05-20.
        date.updateDate(2000, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets pending main-thread work run before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000-05-20", ((TextView) view(edit, R.id.happy)).getText().toString());
        ((TextView) view(edit, R.id.qm)).setText("今天也要开心");
        view(edit, R.id.end).performClick();
        waitForToast("修改成功");
        // A successful save closes the editor.
        assertTrue(edit.isFinishing());

        JsonObject me = profile();
        assertEquals("新昵称", me.get("user_name").getAsString());
        assertEquals("1", me.get("gender").getAsString());
        assertEquals("广东  深圳市  南山区", me.get("city").getAsString());
        assertEquals("2000-05-20", me.get("birthday").getAsString());
        // The signature is stored under the field name autogtaph.
        assertEquals("今天也要开心", me.get("autogtaph").getAsString());
    }

    @Test
    public void aTakenNicknameShowsTheServersTipsEachTime() throws Exception {
        // Another account's name, which is already taken when this account tries to save it.
        String taken = account("13700000002").get("user_name").getAsString();
        JsonObject mine = account("13700000003");
        MyUpDataActivity edit = openEditor(mine);
        ((TextView) view(edit, R.id.phone)).setText(taken);
        for (int i = 0; i < 2; i++) {
            // Resetting between rounds means the second wait needs a new toast, so the tip must
            // appear on every save, not only the first.
            ShadowToast.reset();
            view(edit, R.id.end).performClick();
            waitForToast("该昵称已被使用");
        }
        // A refused save keeps the editor open and leaves the server's name unchanged.
        assertFalse(edit.isFinishing());
        assertEquals(mine.get("user_name").getAsString(), profile().get("user_name").getAsString());
    }

    @Test
    public void saveANicknameWhenTheProfileDidNotLoad() throws Exception {
        signIn(account("13700000006"));
        // The editor opens while the server can't be reached, so both of its loads fail.
        networkDown();
        MyUpDataActivity edit = launch(MyUpDataActivity.class, null);
        // The network is back before the save, so only the loads failed, and saving must not
        // depend on them.
        networkUp();
        ((TextView) view(edit, R.id.phone)).setText("新昵称");
        view(edit, R.id.end).performClick();
        waitForToast("修改成功");
        assertEquals("新昵称", profile().get("user_name").getAsString());
    }

    @Test
    public void anExpiredSessionLeavesTheEditorOpenAndEmpty() throws Exception {
        signIn(account("13700000008"));
        // The server no longer knows the session: the profile comes back as a bare status body.
        Api.Tokey = "stale";
        MyUpDataActivity edit = launch(MyUpDataActivity.class, null);
        // Waits for the refused answers, then idles so their handling runs; the nickname field
        // must stay empty.
        waitForRequests();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) view(edit, R.id.phone)).getText().toString());
    }

    @Test
    public void leaveTheEditorBeforeItsProfileArrives() throws Exception {
        signIn(account("13700000007"));
        // Built with an ActivityController so the screen can be destroyed at once, before its
        // requests are answered.
        ActivityController<MyUpDataActivity> editor = Robolectric.buildActivity(MyUpDataActivity.class).create().start().resume();
        editor.pause().stop().destroy();
        // The profile's answers come to the closed screen, and are let be.
        waitForRequests();
        // Passes as long as handling those late answers throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedDownloadOnTheEditorClosesItsDialog() throws Exception {
        MyUpDataActivity edit = launch(MyUpDataActivity.class, null);
        // Loading from this url ends in the failure toast, after which the download dialog must no
        // longer be showing.
        edit.qzShowEditonDialog(Api.Api + "files/skin.apk");
        waitForToast("下载失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickAnAvatarFromTheDefaults() throws Exception {
        signIn(account("13700000004"));
        TxActivity tx = launch(TxActivity.class, null);
        GridView grid = view(tx, R.id.gridview);
        // Waits for an adapter with more than one item, so that position 1 exists.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // Reads the default images with an empty token and takes the second one, the same position
        // tapped on the grid below.
        JsonObject second = post("", "gaga/getDefaultImage").getAsJsonArray("data").get(1).getAsJsonObject();
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(second.get("img_name").getAsString(), ((TextView) view(tx, R.id.name)).getText().toString());
        view(tx, R.id.end).performClick();
        waitForToast("修改成功");
        assertTrue(tx.isFinishing());
        assertEquals(second.get("image_url").getAsString(), profile().get("image_url").getAsString());
    }

    @Test
    public void editTheSignature() throws Exception {
        signIn(account("13700000005"));
        MySetQmActivity qm = launch(MySetQmActivity.class,
                new Intent(context(), MySetQmActivity.class).putExtra("title", "旧签名"));
        TextView text = view(qm, R.id.qm);
        assertEquals("旧签名", text.getText().toString());
        text.setText("新签名");
        view(qm, R.id.baochun).performClick();
        waitForToast("修改成功");
        assertTrue(qm.isFinishing());
        assertEquals("新签名", profile().get("autogtaph").getAsString());
    }

    /** Opens the editor once both of its loads (nickname from userInfo, birthday from getUserInfo) are shown. */
    private MyUpDataActivity openEditor(JsonObject account) throws IOException {
        // Sets a known birthday on the server before the editor opens, so the test can wait until
        // that value is shown.
        post(account.get("token").getAsString(), "gaga/updateUserInfo", "birthday", "1990-01-01");
        signIn(account);
        MyUpDataActivity edit = launch(MyUpDataActivity.class, null);
        String name = account.get("user_name").getAsString();
        // The two fields come from separate loads; waiting for both means neither answer can
        // arrive after the test starts typing.
        waitFor(() -> "1990-01-01".equals(((TextView) view(edit, R.id.happy)).getText().toString())
                && name.equals(((TextView) view(edit, R.id.phone)).getText().toString()));
        return edit;
    }

    /** What the server now holds for the signed-in user. */
    private JsonObject profile() throws IOException {
        // Reads with whatever session Api currently holds, which is the one signIn set unless a
        // test has changed it.
        return post(Api.Tokey, "gaga/getUserInfo", "userId", Api.Userid).getAsJsonObject("data");
    }
}

/*
 * Drives the settings screens: the cache and skin switch, push switches stored on the server,
 * youth mode with its password popup, the account page and phone change, and the customer-service
 * chat. It also covers the about and level pages and the web screen they open. Local settings are
 * checked in the UserData preferences, and server settings through post calls using the session
 * held in Api. Popups are reached through Robolectric's latest popup window after idling the main
 * looper. Web links are checked by launching the intent the screen started.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norsara.gagax.Activtiy.LevelActivity;
import com.norsara.gagax.Activtiy.MySetAccuntActivity;
import com.norsara.gagax.Activtiy.MySetActivity;
import com.norsara.gagax.Activtiy.MySetGyGGActivity;
import com.norsara.gagax.Activtiy.MySetKfActivty;
import com.norsara.gagax.Activtiy.MySetQsnModeActivity;
import com.norsara.gagax.Activtiy.MySetTzSetActivity;
import com.norsara.gagax.Activtiy.UpPhoneActivity;
import com.norsara.gagax.Activtiy.WebActivity;
import com.norsara.gagax.Utils.Api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 16 and 17: the settings screens, the level page and the web pages they open. */
public class SettingsTest extends BackendTest {

    /**
     * The seven push switches in the server's push order, so the i-th switch matches the i-th
     * status from gaga/pushList.
     */
    private static final int[] SWITCHES = {R.id.textts, R.id.gzgxts, R.id.huifuts, R.id.zants, R.id.bgzts, R.id.batts, R.id.gzdt};

    @Test
    public void cacheIsShownAndClearedAndTheSkinSwitchIsKept() throws Exception {
        // Two files of 1536 bytes in the GGFile cache folder total 3072 bytes, which the screen
        // shows as 3KB.
        File cache = new File(Environment.getExternalStorageDirectory(), "GGFile");
        cache.mkdirs();
        Files.write(new File(cache, "a.png").toPath(), new byte[1536]);
        Files.write(new File(cache, "b.mp4").toPath(), new byte[1536]);
        MySetActivity settings = launch(MySetActivity.class, null);
        assertEquals("3KB", ((TextView) view(settings, R.id.huanc)).getText().toString());
        view(settings, R.id.hcqc).performClick();
        // LoginTest.confirm answers the clear-cache confirmation; afterwards the size reads 0Kb,
        // in exactly that spelling, and the folder is gone.
        LoginTest.confirm(settings);
        assertEquals("0Kb", ((TextView) view(settings, R.id.huanc)).getText().toString());
        assertFalse(cache.exists());

        // The skin switch stores pfbs as 1, and a newly launched settings screen shows the switch
        // checked, so the value is read back from preferences.
        view(settings, R.id.yjmode).performClick();
        assertEquals("1", prefs().getString("pfbs", ""));
        assertTrue(((Switch) view(launch(MySetActivity.class, null), R.id.yjmode)).isChecked());
    }

    @Test
    public void aFailedSkinDownloadClosesItsDialog() {
        MySetActivity settings = launch(MySetActivity.class, null);
        // The same download failure as in the editor: the download dialog must be dismissed after
        // the failure toast.
        settings.qzShowEditonDialog(Api.Api + "files/skin.apk");
        waitForToast("下载失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pushSwitchesAreSavedOnTheServer() throws Exception {
        // Signed out the list is refused: a switch toggled before or after that answer sends nothing.
        MySetTzSetActivity out = launch(MySetTzSetActivity.class, null);
        view(out, R.id.textts).performClick();
        // The one-second wall-clock wait lets the refused list answer arrive between the two taps,
        // so one tap falls before that answer and one after it.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        view(out, R.id.zants).performClick();

        signIn(account("13600000001"));
        // Sets statuses 1 to 6 to 1 on the server and leaves the seventh as it was, so only gzdt
        // starts checked.
        for (int id = 1; id <= 6; id++) {
            post(Api.Tokey, "gaga/updatePush", "pushId", "" + id, "pushStatus", "1");
        }
        MySetTzSetActivity tz = launch(MySetTzSetActivity.class, null);
        // A checked switch stands for status 0: gzdt, the seventh, is checked, while textts, the
        // first, is not.
        waitFor(() -> ((Switch) view(tz, R.id.gzdt)).isChecked());
        assertFalse(((Switch) view(tz, R.id.textts)).isChecked());
        view(tz, R.id.textts).performClick();
        view(tz, R.id.zants).performClick();
        // Tapping the first and fourth switches turns 1111110 into 0110110 on the server.
        waitFor(() -> "0110110".equals(pushStatuses()));

        MySetTzSetActivity again = launch(MySetTzSetActivity.class, null);
        waitFor(() -> ((Switch) view(again, R.id.gzdt)).isChecked());
        StringBuilder shown = new StringBuilder();
        // Rebuilds the string from a new screen, writing 0 for each checked switch, to show that
        // the screen reads the saved statuses back.
        for (int id : SWITCHES) {
            shown.append(((Switch) view(again, id)).isChecked() ? "0" : "1");
        }
        assertEquals("0110110", shown.toString());
    }

    @Test
    public void youthModeGoesOnAndOffWithItsPassword() {
        MySetQsnModeActivity qsn = launch(MySetQsnModeActivity.class, null);
        TextView button = view(qsn, R.id.kqqsnmode);
        assertEquals("开启青少年模式", button.getText().toString());
        // With youth mode off, the popup sets a password; confirming stores qsnbs as 1 and flips
        // the button text.
        PopupWindow popup = password(qsn, "1234");
        assertEquals("设置密码", ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString());
        popup.getContentView().findViewById(R.id.qd).performClick();
        assertFalse(popup.isShowing());
        assertEquals("1", prefs().getString("qsnbs", ""));
        assertEquals("关闭青少年模式", button.getText().toString());
        // A new popup has nothing typed, whatever the last one had.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Confirms the new popup at once, with nothing typed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qd).performClick();
        waitForToast("密码不能为空");
        assertEquals("1", prefs().getString("qsnbs", ""));

        // Only the code it was set with turns it off.
        MySetQsnModeActivity later = launch(MySetQsnModeActivity.class, null);
        // On a new screen with the mode on, the popup asks for the password; a wrong one keeps the
        // popup open and the mode on.
        PopupWindow off = password(later, "4321");
        assertEquals("输入密码", ((TextView) off.getContentView().findViewById(R.id.title)).getText().toString());
        off.getContentView().findViewById(R.id.qd).performClick();
        waitForToast("密码错误");
        assertTrue(off.isShowing());
        assertEquals("1", prefs().getString("qsnbs", ""));
        ((EditText) off.getContentView().findViewById(R.id.u_pwd_input)).setText("1234");
        off.getContentView().findViewById(R.id.qd).performClick();
        assertEquals("0", prefs().getString("qsnbs", ""));
        assertEquals("开启青少年模式", ((TextView) view(later, R.id.kqqsnmode)).getText().toString());
    }

    @Test
    public void accountPageCopiesTheIdAndChangesThePhone() throws Exception {
        signIn(account("13600000002"));
        // Api.UserOne, the user_no from gaga/userInfo, is set before launch because the page shows
        // it as the ID and copies it.
        Api.UserOne = post(Api.Tokey, "gaga/userInfo", "seeUserId", Api.Userid).getAsJsonObject("data").get("user_no").getAsString();
        MySetAccuntActivity account = launch(MySetAccuntActivity.class, null);
        assertEquals("嘎尬ID:" + Api.UserOne, ((TextView) view(account, R.id.id)).getText().toString());
        view(account, R.id.fz).performClick();
        waitForToast("复制成功，可以发给朋友们了。");
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Api.UserOne, clipboard.getText().toString());

        view(account, R.id.xg).performClick();
        UpPhoneActivity up = launch(UpPhoneActivity.class, waitForStarted(account, UpPhoneActivity.class));
        ((TextView) view(up, R.id.phone)).setText("13600000003");
        view(up, R.id.code).performClick();
        waitForToast("获取验证码成功");
        ((TextView) view(up, R.id.pass)).setText(server.lastCode("13600000003"));
        view(up, R.id.button).performClick();
        waitForToast("修改成功");
        assertTrue(up.isFinishing());
        // After the change, Api.Phone, the server record and a new account page must all hold the
        // new number.
        assertEquals("13600000003", Api.Phone);
        assertEquals("13600000003", post(Api.Tokey, "gaga/userInfo", "seeUserId", Api.Userid)
                .getAsJsonObject("data").get("telephone").getAsString());
        assertEquals("手机号:13600000003",
                ((TextView) view(launch(MySetAccuntActivity.class, null), R.id.phone)).getText().toString());
    }

    @Test
    public void customerServiceAnswersEachQuestionWithItsTicket() throws Exception {
        signIn(account("13600000004"));
        MySetKfActivty kf = launch(MySetKfActivty.class, null);
        ListView list = view(kf, R.id.listview);
        // The chat starts with one row; a question adds its own row at once, and the answer
        // arrives later as the next row.
        ask(kf, "怎么改头像？");
        assertEquals("怎么改头像？", shown(list, 1));
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Each answer carries a ticket number that counts the questions: #1 for the first and #2
        // for the second.
        assertTrue(shown(list, 2).contains("#1"));
        ask(kf, "怎么关青少年模式？");
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("怎么关青少年模式？", shown(list, 3));
        assertTrue(shown(list, 4).contains("#2"));
        view(kf, R.id.fh).performClick();
        assertTrue(kf.isFinishing());
    }

    @Test
    public void emptyOrWrongInputIsRefused() throws Exception {
        signIn(account("13600000005"));
        MySetKfActivty kf = launch(MySetKfActivty.class, null);
        view(kf, R.id.fb).performClick();
        waitForToast("内容不能为空");
        // An empty question is refused before sending, so the list keeps its one starting row.
        assertEquals(1, ((ListView) view(kf, R.id.listview)).getAdapter().getCount());
        // Only spaces: the desk refuses it and no answer row follows the question.
        ask(kf, "   ");
        waitForToast("发送失败");
        // The question made of spaces is still shown as a row, but no answer row follows, giving
        // two rows.
        assertEquals(2, ((ListView) view(kf, R.id.listview)).getAdapter().getCount());

        MySetQsnModeActivity qsn = launch(MySetQsnModeActivity.class, null);
        PopupWindow popup = password(qsn, "");
        popup.getContentView().findViewById(R.id.qd).performClick();
        waitForToast("密码不能为空");
        // An empty password sets nothing: qsnbs stays unset and reads back as the empty default.
        assertEquals("", prefs().getString("qsnbs", ""));

        // A code that was never sent is refused; the screen stays open and the server keeps the
        // number the account signed up with.
        UpPhoneActivity up = launch(UpPhoneActivity.class, null);
        ((TextView) view(up, R.id.phone)).setText("13600000006");
        ((TextView) view(up, R.id.pass)).setText("000000");
        view(up, R.id.button).performClick();
        waitForToast("验证码错误");
        assertFalse(up.isFinishing());
        assertEquals("13600000005", post(Api.Tokey, "gaga/userInfo", "seeUserId", Api.Userid)
                .getAsJsonObject("data").get("telephone").getAsString());
    }

    @Test
    public void aboutPagesOpenInTheWebScreen() {
        MySetGyGGActivity about = launch(MySetGyGGActivity.class, null);
        view(about, R.id.guifan).performClick();
        web(about, "社区管理规范");
        view(about, R.id.xieyi).performClick();
        web(about, "用户协议");
    }

    @Test
    public void levelPageOpensItsTwoPages() {
        LevelActivity level = launch(LevelActivity.class, new Intent(context(), LevelActivity.class).putExtra("uid", "1"));
        view(level, R.id.czznumtext).performClick();
        web(level, "所有等级");
        view(level, R.id.end).performClick();
        web(level, "成长值");
    }

    /** Opens the web screen the activity started: its title bar shows the title and its WebView loads the url. */
    private void web(Activity from, String title) {
        // The started intent's title and url extras must match the title the web screen shows and
        // the url it loads.
        Intent intent = waitForStarted(from, WebActivity.class);
        assertEquals(title, intent.getStringExtra("title"));
        WebActivity web = launch(WebActivity.class, intent);
        assertEquals(title, ((TextView) view(web, R.id.title)).getText().toString());
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) view(web, R.id.webview)).getLastLoadedUrl());
    }

    /** Opens the youth-mode password popup and types the digits into it. */
    private PopupWindow password(MySetQsnModeActivity qsn, String digits) {
        view(qsn, R.id.kqqsnmode).performClick();
        // Idles 200 ms of looper time so the popup is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.u_pwd_input)).setText(digits);
        return popup;
    }

    private void ask(MySetKfActivty kf, String question) {
        ((TextView) view(kf, R.id.fbcontent)).setText(question);
        view(kf, R.id.fb).performClick();
    }

    /** The text of the chat row at the position as the list shows it. */
    private static String shown(ListView list, int position) {
        // getView with no recycled view builds a fresh row for the position, so the text read is
        // what the adapter binds.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.myxx)).getText().toString();
    }

    /** The server's seven switches of the signed-in user, as their statuses in order. */
    private String pushStatuses() {
        // Wraps the IOException as an AssertionError so the waitFor condition can call this
        // method.
        try {
            JsonArray list = post(Api.Tokey, "gaga/pushList").getAsJsonArray("data");
            StringBuilder statuses = new StringBuilder();
            // One digit per switch in list order, for example 0110110.
            list.forEach(e -> statuses.append(e.getAsJsonObject().get("push_status").getAsInt()));
            return statuses.toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private SharedPreferences prefs() {
        // The app's private UserData preferences, where pfbs and qsnbs are kept.
        return context().getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }
}

/*
 * Drives the login screen, the login guard on Home, logging out from settings and the gender
 * screen against the backend server. Each test launches an activity through the shared helpers,
 * sets text and clicks views, then waits on a toast or on the activity that gets started. Server
 * state is checked with direct posts that carry Api.Tokey and Api.Userid, which the app fills on
 * login and empties on logout. confirm closes the settings' MessageDialog by tapping its OK view,
 * idling the main looper before and after so that the dialog exists and its click has been
 * handled.
 */
package com.norsara.gagax;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Activtiy.MySetActivity;
import com.norsara.gagax.Activtiy.RegisterActivity;
import com.norsara.gagax.Activtiy.SexActivity;
import com.norsara.gagax.Utils.Api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Jobs 2 and 3: log in with phone and code, the login guard, log out from settings, choose the gender. */
public class LoginTest extends BackendTest {

    private static final String PHONE = "13900000001";

    @Test
    public void logInWithPhoneAndCode() throws Exception {
        RegisterActivity login = launch(RegisterActivity.class, null);
        TextView code = view(login, R.id.code);
        ((TextView) view(login, R.id.phone)).setText(PHONE);
        code.performClick();
        waitForToast("获取验证码成功");
        // One second of looper time lets the countdown start, so the code button is no longer
        // clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(code.isClickable());
        // The countdown ends: the button can be used again and the screen stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(code.isClickable());
        assertEquals("获取验证码", code.getText().toString());
        assertFalse(login.isFinishing());

        ((TextView) view(login, R.id.pass)).setText(server.lastCode(PHONE));
        // The code entered is the one the server last issued for this phone, so this login only
        // works if the code button's request really reached the server.
        view(login, R.id.register).performClick();
        waitForStarted(login, SexActivity.class);
        // finish() follows startActivity on the response thread.
        waitFor(login::isFinishing);
        // The id saved under UserData must equal Api.Userid, so login both sets the static field
        // and persists it.
        assertEquals(Api.Userid, context().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("UserId", ""));
        // The token the app now holds must belong to the account with this phone.
        JsonObject me = post(Api.Tokey, "gaga/userInfo", "seeUserId", Api.Userid).getAsJsonObject("data");
        assertEquals(PHONE, me.get("telephone").getAsString());
        assertEquals(PHONE, Api.Phone);
    }

    @Test
    public void emptyPhoneOrCodeIsRefused() {
        RegisterActivity login = launch(RegisterActivity.class, null);
        view(login, R.id.code).performClick();
        waitForToast("手机号不能为空");
        // Clearing the recorded toasts makes the next wait see a toast raised by the register
        // button, not the one from the code button.
        ShadowToast.reset();
        view(login, R.id.register).performClick();
        waitForToast("手机号不能为空");
        ((TextView) view(login, R.id.phone)).setText(PHONE);
        view(login, R.id.register).performClick();
        waitForToast("验证码不能为空");
        // Api.Userid stays empty, so none of the refused attempts logged anyone in.
        assertEquals("", Api.Userid);
        assertFalse(login.isFinishing());
    }

    @Test
    public void guardedActionsWhileLoggedOutOpenTheLogin() {
        // Storage is granted up front so that Home makes no permission request and its views can
        // be clicked at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        HomeActivity home = launch(HomeActivity.class, null);
        view(home, R.id.add).performClick();
        waitForToast("请先登录");
        waitForStarted(home, RegisterActivity.class);
        // Home's own tab bar (the feeds page inside holds another with the same id).
        TabLayout tabs = ReflectionHelpers.getField(home, "mTablayout");
        // Selecting tab 1 while logged out must send the user to login instead of switching pages.
        tabs.getTabAt(1).select();
        waitForToast("即将进入登录,请等待");
        waitForStarted(home, RegisterActivity.class);
        // The pager is still on page 0, so the guarded page never showed.
        assertEquals(0, ((ViewPager) view(home, R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        JsonObject me = account(PHONE);
        // A second account follows this one so that it has a follower; the Home check below shows
        // that a logged-out request no longer sees it.
        post(account("13900000002").get("token").getAsString(), "gaga/addFollow", "F_UserId", me.get("user_id").getAsString());
        signIn(me);
        MySetActivity settings = launch(MySetActivity.class, null);
        view(settings, R.id.tc).performClick();
        confirm(settings);
        Intent intent = waitForStarted(settings, RegisterActivity.class);
        // The login screen is opened with the extra bs set to "1".
        assertEquals("1", intent.getStringExtra("bs"));
        assertEquals("", Api.Userid);
        // Every UserData entry is removed, not only UserId.
        assertTrue(context().getSharedPreferences("UserData", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(settings.isFinishing());

        // Back on Home the server answers as to nobody: no unread badge, no 追踪 feed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        HomeActivity home = launch(HomeActivity.class, null);
        waitFor(() -> view(home, R.id.xx).getVisibility() == View.GONE);
        // A request sent with the now-empty token gets a reply without any data.
        assertFalse(post(Api.Tokey, "index/trackList", "pageIndex", "1").has("data"));
    }

    @Test
    public void chooseGenderAfterTheFirstLogin() throws Exception {
        signIn(account(PHONE));
        SexActivity sex = launch(SexActivity.class, null);
        // Pressing the button before any gender is chosen only raises a toast.
        view(sex, R.id.button).performClick();
        waitForToast("请选择性别");
        // Tapping nan and then nv leaves the last choice standing; the server later stores gender
        // "0".
        view(sex, R.id.nan).performClick();
        view(sex, R.id.nv).performClick();
        view(sex, R.id.button).performClick();
        waitForToast("修改成功");
        waitForStarted(sex, HomeActivity.class);
        assertEquals("0", post(Api.Tokey, "gaga/userInfo", "seeUserId", Api.Userid).getAsJsonObject("data").get("gender").getAsString());
    }

    @Test
    public void aFailedDownloadOnTheGenderScreenClosesItsDialog() {
        SexActivity sex = launch(SexActivity.class, null);
        // The download dialog is opened directly with a URL on the test server; the download fails
        // there, as the toast shows, and the dialog must then be closed.
        sex.qzShowEditonDialog(Api.Api + "files/skin.apk");
        waitForToast("下载失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the OK button of the MessageDialog the activity shows. */
    static void confirm(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its tag; if the activity shows none under that tag, the cast
        // or the click fails.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MessageDialog");
        dialog.getDialog().findViewById(R.id.ok_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

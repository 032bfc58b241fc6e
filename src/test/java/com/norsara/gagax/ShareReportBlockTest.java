/*
 * Robolectric tests that drive the Home feed's cards through sharing, reporting and blocking. They
 * check the result both on screen (toasts, popups, chooser intents, list rows) and on the test
 * server. Each test makes accounts, publishes posts, signs in, launches HomeActivity and waits for
 * its rows before touching any card. A card tap opens either the share popup or a bottom sheet.
 * sheet() idles the main looper around a tap on one item of the latest dialog, and latestPopup()
 * reaches the last popup window Robolectric recorded. reports() reads the server's kept reports by
 * reflection, because no request lists them.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.BlackListActivity;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Fragment.FragmentHomeOne;
import com.norsara.gagax.Utils.Api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 10: share, report and block a post from its feed card; BlackListActivity lifts the block. */
public class ShareReportBlockTest extends HomeScreenTest {

    /**
     * Parallel to PLATFORM_NAMES: the button at index i must open a chooser titled 分享到 followed by
     * the name at the same index, so the two arrays must change together.
     */
    private static final int[] PLATFORMS = {R.id.fx_wx, R.id.fx_py, R.id.fx_qq, R.id.fx_kj, R.id.fx_wb};
    private static final String[] PLATFORM_NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};

    @Test
    public void shareReportAndBlockFromACard() throws Exception {
        JsonObject me = account("13800000041");
        JsonObject b = account("13800000042");
        JsonObject c = account("13800000043");
        // Published in the order b1, c1, b2, and the recommend tab lists them newest first (b2,
        // c1, b1, as the last assertion expects), so below card 0 is b2, card 1 is c1 and card 2
        // is b1.
        String b1 = publish(b, "0", "b1");
        publish(c, "1", "c1");
        String b2 = publish(b, "2", "b2");
        signIn(me);
        HomeActivity home = launch(HomeActivity.class, null);
        Fragment recommend = tab(home, 1);
        // Cards are only touched once all three rows have loaded, since card() indexes into them
        // by position.
        waitForRows(recommend, 3);

        // Share b1: the server's link, copied and handed to each platform's share screen.
        card(recommend, 2).findViewById(R.id.lin_fx).performClick();
        View share = popup();
        // The expected link is the server base plus share/ and the post id; it must equal the
        // clipboard text exactly and be contained in every platform's share text.
        String link = Api.Api + "share/" + b1;
        share.findViewById(R.id.fx_fz).performClick();
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        assertEquals(link, ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Fetched with a plain OkHttp client outside the app, so this checks that the copied link
        // resolves to a page showing the post's text.
        assertTrue(get(link).contains("b1"));
        for (int i = 0; i < PLATFORMS.length; i++) {
            share.findViewById(PLATFORMS[i]).performClick();
            // Each platform tap must start exactly one activity: getNextStartedActivity consumes
            // one started intent per call, so a tap that started none or two would leave later
            // iterations reading the wrong intent or null.
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("分享到" + PLATFORM_NAMES[i], chooser.getStringExtra(Intent.EXTRA_TITLE));
            // Intent.createChooser wraps the actual send intent in EXTRA_INTENT; its text need
            // only contain the link, since other text may surround it.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        }
        share.findViewById(R.id.fx_qx).performClick();
        // latestPopup() still returns the dismissed window, so isShowing() being false proves the
        // cancel button closed it.
        assertFalse(latestPopup().isShowing());
        // The copy and the five platform taps together leave share_num at 1 on the server.
        assertEquals(1, article(me, b1).get("share_num").getAsInt());

        // Report b2 with a reason.
        card(recommend, 0).findViewById(R.id.linitem).performLongClick();
        // On a card's long-press sheet, item 1 leads to the report popup and item 2 blocks the
        // author, as the toasts that follow show.
        sheet(1);
        View report = popup();
        // Box che_3 makes report_type "3", and the text typed into yuanyin is kept as remarks.
        report.findViewById(R.id.che_3).performClick();
        ((EditText) report.findViewById(R.id.yuanyin)).setText("广告");
        report.findViewById(R.id.end).performClick();
        waitForToast("举报成功");
        assertFalse(latestPopup().isShowing());
        Map<String, Object> kept = reports().get(0);
        // data_type "1" marks a post (a comment is "0", as the next test checks), and user_id is
        // the reporter, not the author.
        assertEquals(Arrays.asList(b2, "1", "3", "广告", id(me)), Arrays.asList(kept.get("data_id"), kept.get("data_type"),
                kept.get("report_type"), kept.get("remarks"), kept.get("user_id")));

        // Block c: its posts leave the feeds and c is on the black list, until the block is lifted there.
        card(recommend, 1).findViewById(R.id.linitem).performLongClick();
        sheet(2);
        waitForToast("拉黑成功");
        // The block shows in the server's black list for me as exactly one entry, c's user name.
        assertEquals(Arrays.asList(c.get("user_name").getAsString()), contents(post(token(me), "gaga/blackList"), "user_name"));
        // After the refresh only b's two posts remain, both in the rendered tab and in feed(me, 1,
        // 1).
        refresh(recommend, 2);
        assertEquals(Arrays.asList("b2", "b1"), texts(recommend));
        assertEquals(Arrays.asList("b2", "b1"), feed(me, 1, 1));

        BlackListActivity black = launch(BlackListActivity.class, null);
        ListView list = view(black, R.id.listview);
        // The list fills asynchronously from the server, so the test waits for its single row
        // before reading it.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so its views exist without a layout pass of
        // the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(c.get("user_name").getAsString(), ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.remove).performClick();
        waitForToast("移除成功");
        // Removing empties the adapter, shows the empty view and clears the server's list as well.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(black, R.id.empty).getVisibility());
        assertEquals(0, post(token(me), "gaga/blackList").getAsJsonArray("data").size());
        black.finish();
        refresh(recommend, 3);
        // Once unblocked, c1 returns between b's posts, in its newest-first place.
        assertEquals(Arrays.asList("b2", "c1", "b1"), texts(recommend));
    }

    /**
     * A report names what it reports (a comment "0", a post "1") in youth
     * mode, where 追踪 never opens, the share popup's 举报 opens its sheet on Home.
     */
    @Test
    public void reportsNameWhatTheyReport() throws Exception {
        JsonObject me = account("13800000044");
        JsonObject b = account("13800000045");
        String article = publish(b, "0", "post");
        // b comments on its own post; the remark_id in the response is what the first report must
        // name as data_id.
        String remark = post(token(b), "index/addRemark", "userId", id(b), "articleId", article, "remarkId", "",
                "content", "comment").getAsJsonObject("data").get("remark_id").getAsString();
        signIn(me);
        // commit() writes synchronously, so qsnbs is "1" in UserData before HomeActivity is
        // created.
        context().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("qsnbs", "1").commit();
        HomeActivity home = launch(HomeActivity.class, null);
        Fragment recommend = tab(home, 0);
        waitForRows(recommend, 1);

        // The comment shown on the card, long-pressed: 举报 reports the comment.
        card(recommend, 0).findViewById(R.id.relone).performLongClick();
        // Here item 0 opens the report popup, unlike the post sheet in the first test, where it is
        // item 1.
        sheet(0);
        View report = popup();
        report.findViewById(R.id.che_5).performClick();
        report.findViewById(R.id.end).performClick();
        waitForToast("举报成功");
        // che_5 gives report_type "5", and data_type "0" marks the comment rather than the post.
        assertEquals(Arrays.asList(remark, "0", "5"), Arrays.asList(reports().get(0).get("data_id"),
                reports().get(0).get("data_type"), reports().get(0).get("report_type")));

        // 举报 in the share popup reports the post.
        card(recommend, 0).findViewById(R.id.lin_fx).performClick();
        popup().findViewById(R.id.fx_jb).performClick();
        // The sheet is shown through the main looper, so it is idled before the latest dialog is
        // read; that dialog must belong to the Home activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home, ShadowDialog.getLatestDialog().getOwnerActivity());
        sheet(0);
        report = popup();
        // Clears the toast left by the first report, so only a new one can be the latest toast
        // during the wait below.
        ShadowToast.reset();
        report.findViewById(R.id.che_2).performClick();
        report.findViewById(R.id.end).performClick();
        waitForToast("举报成功");
        // Both reports are kept in the order they were sent, so get(1) is the post report.
        assertEquals(2, reports().size());
        assertEquals(Arrays.asList(article, "1", "2"), Arrays.asList(reports().get(1).get("data_id"),
                reports().get(1).get("data_type"), reports().get(1).get("report_type")));
    }

    /** The first report of a session, submitted before a reason is chosen, sends nothing and waits for one. */
    @Test
    public void aReportWaitsForItsReason() throws Exception {
        JsonObject me = account("13800000046");
        JsonObject b = account("13800000047");
        String article = publish(b, "0", "post");
        signIn(me);
        // No reason has been chosen since the app started.
        FragmentHomeOne.reportType = null;
        HomeActivity home = launch(HomeActivity.class, null);
        Fragment recommend = tab(home, 1);
        waitForRows(recommend, 1);

        card(recommend, 0).findViewById(R.id.linitem).performLongClick();
        sheet(1);
        View report = popup();
        ShadowToast.reset();
        // Submitting with no reason chosen shows a prompt, keeps the popup open and sends nothing.
        report.findViewById(R.id.end).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertTrue(latestPopup().isShowing());
        report.findViewById(R.id.che_4).performClick();
        report.findViewById(R.id.end).performClick();
        waitForToast("举报成功");
        List<Map<String, Object>> kept = reports();
        // Exactly one report is kept, so the first submit, made without a reason, never reached
        // the server.
        assertEquals(1, kept.size());
        assertEquals(Arrays.asList(article, "4"), Arrays.asList(kept.get(0).get("data_id"), kept.get(0).get("report_type")));
    }

    /** Taps an item of the bottom sheet shown last. */
    private void sheet(int item) {
        // Idling first lets a dialog posted by the preceding click actually show before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((LinearLayout) dialog.findViewById(R.id.u_bottom_items)).getChildAt(item).performClick();
        // Idling again runs whatever the item's click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private JsonObject article(JsonObject viewer, String id) throws IOException {
        // The details request answers an array in data; its first element is the post as seen with
        // the viewer's token.
        return post(token(viewer), "index/details", "articleId", id).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The reports the server keeps (it offers no list of them to the app). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> reports() throws Exception {
        // backend and reports are looked up by name, so renaming either field in the server's
        // class makes this fail with NoSuchFieldException at run time.
        Field backend = server.getClass().getDeclaredField("backend");
        backend.setAccessible(true);
        Object state = backend.get(server);
        Field reports = state.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        // The list is copied while holding the backend object's monitor, so callers get a snapshot
        // that later reports do not change.
        synchronized (state) {
            return new ArrayList<>((List<Map<String, Object>>) reports.get(state));
        }
    }

    private String get(String url) throws IOException {
        // A fresh client sends no token header; try-with-resources closes the response after its
        // whole body is read as a string.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }
}

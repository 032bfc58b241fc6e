/*
 * Checks notices. A logged-in Home draws an unread-count badge over its message icon, and the
 * notice list shows follow and comment notices with a background that tells unread rows from read
 * ones. Opening a notice or marking all read updates both the list and the server's count. The
 * list helpers come from MyTabTest: unread reads total from getMyNum, background reads a row's
 * ColorDrawable, and badge searches the icon's parent for a QBadgeView. The paging tests create 21
 * comment notices, so page 2 holds exactly one row.
 */
package com.norsara.gagax;

import static com.norsara.gagax.MyTabTest.loadMore;
import static com.norsara.gagax.MyTabTest.row;
import static com.norsara.gagax.MyTabTest.rows;
import static com.norsara.gagax.MyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Activtiy.MessageActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import backend.BackendServer;

import q.rorbin.badgeview.QBadgeView;

/** Job 14: the unread badge on Home, the notice list, opening one, marking all read. */
public class NoticeTest extends BackendTest {

    @Test
    public void badgeCountsUnreadNoticesWhichOpeningAndMarkingAllRead() throws IOException {
        JsonObject me = account("13300000001");
        JsonObject other = account("13300000002");
        String myToken = me.get("token").getAsString();
        String postId = publish(me, "0", "我的帖子");
        // Two comments and the follow below give this account three notices.
        comment(other, postId, "", "评论一");
        comment(other, postId, "", "评论二");
        post(other.get("token").getAsString(), "gaga/addFollow", "F_UserId", me.get("user_id").getAsString());

        // Storage granted, so Home asks for nothing. Logged out, Home shows no message icon; after
        // logging in, a new Home shows the count.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity loggedOut = launch(HomeActivity.class, null);
        waitFor(() -> view(loggedOut, R.id.xx).getVisibility() == View.GONE);
        signIn(me);
        // A fresh Home is built after signing in and kept through its controller, so it can be
        // paused and resumed later.
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        // The badge may not exist yet, so it is checked for null before its text is read.
        waitFor(() -> badge(home) != null && "3".equals(badge(home).getText().toString()));
        assertEquals(View.VISIBLE, badge(home).getVisibility());

        view(home, R.id.xx).performClick();
        MessageActivity notices = launch(MessageActivity.class, waitForStarted(home, MessageActivity.class));
        ListView list = view(notices, R.id.listview);
        waitFor(() -> rows(list) == 3);
        String name = other.get("user_name").getAsString();
        // Row 0 is the follow, the newest notice; row 1 is the second comment.
        assertEquals(name + "关注了你", text(row(list, 0), R.id.text));
        assertEquals(name + "评论了你的帖子：评论二", text(row(list, 1), R.id.text));
        assertEquals("我的帖子", text(row(list, 1), R.id.tztext));
        // colorbk marks an unread row.
        assertEquals(notices.getColor(R.color.colorbk), background(row(list, 1)));

        // Opening a comment notice marks it read and opens its post.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(postId, waitForStarted(notices, DetailsActivity.class).getStringExtra("aid"));
        // Only the opened row turns colorfgx, and the server's unread count drops from 3 to 2.
        assertEquals(notices.getColor(R.color.colorfgx), background(row(list, 1)));
        assertEquals(notices.getColor(R.color.colorbk), background(row(list, 0)));
        assertEquals(2, unread(myToken));

        view(notices, R.id.end11).performClick();
        waitFor(() -> unread(myToken) == 0);
        // The rows repaint only after the asynchronous reload, so this is waited on.
        waitFor(() -> background(row(list, 0)) == notices.getColor(R.color.colorfgx));
        assertEquals(notices.getColor(R.color.colorfgx), background(row(list, 2)));

        // Back on Home the icon and its badge go away.
        homeController.pause().resume();
        waitFor(() -> view(home, R.id.xx).getVisibility() == View.GONE);
        assertEquals(View.GONE, badge(home).getVisibility());
    }

    /** Notices come 20 a page; after "mark all read" reloads page 1, load-more asks for page 2 again. */
    @Test
    public void markAllReadThenLoadMoreShowsThePageAfterTheFirst() throws IOException {
        JsonObject me = withTwentyOneNotices();
        signIn(me);
        MessageActivity notices = launch(MessageActivity.class, null);
        ListView list = view(notices, R.id.listview);
        // The first page holds 20 of the 21 notices.
        waitFor(() -> rows(list) == 20);
        loadMoreNotices(notices);
        waitFor(() -> rows(list) == 21);
        view(notices, R.id.end11).performClick();
        // Marking all read reloads page 1, which drops the 21st row.
        waitFor(() -> rows(list) == 20);
        loadMoreNotices(notices);
        waitFor(() -> rows(list) == 21);
        // The text starts with the commenter's name and the notice wording, so only its end is
        // compared; row 20 is the oldest comment.
        assertTrue(text(row(list, 20), R.id.text).endsWith("评论1"));
        assertEquals(0, unread(me.get("token").getAsString()));
    }

    /** A load-more that fails on the network is asked for again by the next one, once the network is back. */
    @Test
    public void failedLoadMoreAsksForThatPageAgain() throws IOException {
        signIn(withTwentyOneNotices());
        MessageActivity notices = launch(MessageActivity.class, null);
        ListView list = view(notices, R.id.listview);
        waitFor(() -> rows(list) == 20);
        // The port is kept so the server can be restarted on the address the app already uses.
        int port = server.getPort();
        server.stop();
        loadMoreNotices(notices);
        waitForRequests();
        // The failed load-more adds no row.
        assertEquals(20, rows(list));

        // Back on the same address, with the same notices.
        server = BackendServer.start(port);
        // The restarted server is given the same account and notices again, and signIn stores the
        // new account's details for the app.
        signIn(withTwentyOneNotices());
        loadMoreNotices(notices);
        waitFor(() -> rows(list) == 21);
        assertTrue(text(row(list, 20), R.id.text).endsWith("评论1"));
    }

    /** An account with 21 comment notices, 评论1 the oldest. */
    private JsonObject withTwentyOneNotices() throws IOException {
        JsonObject me = account("13300000021");
        JsonObject other = account("13300000022");
        String postId = publish(me, "0", "热帖");
        for (int i = 1; i <= 21; i++) {
            comment(other, postId, "", "评论" + i);
        }
        return me;
    }

    private void loadMoreNotices(MessageActivity a) {
        RefreshLayout layout = view(a, R.id.refreshLayout);
        // This fails if the layout does not start loading.
        assertTrue(layout.autoLoadMore());
        MyTabTest.settle(layout);
    }

    private int unread(String token) {
        try {
            return post(token, "index/getMyNum").getAsJsonObject("data").get("total").getAsInt();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int background(View row) {
        // The cast fails if the row's background is not a plain color.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** The badge drawn over Home's message icon, if any. */
    private static QBadgeView badge(HomeActivity home) {
        View icon = home.findViewById(R.id.xx);
        ViewGroup holder = (ViewGroup) icon.getParent();
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof QBadgeView) {
                return (QBadgeView) holder.getChildAt(i);
            }
        }
        // Null means no badge has been drawn over the icon.
        return null;
    }
}

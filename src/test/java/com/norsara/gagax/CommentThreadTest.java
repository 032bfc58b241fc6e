/*
 * Tests PlDetailsActivity, the screen of one comment and its replies. It is opened from
 * DetailsActivity's comment list, or directly from an Intent carrying the extras rid and aid. Data
 * is made on the server first, and the list is read through DetailsTest's static row helpers,
 * which skip the list's header. The tests check that eleven replies span two pages of ten, that a
 * reply sends the list back to page 1, and that a failed page does not move paging forward.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Activtiy.PlDetailsActivity;
import com.norsara.gagax.Activtiy.RegisterActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.io.IOException;
import java.time.Duration;

/** Job 7: a comment's thread (PlDetailsActivity): the comment, its replies page by page, a reply. */
public class CommentThreadTest extends BackendTest {

    private static String text(ListView list, int row) {
        // DetailsTest.row offsets by the header count, so row 0 is the newest reply, not the
        // comment shown above it.
        return ((TextView) DetailsTest.row(list, row, R.id.text)).getText().toString();
    }

    @Test
    public void opensTheThreadFromThePostPagesRepliesAndReplies() throws IOException {
        JsonObject author = account("13900000001");
        JsonObject viewer = account("13900000002");
        String aid = publish(author, "0", "帖子");
        String rid = comment(viewer, aid, "", "楼主好");
        // Eleven replies, 回复1 oldest to 回复11 newest, fill one page of ten and leave one reply for
        // page 2.
        for (int i = 1; i <= 11; i++) {
            comment(author, aid, rid, "回复" + i);
        }
        signIn(viewer);
        DetailsActivity details = launch(DetailsActivity.class, new Intent(context(), DetailsActivity.class).putExtra("aid", aid));
        ListView comments = view(details, R.id.listview);
        waitFor(() -> DetailsTest.rows(comments) == 1);
        // Position 1 is the first comment, because position 0 is the header view.
        comments.performItemClick(comments.getAdapter().getView(1, null, comments), 1, 0);
        Intent opened = waitForStarted(details, PlDetailsActivity.class);
        assertEquals(rid, opened.getStringExtra("rid"));

        PlDetailsActivity thread = launch(PlDetailsActivity.class, opened);
        ListView list = view(thread, R.id.listview);
        // The header and the replies come from two separate requests, answered in either order.
        waitFor(() -> DetailsTest.rows(list) == 10 && "楼主好".contentEquals(((TextView) view(thread, R.id.text)).getText()));
        assertEquals(viewer.get("user_name").getAsString(), ((TextView) view(thread, R.id.name)).getText().toString());
        assertEquals("回复11", text(list, 0));

        ((SmartRefreshLayout) view(thread, R.id.refreshLayout)).autoLoadMore();
        // Three seconds of looper time let the load-more start and finish before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> DetailsTest.rows(list) == 11);
        assertEquals("回复1", text(list, 10));

        ((TextView) view(thread, R.id.fbcontent)).setText("我也来");
        thread.findViewById(R.id.fb).performClick();
        waitForToast("评论成功");
        waitFor(() -> "我也来".equals(text(list, 0)));
        // The list still has ten rows, because the new reply reloads page 1, which pushes 回复2 and
        // 回复1 back to page 2.
        assertEquals(10, DetailsTest.rows(list));
        JsonArray held = post("", "index/replyList", "remarkId", rid, "pageIndex", "1", "pageSize", "20")
                .getAsJsonObject("data").getAsJsonArray("list");
        // A page size of 20 returns all twelve replies in one answer, with the new one first.
        assertEquals(12, held.size());
        assertEquals(viewer.get("user_id").getAsString(), held.get(0).getAsJsonObject().get("user_id").getAsString());
    }

    /** Replies whose first page failed on the network, then a pull-up that fails: the next pull-up still brings page 2. */
    @Test
    public void repliesLoadAgainAfterTheNetworkFails() throws IOException {
        JsonObject author = account("13900000004");
        String aid = publish(author, "0", "帖子");
        String rid = comment(author, aid, "", "楼主好");
        for (int i = 1; i <= 11; i++) {
            comment(author, aid, rid, "回复" + i);
        }
        networkDown();
        PlDetailsActivity thread = launch(PlDetailsActivity.class,
                new Intent(context(), PlDetailsActivity.class).putExtra("rid", rid).putExtra("aid", aid));
        // The first page's request must have failed before the network comes back, or it could
        // still succeed.
        waitForRequests();
        networkUp();
        ListView list = view(thread, R.id.listview);
        SmartRefreshLayout layout = view(thread, R.id.refreshLayout);
        // A pull-up without a first page adds nothing.
        layout.autoLoadMore();
        MyTabTest.settle(layout);
        waitForRequests();
        // A pull down then loads page 1 with the network back up.
        layout.autoRefresh();
        MyTabTest.settle(layout);
        waitFor(() -> DetailsTest.rows(list) == 10);
        networkDown();
        layout.autoLoadMore();
        MyTabTest.settle(layout);
        // Waits for the failed load-more to reach its callback before the network returns.
        waitForRequests();
        networkUp();
        layout.autoLoadMore();
        MyTabTest.settle(layout);
        // Eleven rows means this pull asked for page 2. Asking for page 1 again or for page 3
        // would give a different count.
        waitFor(() -> DetailsTest.rows(list) == 11);
        assertEquals("回复1", text(list, 10));
    }

    @Test
    public void anEmptyReplyIsRefusedAndLoggedOutTapsAskForLogin() throws IOException {
        JsonObject author = account("13900000003");
        String aid = publish(author, "1", "梗");
        String rid = comment(author, aid, "", "接");
        // There is no signIn here, so the thread is opened logged out.
        PlDetailsActivity thread = launch(PlDetailsActivity.class,
                new Intent(context(), PlDetailsActivity.class).putExtra("rid", rid).putExtra("aid", aid));
        waitFor(() -> "接".contentEquals(((TextView) view(thread, R.id.text)).getText()));
        // An empty reply is refused even while logged out.
        thread.findViewById(R.id.fb).performClick();
        waitForToast("内容不能为空");
        thread.findViewById(R.id.zan).performClick();
        waitForStarted(thread, RegisterActivity.class);
        waitForToast("请先登录");
        // replyList without page fields still answers, and its empty list shows the empty reply
        // was not stored.
        assertEquals(0, post("", "index/replyList", "remarkId", rid).getAsJsonObject("data").getAsJsonArray("list").size());
    }
}

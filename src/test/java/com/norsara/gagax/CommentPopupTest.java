/*
 * Drives the comment popup that each feed card opens through its lin_pl view. Accounts and data
 * are made directly on the server, and the app is logged in through signIn. The tests compare what
 * the popup's ListView binds with what index/remarkList and index/details answer. They pull the
 * popup's RefreshLayout up through loadMoreComments to page further. A private comment overload
 * makes n comments at once, and rows reads the texts by asking the adapter for each row's view.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Activtiy.RegisterActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 9: the comment popup of a feed card: its comments page by page, a new comment, the stickers of 追踪. */
public class CommentPopupTest extends HomeScreenTest {

    @Test
    public void popupListsCommentsTakesOneAndShowsStickers() throws Exception {
        JsonObject me = account("13800000031");
        JsonObject author = account("13800000032");
        JsonObject fan = account("13800000033");
        String article = publish(author, "0", "post");
        // Eleven comments, c0 to c10, make one full page of ten plus one more, with the newest,
        // c10, first.
        comment(fan, article, "c", 11);
        // The track is made before the app starts, and the first tab is then expected to show this
        // one card.
        post(token(me), "index/addTrack", "userId", id(me), "articleId", article);
        signIn(me);
        HomeActivity home = launch(HomeActivity.class, null);
        Fragment track = tab(home, 0);
        waitForRows(track, 1);

        card(track, 0).findViewById(R.id.lin_pl).performClick();
        View popup = popup();
        // The header counts all 11 comments, even though the list below holds only page 1.
        assertEquals("11条评论", ((TextView) popup.findViewById(R.id.huifunum)).getText().toString());
        waitFor(() -> rows(popup).size() == 10);
        assertEquals("c10", rows(popup).get(0));

        ((EditText) popup.findViewById(R.id.fbcontent)).setText("mine");
        popup.findViewById(R.id.fb).performClick();
        waitForToast("评论成功");
        // After a comment the list shows page 1 again, still ten rows: mine on top, then c10 down
        // to c2.
        waitFor(() -> rows(popup).size() == 10 && "mine".equals(rows(popup).get(0)));
        assertEquals("", ((EditText) popup.findViewById(R.id.fbcontent)).getText().toString());
        JsonObject newest = post(token(me), "index/remarkList", "articleId", article, "pageIndex", "1", "pageSize", "10")
                .getAsJsonObject("data").getAsJsonArray("info").get(0).getAsJsonObject();
        assertEquals("mine", newest.get("remark_content").getAsString());
        assertEquals(id(me), newest.get("user_id").getAsString());
        // Page 2 of the 12 comments holds c1 and c0, so one pull up gives 12 rows with the oldest,
        // c0, last.
        loadMoreComments(popup, 12);
        assertEquals("c0", rows(popup).get(11));

        // The stickers of the server's set, in the grid under the input.
        popup.findViewById(R.id.pl_bq).performClick();
        GridView stickers = popup.findViewById(R.id.bqgridview);
        waitFor(() -> stickers.getAdapter() != null);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        // The expected count is what the server serves for type 1 in one page of 50.
        int served = post("", "index/sysImage", "type", "1", "pageIndex", "1", "pageSize", "50").getAsJsonArray("data").size();
        assertEquals(served, stickers.getAdapter().getCount());
    }

    /** Each feed's popup starts at page 1 of the post it opens for, and shows page 1 again after a comment. */
    @Test
    public void everyFeedsPopupShowsTheFirstPageOfItsPost() throws Exception {
        JsonObject me = account("13800000034");
        JsonObject author = account("13800000035");
        JsonObject fan = account("13800000036");
        // y holds the article id of each topic's second post, which is the post the second popup
        // of each tab comments on.
        String[] y = new String[3];
        for (int type = 0; type < 3; type++) {
            String x = publish(author, type + "", "x" + type);
            y[type] = publish(author, type + "", "y" + type);
            // Only the y posts get 11 comments, so each of them has a second page, while the x
            // posts have none.
            comment(fan, y[type], "y" + type + " c", 11);
            // Only topic 0 is tracked, with both of its posts.
            if (type == 0) {
                post(token(me), "index/addTrack", "userId", id(me), "articleId", x);
                post(token(me), "index/addTrack", "userId", id(me), "articleId", y[type]);
            }
        }
        signIn(me);
        HomeActivity home = launch(HomeActivity.class, null);
        // Tab t shows posts of topic typeOfTab[t]: tabs 0 to 2 all use topic 0, and tabs 3 and 4
        // use topics 1 and 2.
        int[] typeOfTab = {0, 0, 0, 1, 2};
        for (int t = 0; t < 5; t++) {
            int type = typeOfTab[t];
            Fragment feed = tab(home, t);
            // Tab 1 is expected to show all six posts, and every other tab the two posts of its
            // own topic.
            waitForRows(feed, t == 1 ? 6 : 2);
            // The card order is read once, and indexOf then finds each post's card by its text
            // wherever the feed places it.
            List<String> texts = texts(feed);
            // Another post's comments, one page further down.
            card(feed, texts.indexOf("x" + type)).findViewById(R.id.lin_pl).performClick();
            View first = popup();
            // Its page 1 answers before the next popup opens, since both share the fragment's list.
            waitFor(() -> ((ListView) first.findViewById(R.id.listview)).getAdapter() != null);
            // The x post has no comments, so a pull up must leave zero rows and must not bring in
            // the other post's comments.
            loadMoreComments(first, 0);
            first.findViewById(R.id.gb).performClick();

            card(feed, texts.indexOf("y" + type)).findViewById(R.id.lin_pl).performClick();
            View popup = popup();
            // Page 1 is read from the server at this point, because tabs 0 to 2 share y[0], which
            // gains one comment each round.
            List<String> page1 = page1(me, y[type]);
            waitFor(() -> rows(popup).equals(page1));
            // count covers all comments on the post, so a single pull up must bring every comment
            // past page 1: 11 on tab 0, 12 on tab 1, 13 on tab 2, and 11 on tabs 3 and 4.
            loadMoreComments(popup, count(me, y[type]));
            String mine = "tab " + t;
            ((EditText) popup.findViewById(R.id.fbcontent)).setText(mine);
            popup.findViewById(R.id.fb).performClick();
            // The size stays ten, because the comment sends the list back to page 1 rather than
            // adding a row.
            waitFor(() -> rows(popup).size() == 10 && rows(popup).get(0).equals(mine));
            popup.findViewById(R.id.gb).performClick();
        }
    }

    /** Each feed's popup after a failed request: a pull up keeps the app up, and the next one still gets the next page. */
    @Test
    public void popupLoadsMoreAfterAFailedRequest() throws Exception {
        JsonObject me = account("13800000039");
        JsonObject author = account("13800000040");
        JsonObject fan = account("13800000041");
        String brain = publish(author, "0", "brain");
        comment(fan, brain, "c", 11);
        post(token(me), "index/addTrack", "userId", id(me), "articleId", brain);
        comment(fan, publish(author, "1", "joke"), "c", 11);
        comment(fan, publish(author, "2", "fun"), "c", 11);
        signIn(me);
        HomeActivity home = launch(HomeActivity.class, null);
        for (int t = 0; t < 5; t++) {
            Fragment feed = tab(home, t);
            // 推荐 shows all three posts.
            waitForRows(feed, t == 1 ? 3 : 1);
            // The network is down while the popup asks for its first page.
            networkDown();
            // Every post here has 11 comments, so card 0 serves on every tab, whichever post it
            // shows.
            card(feed, 0).findViewById(R.id.lin_pl).performClick();
            networkUp();
            View popup = popup();
            // With page 1 lost, a pull up must keep the list empty and must not throw on any
            // thread.
            noCrashWhile(() -> loadMoreComments(popup, 0));
            RefreshLayout layout = popup.findViewById(R.id.refreshLayout);
            // A pull down then loads page 1, ten rows, while the looper's clock moves on.
            layout.autoRefresh();
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return layout.getState() == RefreshState.None && rows(popup).size() == 10;
            });
            // A pull up while the network is down again: the next one asks for page 2 still.
            networkDown();
            // The failed pull up must leave the ten rows as they are.
            loadMoreComments(popup, 10);
            networkUp();
            // The next pull up brings the eleventh comment from page 2, so the failure did not
            // move paging forward.
            loadMoreComments(popup, 11);
            // The popup is closed through gb before the next tab opens its own.
            popup.findViewById(R.id.gb).performClick();
        }
    }

    @Test
    public void commentsAskForALoginAndRefuseAnEmptyComment() throws Exception {
        JsonObject me = account("13800000037");
        JsonObject author = account("13800000038");
        String article = publish(author, "1", "post");
        HomeActivity home = launch(HomeActivity.class, null);
        Fragment jokes = tab(home, 3);
        waitForRows(jokes, 1);
        card(jokes, 0).findViewById(R.id.lin_pl).performClick();
        // This is checked without waiting, since the toast comes straight from the tap.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        waitForStarted(home, RegisterActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // No popup window opened for the logged-out tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // signIn sets the session in place without a relaunch, and the same card's next tap opens
        // the popup.
        signIn(me);
        card(jokes, 0).findViewById(R.id.lin_pl).performClick();
        View popup = popup();
        popup.findViewById(R.id.fb).performClick();
        waitForToast("内容不能为空");
        // The post still has zero comments on the server after the empty one.
        assertEquals(0, count(me, article));
    }

    /** Leaves n comments "prefix i" on the article as the account. */
    private void comment(JsonObject who, String article, String prefix, int n) throws IOException {
        // The contents run from prefix0 to prefix(n-1) and are posted oldest first, so page 1
        // starts at prefix(n-1).
        for (int i = 0; i < n; i++) {
            post(token(who), "index/addRemark", "userId", id(who), "articleId", article, "remarkId", "", "content", prefix + i);
        }
    }

    private List<String> page1(JsonObject who, String article) throws IOException {
        return contents(post(token(who), "index/remarkList", "articleId", article, "pageIndex", "1", "pageSize", "10"),
                "remark_content");
    }

    private int count(JsonObject who, String article) throws IOException {
        // remark_num of the first data entry is the post's comment total, which loadMoreComments
        // expects after paging.
        return post(token(who), "index/details", "articleId", article).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("remark_num").getAsInt();
    }

    /** The comment texts the popup's list shows, top to bottom. */
    private List<String> rows(View popup) {
        ListView list = popup.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // getView with no recycled view builds each row fresh, so the texts are the ones
                // the adapter binds now, whether or not the row is on screen.
                rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
            }
        }
        return rows;
    }

    /** Pulls the popup's list up for the next page and waits until it shows n comments. */
    private void loadMoreComments(View popup, int n) {
        RefreshLayout layout = popup.findViewById(R.id.refreshLayout);
        layout.autoLoadMore();
        waitFor(() -> {
            // idleFor moves the looper's clock by half a second per check, so the layout's
            // animations and delayed finish calls run. State None means the load-more has ended.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return layout.getState() == RefreshState.None && rows(popup).size() == n;
        });
    }
}

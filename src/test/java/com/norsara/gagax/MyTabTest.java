/*
 * Exercises the My tab inside Home against the backend. Each test seeds accounts, posts, comments,
 * follows, tracks and likes through direct server calls, signs in, then reads the counts and list
 * rows from the fragments' views. It also checks long-press deletes, untracking, browse history
 * and paging. The static helpers are shared with NoticeTest: fragment finds a shown fragment by
 * class in an activity or in a parent's child manager, and list, rows, row and text read ListView
 * adapters. refresh and loadMore trigger the refresh layout, and settle runs the looper until that
 * layout is back to None. Rows are built with getView(position, null, list), so each call returns
 * a new view rather than the one on screen.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Fragment.FragmentMy;
import com.norsara.gagax.Fragment.FragmentMyFive;
import com.norsara.gagax.Fragment.FragmentMyOne;
import com.norsara.gagax.Fragment.FragmentMyThree;
import com.norsara.gagax.Fragment.FragmentMyTwo;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MessageDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Job 12: the My tab — profile and counts, my posts, my comments, tracked posts, browse history. */
public class MyTabTest extends BackendTest {

    @Test
    public void myTabShowsProfileAndManagesTheFourLists() throws IOException {
        JsonObject me = account("13100000001");
        JsonObject other = account("13100000002");
        String token = me.get("token").getAsString();
        String myId = me.get("user_id").getAsString();
        publish(me, "0", "我的帖子一");
        publish(me, "1", "我的帖子二");
        String o1 = publish(other, "0", "别人的帖子一");
        String o2 = publish(other, "2", "别人的帖子二");
        // c1 is my comment on the other account's post; the other account's like on it gives me
        // the single like that 获赞 counts.
        String c1 = comment(me, o1, "", "评论一");
        comment(me, o2, "", "评论二");
        post(token, "index/addTrack", "articleId", o1);
        post(token, "index/addTrack", "articleId", o2);
        // Following each other gives 粉丝 1 and 关注 1.
        post(other.get("token").getAsString(), "gaga/addFollow", "F_UserId", myId);
        post(token, "gaga/addFollow", "F_UserId", other.get("user_id").getAsString());
        post(other.get("token").getAsString(), "index/like", "remarkId", c1);
        signIn(me);

        HomeActivity home = launch(HomeActivity.class, null);
        // Home's tab bar is reached by its position beside the add button rather than by id.
        TabLayout homeTabs = (TabLayout) ((ViewGroup) view(home, R.id.add).getParent()).getChildAt(0);
        homeTabs.getTabAt(1).view.performClick();
        FragmentMy my = fragment(home, FragmentMy.class);
        View page = my.getView();
        // Only the follower count is waited on; the other three counts are asserted right after,
        // so they must already be filled in by the time it shows.
        waitFor(() -> "粉丝: 1".equals(text(page, R.id.fs)));
        assertEquals("关注: 1", text(page, R.id.gz));
        assertEquals("获赞: 1", text(page, R.id.hz));
        assertEquals("追踪: 2", text(page, R.id.zz));

        // 帖子: newest first; a long press deletes the post after confirming.
        ListView posts = list(fragment(my, FragmentMyOne.class));
        waitFor(() -> rows(posts) == 2);
        assertEquals("我的帖子二", text(row(posts, 0), R.id.text));
        // The long press is sent to the listener directly at position 0, the newest post.
        posts.getOnItemLongClickListener().onItemLongClick(posts, row(posts, 0), 0, 0);
        confirm(home);
        waitFor(() -> rows(posts) == 1);
        assertEquals("我的帖子一", text(row(posts, 0), R.id.text));
        // The server agrees that only one post is left.
        assertEquals(1, post(token, "index/getMyArticle", "userId", myId).getAsJsonArray("data").size());
        // Opening a post goes through Details, which the history keeps.
        posts.performItemClick(row(posts, 0), 0, 0);
        // waitForStarted returns the intent Home started; launching DetailsActivity with it is the
        // visit that the browse history records.
        launch(DetailsActivity.class, waitForStarted(home, DetailsActivity.class));
        waitFor(() -> browsed(token, myId) == 1);

        // 回复: a swipe paints its tab as selected; a long press deletes the comment.
        ViewPager pages = page.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        TabLayout tabs = page.findViewById(R.id.tablelayout);
        // After the page change, tab 1's text takes colorbt and tab 0's text colorbttwo.
        assertEquals(home.getColor(R.color.colorbt), tabText(tabs, 1).getCurrentTextColor());
        assertEquals(home.getColor(R.color.colorbttwo), tabText(tabs, 0).getCurrentTextColor());
        ListView remarks = list(fragment(my, FragmentMyTwo.class));
        waitFor(() -> rows(remarks) == 2);
        assertEquals("评论二", text(row(remarks, 0), R.id.text));
        remarks.getOnItemLongClickListener().onItemLongClick(remarks, row(remarks, 0), 0, 0);
        confirm(home);
        waitFor(() -> rows(remarks) == 1);
        assertEquals("评论一", text(row(remarks, 0), R.id.text));
        assertEquals(1, post(token, "index/getMyRemark", "userId", myId).getAsJsonArray("data").size());

        // 追踪: untracking takes the post off the list and off the server's tracks.
        pages.setCurrentItem(2);
        ListView tracks = list(fragment(my, FragmentMyThree.class));
        waitFor(() -> rows(tracks) == 2);
        assertEquals("别人的帖子二", text(row(tracks, 0), R.id.antext));
        // Row 1 is 别人的帖子一; opening it second makes it the latest entry in the history checked
        // below.
        tracks.performItemClick(row(tracks, 1), 1, 1);
        launch(DetailsActivity.class, waitForStarted(home, DetailsActivity.class));
        waitFor(() -> browsed(token, myId) == 2);
        // Row 0 is 别人的帖子二; its zz_image click untracks it.
        row(tracks, 0).findViewById(R.id.zz_image).performClick();
        waitForToast("取消追踪成功");
        // No wait is needed here: by the time the toast shows, the row is already gone from the
        // adapter.
        assertEquals(1, rows(tracks));
        assertEquals("别人的帖子一", text(row(tracks, 0), R.id.antext));
        assertEquals(1, post(token, "index/getTrack", "userId", myId).getAsJsonArray("data").size());

        // 记录: the posts opened through Details, the latest first, after a refresh.
        pages.setCurrentItem(3);
        FragmentMyFive history = fragment(my, FragmentMyFive.class);
        // The history fragment only shows visits made after its first load once it is refreshed.
        refresh(history);
        waitFor(() -> rows(list(history)) == 2);
        // Latest first: 别人的帖子一 was opened after 我的帖子一.
        assertEquals("别人的帖子一", text(row(list(history), 0), R.id.antext));
        assertEquals("我的帖子一", text(row(list(history), 1), R.id.antext));
    }

    /** A new account sees each list's placeholder; a refresh after load-mores starts the history over. */
    @Test
    public void emptyListsShowPlaceholdersAndHistoryPagesAfterRefresh() throws IOException {
        JsonObject me = account("13100000003");
        signIn(me);
        HomeActivity home = launch(HomeActivity.class, null);
        FragmentMy my = fragment(home, FragmentMy.class);
        ViewPager pages = my.getView().findViewById(R.id.viewpager);
        // The pager is moved to the last page before the fourth list fragment is looked up.
        pages.setCurrentItem(3);
        assertPlaceholder(fragment(my, FragmentMyOne.class), "空空如也,快去发帖吧");
        assertPlaceholder(fragment(my, FragmentMyTwo.class), "空空如也,快去发个神评吧");
        assertPlaceholder(fragment(my, FragmentMyThree.class), "空空如也,赶紧取追踪吧");
        FragmentMyFive history = fragment(my, FragmentMyFive.class);
        assertPlaceholder(history, "匆匆过往,什么都没有");

        JsonObject other = account("13100000004");
        // Each of the 11 posts is opened through index/details by this account, so the history
        // holds one row more than a 10-row page.
        for (int i = 1; i <= 11; i++) {
            post(me.get("token").getAsString(), "index/details", "articleId", publish(other, "0", "看过" + i));
        }
        refresh(history);
        waitFor(() -> rows(list(history)) == 10);
        loadMore(history);
        waitFor(() -> rows(list(history)) == 11);
        // A refresh after a load-more must restart at 10 rows rather than append to them; the next
        // load-more then fetches page 2 again, whose single row is the oldest view, 看过1.
        refresh(history);
        waitFor(() -> rows(list(history)) == 10);
        loadMore(history);
        waitFor(() -> rows(list(history)) == 11);
        assertEquals("看过1", text(row(list(history), 10), R.id.antext));
    }

    /**
     * Lists that were empty: a load-more before any row has arrived adds nothing and crashes
     * nothing; a refresh then shows the rows and hides the placeholder, a load-more that failed on
     * the network leaves the next one asking for page 2, and a row view reused for a post with text
     * after a picture-only one shows that text.
     */
    @Test
    public void emptyListsFillOnRefresh() throws Exception {
        JsonObject me = account("13100000005");
        JsonObject other = account("13100000006");
        String token = me.get("token").getAsString();
        signIn(me);
        noCrashWhile(() -> {
            HomeActivity home = launch(HomeActivity.class, null);
            FragmentMy my = fragment(home, FragmentMy.class);
            ViewPager pages = my.getView().findViewById(R.id.viewpager);
            pages.setCurrentItem(3);
            List<Fragment> lists = Arrays.asList(fragment(my, FragmentMyOne.class), fragment(my, FragmentMyTwo.class),
                    fragment(my, FragmentMyThree.class), fragment(my, FragmentMyFive.class));
            for (Fragment f : lists) {
                View empty = f.getView().findViewById(R.id.lin_kong);
                waitFor(() -> empty.getVisibility() == View.VISIBLE);
            }
            for (int i = 1; i <= 11; i++) {
                String a = publish(other, "0", "别人的帖子" + i);
                comment(me, a, "", "评论" + i);
                post(token, "index/addTrack", "articleId", a);
                post(token, "index/details", "articleId", a);
                // This account publishes only 10 text posts, and the picture post below makes 11,
                // so the posts list also reaches 11 rows.
                if (i < 11) {
                    publish(me, "0", "帖子" + i);
                }
            }
            publishPicture(me);
            // A load-more on lists that have no rows yet must still let the footer close; the wait
            // for exactly 10 rows after the refresh shows that it added nothing.
            for (Fragment f : lists) {
                loadMore(f);
            }
            for (Fragment f : lists) {
                refresh(f);
                waitFor(() -> rows(list(f)) == 10);
                assertEquals(View.GONE, f.getView().findViewById(R.id.lin_kong).getVisibility());
                // A pull-up while the network is down; the next one still brings page 2.
                networkDown();
                loadMore(f);
                // The failed call is allowed to finish before the network comes back, so the
                // failure really happens.
                waitForRequests();
                networkUp();
                loadMore(f);
                waitFor(() -> rows(list(f)) == 11);
            }
            ListView posts = list(lists.get(0));
            // Row 0 is the newest post, the picture-only one, so its text view is hidden.
            View reused = row(posts, 0);
            assertEquals(View.GONE, reused.findViewById(R.id.text).getVisibility());
            // Reusing that view for row 1, a post with text, must make the text view visible
            // again.
            posts.getAdapter().getView(1, reused, posts);
            assertEquals(View.VISIBLE, reused.findViewById(R.id.text).getVisibility());
        });
    }

    /** A skin download that fails closes its progress dialog and says so. */
    @Test
    public void failedSkinDownloadClosesItsDialog() throws IOException {
        signIn(account("13100000007"));
        HomeActivity home = launch(HomeActivity.class, null);
        // The download dialog is opened directly with a URL on the test server that makes the
        // download fail.
        fragment(home, FragmentMy.class).qzShowEditonDialog(Api.Api + "files/none.apk");
        waitForToast("下载失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Publishes a post with a picture and no text, as the publish screen's multipart request does. */
    private void publishPicture(JsonObject account) throws IOException {
        // The content part is empty and a file part is added, so the post has a picture and no
        // text.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", account.get("user_id").getAsString()).addFormDataPart("type", "0")
                .addFormDataPart("content", "")
                .addFormDataPart("file", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[] {1}))
                .build();
        Request request = new Request.Builder().url(Api.Api + "index/addArticle")
                .header("token", account.get("token").getAsString()).post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // A reply that contains article_id means the post was created.
            assertTrue(response.body().string().contains("article_id"));
        }
    }

    private void assertPlaceholder(Fragment f, String text) {
        View empty = f.getView().findViewById(R.id.lin_kong);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(text, ((TextView) empty.findViewById(R.id.text)).getText().toString());
        // Zero rows covers both an empty adapter and a list with no adapter.
        assertEquals(0, rows(list(f)));
    }

    /** How many posts the server keeps in the user's browse history. */
    private int browsed(String token, String userId) {
        try {
            JsonObject page = post(token, "index/getMyBrowse", "userId", userId);
            // A reply without data counts as an empty history.
            return page.has("data") ? page.getAsJsonArray("data").size() : 0;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    static <T extends Fragment> T fragment(Fragment parent, Class<T> cls) {
        // Idling first commits any pending child fragment transactions before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.listview);
    }

    static int rows(ListView list) {
        // A list that has not been given an adapter yet counts as having no rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static View row(ListView list, int position) {
        // No convertView is passed, so each call inflates a new row; clicks on it reach the
        // listeners the adapter sets, not the row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static TextView tabText(TabLayout tabs, int position) {
        return tabs.getTabAt(position).getCustomView().findViewById(R.id.tab_text);
    }

    /** Pulls the fragment's list down (its refresh listener) and lets the header close again. */
    static void refresh(Fragment f) {
        RefreshLayout layout = f.getView().findViewById(R.id.refreshLayout);
        // autoRefresh returns false if the layout does not start refreshing, and the assert
        // catches that.
        assertTrue(layout.autoRefresh());
        settle(layout);
    }

    /** Pulls the fragment's list up (its load-more listener) and lets the footer close again. */
    static void loadMore(Fragment f) {
        RefreshLayout layout = f.getView().findViewById(R.id.refreshLayout);
        assertTrue(layout.autoLoadMore());
        settle(layout);
    }

    static void settle(RefreshLayout layout) {
        // At most 20 steps of 500 ms, ten seconds of looper time in total; the assert below fails
        // if the header or footer is still open after that.
        for (int i = 0; i < 20 && layout.getState() != RefreshState.None; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(RefreshState.None, layout.getState());
    }

    /** Taps 确认 in the MessageDialog the activity shows. */
    static void confirm(FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Looking the dialog up through fragment(a, …) means a missing dialog fails with
        // "MessageDialog not shown".
        MessageDialog dialog = fragment(a, MessageDialog.class);
        dialog.getView().findViewById(R.id.ok_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap, the dialog fragment has been removed.
        assertFalse(dialog.isAdded());
    }
}

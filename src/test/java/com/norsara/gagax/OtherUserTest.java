/*
 * Drives another user's page, its three list tabs and the follow and fans screens under
 * Robolectric against the test backend. Each test first builds its data with direct server calls
 * (accounts, posts, comments, tracks and follows). It then signs in, launches a screen and polls
 * with waitFor until rows or labels reach the expected count or text, because answers arrive
 * asynchronously. After each tap, server state is read back with post to check that the action
 * reached the backend. The row, list and paging helpers come from MyTabTest; refusedTwice,
 * toggleTwice, tracks and fans wrap the repeated tap-and-check steps.
 */
package com.norsara.gagax;

import static com.norsara.gagax.MyTabTest.fragment;
import static com.norsara.gagax.MyTabTest.list;
import static com.norsara.gagax.MyTabTest.loadMore;
import static com.norsara.gagax.MyTabTest.refresh;
import static com.norsara.gagax.MyTabTest.row;
import static com.norsara.gagax.MyTabTest.rows;
import static com.norsara.gagax.MyTabTest.settle;
import static com.norsara.gagax.MyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.FsAndGzActivity;
import com.norsara.gagax.Activtiy.UserDetailsActivtiy;
import com.norsara.gagax.Fragment.FragmentUserMyOne;
import com.norsara.gagax.Fragment.FragmentUserMyThree;
import com.norsara.gagax.Fragment.FragmentUserMyTwo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/** Job 13: another user's page (follow, unfollow, three lists) and the follow and fans lists. */
public class OtherUserTest extends BackendTest {

    @Test
    public void userPageFollowsUnfollowsAndShowsThreeLists() throws IOException {
        // Three fresh accounts: the viewer, the user whose page is opened, and a third user whose
        // posts the other comments on and tracks, so each of the three tabs ends up with exactly
        // two rows.
        JsonObject me = account("13200000001");
        JsonObject other = account("13200000002");
        JsonObject third = account("13200000003");
        String otherId = other.get("user_id").getAsString();
        String otherToken = other.get("token").getAsString();
        // The second argument of publish is the topic type; the other's two posts go under
        // different topics, yet both must appear in his posts tab.
        publish(other, "0", "他的帖子一");
        publish(other, "1", "他的帖子二");
        // publish returns the new article id, which comment and index/addTrack then take as their
        // target.
        String t1 = publish(third, "0", "第三人的帖子一");
        String t2 = publish(third, "2", "第三人的帖子二");
        comment(other, t1, "", "他的评论一");
        comment(other, t2, "", "他的评论二");
        // The tracks are added with the other's own token, so they count toward the 追踪 total that
        // his page shows as 2.
        post(otherToken, "index/addTrack", "articleId", t1);
        post(otherToken, "index/addTrack", "articleId", t2);
        // Sign-in as the viewer comes only after all setup, so the follow button acts for this
        // account.
        signIn(me);

        // The uid extra selects whose page is shown.
        UserDetailsActivtiy page = launch(UserDetailsActivtiy.class,
                new Intent(context(), UserDetailsActivtiy.class).putExtra("uid", otherId));
        TextView follow = view(page, R.id.usergz);
        // The layout already reads 关注; the counts, name and follow listener come with the answer.
        waitFor(() -> "追踪: 2".equals(text(page.getWindow().getDecorView(), R.id.zz)));
        // The label is still 关注 after the answer, because the viewer does not yet follow him.
        assertEquals("关注", follow.getText().toString());
        assertEquals(other.get("user_name").getAsString(), text(page.getWindow().getDecorView(), R.id.name));

        // Follow, then check on the server that the viewer is now the first entry in his fans
        // list.
        follow.performClick();
        waitForToast("关注成功");
        assertEquals("取消关注", follow.getText().toString());
        assertEquals(me.get("user_id").getAsString(), fans(otherToken, otherId).get(0).getAsJsonObject().get("user_id").getAsString());
        // A second tap on the same button unfollows, and the label and the fans list both return
        // to where they started.
        follow.performClick();
        waitForToast("取消关注成功");
        assertEquals("关注", follow.getText().toString());
        // Zero relies on fans returning an empty array when the answer carries no data field.
        assertEquals(0, fans(otherToken, otherId).size());

        // Rows are newest first, so the post published second sits at row 0.
        ListView posts = list(fragment(page, FragmentUserMyOne.class));
        waitFor(() -> rows(posts) == 2);
        assertEquals("他的帖子二", text(row(posts, 0), R.id.text));
        // setCurrentItem switches tabs directly, and each tab's list is waited on separately
        // before it is read.
        ViewPager pages = view(page, R.id.viewpager);
        pages.setCurrentItem(1);
        ListView remarks = list(fragment(page, FragmentUserMyTwo.class));
        waitFor(() -> rows(remarks) == 2);
        assertEquals("他的评论二", text(row(remarks, 0), R.id.text));
        pages.setCurrentItem(2);
        ListView tracks = list(fragment(page, FragmentUserMyThree.class));
        waitFor(() -> rows(tracks) == 2);
        // Rows in the tracked tab show their text in R.id.antext rather than R.id.text.
        assertEquals("第三人的帖子二", text(row(tracks, 0), R.id.antext));
        // After swiping, a tap on the tab the bar still holds as selected goes back to its page.
        TabLayout tabs = view(page, R.id.tablelayout);
        // Taps the tab's own view, as a finger would, rather than selecting it through the
        // TabLayout API.
        tabs.getTabAt(0).view.performClick();
        // Lets queued main-thread work run, so the page change has happened before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void followAndFansListsPageAndFollowFromTheList() throws IOException {
        // The viewer, and the user whose follow and fans lists are opened.
        JsonObject me = account("13200000011");
        JsonObject other = account("13200000012");
        String otherId = other.get("user_id").getAsString();
        // Eleven accounts follow him and he follows each back, so both lists hold 11 rows: a full
        // first page of 10 plus one row on page 2.
        for (int i = 0; i < 11; i++) {
            // Appending 10 + i gives account strings ending 110 to 120, all distinct and apart
            // from the viewer's and the other's.
            JsonObject fan = account("132000001" + (10 + i));
            post(fan.get("token").getAsString(), "gaga/addFollow", "F_UserId", otherId);
            post(other.get("token").getAsString(), "gaga/addFollow", "F_UserId", fan.get("user_id").getAsString());
        }
        signIn(me);
        UserDetailsActivtiy page = launch(UserDetailsActivtiy.class,
                new Intent(context(), UserDetailsActivtiy.class).putExtra("uid", otherId));
        // Waiting on the fans counter confirms that the page's data has arrived before its
        // counters are tapped.
        waitFor(() -> "粉丝: 11".equals(((TextView) view(page, R.id.fs)).getText().toString()));

        // Runs the same checks from the fans counter and from the follows counter; each opens
        // FsAndGzActivity with a title naming which one was tapped.
        for (int id : new int[]{R.id.fs, R.id.gz}) {
            view(page, id).performClick();
            // waitForStarted returns the intent the page started, and launching it carries its
            // extras over.
            FsAndGzActivity people = launch(FsAndGzActivity.class, waitForStarted(page, FsAndGzActivity.class));
            assertEquals(id == R.id.fs ? "粉丝" : "关注", ((TextView) view(people, R.id.title)).getText().toString());
            ListView list = view(people, R.id.listview);
            waitFor(() -> rows(list) == 10);
            RefreshLayout more = view(people, R.id.refreshLayout);
            // Asserts that the pull-up load was started; settle lets the layout finish it.
            assertTrue(more.autoLoadMore());
            settle(more);
            waitFor(() -> rows(list) == 11);
            // A set of the 11 names catches a page 2 that repeats a row from page 1; the user
            // himself must never appear in his own lists.
            Set<String> names = new HashSet<>();
            for (int i = 0; i < 11; i++) {
                names.add(text(row(list, i), R.id.username));
            }
            assertEquals(11, names.size());
            assertFalse(names.contains(other.get("user_name").getAsString()));
        }

        // Opened straight from an intent with a type and uid, not through his page.
        FsAndGzActivity fansList = launch(FsAndGzActivity.class, new Intent(context(), FsAndGzActivity.class)
                .putExtra("type", "2").putExtra("uid", otherId));
        ListView list = view(fansList, R.id.listview);
        waitFor(() -> rows(list) == 10);
        View first = row(list, 0);
        // The row's R.id.gz button follows that listed user on behalf of the viewer.
        first.findViewById(R.id.gz).performClick();
        waitForToast("关注成功");
        // gaga/userFollow lists whom the viewer follows; since he has followed only this one user,
        // that name is the first entry.
        JsonArray mine = post(me.get("token").getAsString(), "gaga/userFollow", "userId", me.get("user_id").getAsString())
                .getAsJsonArray("data");
        assertEquals(text(first, R.id.username), mine.get(0).getAsJsonObject().get("user_name").getAsString());
    }

    @Test
    public void aFansPageThatFailsToLoadIsAskedForAgain() throws IOException {
        // This test never signs in, and the list still loads its first page of 10.
        String otherId = account("13200000031").get("user_id").getAsString();
        // Eleven followers give a second page with one row.
        for (int i = 0; i < 11; i++) {
            post(account("132000003" + (40 + i)).get("token").getAsString(), "gaga/addFollow", "F_UserId", otherId);
        }
        FsAndGzActivity fans = launch(FsAndGzActivity.class, new Intent(context(), FsAndGzActivity.class)
                .putExtra("type", "2").putExtra("uid", otherId));
        ListView list = view(fans, R.id.listview);
        waitFor(() -> rows(list) == 10);
        RefreshLayout more = view(fans, R.id.refreshLayout);
        // The first pull-up happens while the network is down; waitForRequests lets that failing
        // request finish before the network returns.
        networkDown();
        assertTrue(more.autoLoadMore());
        settle(more);
        waitForRequests();
        networkUp();
        // A second pull-up must be accepted and fetch page 2, so a failure must neither end paging
        // nor skip the page.
        assertTrue(more.autoLoadMore());
        settle(more);
        waitFor(() -> rows(list) == 11);
    }

    /** A user's lists: tracking from a row toggles on each tap; the tracked list pages on after a refresh. */
    @Test
    public void userListsToggleTrackingAndPageAfterRefresh() throws IOException {
        JsonObject me = account("13200000021");
        JsonObject other = account("13200000022");
        String myToken = me.get("token").getAsString();
        String otherId = other.get("user_id").getAsString();
        // his is the other's only post, which the viewer tracks and untracks from the posts tab.
        String his = publish(other, "0", "他的帖子");
        JsonObject third = account("13200000023");
        // Eleven posts by a third user, each tracked by the other, fill his tracked tab with 10
        // rows plus one on page 2.
        for (int i = 1; i <= 11; i++) {
            post(other.get("token").getAsString(), "index/addTrack", "articleId", publish(third, "0", "被追踪" + i));
        }
        signIn(me);
        UserDetailsActivtiy page = launch(UserDetailsActivtiy.class,
                new Intent(context(), UserDetailsActivtiy.class).putExtra("uid", otherId));

        ListView posts = list(fragment(page, FragmentUserMyOne.class));
        waitFor(() -> rows(posts) == 1);
        // toggleTwice checks with the viewer's token, so each tap must have changed the viewer's
        // own tracking of the post.
        toggleTwice(row(posts, 0), myToken, his);

        ((ViewPager) view(page, R.id.viewpager)).setCurrentItem(2);
        FragmentUserMyThree tracked = fragment(page, FragmentUserMyThree.class);
        waitFor(() -> rows(list(tracked)) == 10);
        loadMore(tracked);
        waitFor(() -> rows(list(tracked)) == 11);
        // A refresh drops back to the first 10 rows, and the next pull-up must fetch page 2 again,
        // so the page counter has to restart on refresh.
        refresh(tracked);
        waitFor(() -> rows(list(tracked)) == 10);
        loadMore(tracked);
        waitFor(() -> rows(list(tracked)) == 11);
        // The oldest tracked post, 被追踪1, comes last at row 10 because rows are newest first.
        assertEquals("被追踪1", text(row(list(tracked), 10), R.id.antext));
        // The first entry from index/getTrack is the newest tracked post, the one shown at row 0.
        String newest = post(myToken, "index/getTrack", "userId", otherId).getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonObject("trackMap").get("article_id").getAsString();
        toggleTwice(row(list(tracked), 0), myToken, newest);
    }

    /** A user's lists that were empty when his page opened: pulling up once he has posted does not crash; a pull-up that fails on the network is asked for again. */
    @Test
    public void userListsEmptyOnOpenLoadMoreWithoutCrashing() throws Exception {
        JsonObject me = account("13200000031");
        JsonObject other = account("13200000032");
        JsonObject third = account("13200000033");
        String otherId = other.get("user_id").getAsString();
        signIn(me);
        // noCrashWhile wraps the whole walk through the three tabs.
        noCrashWhile(() -> {
            UserDetailsActivtiy page = launch(UserDetailsActivtiy.class,
                    new Intent(context(), UserDetailsActivtiy.class).putExtra("uid", otherId));
            List<Class<? extends Fragment>> tabs = Arrays.asList(FragmentUserMyOne.class, FragmentUserMyTwo.class, FragmentUserMyThree.class);
            // For each tab: open it while empty, add data on the server, then check a pull-up, a
            // refresh and a failed pull-up.
            for (int tab = 0; tab < 3; tab++) {
                ((ViewPager) view(page, R.id.viewpager)).setCurrentItem(tab);
                Fragment list = fragment(page, tabs.get(tab));
                // lin_kong is the empty-state view; waiting for it makes sure the tab's first load
                // answered with no rows.
                waitFor(() -> list.getView().findViewById(R.id.lin_kong).getVisibility() == View.VISIBLE);
                for (int i = 1; i <= 11; i++) {
                    // Tab 0 lists the other's posts, so he publishes there; tabs 1 and 2 need
                    // posts by the third user that the other then comments on or tracks. Eleven
                    // items give one full page plus one.
                    String id = publish(tab == 0 ? other : third, "0", "帖子" + tab + "-" + i);
                    if (tab == 1) {
                        comment(other, id, "", "评论" + i);
                    } else if (tab == 2) {
                        post(other.get("token").getAsString(), "index/addTrack", "articleId", id);
                    }
                }
                // A pull-up on a list that was empty when it loaded; waitForRequests lets its
                // answer land, and only the absence of a crash is checked.
                loadMore(list);
                waitForRequests();
                // A refresh then brings in the first page of 10.
                refresh(list);
                waitFor(() -> rows(list(list)) == 10);
                // A pull-up while the network is down: the next one still brings page 2.
                networkDown();
                loadMore(list);
                waitForRequests();
                networkUp();
                loadMore(list);
                waitFor(() -> rows(list(list)) == 11);
            }
        });
    }

    /** Tracking one's own post from a user page is refused, on one's own page and in another user's tracked list. */
    @Test
    public void trackingOwnPostFromAUserPageIsRefused() throws IOException {
        JsonObject me = account("13200000041");
        JsonObject other = account("13200000042");
        // The viewer's own post, tracked by the other so that it appears in his tracked tab.
        String mine = publish(me, "0", "我的帖子");
        post(other.get("token").getAsString(), "index/addTrack", "articleId", mine);
        signIn(me);

        // On the viewer's own page, the posts tab shows that one post.
        UserDetailsActivtiy own = launch(UserDetailsActivtiy.class,
                new Intent(context(), UserDetailsActivtiy.class).putExtra("uid", me.get("user_id").getAsString()));
        ListView posts = list(fragment(own, FragmentUserMyOne.class));
        waitFor(() -> rows(posts) == 1);
        refusedTwice(row(posts, 0));

        // On the other's page, the tracked tab holds the same post at row 0.
        UserDetailsActivtiy page = launch(UserDetailsActivtiy.class,
                new Intent(context(), UserDetailsActivtiy.class).putExtra("uid", other.get("user_id").getAsString()));
        ((ViewPager) view(page, R.id.viewpager)).setCurrentItem(2);
        FragmentUserMyThree tracked = fragment(page, FragmentUserMyThree.class);
        waitFor(() -> rows(list(tracked)) == 1);
        refusedTwice(row(list(tracked), 0));
    }

    /** Taps a row's track icon on one's own post twice: each tap is refused, neither reports success. */
    private void refusedTwice(View row) {
        // Resetting before each tap makes the wait look for this tap's toast, not the one left
        // over from the previous round.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            row.findViewById(R.id.zz_image).performClick();
            waitForToast("不可以追踪自己的帖子哦");
        }
    }

    /** Taps a row's track icon twice: the first tap tracks the post, the second untracks it. */
    private void toggleTwice(View row, String token, String articleId) {
        // Order matters: the second tap reverses the first, so the post ends untracked, as it
        // began.
        row.findViewById(R.id.zz_image).performClick();
        waitForToast("追踪成功");
        assertTrue(tracks(token, articleId));
        row.findViewById(R.id.zz_image).performClick();
        waitForToast("取消追踪成功");
        assertFalse(tracks(token, articleId));
    }

    /**
     * Reads isTrack from index/details as seen by the token's user; 1 means tracked, and any other
     * value means untracked.
     */
    private boolean tracks(String token, String articleId) {
        try {
            return post(token, "index/details", "articleId", articleId).getAsJsonArray("data").get(0)
                    .getAsJsonObject().get("isTrack").getAsInt() == 1;
        } catch (IOException e) {
            // Wraps the IOException so that toggleTwice can call this method without declaring it.
            throw new AssertionError(e);
        }
    }

    private JsonArray fans(String token, String userId) throws IOException {
        JsonObject page = post(token, "gaga/userFans", "userId", userId);
        // With no data field in the answer, an empty array is returned so callers can still read a
        // size of 0.
        return page.has("data") ? page.getAsJsonArray("data") : new JsonArray();
    }
}

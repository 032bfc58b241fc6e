/*
 * Exercises Home's five feed tabs against the test backend. Each test first seeds accounts, posts
 * and tracks through server calls, then signs in and launches HomeActivity. It drives the tabs
 * with the HomeScreenTest helpers tab, waitForRows, loadMore and refresh. Shown cards are compared
 * with fixed texts or with what feed() fetches from the server for the same account and page.
 * Posts must exist before the activity starts so the first load includes them, and every pull
 * waits for the layout to close before the next one.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Fragment.FragmentHomeTwo;
import com.norsara.gagax.Utils.MyTablyout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 5: Home's five feeds load, refresh and load more; a topic tag switches tabs; youth mode shows only 推荐. */
public class FeedTest extends HomeScreenTest {

    @Test
    public void fiveFeedsLoadRefreshAndLoadMore() throws Exception {
        JsonObject me = account("13800000021");
        JsonObject author = account("13800000022");
        List<String> brain = new ArrayList<>();
        // Eleven posts is one more than the page size of ten, so 追踪 and 脑洞 each need exactly one
        // load-more to show the last post.
        for (int i = 0; i < 11; i++) {
            String id = publish(author, "0", "brain " + i);
            post(token(me), "index/addTrack", "userId", id(me), "articleId", id);
            // Inserting at index 0 keeps the expected list newest first: after the loop it reads
            // brain 10, brain 9, ..., brain 0.
            brain.add(0, "brain " + i);
        }
        // The other topics' posts come last, so they head 推荐 ahead of every brain post.
        publish(author, "1", "joke");
        publish(author, "2", "fun");
        signIn(me);
        HomeActivity home = launch(HomeActivity.class, null);

        // 追踪: the tracked posts, ten a page; the next page follows on load-more.
        Fragment track = tab(home, 0);
        waitForRows(track, 10);
        loadMore(track, 11);
        assertEquals(brain, texts(track));
        // 推荐: every post, newest first.
        Fragment recommend = tab(home, 1);
        waitForRows(recommend, 10);
        // 推荐 holds 13 posts (11 brain, joke, fun): ten on the first page, three more after one
        // load-more.
        loadMore(recommend, 13);
        assertEquals(Arrays.asList("fun", "joke", "brain 10"), texts(recommend).subList(0, 3));
        // 脑洞, 接梗, 逗圈: their topic's posts.
        Fragment brainHole = tab(home, 2);
        waitForRows(brainHole, 10);
        loadMore(brainHole, 11);
        assertEquals(brain, texts(brainHole));
        Fragment jokes = tab(home, 3);
        // These topics have one post each, so a single page fills them and no load-more is tried.
        waitForRows(jokes, 1);
        assertEquals(Arrays.asList("joke"), texts(jokes));
        Fragment fun = tab(home, 4);
        waitForRows(fun, 1);
        assertEquals(Arrays.asList("fun"), texts(fun));

        // A refresh shows what was posted since, from the first page again.
        publish(author, "1", "joke 2");
        // "joke 2" was published after 接梗 loaded, so only this refresh can bring it in, on top of
        // the older one.
        refresh(jokes, 2);
        assertEquals(Arrays.asList("joke 2", "joke"), texts(jokes));
        // Back on 推荐 the test expects the first ten cards again; one load-more then brings all 14
        // posts, joke 2 included.
        recommend = tab(home, 1);
        waitForRows(recommend, 10);
        loadMore(recommend, 14);
        // The refresh drops the second page: ten cards, which must equal page 1 as the server
        // answers it now.
        refresh(recommend, 10);
        assertEquals(feed(me, 1, 1), texts(recommend));
        assertEquals("joke 2", texts(recommend).get(0));
        // After the refresh, load-more must ask for page 2 again, not page 3; page 3 of 14 posts
        // is empty and the count would never reach 14.
        loadMore(recommend, 14);
        // 追踪's view was rebuilt on the way back: it starts from the first page again.
        track = tab(home, 0);
        waitForRows(track, 10);
        loadMore(track, 11);
    }

    /** Each feed after a failed request: a pull up keeps the app up, and the next one still gets the next page. */
    @Test
    public void loadMoreAfterAFailedRequest() throws Exception {
        JsonObject me = account("13800000027");
        JsonObject author = account("13800000028");
        // Eleven posts per topic, with every brain post tracked: each feed has a second page, and
        // 推荐 holds 33 posts.
        for (int i = 0; i < 11; i++) {
            String id = publish(author, "0", "brain " + i);
            post(token(me), "index/addTrack", "userId", id(me), "articleId", id);
            publish(author, "1", "joke " + i);
            publish(author, "2", "fun " + i);
        }
        signIn(me);
        // The network is down while each feed (and its neighbour, built beside it) asks for its first page.
        networkDown();
        HomeActivity home = launch(HomeActivity.class, null);
        networkUp();
        // Each tab is shown with the network down so its first request fails, then the network
        // returns before any pull.
        for (int t = 0; t < 5; t++) {
            networkDown();
            Fragment feed = tab(home, t);
            networkUp();
            RefreshLayout layout = feed.getView().findViewById(R.id.refreshLayout);
            // Only the absence of a crash is checked here; what this pull loads is not.
            noCrashWhile(() -> pullUp(layout));
            // With the network back, the refresh loads page 1 and gives the ten-card base for the
            // load-more check.
            refresh(feed, 10);
            // A pull up while the network is down again: the next one asks for page 2 still.
            networkDown();
            pullUp(layout);
            networkUp();
            // 推荐 shows all 33 posts, so its page 3 would also bring 20 cards: the 11th tells the pages apart.
            loadMore(feed, t == 1 ? 20 : 11);
            // Card 10, the eleventh, must be the first post of the server's page 2 for this tab,
            // so the failed pull did not move the page on.
            assertEquals(feed(me, t, 2).get(0), ((TextView) card(feed, 10).findViewById(R.id.text)).getText().toString());
        }
    }

    @Test
    public void topicTagSwitchesToItsTab() throws Exception {
        JsonObject me = account("13800000023");
        JsonObject author = account("13800000024");
        // The brain post is tracked so 追踪 has one card whose tag can be tapped.
        String brain = publish(author, "0", "brain");
        publish(author, "1", "joke");
        publish(author, "2", "fun");
        post(token(me), "index/addTrack", "userId", id(me), "articleId", brain);
        signIn(me);
        HomeActivity home = launch(HomeActivity.class, null);
        ViewPager pager = feedPager(home);
        MyTablyout tabs = ((View) pager.getParent()).findViewById(R.id.tablayout);

        Fragment recommend = tab(home, 1);
        // 推荐 lists fun, joke and brain, newest first, so card 0 is the 逗圈 post.
        waitForRows(recommend, 3);
        TextView tag = card(recommend, 0).findViewById(R.id.bq);
        assertEquals("#逗圈", tag.getText().toString());
        tag.performClick();
        // Tapping the tag moves the pager to that topic's tab; 逗圈 is index 4.
        assertEquals(4, pager.getCurrentItem());
        // The selected title takes colorbt, while 推荐's title, no longer selected, goes back to
        // colorbttwo.
        assertEquals(home.getResources().getColor(R.color.colorbt), title(tabs, 4).getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.colorbttwo), title(tabs, 1).getCurrentTextColor());

        // The earlier 推荐 fragment is reused; its card 1 is the 接梗 post, tab index 3.
        tab(home, 1);
        card(recommend, 1).findViewById(R.id.bq).performClick();
        assertEquals(3, pager.getCurrentItem());

        Fragment track = tab(home, 0);
        waitForRows(track, 1);
        // A 追踪 card's tag works the same way; its only post is the brain one, index 2.
        card(track, 0).findViewById(R.id.bq).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(home.getResources().getColor(R.color.colorbt), title(tabs, 2).getCurrentTextColor());
    }

    @Test
    public void youthModeShowsOnlyRecommendedUntilItIsTurnedOff() throws Exception {
        JsonObject me = account("13800000025");
        JsonObject author = account("13800000026");
        publish(author, "0", "brain");
        publish(author, "2", "fun");
        signIn(me);
        // Writing "1" under qsnbs before the activity is built is what puts Home into the
        // single-tab mode checked below.
        context().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("qsnbs", "1").commit();
        // The activity is built through a controller rather than launch() so it can be paused and
        // resumed later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewPager pager = feedPager(home);
        MyTablyout tabs = ((View) pager.getParent()).findViewById(R.id.tablayout);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, tabs.getTabCount());
        assertEquals("青少年模式", title(tabs, 0).getText().toString());
        // FragmentHomeTwo is the second feed class in FragmentHome's order, the one 推荐 uses, and
        // it lists both topics newest first.
        Fragment only = tab(home, 0);
        assertTrue(only instanceof FragmentHomeTwo);
        waitForRows(only, 2);
        assertEquals(Arrays.asList("fun", "brain"), texts(only));

        // Turned off in settings: back on Home, the five feeds return.
        context().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("qsnbs", "0").commit();
        // Pause and resume stand in for coming back from settings; idling lets the pager and tab
        // bar rebuild before they are counted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, tabs.getTabCount());
        assertEquals("逗圈", title(tabs, 4).getText().toString());
    }

    /** Pulls the feed up and waits until the footer has closed, whatever the answer. */
    private void pullUp(RefreshLayout layout) {
        // Unlike loadMore it waits for no card count, so it also fits a pull whose request fails.
        layout.autoLoadMore();
        waitUntilClosed(layout);
    }

    private TextView title(MyTablyout tabs, int i) {
        // Each tab's title is the tab_text view inside its custom view; its text and colour show
        // which tab is selected.
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
    }
}

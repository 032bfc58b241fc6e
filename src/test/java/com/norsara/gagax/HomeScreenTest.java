/*
 * Shared helpers for the Home feed tests, built on Robolectric's main looper. They find the
 * FragmentHome pager inside HomeActivity, switch tabs, pull to refresh or load more, and read back
 * cards and popups. Each waits by idling the looper until a condition holds. Reading a card
 * measures and lays out the RecyclerView at a fixed 480 by 800, so rows get bound without drawn
 * frames. feed() and contents() post to the same list paths the tabs use and pull out content
 * strings in server order, which tests compare with what the screens show.
 */
package com.norsara.gagax;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Fragment.FragmentHome;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives Home's feed tabs (FragmentHome's pager of FragmentHomeOne..Five) and their cards and popups. */
public abstract class HomeScreenTest extends BackendTest {

    /** Feed tabs in FragmentHome's order and the server path each loads. */
    protected static final String[] FEEDS = {"index/trackList", "index/recommend", "index/brainHole",
            "index/jokeChain", "index/funCircle"};

    protected ViewPager feedPager(HomeActivity home) {
        // FragmentHome must be the first fragment the activity's manager holds; the cast fails
        // otherwise.
        FragmentHome feeds = (FragmentHome) home.getSupportFragmentManager().getFragments().get(0);
        return feeds.getView().findViewById(R.id.viewpager);
    }

    /** Shows feed tab i (as a tap on its tab does) and answers its fragment. */
    protected Fragment tab(HomeActivity home, int i) {
        ViewPager pager = feedPager(home);
        pager.setCurrentItem(i);
        // Idling runs the pager's pending work so the chosen fragment is attached before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    protected RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.listview);
    }

    /** Waits until the feed shows this many cards. */
    protected void waitForRows(Fragment f, int n) {
        // The null check covers the time before the fragment sets its adapter; polling goes on
        // until the count equals n exactly.
        waitFor(() -> list(f).getAdapter() != null && list(f).getAdapter().getItemCount() == n);
    }

    /**
     * Pulls the feed down to refresh it, as the user does, and waits until it shows n cards and the header has
     * closed (the app closes it 2 s later; until then the layout takes no other pull).
     */
    protected void refresh(Fragment f, int n) {
        RefreshLayout layout = f.getView().findViewById(R.id.refreshLayout);
        layout.autoRefresh();
        settle(layout, n, f);
    }

    /** Pulls the feed up to load its next page, and waits until it shows n cards. */
    protected void loadMore(Fragment f, int n) {
        RefreshLayout layout = f.getView().findViewById(R.id.refreshLayout);
        layout.autoLoadMore();
        settle(layout, n, f);
    }

    private void settle(RefreshLayout layout, int n, Fragment f) {
        // Closing is awaited first so the next pull starts on an idle layout; for a refresh back
        // to the same count, the rows alone would not show that the answer arrived.
        waitUntilClosed(layout);
        waitForRows(f, n);
    }

    /** Waits until the layout's header or footer has closed, whatever the answer. */
    protected void waitUntilClosed(RefreshLayout layout) {
        waitFor(() -> {
            // Each poll moves the looper clock 500 ms on, so the 2 s close after a refresh runs
            // within four polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return layout.getState() == RefreshState.None;
        });
    }

    /** The card at a position, scrolled into view. */
    protected View card(Fragment f, int position) {
        RecyclerView rv = list(f);
        // Scrolling first makes the position part of the next layout pass.
        rv.scrollToPosition(position);
        // A one-element array lets the lambda hand the found holder back out.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> {
            // Measure and layout are run by hand on every poll until the holder for the position
            // is bound.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            return (holder[0] = rv.findViewHolderForAdapterPosition(position)) != null;
        });
        return holder[0].itemView;
    }

    /** The post texts the feed's cards show, top to bottom. */
    protected List<String> texts(Fragment f) {
        List<String> texts = new ArrayList<>();
        // Each card is scrolled into view in turn, so lists longer than one screen are read whole.
        for (int i = 0; i < list(f).getAdapter().getItemCount(); i++) {
            texts.add(((android.widget.TextView) card(f, i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /** The content of the popup window shown last, once it is showing (the app shows them after a delay). */
    protected View popup() {
        PopupWindow[] window = new PopupWindow[1];
        waitFor(() -> {
            // 50 ms of looper time per poll lets the app's delayed show run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The latest popup can exist before it is shown, so both conditions must hold.
            return (window[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                    && window[0].isShowing();
        });
        return window[0].getContentView();
    }

    /** The contents of the rows of a list answer (data array, or data.info), in order. */
    protected List<String> contents(JsonObject answer, String key) {
        List<String> out = new ArrayList<>();
        // An answer with no data key gives an empty list rather than failing.
        if (!answer.has("data")) {
            return out;
        }
        JsonElement data = answer.get("data");
        // Rows are either data itself or the info array inside a data object.
        JsonArray rows = data.isJsonArray() ? data.getAsJsonArray() : data.getAsJsonObject().getAsJsonArray("info");
        for (JsonElement row : rows) {
            JsonObject o = row.getAsJsonObject();
            // key is a dotted path: a part holding an object steps down, a part holding a value
            // adds it; with info.content, a row {info:{content:"joke"}} adds "joke".
            for (String part : key.split("\\.")) {
                if (o.get(part).isJsonObject()) {
                    o = o.getAsJsonObject(part);
                } else {
                    out.add(o.get(part).getAsString());
                }
            }
        }
        return out;
    }

    protected String token(JsonObject account) {
        return account.get("token").getAsString();
    }

    protected String id(JsonObject account) {
        return account.get("user_id").getAsString();
    }

    /** The feed page as the server now answers it to the account. */
    protected List<String> feed(JsonObject account, int tab, int page) throws IOException {
        // pageSize 10 matches the ten cards per page the tests expect; tabs 3 and 4 nest each
        // row's content under info, the others under trackMap.
        return contents(post(token(account), FEEDS[tab], "userId", id(account), "pageIndex", page + "", "pageSize", "10"),
                tab >= 3 ? "info.content" : "trackMap.content");
    }
}

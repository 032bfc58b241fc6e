/*
 * Checks the like and step-on pair on comments on every screen that shows it: post details, a feed
 * card's comment slots, its comment popup, My replies and a thread's header. Each tap goes through
 * tap(), which waits until both icons and the like count match. held() then reads the mark and
 * count the server stored. The two marks exclude each other: tapping the other button while one is
 * set shows a toast and changes nothing. A mark set on one screen must appear on the next, loaded
 * from the server.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Activtiy.PlDetailsActivity;
import com.norsara.gagax.Activtiy.RegisterActivity;
import com.norsara.gagax.Fragment.FragmentHome;
import com.norsara.gagax.Fragment.FragmentHomeOne;
import com.norsara.gagax.Fragment.FragmentMy;
import com.norsara.gagax.Fragment.FragmentMyTwo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** Job 8: like (嘎) and step on (尬) a comment; each excludes the other, the like count and icons follow the server. */
public class LikeTest extends HomeScreenTest {

    private static int icon(TextView t) {
        // The icon is the left compound drawable's source resource; lit icons are drawables and
        // plain ones mipmaps.
        return shadowOf(t.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** The icons of a zan/cai pair: liked, stepped on or neither, as the screens draw them. */
    private static void assertIcons(String flag, TextView zan, TextView cai) {
        // flag is also the assertion message, so a failure names the expected state.
        assertEquals(flag, "like".equals(flag) ? R.drawable.home_zan_liang : R.mipmap.home_zan, icon(zan));
        assertEquals(flag, "stepon".equals(flag) ? R.drawable.home_cai_liang : R.mipmap.home_cai, icon(cai));
    }

    /** Taps one of the pair and waits until the icons show the expected mark and the count the server's. */
    private void tap(TextView button, TextView zan, TextView cai, String flag, String count) {
        button.performClick();
        // The icon check's AssertionError becomes false so polling continues until the icons
        // change and the count text equals the expected one.
        waitFor(() -> {
            try {
                assertIcons(flag, zan, cai);
                return count.contentEquals(zan.getText());
            } catch (AssertionError e) {
                return false;
            }
        });
    }

    /** The viewer's mark on the remark and its like count, as the server holds them. */
    private String held(JsonObject viewer, String rid) throws IOException {
        // Reads gg and remark_like_num as the viewer sees them, so a liked remark with one like
        // gives "like 1".
        JsonObject info = post(viewer.get("token").getAsString(), "index/remarkInfo", "remarkId", rid)
                .getAsJsonObject("data").getAsJsonObject("remarkInfo");
        return info.get("gg").getAsString() + " " + info.get("remark_like_num").getAsString();
    }

    private static <T extends Fragment> T child(List<Fragment> fragments, Class<T> cls) {
        // Returns the first fragment of the class and fails the test when none is shown.
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    @Test
    public void likesAndStepsOnCommentsOfThePost() throws IOException {
        JsonObject author = account("13700000001");
        JsonObject viewer = account("13700000002");
        String aid = publish(author, "0", "帖子");
        String first = comment(author, aid, "", "一楼");
        String second = comment(author, aid, "", "二楼");
        signIn(viewer);
        DetailsActivity a = launch(DetailsActivity.class, new Intent(context(), DetailsActivity.class).putExtra("aid", aid));
        ListView list = view(a, R.id.listview);
        waitFor(() -> DetailsTest.rows(list) == 2);
        // The second comment shows at row 0, so zan2 and cai2 belong to it.
        TextView zan2 = DetailsTest.row(list, 0, R.id.zan);
        TextView cai2 = DetailsTest.row(list, 0, R.id.cai);
        TextView zan1 = DetailsTest.row(list, 1, R.id.zan);
        TextView cai1 = DetailsTest.row(list, 1, R.id.cai);
        assertIcons("nothing", zan2, cai2);

        // Liking the second comment raises its count to 1; stepping on it then is refused with a
        // toast.
        tap(zan2, zan2, cai2, "like", "1");
        cai2.performClick();
        waitForToast("请先取消嘎");
        // Stepping on the first comment keeps its count at 0, and a like is then refused the same
        // way.
        tap(cai1, zan1, cai1, "stepon", "0");
        zan1.performClick();
        waitForToast("请先取消尬");
        assertEquals("like 1", held(viewer, second));
        assertEquals("stepon 0", held(viewer, first));

        // Tapping the set button again clears it, leaving "nothing 0" on both comments.
        tap(zan2, zan2, cai2, "nothing", "0");
        tap(cai1, zan1, cai1, "nothing", "0");
        assertEquals("nothing 0", held(viewer, second));
        assertEquals("nothing 0", held(viewer, first));
    }

    @Test
    public void feedCardCommentPopupMyRepliesAndThreadKeepOneMark() throws IOException {
        JsonObject author = account("13700000003");
        JsonObject viewer = account("13700000004");
        String aid = publish(author, "0", "被追踪的帖子");
        String rid = comment(viewer, aid, "", "我的评论");
        post(viewer.get("token").getAsString(), "index/addTrack", "articleId", aid);
        signIn(viewer);
        HomeActivity home = launch(HomeActivity.class, null);
        FragmentHome feeds = child(home.getSupportFragmentManager().getFragments(), FragmentHome.class);
        // The 追踪 fragment is taken from FragmentHome's children without moving the pager.
        FragmentHomeOne tracked = child(feeds.getChildFragmentManager().getFragments(), FragmentHomeOne.class);
        RecyclerView cards = tracked.getView().findViewById(R.id.listview);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        // Idling lays out the cards so a holder for position 0 exists.
        shadowOf(Looper.getMainLooper()).idle();
        View card = cards.findViewHolderForAdapterPosition(0).itemView;

        // The feed card's first comment slot.
        TextView zan = card.findViewById(R.id.Ronezan);
        TextView cai = card.findViewById(R.id.RoneCai);
        // The viewer's own comment fills the card's first slot; it starts unmarked.
        assertIcons("nothing", zan, cai);
        tap(zan, zan, cai, "like", "1");
        cai.performClick();
        waitForToast("请先取消嘎");
        assertEquals("like 1", held(viewer, rid));

        // The card's comment popup loads the mark from the server.
        card.findViewById(R.id.lin_pl).performClick();
        // The popup is shown after a delay; 200 ms of looper time lets it appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView popup = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        waitFor(() -> popup.getAdapter() != null && popup.getAdapter().getCount() == 1);
        zan = (TextView) DetailsTest.row(popup, 0, R.id.zan);
        cai = (TextView) DetailsTest.row(popup, 0, R.id.cai);
        // Before any tap the popup shows the like set on the card, loaded from the server.
        assertIcons("like", zan, cai);
        assertEquals("1", zan.getText().toString());
        tap(zan, zan, cai, "nothing", "0");
        // The like is cleared first; only then does stepping on succeed, leaving the count at 0.
        tap(cai, zan, cai, "stepon", "0");
        zan.performClick();
        waitForToast("请先取消尬");
        assertEquals("stepon 0", held(viewer, rid));

        // My replies, refreshed.
        FragmentMy my = child(home.getSupportFragmentManager().getFragments(), FragmentMy.class);
        // Its list is refreshed so it loads the current mark; the wait also requires the lit
        // step-on icon.
        FragmentMyTwo replies = child(my.getChildFragmentManager().getFragments(), FragmentMyTwo.class);
        ((SmartRefreshLayout) replies.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        ListView mine = replies.getView().findViewById(R.id.listview);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1
                && icon(DetailsTest.row(mine, 0, R.id.cai)) == R.drawable.home_cai_liang);
        zan = (TextView) DetailsTest.row(mine, 0, R.id.zan);
        cai = (TextView) DetailsTest.row(mine, 0, R.id.cai);
        // The stored step-on blocks a like until it is cleared.
        zan.performClick();
        waitForToast("请先取消尬");
        tap(cai, zan, cai, "nothing", "0");
        tap(zan, zan, cai, "like", "1");
        assertEquals("like 1", held(viewer, rid));

        // The thread's header.
        PlDetailsActivity thread = launch(PlDetailsActivity.class,
                new Intent(context(), PlDetailsActivity.class).putExtra("rid", rid).putExtra("aid", aid));
        // The header is ready once its count shows 1, the like left by My replies.
        TextView headZan = view(thread, R.id.zan);
        TextView headCai = view(thread, R.id.cai);
        waitFor(() -> "1".contentEquals(headZan.getText()));
        assertIcons("like", headZan, headCai);
        // Stepping on is refused while liked; clearing and then stepping leaves "stepon 0" on the
        // server.
        headCai.performClick();
        waitForToast("请先取消嘎");
        tap(headZan, headZan, headCai, "nothing", "0");
        tap(headCai, headZan, headCai, "stepon", "0");
        assertEquals("stepon 0", held(viewer, rid));
    }

    @Test
    public void feedCardCommentsAskForTheLoginBeforeALikeOrStepOn() throws IOException {
        JsonObject author = account("13700000005");
        String aid = publish(author, "0", "三条评论的帖子");
        for (String text : new String[]{"一楼", "二楼", "三楼"}) {
            comment(author, aid, "", text);
        }
        // No signIn here, so Home runs logged out.
        HomeActivity home = launch(HomeActivity.class, null);
        Fragment recommend = tab(home, 1);
        waitForRows(recommend, 1);
        View card = card(recommend, 0);

        // Logged out, the second and third comment slots ask for the login, as the first does.
        for (int id : new int[]{R.id.Rtwozan, R.id.RtwoCai, R.id.Rthreezan, R.id.RthreeCai}) {
            // Earlier toasts are cleared so each wait sees a new one; each of the four buttons
            // must ask for the login and open RegisterActivity.
            ShadowToast.reset();
            card.findViewById(id).performClick();
            waitForToast("请先登录");
            waitForStarted(home, RegisterActivity.class);
        }
    }
}

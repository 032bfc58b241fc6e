/*
 * Tests DetailsActivity, the screen opened with a post's article id. It covers the post header,
 * its comments ten at a time, following the author, tracking the post, and comments with pictures
 * picked in a gallery. Each test builds its data on the server and opens the screen through open,
 * which keeps the ActivityController so that pick can pause and resume the screen around the
 * picker's result. The tests then check both the views and what the server holds. rows, row and
 * background are static, so CommentThreadTest and other tests read lists and backgrounds the same
 * way.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Activtiy.RegisterActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Job 6: the post detail screen with its comments, a comment with pictures, follow and track. */
public class DetailsTest extends BackendTest {

    /**
     * Set by open and used by pick, so it always belongs to the last screen opened.
     */
    private ActivityController<DetailsActivity> controller;

    /** Opens the post as its callers do: the article id as the String extra "aid". */
    private DetailsActivity open(String aid) {
        controller = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(context(), DetailsActivity.class).putExtra("aid", aid)).setup();
        return controller.get();
    }

    private JsonObject postAs(JsonObject account, String path, String... fields) throws IOException {
        return post(account.get("token").getAsString(), path, fields);
    }

    /** The comment rows the list shows (the header is row 0). */
    static int rows(ListView list) {
        // No adapter yet means the first answer has not arrived, so 0 rows. With one header, an
        // adapter of 11 entries holds 10 comments.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** A view of a comment row, as the list's adapter binds it. */
    static <T extends View> T row(ListView list, int row, int id) {
        // A null convertView makes the adapter build a fresh row bound to that position's data.
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return v.findViewById(id);
    }

    /** A small real PNG file, as the picker hands back a local path. */
    private static String picture(String name) throws IOException {
        File f = new File(Files.createTempDirectory("pick").toFile(), name);
        // A 4 by 4 RGB image written as PNG gives a real named file on disk, which the multipart
        // upload reads.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    /** Picks files in the gallery the screen opens: the picker's result comes back to onActivityResult, then the screen resumes. */
    private void pick(DetailsActivity a, String... paths) {
        a.findViewById(R.id.pl_tp).performClick();
        // The tap on pl_tp must start an activity for result, and its Intent is needed to route
        // the answer back.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        List<LocalMedia> media = new ArrayList<>();
        for (String p : paths) {
            LocalMedia m = new LocalMedia();
            m.setPath(p);
            // Each file is declared as a PNG, matching what picture writes.
            m.setMimeType("image/png");
            media.add(m);
        }
        // Pausing before the result and resuming after it mirrors a real return from the picker,
        // so any code that runs in onResume sees the picks.
        controller.pause();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        controller.resume();
        // Runs whatever the result posted to the main looper before the test reads the strip.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loadMore(DetailsActivity a) {
        SmartRefreshLayout refresh = view(a, R.id.refreshLayout);
        refresh.autoLoadMore();
        // Three seconds of looper time let the load-more start and its delays pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void showsThePostPagesCommentsFollowsAndTracks() throws IOException {
        JsonObject author = account("13800000001");
        JsonObject viewer = account("13800000002");
        String aid = publish(author, "0", "脑洞大开");
        // Eleven comments: page 1 holds 评论11 down to 评论2, and page 2 only 评论1.
        for (int i = 1; i <= 11; i++) {
            comment(author, aid, "", "评论" + i);
        }
        signIn(viewer);
        DetailsActivity a = open(aid);
        ListView list = view(a, R.id.listview);
        // The post and its comments come from two separate requests, answered in either order.
        waitFor(() -> rows(list) == 10 && "脑洞大开".contentEquals(((TextView) view(a, R.id.text)).getText()));
        // Topic 0 shows as the tag #脑洞.
        assertEquals("#脑洞", ((TextView) view(a, R.id.bq)).getText().toString());
        // pl_num counts all 11 comments, not the 10 listed.
        assertEquals("11", ((TextView) view(a, R.id.pl_num)).getText().toString());
        assertEquals("评论11", ((TextView) row(list, 0, R.id.text)).getText().toString());

        loadMore(a);
        waitFor(() -> rows(list) == 11);
        assertEquals("评论1", ((TextView) row(list, 10, R.id.text)).getText().toString());

        TextView gz = view(a, R.id.gz);
        assertEquals(View.VISIBLE, gz.getVisibility());
        gz.performClick();
        waitForToast("关注成功");
        assertEquals("取消关注", gz.getText().toString());
        String authorId = author.get("user_id").getAsString();
        // The server's userInfo for the viewer reports follow 1, so the tap reached the backend
        // and did not just change the button text.
        assertEquals(1, postAs(viewer, "gaga/userInfo", "seeUserId", authorId).getAsJsonObject("data").get("follow").getAsInt());

        a.findViewById(R.id.lin_zz).performClick();
        waitForToast("追踪成功");
        // One track, by the viewer, makes the count 1.
        assertEquals("1人追踪中", ((TextView) view(a, R.id.zz_num)).getText().toString());
        JsonArray tracked = postAs(viewer, "index/getTrack", "userId", viewer.get("user_id").getAsString())
                .getAsJsonArray("data");
        // trackMap in the first getTrack entry carries the id of the tracked article.
        assertEquals(aid, tracked.get(0).getAsJsonObject().getAsJsonObject("trackMap").get("article_id").getAsString());
    }

    @Test
    public void aPageThatFailsToLoadIsAskedForAgain() throws IOException {
        JsonObject author = account("13800000011");
        String aid = publish(author, "0", "断网再连");
        for (int i = 1; i <= 11; i++) {
            comment(author, aid, "", "评论" + i);
        }
        DetailsActivity a = open(aid);
        ListView list = view(a, R.id.listview);
        waitFor(() -> rows(list) == 10);
        // The load-more runs with the network down, after page 1 has already succeeded.
        networkDown();
        loadMore(a);
        // Waits until the failed call's callback has run, then settles the layout, before the
        // network comes back.
        waitForRequests();
        MyTabTest.settle(view(a, R.id.refreshLayout));
        networkUp();
        loadMore(a);
        // Eleven rows with 评论1 last means the retry asked for page 2 again, not page 3.
        waitFor(() -> rows(list) == 11);
        assertEquals("评论1", ((TextView) row(list, 10, R.id.text)).getText().toString());
    }

    @Test
    public void postsACommentWithPicturesThenOneWithout() throws IOException {
        JsonObject author = account("13800000003");
        JsonObject viewer = account("13800000004");
        String aid = publish(author, "1", "接个梗");
        signIn(viewer);
        DetailsActivity a = open(aid);
        ListView list = view(a, R.id.listview);
        // Any header text means the post has loaded, so the pick happens on a ready screen.
        waitFor(() -> ((TextView) view(a, R.id.text)).getText().length() > 0);

        pick(a, picture("a.png"), picture("b.png"));
        RecyclerView strip = view(a, R.id.recycler_view);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Both picks show in the strip before anything is sent.
        assertEquals(2, strip.getAdapter().getItemCount());
        ((TextView) view(a, R.id.fbcontent)).setText("有图");
        a.findViewById(R.id.fb).performClick();
        // The post had no comments, so one row means the new comment came back in the list.
        waitFor(() -> rows(list) == 1);
        assertEquals("有图", ((TextView) row(list, 0, R.id.text)).getText().toString());
        // The row's gridview is visible, so the comment came back with its pictures.
        assertEquals(View.VISIBLE, row(list, 0, R.id.gridview).getVisibility());

        // The pictures went with the first comment only.
        assertEquals(View.GONE, strip.getVisibility());
        ((TextView) view(a, R.id.fbcontent)).setText("没图");
        a.findViewById(R.id.fb).performClick();
        // Two rows means the second comment joined the first.
        waitFor(() -> rows(list) == 2);
        JsonArray info = postAs(viewer, "index/remarkList", "articleId", aid, "pageIndex", "1", "pageSize", "10")
                .getAsJsonObject("data").getAsJsonArray("info");
        assertEquals("没图", info.get(0).getAsJsonObject().get("remark_content").getAsString());
        // Newest first: the second comment carries no image while the first still has two, so the
        // picks were cleared after sending.
        assertEquals(0, info.get(0).getAsJsonObject().getAsJsonArray("image").size());
        assertEquals(2, info.get(1).getAsJsonObject().getAsJsonArray("image").size());
    }

    /** The drawable resource a view's background was loaded from. */
    static int background(View v) {
        // Robolectric records the resource id a drawable was created from, which tells zzz and
        // zzxz apart.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void secondTapsUnfollowAndUntrack() throws IOException {
        JsonObject author = account("13800000005");
        JsonObject viewer = account("13800000006");
        String aid = publish(author, "2", "逗你玩");
        // The follow and the track are made before the screen opens, so its first load must show
        // both.
        post(viewer.get("token").getAsString(), "gaga/addFollow", "F_UserId", author.get("user_id").getAsString());
        post(viewer.get("token").getAsString(), "index/addTrack", "articleId", aid);
        signIn(viewer);
        DetailsActivity a = open(aid);
        TextView gz = view(a, R.id.gz);
        waitFor(() -> "取消关注".contentEquals(gz.getText()));
        // zzxz is the background loaded in the tracked state, and zzz is the one checked after
        // untracking.
        assertEquals(R.drawable.zzxz, background(view(a, R.id.zz_image)));

        gz.performClick();
        waitForToast("取消关注成功");
        assertEquals("关注", gz.getText().toString());
        a.findViewById(R.id.lin_zz).performClick();
        waitForToast("取消追踪成功");
        // Untracking the post's only track brings the count back to 0.
        assertEquals("0人追踪中", ((TextView) view(a, R.id.zz_num)).getText().toString());
        assertEquals(R.drawable.zzz, background(view(a, R.id.zz_image)));
        // details for the viewer reports follow and isTrack both as 0, so both taps reached the
        // server.
        JsonObject held = postAs(viewer, "index/details", "articleId", aid).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(0, held.get("follow").getAsInt());
        assertEquals(0, held.get("isTrack").getAsInt());
    }

    @Test
    public void ownPostHidesFollowAndRefusesTracking() throws IOException {
        JsonObject author = account("13800000007");
        String aid = publish(author, "0", "自己的帖子");
        signIn(author);
        DetailsActivity a = open(aid);
        waitFor(() -> "自己的帖子".contentEquals(((TextView) view(a, R.id.text)).getText()));
        // The author sees no follow button on their own post.
        assertEquals(View.GONE, view(a, R.id.gz).getVisibility());
        a.findViewById(R.id.lin_zz).performClick();
        waitForToast("不可以追踪自己的帖子哦");
        // The refused track leaves the untracked background in place.
        assertEquals(R.drawable.zzz, background(view(a, R.id.zz_image)));
        // getTrack for the author still answers with success after the refused tap.
        assertTrue(postAs(author, "index/getTrack", "userId", author.get("user_id").getAsString()).toString().contains("success"));
    }

    @Test
    public void loggedOutFollowAsksForLoginAndAnEmptyCommentIsRefused() throws IOException {
        JsonObject author = account("13800000008");
        String aid = publish(author, "0", "看看");
        DetailsActivity a = open(aid);
        // Waits for the loaded post to show gz, which the logged-out tap then uses.
        waitFor(() -> view(a, R.id.gz).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.gz).performClick();
        waitForStarted(a, RegisterActivity.class);
        waitForToast("请先登录");
        a.findViewById(R.id.fb).performClick();
        // While still logged out, the empty comment is refused for its content.
        waitForToast("内容不能为空");
    }

    @Test
    public void picksStopAtNineAndATapDropsOne() throws IOException {
        JsonObject author = account("13800000009");
        String aid = publish(author, "0", "多图");
        signIn(account("13800000010"));
        DetailsActivity a = open(aid);
        String[] ten = new String[10];
        for (int i = 0; i < ten.length; i++) {
            ten[i] = picture("p" + i + ".png");
        }
        // Ten picks at once go past the nine allowed.
        pick(a, ten);
        waitForToast("不能超过九个");
        RecyclerView strip = view(a, R.id.recycler_view);
        // The strip keeps nine of the ten picks.
        assertEquals(9, strip.getAdapter().getItemCount());
        // The strip needs a measure and layout pass before it has child views to click, and 2000
        // by 200 pixels gives it room.
        strip.measure(0, 0);
        strip.layout(0, 0, 2000, 200);
        strip.getChildAt(0).performClick();
        // A tap on an item removes it, so nine become eight.
        assertEquals(8, strip.getAdapter().getItemCount());
    }
}

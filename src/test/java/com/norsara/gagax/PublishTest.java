/*
 * Publishes posts with pictures through the three publishing screens and checks them on the server
 * and in Home's feed tabs; it also checks the publish screen's empty-text and six-picture limits.
 * pick stands in for the picture selector: it taps the grid's add tile, takes the
 * activity-for-result request the screen started, and answers it with LocalMedia entries built
 * from files made by picture. Api.Imageurllist follows the grid and marks the add tile with the
 * string "1", so its index is where pick taps and its absence means the grid is full.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsara.gagax.Activtiy.AddActivity;
import com.norsara.gagax.Activtiy.AddFdqActivity;
import com.norsara.gagax.Activtiy.AddJggActivity;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Utils.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 4: publishing a post with pictures from Home's "+" popup under each of the three topics. */
public class PublishTest extends HomeScreenTest {

    /**
     * Popup entry ids and the screen each one opens, paired by index for the three topics.
     */
    private static final int[] ENTRIES = {R.id.knd, R.id.jgg, R.id.fdq};
    private static final List<Class<? extends AddActivity>> SCREENS =
            Arrays.asList(AddActivity.class, AddJggActivity.class, AddFdqActivity.class);

    @Test
    public void publishesUnderEachTopicWithPictures() throws Exception {
        JsonObject me = account("13800000011");
        signIn(me);
        // Two single-colour pictures, so each uploaded image can be matched byte for byte with its
        // file.
        File[] pictures = {picture("red.png", 0xff0000), picture("blue.png", 0x0000ff)};
        HomeActivity home = launch(HomeActivity.class, null);
        for (int type = 0; type < 3; type++) {
            home.findViewById(R.id.add).performClick();
            popup().findViewById(ENTRIES[type]).performClick();
            AddActivity add = launch(SCREENS.get(type), waitForStarted(home, SCREENS.get(type)));
            ((EditText) view(add, R.id.content)).setText("topic " + type);
            pick(add, pictures);
            // Two pictures plus the add tile.
            assertEquals(3, ((GridView) view(add, R.id.gridview)).getAdapter().getCount());
            view(add, R.id.fb).performClick();
            // The screen finishes once the publish succeeds, and only then is the toast checked.
            waitFor(add::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        }
        // The server holds each post under its topic, with both pictures as uploaded.
        for (int type = 0; type < 3; type++) {
            // FEEDS is indexed like the topic tabs, which start at position 2; row 0 is the newest
            // post.
            JsonObject row = post(token(me), FEEDS[2 + type], "userId", id(me), "pageIndex", "1", "pageSize", "10")
                    .getAsJsonArray("data").get(0).getAsJsonObject();
            // A row holds the article under either trackMap or info, and the content and image
            // fields are read from whichever is present.
            JsonObject article = row.has("trackMap") ? row.getAsJsonObject("trackMap") : row.getAsJsonObject("info");
            assertEquals("topic " + type, article.get("content").getAsString());
            JsonArray images = article.getAsJsonArray("image");
            assertEquals(2, images.size());
            for (int i = 0; i < 2; i++) {
                // Downloads each stored image url and compares its bytes with the picked file, so
                // the upload must keep each file unchanged and in order.
                assertArrayEquals(Files.readAllBytes(pictures[i].toPath()), get(images.get(i).getAsJsonObject().get("img_url").getAsString()));
            }
        }
        // In the app: 推荐 shows all three after a refresh, each topic tab its own post.
        Fragment recommend = tab(home, 1);
        // Newest first: topic 2, published last, leads the 推荐 tab.
        refresh(recommend, 3);
        assertEquals(Arrays.asList("topic 2", "topic 1", "topic 0"), texts(recommend));
        assertEquals(View.VISIBLE, card(recommend, 0).findViewById(R.id.ImageLintwo).getVisibility());
        for (int type = 0; type < 3; type++) {
            Fragment topic = tab(home, 2 + type);
            refresh(topic, 1);
            assertEquals(Arrays.asList("topic " + type), texts(topic));
        }
    }

    @Test
    public void publishScreenRefusesEmptyTextAndKeepsAtMostSixPictures() throws Exception {
        JsonObject me = account("13800000012");
        signIn(me);
        AddActivity add = launch(AddActivity.class, null);
        // Tapping publish with no text is refused before any post is made, so the feed stays
        // empty.
        view(add, R.id.fb).performClick();
        waitForToast("内容不能为空");
        assertEquals(0, feed(me, 1, 1).size());

        File[] seven = new File[7];
        for (int i = 0; i < seven.length; i++) {
            // The colours run from 0x000000 through 0x101010 up to 0x606060, so no two files are
            // alike.
            seven[i] = picture("p" + i + ".png", 0x101010 * i);
        }
        pick(add, seven);
        waitForToast("不能超过六个");
        GridView grid = view(add, R.id.gridview);
        // Seven picked and six kept: the toast reports the cut, and the grid holds six pictures
        // with no add tile.
        assertEquals(6, grid.getAdapter().getCount());
        // Six is the most a feed card shows: the add tile goes.
        assertFalse(Api.Imageurllist.contains("1"));
        // Taking one picture off brings the add tile back.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imagedele).performClick();
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("1", Api.Imageurllist.get(5));
    }

    /** Taps the add tile and answers the picker with these files, as PictureSelector does. */
    private void pick(AddActivity add, File... files) throws InterruptedException {
        GridView grid = view(add, R.id.gridview);
        // The add tile's position is looked up in the list because it moves as pictures are added.
        int tile = Api.Imageurllist.indexOf("1");
        // The picker ignores a tap within 800 ms (by the wall clock) of its last one.
        Thread.sleep(850);
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, 0);
        // The tap must have started the picker for result with CHOOSE_REQUEST; that request's
        // intent is answered below.
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, request.requestCode);
        List<LocalMedia> picked = new ArrayList<>();
        for (File f : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(f.getPath());
            picked.add(media);
        }
        // Feeds the result back as the picker would: RESULT_OK with the chosen media packed by
        // PictureSelector.
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    private File picture(String name, int rgb) throws IOException {
        // An 8 by 8 RGB image filled with one colour, written as PNG into the app's files
        // directory.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(context().getFilesDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private byte[] get(String url) throws IOException {
        // Uses a plain client outside the app; try-with-resources closes the response once its
        // body has been read.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }
}

/*
 * Robolectric tests for the picture and video viewers, run against the test backend. publishWith
 * posts a multipart addArticle with real files in the order given, which becomes the order of the
 * viewer's pages. png() writes blank PNGs of chosen sizes, so a saved picture can be traced to its
 * source by its width and height, and saved() lists what landed in GGFile. The tests page through
 * a post's media and save from it, make saving fail by putting a file where GGFile goes, and open
 * my avatar in ImageCkTwoActivity.
 */
package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Activtiy.ImageCkActivity;
import com.norsara.gagax.Activtiy.ImageCkTwoActivity;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Fragment.FragmentImage;
import com.norsara.gagax.Fragment.FragmentImagevideo;
import com.norsara.gagax.Fragment.FragmentMy;
import com.norsara.gagax.Utils.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Job 11: the picture and video viewers; a picture is saved to GGFile. */
public class ViewerTest extends BackendTest {

    /** Publishes a post with files, as the publish screen's multipart request does; answers its id. */
    private String publishWith(JsonObject account, String content, File... files) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", account.get("user_id").getAsString())
                .addFormDataPart("type", "0").addFormDataPart("content", content);
        for (File f : files) {
            // Every file goes under the same part name, file, in argument order, which is the
            // order in which the post's media come back.
            body.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
        }
        Request request = new Request.Builder().url(Api.Api + "index/addArticle")
                .header("token", account.get("token").getAsString()).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("article_id").getAsString();
        }
    }

    private static File png(File dir, String name, int width, int height) throws IOException {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static File[] saved() {
        // listFiles() gives null when GGFile is missing or is not a directory; answering an empty
        // array makes the count 0 before the first save.
        File[] files = new File(Environment.getExternalStorageDirectory(), "GGFile").listFiles();
        return files == null ? new File[0] : files;
    }

    private static String title(ImageCkActivity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void pagesThroughAPostsMediaAndSavesAPicture() throws IOException {
        File dir = Files.createTempDirectory("media").toFile();
        File video = new File(dir, "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        JsonObject author = account("13600000001");
        // Files in order: one.png (4 by 4), two.png (8 by 6) and clip.mp4, so page 2 is the 8 by 6
        // picture and page 3 is the video.
        String aid = publishWith(author, "有图有视频", png(dir, "one.png", 4, 4), png(dir, "two.png", 8, 6), video);

        DetailsActivity details = launch(DetailsActivity.class, new Intent(context(), DetailsActivity.class).putExtra("aid", aid));
        GridView grid = view(details, R.id.Gridview);
        // The grid gets its adapter only once the post's details have loaded.
        waitFor(() -> grid.getAdapter() != null);
        // Clicking grid position 1 opens the viewer on the second file, hence the 2/3 title.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        Intent opened = waitForStarted(details, ImageCkActivity.class);
        // Robolectric records the started intent without starting the activity, so the viewer is
        // launched from that intent here.
        ImageCkActivity viewer = launch(ImageCkActivity.class, opened);
        ViewPager pager = view(viewer, R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2/3", title(viewer));
        assertEquals("有图有视频", ((TextView) view(viewer, R.id.content)).getText().toString());

        // The picture shown is the one saved.
        viewer.findViewById(R.id.xiazai).performClick();
        waitForToast("保存成功");
        assertEquals(1, saved().length);
        BufferedImage kept = ImageIO.read(saved()[0]);
        // 8 by 6 proves that the page on screen was saved, not the first picture.
        assertEquals(8, kept.getWidth());
        assertEquals(6, kept.getHeight());

        pager.setCurrentItem(2, false);
        // Idling lets the pager's page change reach the title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", title(viewer));
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof FragmentImagevideo);
        ShadowToast.reset();
        viewer.findViewById(R.id.xiazai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No toast and still one file: on the video page the download button saves nothing.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().length);

        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/3", title(viewer));
        viewer.findViewById(R.id.xiazai).performClick();
        // The save completes asynchronously, so the test waits for the second file to appear.
        waitFor(() -> saved().length == 2);
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotReportedSaved() throws IOException {
        // A file stands where the GGFile folder goes, so the picture cannot be written there.
        Files.write(new File(Environment.getExternalStorageDirectory(), "GGFile").toPath(), new byte[0]);
        // A picture the server serves under img/, so only the local write can fail.
        String url = Api.Api + "img/avatar1.png";
        ArrayList<BeanImage> one = new ArrayList<>();
        one.add(new BeanImage("一张图", url, url, 1));
        ImageCkActivity viewer = launch(ImageCkActivity.class, new Intent(context(), ImageCkActivity.class)
                .putExtra("listdetail", one).putExtra("num", 0));
        viewer.findViewById(R.id.xiazai).performClick();
        waitForToast("保存失败");
    }

    @Test
    public void myAvatarOpensInTheSecondViewer() throws IOException {
        JsonObject me = account("13600000002");
        signIn(me);
        HomeActivity home = launch(HomeActivity.class, null);
        FragmentMy my = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Keeps the last FragmentMy among Home's fragments; if there were none, my would stay
            // null and the next line would fail.
            my = f instanceof FragmentMy ? (FragmentMy) f : my;
        }
        View avatar = my.getView().findViewById(R.id.image);
        // Clicks only once a listener is attached; a click before that would do nothing.
        waitFor(avatar::hasOnClickListeners);
        avatar.performClick();
        Intent opened = waitForStarted(home, ImageCkTwoActivity.class);
        List<?> items = (List<?>) opened.getSerializableExtra("listdetail");
        String url = ((BeanImage) items.get(0)).getImageurl();
        // The URL is passed as the failure message, so a mismatch shows what the intent carried.
        assertTrue(url, url.startsWith(Api.Api + "img/avatar"));

        ImageCkTwoActivity viewer = launch(ImageCkTwoActivity.class, opened);
        assertEquals("1/1", ((TextView) view(viewer, R.id.title)).getText().toString());
        // The viewer's first fragment is the avatar's page, and its ARG_URL argument must be the
        // same URL.
        FragmentImage page = (FragmentImage) viewer.getSupportFragmentManager().getFragments().get(0);
        assertEquals(url, page.getArguments().getString(FragmentImage.ARG_URL));
    }
}

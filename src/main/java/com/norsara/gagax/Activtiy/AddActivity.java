/*
 * Runs the publish screen: the text from the editor plus the local pictures and videos picked in
 * the grid go to the server as one post. Picked paths live in the static Api.Imageurllist, shared
 * with the grid adapter, where the string "1" stands for the add tile. A tap on that tile opens
 * the picker for the slots still free, and onActivityResult appends the picks and puts the tile
 * back behind them. The publish button checks the text, then fabu sends a multipart request. Its
 * callbacks reach views only through runOnUiThread. Success empties the list and closes the
 * screen, and any failure goes through fail.
 */
package com.norsara.gagax.Activtiy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsara.gagax.Adapter.AdapterAddGridview;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.GlideEngine;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.loadDialogUtils;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发布: a post of text plus up to 6 pictures or videos (the most a feed card shows) under one
 * topic. This screen publishes to #脑洞 ("0"); AddJggActivity and AddFdqActivity override getType
 * for #接梗 ("1") and #逗圈 ("2").
 * The picked paths live in Api.Imageurllist, whose entry "1" is the add tile.
 */
public class AddActivity extends AppCompatActivity {

    /**
     * Indexed by Integer.parseInt(getType()), so getType must return "0", "1" or "2"; any other
     * value throws in onCreate.
     */
    private static final String[] TOPICS = {"#脑洞", "#接梗", "#逗圈"};

    private LinearLayout mFh;
    private TextView mTitle;
    private TextView mFb;
    private TextView mTopic;
    private EditText mContent;
    private GridView mGridview;
    private AdapterAddGridview adapter;
    private Dialog dialog;

    /** The topic the post goes to: "0" 脑洞, "1" 接梗, "2" 逗圈. */
    protected String getType() {
        return "0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_add);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mFb = (TextView) findViewById(R.id.fb);
        mTopic = (TextView) findViewById(R.id.topic);
        mContent = (EditText) findViewById(R.id.content);
        mGridview = (GridView) findViewById(R.id.gridview);
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText(getString(R.string.screens_publish));
        // For example, getType "2" parses to index 2 and shows "#逗圈".
        mTopic.setText(TOPICS[Integer.parseInt(getType())]);

        // A new post starts with only the add tile; a recreated screen keeps what was picked.
        if (savedInstanceState == null) {
            // The list is static and outlives screens, so without this reset a new post would
            // carry paths picked on an earlier screen.
            Api.Imageurllist.clear();
            Api.Imageurllist.add("1");
        }
        // The adapter gets the same list object, so the changes in onActivityResult show after
        // notifyDataSetChanged.
        adapter = new AdapterAddGridview(AddActivity.this, Api.Imageurllist);
        mGridview.setAdapter(adapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile opens the picker; a tap on a picked item does nothing here.
                if ("1".equals(Api.Imageurllist.get(position))) {
                    // The limit is the slots still free: with 4 picked, pickedCount is 4 and the
                    // picker allows 2 more.
                    PictureSelector.create(AddActivity.this)
                            .openGallery(PictureMimeType.ofAll())
                            .maxSelectNum(6 - pickedCount())
                            .compress(true)
                            .cropCompressQuality(30)
                            .minimumCompressSize(100)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });
        mFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContent.getText().toString();
                // Whitespace-only text is refused as well, so pictures alone can't be published.
                if ("".equals(content.trim())) {
                    MyToast.showToast(AddActivity.this, "内容不能为空");
                    return;
                }
                fabu(content);
            }
        });
    }

    /** The number of picked pictures and videos, the add tile not counted. */
    private int pickedCount() {
        // Counts entries rather than using size minus one, because the tile is absent once 6 are
        // picked.
        int count = 0;
        for (String path : Api.Imageurllist) {
            if (!"1".equals(path)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 发布: one multipart request with userId, content, type and a "file" part per picked path.
     */
    private void fabu(String content) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", Api.Userid)
                .addFormDataPart("content", content)
                .addFormDataPart("type", getType());
        // Each real path becomes its own part, all named "file", in grid order; the tile entry is
        // skipped.
        for (String path : Api.Imageurllist) {
            if ("1".equals(path)) {
                continue;
            }
            File file = new File(path);
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        // Stops a second tap from sending the post twice; fail turns the button back on, and
        // success closes the screen.
        mFb.setEnabled(false);
        dialog = loadDialogUtils.createLoadingDialog(AddActivity.this, "发布中...");
        okhttpUtlis.getInstance().sendPost(Api.addArticle, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail("发布失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                JsonObject json;
                try {
                    // A body that isn't JSON becomes null, so it is handled like a missing or
                    // non-200 code.
                    json = new Gson().fromJson(data, JsonObject.class);
                } catch (Exception e) {
                    json = null;
                }
                if (json == null || !json.has("code") || json.get("code").getAsInt() != 200) {
                    fail("发布失败");
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadDialogUtils.closeDialog(dialog);
                        MyToast.showToast(AddActivity.this, "发布成功");
                        // Clears the shared list so that no other screen sees these paths.
                        Api.Imageurllist.clear();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Shared end of every failed publish, whether a network error or a refusing answer: it closes
     * the loading dialog, re-enables the button and shows tips on the UI thread.
     */
    private void fail(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDialogUtils.closeDialog(dialog);
                mFb.setEnabled(true);
                MyToast.showToast(AddActivity.this, tips);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // The add tile moves behind the new picks and goes away once 6 are picked.
            Api.Imageurllist.remove("1");
            for (int i = 0; i < list.size(); i++) {
                // Trace: 5 picked plus the tile; the tile is removed (5), the first new pick makes
                // 6, and a second pick only shows the toast.
                if (Api.Imageurllist.size() < 6) {
                    LocalMedia media = list.get(i);
                    // The compressed copy is uploaded when the picker made one.
                    Api.Imageurllist.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
                } else {
                    MyToast.showToast(this, "不能超过六个");
                }
            }
            // With 6 entries the tile stays out, so the grid offers no more picks.
            if (Api.Imageurllist.size() < 6) {
                Api.Imageurllist.add("1");
            }
            adapter.notifyDataSetChanged();
        }
    }
}

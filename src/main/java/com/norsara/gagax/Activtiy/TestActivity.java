/*
 * Requests the first page of ten history entries for a fixed user id from index/selectHistory. It
 * parses the reply into BeanHomeOne on the network thread and then posts a runnable to the main
 * thread.
 */
package com.norsara.gagax.Activtiy;

import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.norsara.gagax.Bean.BeanHomeOne;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class TestActivity extends AppCompatActivity {

    private GridView mGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mGridview = (GridView) findViewById(R.id.Gridview);
        // The user id, page index and page size are fixed here, so every launch asks for the same
        // page.
        FormBody formBody=new FormBody.Builder().add("userId","295c56af0c7811eba0dd00163e0f1a66").add("pageIndex","1").add("pageSize","10").build();
        okhttpUtlis.getInstance().sendPost(Api.Api+"index/selectHistory", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(data)) {//请求失败
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(data)) {
                    return;
                }
                // A third exact-text check, this time for the spaced form of the success body;
                // such a body is never parsed.
                if (!data.equals("{ \"code\": 200, \"message\": \"success\" }")){
                    Gson g = new Gson();
                    BeanHomeOne beanHomeOne = g.fromJson(data, BeanHomeOne.class);
                    // The list is taken from the parsed reply on the OkHttp thread, before the
                    // runnable is posted.
                    List<BeanHomeOne.DataBean> data1 = beanHomeOne.getData();



                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<BeanHomeOne.DataBean> list=new ArrayList<>();
                        }
                    });
                }
            }
        });
    }
}

/*
 * Shows a swipeable pager of images and videos passed in through the launching Intent, with a page
 * counter, a caption and a download button. onCreate reads the item list and builds one fragment
 * for each item of type 1 (image) or type 2 (video). It then opens the pager at the requested
 * index. The page listener keeps pgnum in step with the visible page. The download click uses
 * pgnum to pick the item, loads it as a Bitmap with Glide and hands it to saveImage, which writes
 * a JPEG and asks the media scanner to index it.
 */
package com.norsara.gagax.Activtiy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Fragment.FragmentImage;
import com.norsara.gagax.Fragment.FragmentImagevideo;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class ImageCkActivity extends AppCompatActivity {

    private LinearLayout mFh;
    private TextView mTitle;
    private ViewPager mViewpager;
    private ArrayList<Fragment> fragmentList;
    private TextView mGa;
    private TextView mGaa;
    private TextView mPinglun;
    private TextView mXiazai;
    private TextView mSoucang;
    private LinearLayout mLinHj;
    private TextView mContent;
    /**
     * Last position reported by onPageScrolled, used as an index into listdetail. It points at the
     * right item only while every item produced a page. It stays 0 until the listener first fires.
     */
    private int pgnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_ck);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mGa = (TextView) findViewById(R.id.ga);
        mGaa = (TextView) findViewById(R.id.gaa);
        mPinglun = (TextView) findViewById(R.id.pinglun);
        mXiazai = (TextView) findViewById(R.id.xiazai);
        mSoucang = (TextView) findViewById(R.id.soucang);
        mLinHj = (LinearLayout) findViewById(R.id.lin_hj);
        mContent = (TextView) findViewById(R.id.content);
        //返回
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //拿到数据
        Intent intent = getIntent();
        ArrayList<BeanImage> listdetail = (ArrayList<BeanImage>) intent.getSerializableExtra("listdetail");
        // Start page, 1 when the extra is absent. The list must be non-empty, because item 0
        // supplies the caption.
        int num = intent.getIntExtra("num", 1);

        String content = listdetail.get(0).getContent();
        for (int i = 0; i < listdetail.size(); i++) {
        }
        mContent.setText(content);
        //适配
        fragmentList = new ArrayList<Fragment>();
        // Items whose type is neither 1 nor 2 get no page, so the pager can be shorter than
        // listdetail.
        for (int i = 0; i < listdetail.size(); i++) {
            if (1 == listdetail.get(i).getType()) {
                fragmentList.add(FragmentImage.newInstance(listdetail.get(i).getImageurl()));
            }
            if (2 == listdetail.get(i).getType()) {
                // Video pages take two URLs from the item: getImageurl and getImgurl.
                fragmentList.add(FragmentImagevideo.newInstance(listdetail.get(i).getImageurl(), listdetail.get(i).getImgurl()));
            }
        }
        mXiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only type 1 items are saved; on a video page the click does nothing.
                if (listdetail.get(pgnum).getType() == 1) {
                    //获取网络
                    Glide.with(ImageCkActivity.this)
                            .asBitmap()
                            .load(listdetail.get(pgnum).getImageurl())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Runs once Glide has the decoded Bitmap. A failed load never
                                    // reaches saveImage, so no message appears.
                                    saveImage(resource);
                                }
                            });
                }


            }
        });


        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // ViewPager clamps the index to its page range, so the counter reads back getCurrentItem:
        // with 5 pages and num 7, currentItem is 4 and the title shows 5/5.
        mViewpager.setCurrentItem(num);
        int currentItem = mViewpager.getCurrentItem();
        mTitle.setText(currentItem + 1 + "/" + fragmentList.size());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                // position is the leftmost visible page, so pgnum and the title can change before
                // a swipe settles.
                pgnum = position;

                mTitle.setText(position + 1 + "/" + fragmentList.size());

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Writes the bitmap as a full-quality JPEG into GGFile under external storage, then registers
     * it with the gallery. Names are JPEG_ plus the current millis plus a random 0–9999, so two
     * saves in the same millisecond rarely collide.
     */
    private void saveImage(Bitmap mBitmap) {
        Random random = new Random();

        String imageName = "JPEG_" + System.currentTimeMillis() + random.nextInt(10000) + ".jpg";
        File fileDir = new File(Environment.getExternalStorageDirectory() + "/GGFile");
        boolean isSuccess = true;
        if (!fileDir.exists()) {
            // If the folder cannot be created, the method returns without any message.
            isSuccess = fileDir.mkdirs();
        }
        if (isSuccess) {
            File file = new File(fileDir, imageName);
            String filename = file.getAbsolutePath();
            OutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // A false result from compress, or any exception while opening or writing, leads
                // to the failure toast below.
                isSuccess = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            }
            if (!isSuccess) {
                MyToast.show(ImageCkActivity.this, "保存失败");
                return;
            }
            // The scan broadcast lets the gallery list the new file right away.
            galleryAddPic(filename);
            MyToast.show(ImageCkActivity.this, "保存成功");
        }

    }

    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


}

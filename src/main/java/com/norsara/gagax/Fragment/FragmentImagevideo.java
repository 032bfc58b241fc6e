/*
 * Shows one video player whose source and poster URLs arrive through the fragment arguments.
 * newInstance stores them in a Bundle, onAttach copies them into fields, and onCreateView hands
 * them to the JzvdStd view and to Glide. Playback is released whenever the fragment pauses.
 */
package com.norsara.gagax.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.norsara.gagax.R;

public class FragmentImagevideo extends Fragment {

    /**
     * The same key strings are used when writing and when reading the Bundle, so changing a key's
     * value changes both sides together.
     */
    public static final String ARG_VIDEO_URL = "type";
    public static final String ARG_POSTER_URL = "typeurl";

    private String mVideoUrl;
    private String mPosterUrl;

    public static FragmentImagevideo newInstance(String videoUrl,String posterUrl  ) {
        FragmentImagevideo f = new FragmentImagevideo();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_URL, videoUrl);
        args.putString(ARG_POSTER_URL, posterUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // When the fragment has no arguments, for example when built through its plain
        // constructor, both URLs stay null.
        if (args != null) {
            mVideoUrl = args.getString(ARG_VIDEO_URL);
            mPosterUrl = args.getString(ARG_POSTER_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_image_video, null);
        JzvdStd jzv = (JzvdStd) mView.findViewById(R.id.jz_video);
        // mVideoUrl is given to the player as its source, and mPosterUrl is loaded as its poster image.
        jzv.setUp(mVideoUrl, "");
        Glide.with(getActivity()).load(mPosterUrl).into(jzv.posterImageView);
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // setUp runs only in onCreateView, so after a pause the player is not set up again unless
        // the view is recreated.
        Jzvd.releaseAllVideos();
    }
}

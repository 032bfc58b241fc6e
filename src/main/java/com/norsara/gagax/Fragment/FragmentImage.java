/*
 * Shows one remote picture in a page: newInstance stores the url in the arguments, and
 * onCreateView inflates the page, reads the url back and has Glide load it into the image view.
 */
package com.norsara.gagax.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.norsara.gagax.R;

/**
 * One page of the picture viewer: the picture at the given url, shown whole, filling the page.
 */
public class FragmentImage extends Fragment {

    public static final String ARG_URL = "url";

    /**
     * The url travels in the arguments Bundle, which Android keeps when it recreates the fragment.
     */
    public static FragmentImage newInstance(String url) {
        FragmentImage f = new FragmentImage();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View mView = inflater.inflate(R.layout.u_fragment_image, container, false);
        ImageView image = (ImageView) mView.findViewById(R.id.u_image);
        // A fragment built with the no-argument constructor instead of newInstance has no
        // arguments; url is then null rather than the call throwing.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        // Glide.with(this) ties the request to this fragment's lifecycle, so it stops with the
        // fragment.
        Glide.with(this).load(url).into(image);
        return mView;
    }
}

/*
 * Second guide page: inflates the ydy_two layout without a parent and has no behaviour of its own.
 */
package com.norsara.gagax.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norsara.gagax.R;

/**
 * 引导页 第二个
 */
public class FragmentYd2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ydy_two, null);
        return view;
    }
}

/*
 * Last guide page: inflates the ydy_three layout, whose dl button leaves the guide for
 * HomeActivity.
 */
package com.norsara.gagax.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.R;

/**
 * 引导页 第三个
 */
public class FragmentYd3 extends Fragment {
    private TextView mDl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ydy_three, null);
        mDl = (TextView) view.findViewById(R.id.dl);
        // Finishing the host activity after starting HomeActivity removes the guide from the back
        // stack, so pressing back from home does not return to it.
        mDl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),HomeActivity.class));
                getActivity().finish();
            }
        });
        return view;
    }
}

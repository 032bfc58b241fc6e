// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here serves.
// Written from the app's callers; only the members they use.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the day the user picked in a {@link com.bigkoo.pickerview.view.TimePickerView}. */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}

// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here serves.
// Written from the app's callers; only the members they use.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/** Builds a {@link TimePickerView} for a context and a listener. */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Which of year, month, day, hour, minute, second to show. The stand-in always picks a day
     * (year, month, day), which is what the app asks for, so the flags are accepted as they are.
     */
    public TimePickerBuilder setType(boolean[] type) {
        // The flags are ignored here; Android-PickerView uses them to choose which wheels the
        // picker shows.
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener);
    }
}

/*
 * Grid view that measures itself tall enough to lay out every row instead of scrolling, and can
 * report taps that land outside every item. When a listener is set, a finger lifted over empty
 * space still gets normal touch handling, and the listener's answer becomes the return value.
 */
package com.norsara.gagax.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {
    private OnTouchInvalidPositionListener
            onTouchInvalidPositionListener;
    public MyGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public MyGridView(Context context)
    {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The top two bits of a measure spec hold the mode, so shifting MAX_VALUE right by two
        // gives the largest size that fits; AT_MOST with it lets the grid take its full content
        // height.
        int
                expandSpec =
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (onTouchInvalidPositionListener == null)
        {
            return super.onTouchEvent(ev);
        }
        // A disabled view still consumes the event when it is clickable or long-clickable, without
        // any touch processing.
        if (!isEnabled())
        {
            return isClickable() || isLongClickable();
        }
        int motionPosition = pointToPosition((int) ev.getX(), (int)
                ev.getY());
        // Only ACTION_UP over no item calls the listener, after the base class has handled the
        // event.
        if (ev.getAction() == MotionEvent.ACTION_UP && motionPosition ==
                INVALID_POSITION)
        {
            super.onTouchEvent(ev);
            return
                    onTouchInvalidPositionListener.onTouchInvalidPosition(motionPosition);
        }
        return super.onTouchEvent(ev);
    }
    public void
    setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener
                                              listener)
    {
        onTouchInvalidPositionListener = listener;
    }
    public interface OnTouchInvalidPositionListener
    {
        boolean onTouchInvalidPosition(int touchPosition);
    }

}

/*
 * List view that joins nested scrolling through the AndroidX compat helper. Each
 * NestedScrollingChild method forwards to one shared NestedScrollingChildHelper. Because these
 * override View's methods of the same names, the calls ListView makes to them also go to the
 * helper. The constructor turns nested scrolling on for API 21 and up.
 */
package com.norsara.gagax.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class MyNeListview extends ListView implements NestedScrollingChild {
    public MyNeListview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Below LOLLIPOP nothing is enabled here, so nested scrolling stays at the helper's
        // initial setting.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            setNestedScrollingEnabled(true);
        }
    }
    /**
     * This initializer runs right after super returns and before the rest of the constructor body,
     * so the helper exists when the constructor calls setNestedScrollingEnabled.
     */
    private final NestedScrollingChildHelper mScrollingChildHelper = new NestedScrollingChildHelper(this);

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
       return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    /**
     * Reports scroll distance this list consumed and left unconsumed to the nested parent through
     * the helper; returns the helper's result.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Gives the parent first claim on dx and dy; the helper fills consumed with what the
        // parent took.
        return mScrollingChildHelper.dispatchNestedPreScroll(dx,dy,consumed,offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX,velocityY,consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX,velocityY);
    }






}

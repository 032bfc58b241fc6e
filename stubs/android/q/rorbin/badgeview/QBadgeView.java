// Stand-in for the BadgeView library (q.rorbin.badgeview), which no registry here serves.
// Written from the app's callers; only the members they use.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red label with a white number, laid over a corner of the target view. bindTarget puts
 * the target and the badge into a FrameLayout that takes the target's place in its parent, so the
 * badge stays in the view tree (its text is the shown number).
 */
public class QBadgeView extends TextView implements Badge {

    private int gravity = Gravity.END | Gravity.TOP;
    private int offsetX;
    private int offsetY;

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        setBackground(background);
        setVisibility(GONE);
    }

    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof Holder) {
            // Bound before: drop the old badge, keep the holder.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) != target) {
                    parent.removeViewAt(i);
                }
            }
        } else if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            Holder holder = new Holder(getContext(), target);
            parent.addView(holder, index, params);
            holder.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent = holder;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (parent != null) {
            parent.addView(this, badgeParams());
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        // The exact number is always shown as text here; the library shows 99+ for numbers over 99
        // unless it is put in exact mode.
        setText(String.valueOf(number));
        // A negative number hides the badge here; the library instead draws a plain dot with no
        // number.
        setVisibility(number > 0 ? VISIBLE : GONE);
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        applyParams();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : Math.round(offsetX);
        this.offsetY = isDpValue ? dp(offsetY) : Math.round(offsetY);
        applyParams();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored here, and the badge simply disappears; the library plays its
        // dismiss animation when animate is true.
        setVisibility(GONE);
    }

    private FrameLayout.LayoutParams badgeParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(offsetX, offsetY, offsetX, offsetY);
        return params;
    }

    private void applyParams() {
        if (getParent() instanceof Holder) {
            setLayoutParams(badgeParams());
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** Holds the target and its badge; takes no room and draws nothing while the target is gone. */
    private static class Holder extends FrameLayout {

        private final View target;

        Holder(Context context, View target) {
            super(context);
            this.target = target;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (target.getVisibility() == GONE) {
                setMeasuredDimension(0, 0);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

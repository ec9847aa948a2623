// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout: a FrameLayout whose children with app:layout_behavior (the scrolling-view behaviour) are measured and placed below the AppBarLayout.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CoordinatorLayout extends FrameLayout {

    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior behavior;
        boolean belowAppBar;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                // Any layout_behavior value puts the child below the app bar, unlike
                // CoordinatorLayout, which instantiates the named Behavior class and lets it place
                // the child.
                if ("layout_behavior".equals(attrs.getAttributeName(i))) belowAppBar = true;
            }
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * The stored behavior is never read by this stub's measure or layout, unlike
         * CoordinatorLayout, where the behavior drives both.
         */
        public void setBehavior(Behavior behavior) {
            this.behavior = behavior;
        }
    }

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private int appBarBottom(boolean measured) {
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AppBarLayout && child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int end = measured ? lp.topMargin + child.getMeasuredHeight() : child.getBottom();
                bottom = Math.max(bottom, end + lp.bottomMargin);
            }
        }
        return bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int used = appBarBottom(true);
        for (int i = 0; used > 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && ((LayoutParams) child.getLayoutParams()).belowAppBar) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int barBottom = appBarBottom(false);
        for (int i = 0; barBottom > 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && lp.belowAppBar) {
                int childTop = barBottom + lp.topMargin;
                child.layout(child.getLeft(), childTop, child.getRight(), childTop + child.getMeasuredHeight());
            }
        }
    }
}

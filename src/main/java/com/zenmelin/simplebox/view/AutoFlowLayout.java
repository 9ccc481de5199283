/*
 * Flow layout: onMeasure and onLayout walk the children in the same order with the same wrap rule,
 * so each child lands in the row whose height was summed for it. The LayoutParams overrides make
 * every child carry margins, which both passes cast to and count. setAdapter fills the layout from
 * an adapter.
 */
package com.zenmelin.simplebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.box.core.adapter.BaseListAdapter;

/**
 * Lays its children left to right and starts a new row when the next one does not fit.
 */
public class AutoFlowLayout extends ViewGroup {
    public AutoFlowLayout(Context context) {
        super(context);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the children with one view per adapter item.
     */
    public void setAdapter(BaseListAdapter<?> adapter) {
        // Clearing first makes a second call replace the children instead of adding to them.
        removeAllViews();
        adapter.attach(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }

    /**
     * Children get margin params so the casts in onMeasure and onLayout hold; checkLayoutParams
     * rejects any other kind, so other params are converted by the copy constructor below.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit (UNSPECIFIED) rows never break, and the width becomes the widest row
        // plus padding.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int innerWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Used sizes are 0, so each child is measured against the whole width; a child wider
            // than the inner width still gets a row of its own.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // Break only when the row already holds something: with inner width 100 and children
            // 60 and 50 wide, the second gives 60 + 50 = 110 > 100 and starts a new row, while a
            // single 120-wide child on an empty row stays put.
            if (bounded && x > 0 && x + childWidth > innerWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            widest = Math.max(widest, x);
        }
        // The last row is added after the loop; with no visible children the height is padding
        // alone.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // A bounded width is taken whole, even when the rows are narrower.
        int width = bounded ? maxWidth : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, with no bounded check; rows match the measurement
        // whenever this width equals the measured one.
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            if (x > 0 && x + childWidth > innerWidth) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            // Margins count in x but lie outside the child's box, which is placed at its measured
            // size.
            int left = getPaddingLeft() + x + params.leftMargin;
            int top = y + params.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}

/*
 * Places children in rows that wrap at the available width, with the configured spacing between
 * them, and stops after maxLines rows. onMeasure and onLayout run the same wrapping rule over the
 * same child order, so the height measured in one pass matches the positions set in the next. A
 * change to the rule in one pass must be made in the other too. Each setter calls requestLayout so
 * both passes run again.
 */
package com.mia.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when the next child does not fit.
 * With a line limit set, children that would start a line beyond it are not shown.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Raw pixels: the setters store the value with no dp conversion.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Integer.MAX_VALUE means no limit; with 0, every child is hidden and only the padding is
     * measured.
     */
    private int maxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no edge, so all children stay on one row and the
        // width becomes that row's length.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lines = 0;
        int lineHeight = 0;
        int height = 0;
        int maxX = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row starts for the first child and for any child that would cross the right edge;
            // x > 0 puts a child wider than a row on a row of its own instead of opening an empty
            // row before it.
            if (lines == 0 || (!unbounded && x > 0 && x + w > lineWidth)) {
                // At the limit the loop stops, so later children are never measured and add no
                // height.
                if (lines == maxLines) {
                    break;
                }
                // Example: rows 40 and 30 high with verticalSpacing 8 put the second row at 48,
                // and the add after the loop brings the total to 78 plus padding.
                height += lines == 0 ? 0 : lineHeight + verticalSpacing;
                lines++;
                x = 0;
                lineHeight = 0;
            }
            // x carries a trailing spacing after each child; maxX takes it back off, so the width
            // never counts spacing after a row's last child.
            x += w + horizontalSpacing;
            maxX = Math.max(maxX, x - horizontalSpacing);
            lineHeight = Math.max(lineHeight, h);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // A bounded width always takes the full size, even when every row is narrower.
        int width = unbounded ? maxX + getPaddingLeft() + getPaddingRight() : widthSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Mirrors the wrap test in onMeasure; once full is set it stays set, so every later
            // child is hidden.
            if (!full && (lines == 0 || (x > 0 && x + w > lineWidth))) {
                if (lines == maxLines) {
                    full = true;
                } else {
                    y += lines == 0 ? 0 : lineHeight + verticalSpacing;
                    lines++;
                    x = 0;
                    lineHeight = 0;
                }
            }
            if (full) {
                // Beyond the last line: laid out with no size, so it does not show.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Children are top-aligned within their row; a shorter child is not centred against
            // the row's tallest one.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}

/*
 * Reserves space for dividers in getItemOffsets and paints them in onDraw; both decide the sides
 * through drawsBelow and drawsRight, so space and paint always agree.
 */
package st.st.com.production.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid dividers between RecyclerView items. Mode 2 draws grid lines to the right of and below
 * every cell; any other mode draws one line after each item of a linear list, across a vertical
 * list or along a horizontal one (the list's own orientation decides). The two insets shorten
 * each line at its start and end.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    public static final int MODE_GRID = 2;

    private final int mMode;
    private final int mSize;
    private final int mInsetStart;
    private final int mInsetEnd;
    private final Paint mPaint = new Paint();

    public RecyclerViewItemDecoration(int mode, int color, int sizePx, int insetStart, int insetEnd) {
        mMode = mode;
        mSize = sizePx;
        mInsetStart = insetStart;
        mInsetEnd = insetEnd;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean drawsBelow(RecyclerView parent) {
        if (mMode == MODE_GRID) {
            return true;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a grid built without MODE_GRID gets
        // list dividers by its orientation; any other or missing layout manager gets lines below.
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private boolean drawsRight(RecyclerView parent) {
        return mMode == MODE_GRID || !drawsBelow(parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last included, gets space to the right, below or both, equal to the line
        // size.
        outRect.set(0, 0, drawsRight(parent) ? mSize : 0, drawsBelow(parent) ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean below = drawsBelow(parent);
        boolean right = drawsRight(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins and translation are included so the lines follow items while they animate.
            int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
            int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            int end = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            if (below) {
                // In grid mode the bottom line runs mSize further right to fill the corner under
                // the right line: a cell 0..100 wide with size 2 and insets 10 gives a line from x
                // 10 to 92.
                c.drawRect(left + mInsetStart, bottom, end + (right ? mSize : 0) - mInsetEnd, bottom + mSize, mPaint);
            }
            if (right) {
                // The right line spans the cell's height minus the insets: a cell from y 0 to 50
                // gives a line from 10 to 40.
                c.drawRect(end, top + mInsetStart, end + mSize, bottom - mInsetEnd, mPaint);
            }
        }
    }
}

/*
 * Draws a row of dots centred in the view, one per page of the attached ViewPager's adapter, with
 * the selected page dark grey and the rest light grey. Nothing is drawn until setViewPager has
 * given it a pager whose adapter is set. The page listener only invalidates, so onDraw reads the
 * count and current item afresh on every pass.
 */
package st.st.com.production.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current one filled.
 */
public class CircleIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Every page selection forces a redraw so the dark dot follows the current item.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // Redraws at once so the dots appear without waiting for a page change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // Radius and spacing follow the view's height: a 60 px high view gets radius 10 and
        // centres 40 apart.
        float radius = getHeight() / 6f;
        float gap = radius * 4;
        // The first centre is chosen so the row sits in the middle: for width 300 and 3 pages, x =
        // (300 - 80) / 2 = 110, so the dots are at 110, 150 and 190; one page lands at width / 2,
        // and zero pages draw nothing.
        float x = (getWidth() - gap * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, mPaint);
        }
    }
}

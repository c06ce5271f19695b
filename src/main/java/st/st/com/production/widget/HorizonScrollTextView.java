/*
 * Scrolls its single line of text across the view from right to left in a loop driven by the
 * view's own message queue. init measures the text and the width to cross and parks the text just
 * off the right edge. run then moves it 2 px every 30 ms and reposts itself. When a pass ends the
 * offset returns to zero and the listener is called, and attaching to a window does init and
 * startScroll by itself.
 */
package st.st.com.production.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls from right to left, over and over. After each pass it tells its listener,
 * which may swap the text; it starts by itself once it is attached to a window.
 */
public class HorizonScrollTextView extends TextView implements Runnable {
    private static final int STEP_PX = 2;
    private static final int FRAME_MS = 30;

    private HorizonScrollTextListener mListener;
    private float mTextWidth;
    private int mViewWidth;
    private int mOffset;

    public HorizonScrollTextView(Context context) {
        super(context);
    }

    public HorizonScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizonScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHorizonScrollTextListener(HorizonScrollTextListener listener) {
        mListener = listener;
    }

    /**
     * Measures the text and the width it crosses: the view's, or the window's before the first layout.
     */
    public void init(WindowManager windowManager) {
        mTextWidth = getPaint().measureText(getText().toString());
        // Before the first layout getWidth() is 0, so the display width is used instead.
        mViewWidth = getWidth() > 0 ? getWidth() : windowManager.getDefaultDisplay().getWidth();
        mOffset = 0;
        // A negative scroll of the full width shows the text starting just beyond the right edge.
        scrollTo(-mViewWidth, 0);
    }

    public void startScroll() {
        // Removing any pending run first keeps exactly one tick queued, so repeated starts don't
        // speed the scroll up.
        removeCallbacks(this);
        post(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so a detached view no longer posts work to itself.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        mOffset += STEP_PX;
        // A pass ends once the text's right end has left the left edge: with text 200 px and view
        // 400 px, scrollX runs from -400 to 200, and the wrap happens on tick 301, when the offset
        // reaches 602 > 600. The next pass uses the mTextWidth last measured by init.
        if (mOffset > mTextWidth + mViewWidth) {
            mOffset = 0;
            if (mListener != null) {
                mListener.restartScroll();
            }
        }
        scrollTo(mOffset - mViewWidth, 0);
        // Drops a tick that startScroll may have queued, so the loop never runs twice in parallel.
        removeCallbacks(this);
        postDelayed(this, FRAME_MS);
    }

    public interface HorizonScrollTextListener {
        void restartScroll();
    }
}

/*
 * A drag that starts while the page is at its top is handled in two steps. onInterceptTouchEvent
 * takes the gesture from the page once the finger passes the touch slop, and onTouchEvent then
 * follows the finger. During the drag, crossing TOP_SHOW_HEIGHT fires onPullOut or onPullIn. On
 * release, a pull at or past that height snaps to it and fires onSnapToTop, and a shorter pull
 * goes back to 0. Every offset change goes through setOffset. With stop enabled, a snapped header
 * stays shown and blocks new pulls until hideActionView.
 */
package com.ixvevio.jfsq.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * First child: the header, laid out just above the top edge. Second child: the page (a ScrollView).
 * The pull offset is kept as this view's scroll: getScrollY() is 0 when the header is hidden and
 * -offset while the page is pulled down (-TOP_SHOW_HEIGHT when the header shows after a snap).
 */
public class PullRefreshLayout extends FrameLayout {
    /** Pull distance (px) past which a released drag snaps to the header. Shared by every instance. */
    public static int TOP_SHOW_HEIGHT = 100;

    public interface OnPullListener {
        void onSnapToTop();
        void onShow();
        void onHide();
    }

    public interface OnPullStateListener {
        void onPullOut();
        void onPullIn();
    }

    private OnPullListener mPullListener;
    private OnPullStateListener mStateListener;
    private boolean mEnableStop = false;
    /**
     * True from the move that passes the touch slop until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean mDragging = false;
    /**
     * Tracks whether the current drag is at or past TOP_SHOW_HEIGHT, so onPullOut and onPullIn
     * fire only when that line is crossed.
     */
    private boolean mPulledOut = false;
    /**
     * Y of the ACTION_DOWN; the pull offset is the finger's distance below it.
     */
    private float mDownY;
    /**
     * Movement smaller than this stays with the page as a tap or a small scroll.
     */
    private final int mTouchSlop;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnActionPullListener(OnPullListener l) {
        mPullListener = l;
    }

    public void setOnPullStateChangeListener(OnPullStateListener l) {
        mStateListener = l;
    }

    /** While true, a header shown by a snap stays shown until hideActionView(). */
    public void setEnableStopInActionView(boolean enable) {
        mEnableStop = enable;
    }

    public void hideActionView() {
        // Clears the drag state and scrolls back to 0, which fires onHide if the header was
        // showing.
        mDragging = false;
        mPulledOut = false;
        setOffset(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 1) {
            View header = getChildAt(0);
            // Places the header from minus its height to 0, just above the visible area. With a
            // 100 px header and an offset of 60, the bottom 60 px come into view.
            header.layout(header.getLeft(), -header.getMeasuredHeight(), header.getRight(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getY();
            // Each new gesture starts undragged.
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a downward move past the slop starts a pull. With a slop of 16 and a down at y
            // 200, a move to y 220 starts one at offset 20, slop included.
            if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop) {
                // This move is taken from the page, so it already moves the content.
                mDragging = true;
                pullTo((int) (ev.getY() - mDownY));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            break;
        }
        // Returning true takes the gesture from the page, which gets ACTION_CANCEL, and the rest
        // of the events come to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Reached only when no child took the touch.
            mDownY = ev.getY();
            // Keeps the gesture only when a pull could start; otherwise this view gets no further
            // events for it.
            return canPull();
        case MotionEvent.ACTION_MOVE:
            if (!mDragging) {
                // Below the slop the gesture is kept, but nothing moves.
                if (!canPull() || ev.getY() - mDownY <= mTouchSlop) {
                    return true;
                }
                mDragging = true;
            }
            // The offset follows the finger one to one.
            pullTo((int) (ev.getY() - mDownY));
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                mDragging = false;
                // Only a real drag is settled; a tap leaves the offset unchanged.
                release();
            }
            return true;
        }
        return true;
    }

    /** A drag may start while the page is at its top and no header is held by a snap. */
    private boolean canPull() {
        // An offset above 0 with stop enabled means a snap is holding the header.
        if (mEnableStop && getOffset() > 0) {
            return false;
        }
        View page = getChildAt(1);
        // Relies on the page reporting its scrolling through getScrollY, as a ScrollView does;
        // with no page, a pull is always allowed.
        return page == null || page.getScrollY() == 0;
    }

    private void pullTo(int off) {
        // Moving back above the down point clamps to 0 instead of scrolling the layout upward.
        setOffset(Math.max(0, off));
        // With TOP_SHOW_HEIGHT 100, offsets 80, 110 and 90 give nothing, then onPullOut, then
        // onPullIn.
        if (!mPulledOut && getOffset() >= TOP_SHOW_HEIGHT) {
            mPulledOut = true;
            if (mStateListener != null) {
                mStateListener.onPullOut();
            }
        } else if (mPulledOut && getOffset() < TOP_SHOW_HEIGHT) {
            mPulledOut = false;
            if (mStateListener != null) {
                mStateListener.onPullIn();
            }
        }
    }

    private void release() {
        mPulledOut = false;
        // With TOP_SHOW_HEIGHT 100, a release at 130 snaps to 100 and calls onSnapToTop, while a
        // release at 70 returns straight to 0.
        if (getOffset() >= TOP_SHOW_HEIGHT) {
            // Going from 130 to 100 fires neither onShow nor onHide, since neither end is 0.
            setOffset(TOP_SHOW_HEIGHT);
            if (mPullListener != null) {
                mPullListener.onSnapToTop();
            }
            // Without stop, the header goes back to 0 right after onSnapToTop returns, which fires
            // onHide.
            if (!mEnableStop) {
                setOffset(0);
            }
        } else {
            setOffset(0);
        }
    }

    private int getOffset() {
        // The scroll is negative while the page is pulled down, so the offset is positive.
        return -getScrollY();
    }

    private void setOffset(int off) {
        int old = getOffset();
        // An unchanged offset returns early, so repeated moves to the same point fire no
        // callbacks.
        if (old == off) {
            return;
        }
        // Scrolling the whole layout moves the header and the page together.
        scrollTo(0, -off);
        if (mPullListener != null) {
            // onShow fires only when leaving 0 and onHide only on returning to 0; moves between
            // two nonzero offsets fire neither.
            if (old == 0) {
                mPullListener.onShow();
            } else if (off == 0) {
                mPullListener.onHide();
            }
        }
    }
}

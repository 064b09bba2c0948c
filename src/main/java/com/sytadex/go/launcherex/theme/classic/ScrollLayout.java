/*
 * Lays children side by side, each measured to exactly this view's size, and pages by scrolling
 * this view's content. A horizontal drag past the touch slop is intercepted, followed with
 * scrollBy, and on release a page is chosen from fling speed or position and animated to through
 * mScroller, whose steps computeScroll applies each frame. The listener hears page changes from
 * snapToScreen and every scroll step from onScrollChanged.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is one page as wide as this view. A drag or fling snaps to a page
 * with the Scroller given to setScroller.
 */
public class ScrollLayout extends ViewGroup {
	/** Fling speed, in pixels per second, that turns the page whatever the drag distance. */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private OnPagerChangedListener mListener;
	private int mCurScreen;
	private float mLastMotionX;
	private boolean mDragging;
	private final int mTouchSlop;

	public ScrollLayout(Context context, int firstPage) {
		super(context);
		mScroller = new Scroller(context);
		mCurScreen = firstPage;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScroller(Scroller scroller) {
		mScroller = scroller;
	}

	public void setOnPageChangedListener(OnPagerChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-aligns to the current page whenever the size changes, such as on rotation, because
		// page offsets are multiples of the width.
		if (changed) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	/**
	 * Scrolls to the page, clamped to the pages there are, and tells the listener when it is new.
	 */
	public void snapToScreen(int whichScreen) {
		// Example: with 3 pages, 5 clamps to 2 and -1 to 0; with no children, min gives -1 and max
		// lifts it back to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Animates from the present offset by the distance to the page's start, over the
		// scroller's own duration.
		mScroller.startScroll(getScrollX(), 0, whichScreen * getWidth() - getScrollX(), 0);
		invalidate();
		// The listener hears only a real change, but the snap animation runs even back to the same
		// page.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mListener != null) {
				mListener.onPagerSelected(whichScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			// mCurScreen still holds the page being left until snapToScreen updates it on release.
			mListener.onPagerScrolled(mCurScreen, l > oldl ? 1 : -1);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands while a snap is running is taken at once, so the user can catch
			// the page mid-motion.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Content moves opposite to the finger: dragging 30 pixels left scrolls 30 pixels
			// right.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity is a fling to the right, which brings in the previous page.
			if (velocityX > SNAP_VELOCITY) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(mCurScreen + 1);
			} else {
				// Without a fling the nearest page wins: width 1080 and scrollX 1700 give (1700 +
				// 540) / 1080 = 2.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}
}

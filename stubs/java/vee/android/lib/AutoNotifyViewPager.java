// Stand-in for vee.android.lib's AutoNotifyViewPager: a support ViewPager (its PageTransformer and
// OnPageChangeListener are ViewPager's, by inheritance) that notices when its adapter's count has
// changed behind its back (a list that grew while a page loaded) and, before it lays out, scrolls
// or is touched, rebuilds its pages from the adapter at the same item, so that a loader page
// becomes the posts that arrived.
package vee.android.lib;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoNotifyViewPager extends ViewPager {

    /** The adapter's count when the pages were last built. */
    private int count;

    public AutoNotifyViewPager(Context context) {
        super(context);
    }

    public AutoNotifyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        count = adapter == null ? 0 : adapter.getCount();
    }

    private void followCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() != count) {
            int item = getCurrentItem();
            setAdapter(adapter);
            super.setCurrentItem(item, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        followCount();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setCurrentItem(int item) {
        followCount();
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        followCount();
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        followCount();
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        followCount();
        return super.onTouchEvent(event);
    }
}

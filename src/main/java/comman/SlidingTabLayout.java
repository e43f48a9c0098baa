/*
 * Keeps a TabStrip, the scroll view's only child, in step with a ViewPager. setViewPager rebuilds
 * one TextView per page title, marks the current one selected and places the indicator. After
 * that, InternalPageListener turns each pager event into an indicator position and fraction on the
 * strip plus a horizontal scroll, and the strip redraws the bar in onDraw. The strip's position
 * and offset and this view's scrollState are the state shared between these steps.
 * setDistributeEvenly must be called before setViewPager, since tab widths are fixed when the tabs
 * are created.
 */
package comman;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page title of a ViewPager. Tapping a tab shows its page; the
 * selected tab is marked selected (View.isSelected) and underlined in the colorizer's colour, and
 * the underline follows the pager while it is swiped.
 *
 * setViewPager takes the pager's single listener slot (setOnPageChangeListener), replacing any
 * listener set on the pager before; page events are handed on to the listener given to this
 * layout's own setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    /**
     * 24dp kept to the left of a scrolled-to tab so part of the tab before it stays visible.
     */
    private final int titleOffset;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Last state reported by the pager; onPageSelected reads it to decide whether to move the
     * indicator itself.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.horizontalScrollViewStyle);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true); // lets evenly distributed tabs fill the width
        titleOffset = dp(24);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Cleared first so a second call does not add a second set of tabs; a null pager leaves
        // the strip empty.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.setOnPageChangeListener(new InternalPageListener());
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            tabStrip.addView(createTab(adapter.getPageTitle(i)));
        }
        selectTab(pager.getCurrentItem());
        tabStrip.moveIndicator(pager.getCurrentItem(), 0f);
    }

    private TextView createTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setPadding(dp(16), dp(12), dp(16), dp(12));
        // With distributeEvenly each tab gets width 0 and weight 1, so the tabs share the strip
        // equally: three tabs on a 720px strip get 240px each. Otherwise each tab is as wide as
        // its text and padding.
        tab.setLayoutParams(distributeEvenly
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time; tabs were added in page order, so it
                // equals the page number.
                viewPager.setCurrentItem(tabStrip.indexOfChild(v));
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /** Scrolls so the tab (moved on by offsetPixels) sits near the left, its neighbour visible. */
    private void scrollToTab(int position, int offsetPixels) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + offsetPixels;
        // The first tab at rest is not shifted, which keeps the target at 0; for example, tab 2
        // with its left edge at 300px and a 72px offset scrolls to 228.
        if (position > 0 || offsetPixels > 0) {
            target -= titleOffset;
        }
        scrollTo(target, 0);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                tabStrip.moveIndicator(position, positionOffset);
                // Scrolls by the swiped fraction of the current tab's width; for example, 0.5 of a
                // 200px tab moves 100px past its left edge.
                scrollToTab(position, (int) (positionOffset * tab.getWidth()));
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled places the indicator and scroll; only
            // from idle are they set here at once.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.moveIndicator(position, 0f);
                scrollToTab(position, 0);
            }
            selectTab(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** The row of tabs; draws the indicator under the selected tab. */
    private static class TabStrip extends LinearLayout {
        private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
        private final Paint paint = new Paint();
        private final int indicatorHeight;
        private TabColorizer colorizer;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default, so without this the indicator would never be
            // drawn.
            setWillNotDraw(false);
            // 3dp, rounded to the nearest pixel the same way as dp().
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        }

        void moveIndicator(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            // For example, a tab spanning 0 to 100 and a next tab spanning 100 to 250 at offset
            // 0.4 give a bar from 40 to 160.
            if (offset > 0f && next != null) {
                // Slide the indicator between this tab and the next while the pager is swiped.
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            // Mid-swipe the colour still comes from the position of the left-hand tab.
            paint.setColor(colorizer != null ? colorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR);
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}

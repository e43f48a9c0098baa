// Stand-in for vee.android.lib's AutoNotifyViewPager: a plain support ViewPager (its
// PageTransformer and OnPageChangeListener are ViewPager's, by inheritance).
package vee.android.lib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoNotifyViewPager extends ViewPager {

    public AutoNotifyViewPager(Context context) {
        super(context);
    }

    public AutoNotifyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

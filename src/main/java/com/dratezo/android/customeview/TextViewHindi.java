/*
 * A TextView that swaps its typeface for the GurbaniHindi.ttf font from the app's assets in each
 * constructor, so views inflated from layouts and views built in code both use that font.
 */
package com.dratezo.android.customeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHindi extends TextView
{

    public TextViewHindi(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Each new view loads the font file again, and a missing asset makes construction throw.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "GurbaniHindi.ttf"));
    }


    public TextViewHindi(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "GurbaniHindi.ttf"));
    }


    public TextViewHindi(Context context)
    {
        super(context);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "GurbaniHindi.ttf"));
    }


}

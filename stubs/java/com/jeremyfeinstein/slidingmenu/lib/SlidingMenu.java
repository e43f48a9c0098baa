// Stand-in for the SlidingMenu library: a left drawer over the whole window. attachToActivity
// moves the window's content into this layout and puts this layout into the decor view, so the
// activity's findViewById also finds the menu's views. The menu (screen width minus the behind
// offset) stays hidden until toggle(); while it shows, the content beside it is dimmed by the
// fade degree, the shadow is drawn at its right edge, and a tap on that content closes it.
// Only the button-driven mode the app uses is here (no touch dragging).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;

    private View menu;
    private boolean showing;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Only LEFT is supported. */
    public void setMode(int mode) {
    }

    /** Only TOUCHMODE_NONE is supported: the menu opens through toggle() alone. */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getContext().getDrawable(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        updateMenuWidth();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Only SLIDING_WINDOW is supported. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, 0);
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        menu.setClickable(true); // touches on the menu never reach the content below
        menu.setVisibility(showing ? VISIBLE : GONE);
        addView(menu);
        updateMenuWidth();
    }

    public void toggle() {
        showing = !showing;
        if (menu != null) {
            menu.setVisibility(showing ? VISIBLE : GONE);
        }
        invalidate();
    }

    public boolean isMenuShowing() {
        return showing;
    }

    private void updateMenuWidth() {
        if (menu == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        menu.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return showing && menu != null && ev.getX() > menu.getRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (showing && ev.getAction() == MotionEvent.ACTION_UP) {
            toggle();
        }
        return showing || super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View content = getChildAt(0);
        if (!showing || menu == null || content == menu) {
            super.dispatchDraw(canvas);
            return;
        }
        // Draw the content, then the dim over it, then the menu and its shadow on top.
        drawChild(canvas, content, getDrawingTime());
        canvas.drawColor(Color.argb((int) (fadeDegree * 255), 0, 0, 0));
        drawChild(canvas, menu, getDrawingTime());
        if (shadow != null) {
            shadow.setBounds(menu.getRight(), 0, menu.getRight() + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }
}

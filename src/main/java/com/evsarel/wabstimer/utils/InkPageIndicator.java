/*
 * Draws a centred row of dots for an attached ViewPager and redraws whenever a page is selected.
 * Until setViewPager is called, or while the pager has no adapter, it draws nothing.
 */
package com.evsarel.wabstimer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the dot of the current page drawn solid.
 */
public class InkPageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotGap;

    public InkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At xhdpi, where density is 2, dots have an 8 px radius and their centres sit 32 px
        // apart.
        dotRadius = 4 * density;
        dotGap = 16 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // This centres the row: on a 720 px wide view with three pages, left is (720 - 64) / 2 =
        // 328, giving dots at 328, 360 and 392.
        float left = (getWidth() - (count - 1) * dotGap) / 2f;
        for (int i = 0; i < count; i++) {
            // Half-transparent white marks the pages not currently shown.
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(left + i * dotGap, getHeight() / 2f, dotRadius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

// Replacement for zhpan's IndicatorView: a View that draws one dot per page of the ViewPager given to
// setupWithViewPager, in the normal colour, and the current page's dot in the checked colour, following
// page changes. Only the circle style is drawn (style 0); in slide mode 2 the checked dot moves along with
// the scroll, in any other mode it jumps to the selected page.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorView extends View {

    private static final int SLIDE_MODE_SMOOTH = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float gap;

    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.DKGRAY;
    private int slideMode;

    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Dot diameter and gap stay fixed at 8 dp; zhpan's view lets setSliderWidth and
        // setSliderGap change them, and this class has neither.
        dotSize = 8 * density;
        gap = 8 * density;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
        invalidate();
    }

    /**
     * Every style is drawn as circles.
     */
    public void setIndicatorStyle(int indicatorStyle) {
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0f;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only smooth mode follows the drag here; zhpan's worm, scale and colour modes
                // also animate with the scroll offset, while in this class they wait for
                // onPageSelected and jump, like normal mode.
                if (slideMode == SLIDE_MODE_SMOOTH) {
                    currentPage = position;
                    pageOffset = positionOffset;
                    invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                pageOffset = 0f;
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        int width = (int) Math.ceil(count * dotSize + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * dotSize + (count - 1) * gap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = dotSize / 2f;
        paint.setColor(normalColor);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + radius + i * (dotSize + gap), cy, radius, paint);
        }
        paint.setColor(checkedColor);
        canvas.drawCircle(left + radius + (currentPage + pageOffset) * (dotSize + gap), cy, radius, paint);
    }
}

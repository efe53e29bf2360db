// Stand-in for the image slider library com.daimajia.slider (AndroidImageSlider): SliderLayout.
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Shows its slides one at a time and turns to the next one every duration milliseconds. The
 * preset indicator is a row of dots, one per slide, the shown one opaque.
 */
public class SliderLayout extends ViewFlipper {

    public enum PresetIndicators {
        Center_Bottom
    }

    private PresetIndicators mIndicator;
    private DescriptionAnimation mAnimation;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSlider(BaseSliderView slider) {
        addView(slider.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        mIndicator = presetIndicator;
        invalidate();
    }

    /**
     * The description animation moves a slide's description; the slides here have none, so it is
     * only kept.
     */
    public void setCustomAnimation(DescriptionAnimation animation) {
        mAnimation = animation;
    }

    /**
     * Slides change only on the timer; there is no swipe, unlike SliderLayout's pager.
     */
    public void setDuration(long duration) {
        setFlipInterval((int) duration);
        // Flipping starts only here, while SliderLayout cycles from the start.
        startFlipping();
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mIndicator == null) {
            return;
        }
        // Center_Bottom: centred, a dot's width above the bottom edge.
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float step = 14 * density;
        int count = getChildCount();
        float x = getWidth() / 2f - (count - 1) * step / 2f;
        float y = getHeight() - 3 * radius;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == getDisplayedChild() ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x + i * step, y, radius, mPaint);
        }
    }
}

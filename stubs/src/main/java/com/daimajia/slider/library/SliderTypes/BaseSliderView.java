// Stand-in for the image slider library com.daimajia.slider (AndroidImageSlider): BaseSliderView.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * One slide: a drawable resource shown with a scale type. Subclasses make the slide's view.
 */
public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop(ImageView.ScaleType.CENTER_CROP);

        final ImageView.ScaleType imageScaleType;

        ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }

    protected Context mContext;
    private int mRes;
    private ScaleType mScaleType;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(int res) {
        mRes = res;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    /**
     * The view SliderLayout shows for this slide.
     */
    public abstract View getView();

    protected void bindImage(ImageView target) {
        // This loads at once on the calling thread; BaseSliderView loads through Picasso.
        target.setImageResource(mRes);
        if (mScaleType != null) {
            target.setScaleType(mScaleType.imageScaleType);
        }
    }
}

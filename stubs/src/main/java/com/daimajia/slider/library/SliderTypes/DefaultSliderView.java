// Stand-in for the image slider library com.daimajia.slider (AndroidImageSlider): DefaultSliderView.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A slide that is only its image.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        // No layout is inflated, unlike the library.
        super(context);
    }

    @Override
    public View getView() {
        ImageView v = new ImageView(mContext);
        bindImage(v);
        return v;
    }
}

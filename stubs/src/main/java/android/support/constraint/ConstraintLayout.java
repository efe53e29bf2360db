// Stand-in for the Android support library class android.support.constraint.ConstraintLayout.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A plain container: its children are placed with RelativeLayout attributes.
 */
public class ConstraintLayout extends RelativeLayout {

    /**
     * Ignores layout_constraint attributes, unlike ConstraintLayout.
     */
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

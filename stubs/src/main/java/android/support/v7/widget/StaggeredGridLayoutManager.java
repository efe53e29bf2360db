// Stand-in for the Android support library class android.support.v7.widget.StaggeredGridLayoutManager.
package android.support.v7.widget;

import android.widget.LinearLayout;

/**
 * spanCount columns side by side, each a list of rows in the given orientation.
 */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        columnas = spanCount;
        orientacion = orientation;
    }
}

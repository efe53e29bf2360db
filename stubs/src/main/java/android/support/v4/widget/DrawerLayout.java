// Stand-in for the Android support library class android.support.v4.widget.DrawerLayout.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The first child is the content; a child with android:layout_gravity="start" (or "left") is the
 * drawer. The drawer is laid over the content at its edge: hidden while closed, shown while open.
 */
public class DrawerLayout extends FrameLayout {

    private final ArrayList<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 1; i < getChildCount(); i++) {
            View hijo = getChildAt(i);
            if (esDrawer(hijo, Gravity.START)) {
                hijo.setVisibility(View.GONE);
                // Touches on the open drawer must not reach the content below it.
                hijo.setClickable(true);
            }
        }
    }

    private boolean esDrawer(View hijo, int gravity) {
        int gravedad = ((FrameLayout.LayoutParams) hijo.getLayoutParams()).gravity;
        return (gravedad & Gravity.HORIZONTAL_GRAVITY_MASK) == (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    private View buscarDrawer(int gravity) {
        for (int i = 1; i < getChildCount(); i++) {
            if (esDrawer(getChildAt(i), gravity)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void openDrawer(int gravity) {
        // With no drawer at that gravity this throws NullPointerException; DrawerLayout throws
        // IllegalArgumentException. It opens at once, with no slide.
        View drawer = buscarDrawer(gravity);
        if (drawer.getVisibility() != View.VISIBLE) {
            drawer.setVisibility(View.VISIBLE);
            drawer.bringToFront();
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = buscarDrawer(gravity);
        if (drawer.getVisibility() == View.VISIBLE) {
            drawer.setVisibility(View.GONE);
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        // With no drawer at that gravity this throws; DrawerLayout returns false.
        return buscarDrawer(gravity).getVisibility() == View.VISIBLE;
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public interface DrawerListener {

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}

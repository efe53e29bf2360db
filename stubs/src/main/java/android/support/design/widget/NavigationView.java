// Stand-in for the Android support library class android.support.design.widget.NavigationView.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenveza.meridamovil2.R;

/**
 * Shows the layout given in app:headerLayout and, below it, one row per visible item of the menu
 * given in app:menu. Tapping a row hands its item to the OnNavigationItemSelectedListener.
 */
public class NavigationView extends ScrollView {

    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        LinearLayout contenido = new LinearLayout(context);
        contenido.setOrientation(LinearLayout.VERTICAL);
        addView(contenido, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int header = a.getResourceId(R.styleable.NavigationView_headerLayout, 0);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        a.recycle();

        if (header != 0) {
            contenido.addView(LayoutInflater.from(context).inflate(header, contenido, false));
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            // Only top-level items become rows; the library also lists submenu items under a
            // header.
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                if (!item.isVisible()) {
                    continue;
                }
                TextView fila = new TextView(context);
                fila.setText(item.getTitle());
                fila.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                fila.setTextColor(Color.BLACK);
                fila.setPadding(padding, padding, padding, padding);
                fila.setCompoundDrawablePadding(padding);
                fila.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                fila.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls the listener without a null check and ignores its result; the
                        // library skips a missing listener and checks a checkable item when it
                        // returns true.
                        listener.onNavigationItemSelected(item);
                    }
                });
                contenido.addView(fila, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNavigationItemSelectedListener {

        boolean onNavigationItemSelected(MenuItem item);
    }
}

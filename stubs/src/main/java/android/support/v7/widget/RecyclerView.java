// Stand-in for the Android support library class android.support.v7.widget.RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Shows every row of its adapter, built with onCreateViewHolder and onBindViewHolder, in a list
 * that scrolls in the layout manager's orientation and has the layout manager's number of
 * columns (rows go to the columns in turn). It builds no rows until it has both a layout manager
 * and an adapter, and builds them again on the adapter's notifyDataSetChanged().
 */
public class RecyclerView extends FrameLayout {

    public static final int NO_POSITION = -1;

    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    private FrameLayout desplazable;
    private LinearLayout[] columnas;
    private int posicionPendiente = NO_POSITION;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        removeAllViews();
        // A null layout manager throws here; RecyclerView accepts null.
        boolean horizontal = layout.orientacion == LinearLayout.HORIZONTAL;
        desplazable = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        LinearLayout carriles = new LinearLayout(getContext());
        carriles.setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        columnas = new LinearLayout[layout.columnas];
        for (int i = 0; i < columnas.length; i++) {
            columnas[i] = new LinearLayout(getContext());
            columnas[i].setOrientation(layout.orientacion);
            carriles.addView(columnas[i], horizontal
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1)
                    : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        desplazable.addView(carriles, horizontal
                ? new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(desplazable, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        llenar();
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        // A null adapter throws here; RecyclerView accepts null to clear the list.
        adapter.recyclerView = this;
        llenar();
    }

    /**
     * Scrolls so that the row at position starts at the list's start edge, once the rows are laid out.
     */
    public void scrollToPosition(int position) {
        posicionPendiente = position;
        requestLayout();
    }

    void llenar() {
        if (layoutManager == null || adapter == null) {
            return;
        }
        for (LinearLayout columna : columnas) {
            columna.removeAllViews();
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Row i goes to column i % count: with two columns, rows 0, 2 and 4 go to the first.
            // StaggeredGridLayoutManager fills the shortest column instead.
            LinearLayout columna = columnas[i % columnas.length];
            columna.addView(adapter.crearFila(columna, i));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (posicionPendiente != NO_POSITION) {
            View fila = columnas[posicionPendiente % columnas.length].getChildAt(posicionPendiente / columnas.length);
            desplazable.scrollTo(fila.getLeft(), fila.getTop());
            posicionPendiente = NO_POSITION;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.llenar();
            }
        }

        View crearFila(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, getItemViewType(position));
            holder.posicion = position;
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int posicion = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getPosition() {
            return posicion;
        }
    }

    /**
     * Holds the orientation (LinearLayout.HORIZONTAL or VERTICAL) and the number of columns.
     */
    public abstract static class LayoutManager {

        int orientacion = LinearLayout.VERTICAL;
        int columnas = 1;
    }
}

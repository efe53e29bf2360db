/*
 * Supplies an autocomplete field with Colonias and shows only those whose name contains the typed
 * text. items keeps the full list and filteredData the current matches. getCount, getItem and
 * getView all read filteredData, so publishResults changes the dropdown by swapping that reference
 * and notifying. Each row shows the display name, and picking a row puts that same name in the
 * field.
 */
package com.zenveza.meridamovil2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.Colonias;

import java.util.ArrayList;

/**
 * Sugerencias de colonias; filtra por el texto escrito contra el nombre. Cada fila lleva un
 * ViewHolder como tag.
 */
public class ColoniasAdapter extends ArrayAdapter<Colonias> implements Filterable {

    /**
     * Full source list; every filter pass starts from it, so the list can narrow and widen again
     * as the text changes.
     */
    private ArrayList<Colonias> items;
    /**
     * Starts as the same list object as items, so every colonia is listed before any filtering.
     */
    private ArrayList<Colonias> filteredData;
    private int layoutResource;

    public ColoniasAdapter(Context context, int layoutResource, ArrayList<Colonias> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.items = items;
        this.filteredData = items;
    }

    @Override
    public int getCount() {
        // Overrides ArrayAdapter's own count so the dropdown is sized by the current matches
        // rather than the list passed to super.
        return filteredData.size();
    }

    @Override
    public Colonias getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            // Inflated with the parent for its layout params but not attached, because the list
            // view adds the row itself.
            v = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            holder.nombre = (TextView) v.findViewById(R.id.nombre);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        Colonias item = filteredData.get(position);
        holder.nombre.setText(item.getNombre());
        // RawNombre is kept on the holder so code holding the row view can read it through getTag.
        holder.RawNombre = item.getRawNombre();
        return v;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Colonias> resultado = new ArrayList<>();
                // Matching is a case-insensitive substring test: typing "cen" matches "Centro"
                // because "centro" contains "cen"; a null constraint is treated as no text, which
                // every non-null name contains, so all named colonias are returned.
                String texto = constraint == null ? "" : constraint.toString().toLowerCase();
                for (Colonias c : items) {
                    // Colonias with a null name never match, not even with no text.
                    if (c.getNombre() != null && c.getNombre().toLowerCase().contains(texto)) {
                        resultado.add(c);
                    }
                }
                results.values = resultado;
                results.count = resultado.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so the swap and notify happen where the
                // view can read them.
                filteredData = (ArrayList<Colonias>) results.values;
                notifyDataSetChanged();
            }

            // Texto que queda en el campo al elegir una fila
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((Colonias) resultValue).getNombre();
            }
        };
    }

    public static class ViewHolder {
        public TextView nombre;
        public String RawNombre;
    }
}

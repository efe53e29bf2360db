/*
 * Backs a dialog list of servicio entries, drawing each row from item_categoria with the entry's
 * name and an icon loaded by Picasso. Tapping a row stores the entry's NID in SelectedCategoria,
 * calls the listener's onServiciosPositiveClick with the dialog, and then cancels the dialog.
 * getCount, getItem and getView all read filteredData, which starts as the same list object as
 * items. The filter publishes items itself for any text, so filteredData never becomes a separate
 * list. As a result, clear() and addAll() always change the caller's list.
 */
package com.zenveza.meridamovil2.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.dialogs.categoriashijosDialog;
import com.zenveza.meridamovil2.modelos.categoriaServicio;
import com.zenveza.meridamovil2.modelos.servicio;

import java.util.ArrayList;

public class cateforiasHijosAdapter extends BaseAdapter implements Filterable {

    protected Activity activity;
    protected ArrayList<servicio> items;
    /**
     * Always the same object as items, because both the constructor and publishResults assign
     * items to it.
     */
    private ArrayList<servicio> filteredData;
    private LayoutInflater mInflater;
    private int tabPosition;
    private categoriashijosDialog dialog;
    /**
     * -1 means no row is selected; setSelectedPosition redraws the list after storing a new index.
     */
    private int mSelectedPosition = -1;
    categoriashijosDialog.NoticeDialogListener mListener;
    public String SelectedCategoria = "";

    public cateforiasHijosAdapter(Activity activity, ArrayList<servicio> items, int tabPsisition, categoriashijosDialog dialog, categoriashijosDialog.NoticeDialogListener mListener) {
        this.activity = activity;
        this.items = items;
        this.filteredData = items ;
        this.mInflater = LayoutInflater.from(activity);
        this.tabPosition = tabPsisition;
        this.dialog = dialog;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    /**
     * Empties the list the caller passed in, since filteredData is items.
     */
    public void clear() {
        filteredData.clear();
    }

    /**
     * Appends in order to filteredData, which here is also items, so the caller's list grows too.
     */
    public void addAll(ArrayList<servicio> items){
        for (int i=0; i < items.size(); i++){
            filteredData.add(items.get(i));
        }
    }

    public ArrayList<servicio> getItems(){return items;}

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }


    public int getSelectedPosition() {
        return mSelectedPosition;
    }


    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's index in filteredData.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inf = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, and the recycled view argument is not reused.
        View v = inf.inflate(R.layout.item_categoria, null);


        final servicio item = filteredData.get(position);

        TextView nombre;
        nombre =  v.findViewById(R.id.nombre);
        nombre.setText(String.valueOf(item.getCNombre()));

        ImageView icono;
        icono = v.findViewById(R.id.ic_categoria);
        // Only the text before the first comma is loaded as the icon URL; for example,
        // "a.png,b.png" loads "a.png", and a value with no comma is used whole.
        Picasso.with(activity.getApplicationContext()).load(item.getIcono().split(",")[0]).into(icono);


        ConstraintLayout contenedor = v.findViewById(R.id.item);

        contenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SelectedCategoria is set before the listener runs, so it already holds this
                // row's NID when onServiciosPositiveClick is called.
                SelectedCategoria = item.getNID();
                mListener.onServiciosPositiveClick(dialog);
                // The dialog is cancelled only after the listener returns.
                dialog.getDialog().cancel();
            }
        });



        return v;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                filteredData = (ArrayList<servicio>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty search text restores the full list.
                if(constraint == null || constraint.length() == 0){
                    results.values = items;
                    results.count = items.size();
                }else{
                    String filterString = constraint.toString().toLowerCase();
                    ArrayList<servicio> filterResultsData = new ArrayList<>();

                    // No filtering is applied: every item is returned
                    results.values = items;
                    results.count = items.size();
                }

                return results;
            }

            // Returns a new list holding every element of the given list in order, whatever text
            // is.
            private ArrayList<categoriaServicio> doFilterColonia(ArrayList<categoriaServicio> items, String text) {
                ArrayList<categoriaServicio> filterResultsData = new ArrayList<>();

                for ( categoriaServicio data : items) {
                    filterResultsData.add(data);
                }

                return filterResultsData;
            }
        };
        return filter;
    }


}

/*
 * Lists service categories inside categoriasDialog, inflating one row per category with its name
 * and the first icon URL from a comma-separated field. Tapping a row stores the category's NID in
 * SelectedCategoria, calls the dialog listener's onCategoriasPositiveClick with the dialog, and
 * then cancels the dialog. Every row and the count read filteredData, which starts as the same
 * list object as items and is replaced whenever the filter publishes results.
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
import com.zenveza.meridamovil2.dialogs.categoriasDialog;
import com.zenveza.meridamovil2.modelos.categoriaServicio;

import java.util.ArrayList;

public class cateforiasAdapter extends BaseAdapter implements Filterable {

    protected ArrayList<categoriaServicio> items;
    protected Activity activity;
    /**
     * Until filter results are published this is the same list object as items, so clear and
     * addAll change items as well.
     */
    private ArrayList<categoriaServicio> filteredData;
    private LayoutInflater mInflater;
    /**
     * Only the selected-position accessors read and write this. getView does not use it.
     */
    private int mSelectedPosition = -1;
    private int tabPosition;
    public String SelectedCategoria = "";
    private categoriasDialog dialog;
    categoriasDialog.NoticeDialogListener mListener;


    public cateforiasAdapter(Activity activity, ArrayList<categoriaServicio> items, int tabPsisition, categoriasDialog dialog, categoriasDialog.NoticeDialogListener mListener) {
        this.activity = activity;
        this.items = items;
        this.filteredData = items;
        mInflater = LayoutInflater.from(activity);
        this.tabPosition = tabPsisition;
        this.dialog = dialog;
        this.mListener = mListener;

    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    public void clear() {
        filteredData.clear();
    }

    public void addAll(ArrayList<categoriaServicio> items) {

        for (int i = 0; i < items.size(); i++) {
            filteredData.add(items.get(i));
        }

    }

    public ArrayList<categoriaServicio> getItems() {
        return items;
    }

    /**
     * Setting the position redraws the list through notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Se infla siempre una vista nueva; convertView no se reutiliza
        LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inf.inflate(R.layout.item_categoria, null);

        categoriaServicio item = filteredData.get(position);

        TextView nombre = (TextView) v.findViewById(R.id.nombre);
        nombre.setText(String.valueOf(item.getCNombre()));

        ImageView icono = v.findViewById(R.id.ic_categoria);
        // Only the text before the first comma is loaded, and a field without a comma is loaded
        // whole.
        Picasso.with(activity.getApplicationContext()).load(item.getCURLicono().split(",")[0]).into(icono);

        ConstraintLayout contenedor = v.findViewById(R.id.item);
        contenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SelectedCategoria is set before the listener runs, so the listener can read it
                // from this adapter during the call.
                SelectedCategoria = item.getNID();
                mListener.onCategoriasPositiveClick(dialog);
                // The dialog is cancelled only after the listener has handled the choice.
                dialog.getDialog().cancel();
            }
        });
        return v;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            private ArrayList<categoriaServicio> doFilterColonia(ArrayList<categoriaServicio> items, String filterString) {
                ArrayList<categoriaServicio> result = new ArrayList<>();
                for (categoriaServicio r : items) {
                    result.add(r);
                }
                return result;
            }


            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();

                //If there's nothing to filter on, return the original data for your list
                if (charSequence == null || charSequence.length() == 0) {
                    // With no query the full items list is published, returning the rows to the
                    // complete set.
                    results.values = items;
                    results.count = items.size();
                } else {
                    String filterString = charSequence.toString().toLowerCase();

                    ArrayList<categoriaServicio> filterResultsData = new ArrayList<>();

                    results.values = items;
                    results.count = items.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence contraintResults, FilterResults results) {

                // The unchecked cast holds because both branches store items, an ArrayList of
                // categoriaServicio.
                filteredData = (ArrayList<categoriaServicio>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}

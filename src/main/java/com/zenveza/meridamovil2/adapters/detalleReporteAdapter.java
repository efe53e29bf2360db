/*
 * Lists detalleReporte entries, with each row from item_detalle_reporte showing the folio,
 * service, address, registration date and an optional icon. Tapping a row opens DetalleReporte
 * with the report's internal ID under "idReporte". The list shows filteredData, which starts as
 * items. A non-empty search replaces filteredData with a new list of the reports whose folio
 * contains the text, ignoring case, and empty text brings items back. clear() points filteredData
 * at items before emptying it, so a following addAll refills items and shows every added report
 * even if a search was active.
 */
package com.zenveza.meridamovil2.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zenveza.meridamovil2.DetalleReporte;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.detalleReporte;

import java.util.ArrayList;

public class detalleReporteAdapter extends BaseAdapter implements Filterable {


    protected Activity activity;
    protected ArrayList<detalleReporte> items;
    private ArrayList<detalleReporte> filteredData;
    private int tabPosition;
    /**
     * -1 means no row is selected.
     */
    private int mSelectedPosition = -1;
    public String SelectedCategoria = "";

    public detalleReporteAdapter(Activity activity, ArrayList<detalleReporte> items, int tabPsisition) {
        this.activity = activity;
        this.items = items;
        // filteredData starts as the same list object as items; clear() points it at items again,
        // so clear() and addAll() change items.
        this.filteredData = items ;
        this.tabPosition = tabPsisition;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    public void clear() {
        // The data itself is replaced, so a search applied before shows no old reports later;
        // filteredData points at items again until the next search.
        filteredData = items;
        filteredData.clear();
    }

    /**
     * Appends to filteredData; while a search result is showing, that is a separate list from
     * items, so these reports are not in items and drop out on the next search or clear().
     */
    public void addAll(ArrayList<detalleReporte> items){
        for (int i=0; i < items.size(); i++){
            filteredData.add(items.get(i));
        }
    }

    public ArrayList<detalleReporte> getItems(){return items;}

    /**
     * Only stores the index and does not redraw the list.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;

    }


    public int getSelectedPosition() {
        return mSelectedPosition;
    }


    @Override
    public Object getItem(int position) {
        // The position counts rows in filteredData, so after a search it indexes the matching
        // reports, not items.
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's index in filteredData, so it changes when a search reorders what is
        // shown.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inf = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inf.inflate(R.layout.item_detalle_reporte, null);




        final detalleReporte item = filteredData.get(position);

        TextView folio;
        folio = (TextView)v.findViewById(R.id.folio);
        folio.setText(String.valueOf(item.getIIDSolicitud()));

        TextView categoria;
        categoria =  v.findViewById(R.id.categoria);
        categoria.setText(String.valueOf(item.getCServicio()));

        TextView direccion;
        direccion =  v.findViewById(R.id.direccion);
        direccion.setText(String.valueOf(item.getCDireccionUbic()));

        TextView fecha;
        fecha = v.findViewById(R.id.fecha);
        fecha.setText(String.valueOf(item.getCFechaRegistro()));

        ImageView icono;
        icono = v.findViewById(R.id.icono_categoria);
        // With an empty icon value no image is requested, and the row keeps the layout's default
        // ImageView content.
        if(!item.getCIconoGpoServ().isEmpty()){
            // Only the part before the first comma is used as the URL; for example, "x.png,y.png"
            // loads "x.png".
            Picasso.with(activity.getApplicationContext()).load(item.getCIconoGpoServ().split(",")[0]).into(icono);
        }


        ConstraintLayout contenedor = v.findViewById(R.id.item);

        contenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, DetalleReporte.class);
                // The internal ID, not the displayed folio, is what DetalleReporte receives.
                intent.putExtra("idReporte", item.getInternalID());
                activity.startActivity(intent);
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
                // Android's Filter calls this on the UI thread after performFiltering has run on a
                // worker thread, so the swap of filteredData and the redraw happen on the UI
                // thread.
                filteredData = (ArrayList<detalleReporte>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                // A null or empty constraint shows items again.
                if(constraint == null || constraint.length() == 0){
                    results.values = items;
                    results.count = items.size();
                }else{
                    String filterString = constraint.toString().toLowerCase();
                    ArrayList<detalleReporte> filterResultsData = new ArrayList<>();

                    // Match reports whose folio contains the search text
                    for ( detalleReporte data : items) {
                        // Case-insensitive substring test on the folio: for example, searching
                        // "12" matches folios 1203 and 512 but not 1320.
                        if(String.valueOf(data.getIIDSolicitud()).toLowerCase().contains(filterString)){
                            filterResultsData.add(data);

                        }
                    }

                    results.values = filterResultsData;
                    results.count = filterResultsData.size();
                }
                return results;
            }

        };
        return filter;
    }






}

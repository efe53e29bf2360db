/*
 * Shows notification objects in two row styles chosen by getTipo. "info" rows show linkified text;
 * tapping one opens InfoNotificaciones with the item's URL, marks the item read, and redraws.
 * "cambioEstado" rows show the folio and linkified message and are marked read while being drawn.
 * For any other type, getView returns the view argument it was given. The filter restores items
 * for empty text and publishes an empty list for any other text. clear() and addAll() act on
 * filteredData, which is items until a search replaces it.
 */
package com.zenveza.meridamovil2.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenveza.meridamovil2.InfoNotificaciones;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.detalleReporte;
import com.zenveza.meridamovil2.modelos.notification;

import java.util.ArrayList;

public class notificacionesAdapter extends BaseAdapter implements Filterable {


    protected Activity activity;
    protected ArrayList<notification> items;
    private ArrayList<notification> filteredData;
    private int tabPosition;
    private int mSelectedPosition = -1;
    public String SelectedCategoria = "";

    public notificacionesAdapter(Activity activity, ArrayList<notification> items, int tabPsisition) {
        this.activity = activity;
        this.items = items;
        this.filteredData = items ;
        this.tabPosition = tabPsisition;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    /**
     * After a non-empty search, filteredData is the empty result list, so this empties that list
     * and leaves items untouched.
     */
    public void clear() {
        filteredData.clear();
    }

    /**
     * Appends to filteredData, which is items only until a search has published a new list.
     */
    public void addAll(ArrayList<notification> items){
        for (int i=0; i < items.size(); i++){
            filteredData.add(items.get(i));
        }
    }

    public ArrayList<notification> getItems(){return items;}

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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Starts from the recycled view so that a type matching neither branch returns it
        // unchanged.
        View v = view;
        final notification item = filteredData.get(position);

        // The two type strings differ, so at most one branch inflates a row.
        if(item.getTipo().equals("info")){
            LayoutInflater inf = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with parent and false applies the parent's layout params without attaching
            // the row, which the list does itself.
            v = inf.inflate(R.layout.item_info, parent,false);

            TextView mensaje;
            mensaje = v.findViewById(R.id.mensaje);
            mensaje.setText(String.valueOf(item.getTexto()));
            // Linkify.ALL makes web addresses, email addresses and phone numbers in the text
            // tappable.
            Linkify.addLinks(mensaje, Linkify.ALL);

            ConstraintLayout contenedor = v.findViewById(R.id.notificacion);

            contenedor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, InfoNotificaciones.class);
                    intent.putExtra("URL", item.getUrl());
                    activity.startActivity(intent);

                    // The item is marked read after the activity starts, and notifyDataSetChanged
                    // makes getView run again so the row is redrawn with the "nueva" badge hidden.
                    item.setReaded(true);
                    item.update();
                    notifyDataSetChanged();
                }
            });

            // An unread item keeps the badge at the layout's default visibility.
            if (item.getReaded()){
                ImageView nueva;
                nueva = v.findViewById(R.id.nueva);
                nueva.setVisibility(View.GONE);
            }
        }

        if (item.getTipo().equals("cambioEstado")){

            LayoutInflater inf = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_folio, parent, false);

            TextView folio;
            folio = v.findViewById(R.id.folio);
            folio.setText(String.valueOf(item.getFolio()));

            TextView mensaje;
            mensaje = v.findViewById(R.id.mensaje);
            mensaje.setText(String.valueOf(item.getMensaje()));
            Linkify.addLinks(mensaje, Linkify.ALL);

            // Status-change notifications are marked as read once shown
            item.setReaded(true);
            item.update();
            // This runs right after setReaded(true), so the badge is hidden on the row's first
            // draw as long as getReaded returns the value just set.
            if (item.getReaded()){
                ImageView nueva;
                nueva = v.findViewById(R.id.nueva);
                nueva.setVisibility(View.GONE);
            }


        }


        return v;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Replaces filteredData with the published list, which is either items or a new
                // empty list.
                filteredData = (ArrayList<notification>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Empty or null text puts items back as the shown list.
                if(constraint == null || constraint.length() == 0){
                    results.values = items;
                    results.count = items.size();
                }else{
                    String filterString = constraint.toString().toLowerCase();
                    ArrayList<detalleReporte> filterResultsData = new ArrayList<>();

                    // No notification matches a search text, so the result stays empty
                    for ( notification data : items) {
                    }

                    // For example, with 5 notifications and the text "a", count is 0 and
                    // publishResults makes getCount return 0.
                    results.values = filterResultsData;
                    results.count = filterResultsData.size();
                }
                return results;
            }
        };
        return filter;
    }


}

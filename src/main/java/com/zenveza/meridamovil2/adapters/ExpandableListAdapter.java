/*
 * Feeds an ExpandableListView with report groups. Header strings are the keys of a map of
 * detalleReporte lists, and every group and child lookup goes through the currently filtered map.
 * The filter builds a new map that keeps, for each header, the children whose folio text contains
 * the lowercase query. It swaps that map in and calls notifyDataSetChanged, so counts and views
 * are queried again. Headers whose filtered list is empty stay in the group count and are hidden
 * by getGroupView instead of removed. Each child row opens DetalleReporte with its report's
 * internal ID.
 */
package com.zenveza.meridamovil2.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenveza.meridamovil2.DetalleReporte;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.detalleReporte;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements Filterable {

    private Context _context;
    /**
     * Sets the group order and holds the keys into both maps. Every header needs a list in both
     * maps, or the size and get calls below hit a null list.
     */
    private List<String> _listDataHeader; // header titles
    // child data keyed by header title
    private HashMap<String, List<detalleReporte>> _listDataChild;
    /**
     * Every getter reads this map. It starts as the same map instance as _listDataChild, and
     * publishResults replaces it as a whole instead of editing it.
     */
    private HashMap<String, List<detalleReporte>> _listDataChildfiltered;
    protected Activity activity;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<detalleReporte>> listChildData, Activity activity) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._listDataChildfiltered = listChildData;
        this.activity = activity;
    }

    /**
     * Not an override of BaseExpandableListAdapter. It sums the filtered children of every header,
     * e.g. headers with 2 and 3 matches give 5.
     */
    public int getCount() {
        // to get total number of items in the expandablelist

        int nTotal = 0;
        for (String h : _listDataHeader)
            nTotal += _listDataChildfiltered.get(h).size();

        return nTotal;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        // The group position is resolved to a header string first, so both positions always refer
        // to the filtered data.
        return this._listDataChildfiltered.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are only positions within a group. Because hasStableIds returns false, the
        // list does not rely on them across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final detalleReporte child = (detalleReporte) getChild(groupPosition, childPosition);

        // A recycled row is reused when given. Inflating with a null parent means the XML root's
        // layout params are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_detalle_reporte, null);
        }

        TextView txtFolio = convertView.findViewById(R.id.folio);
        txtFolio.setText(String.valueOf(child.getIIDSolicitud()));

        TextView txtCategoria = convertView.findViewById(R.id.categoria);
        txtCategoria.setText(String.valueOf(child.getCServicio()));

        TextView txtDireccion = convertView.findViewById(R.id.direccion);
        txtDireccion.setText(String.valueOf(child.getCDireccionUbic()));

        TextView txtFecha = convertView.findViewById(R.id.fecha);
        txtFecha.setText(String.valueOf(child.getCFechaRegistro()));

        ImageView icono = convertView.findViewById(R.id.icono_categoria);
        // Only the first comma-separated entry of the icon field is loaded; an empty field shows
        // the layout's image, not the one the reused view held.
        if (!child.getCIconoGpoServ().isEmpty()) {
            Picasso.with(_context).load(child.getCIconoGpoServ().split(",")[0]).into(icono);
        } else {
            // Cancelling stops a load still pending for this recycled ImageView from later
            // replacing the default icon.
            Picasso.with(_context).cancelRequest(icono);
            icono.setImageResource(R.drawable.ic_icono_servicio);
        }

        LinearLayout contenedor = convertView.findViewById(R.id.item_detalle_reporte);
        // A new listener is set on every bind, so a recycled row opens the report it now shows,
        // captured in the final child.
        contenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, DetalleReporte.class);
                i.putExtra("idReporte", child.getInternalID());
                activity.startActivity(i);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChildfiltered.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Always the full header list, even after filtering. Groups emptied by a query remain here
        // and are hidden in getGroupView.
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.cabecera_lista_reportes, null);
        }
        TextView txtTitulo = convertView.findViewById(R.id.titulo);
        txtTitulo.setText(headerTitle);

        LinearLayout color_flecha = convertView.findViewById(R.id.fondo_flecha);
        ImageView imgFlecha = convertView.findViewById(R.id.flecha);
        // An exact, case-sensitive match with the string resource gives that group the darker
        // arrow background. Every other header gets the light one.
        if (headerTitle.equals(_context.getResources().getString(R.string.mis_reportes_no_proceden))) {
            color_flecha.setBackgroundColor(_context.getResources().getColor(R.color.azul_oscuro_2_merida_movil));
        } else {
            color_flecha.setBackgroundColor(_context.getResources().getColor(R.color.azul_claro_reporte_merida_movil));
        }

        // Visibility is set in both branches because a recycled header view may have been hidden
        // for another group.
        if (getChildrenCount(groupPosition) == 0) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call. Per android.widget.Filter, performFiltering runs
        // off the UI thread and publishResults runs on it.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();

                //If there's nothing to filter on, return the original data for your list
                if (charSequence == null || charSequence.length() == 0) {
                    results.values = _listDataChild;
                    results.count = _listDataChild.size();
                } else {
                    // The query is lowercased once, and each folio is turned into text, lowercased
                    // and matched as a substring. For example, query "12" keeps folios 120 and 512
                    // but not 21.
                    String filterString = charSequence.toString().toLowerCase();

                    // A fresh map leaves _listDataChild unchanged. Each header gets a list,
                    // possibly empty, so getChildrenCount never meets a missing key.
                    HashMap<String, List<detalleReporte>> tempdata = new HashMap<>();

                    for (String key : _listDataHeader) {
                        ArrayList<detalleReporte> filterResultsData = new ArrayList<>();

                        for (detalleReporte data : _listDataChild.get(key)) {
                            String folio = String.valueOf(data.getIIDSolicitud()).toLowerCase();
                            if (folio.contains(filterString)) {
                                filterResultsData.add(data);
                            }
                        }

                        tempdata.put(key, filterResultsData);
                    }

                    results.values = tempdata;
                    results.count = tempdata.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence contraintResults, FilterResults results) {

                // The whole map is swapped in. The unchecked cast holds because both branches
                // store a HashMap of lists.
                _listDataChildfiltered = (HashMap<String, List<detalleReporte>>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

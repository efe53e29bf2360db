/*
 * Feeds an ExpandableListView with ClasificarReportes groups, each holding a name and a list of
 * detalleReporte rows. The constructor copies the given groups into two lists: lstOriginal stays
 * as loaded, and lstFiltrado is what every getter reads. filtrarDatos rebuilds lstFiltrado from
 * lstOriginal and then notifies the list. Unlike the map-based adapter, groups with no match are
 * dropped rather than hidden, so group positions shift after a search. Child rows open
 * DetalleReporte with the report's internal ID, and getFilter returns null, leaving filtrarDatos
 * as the way to search.
 */
package com.zenveza.meridamovil2.adapters;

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
import com.zenveza.meridamovil2.modelos.ClasificarReportes;
import com.zenveza.meridamovil2.modelos.detalleReporte;

import java.util.ArrayList;

public class ReportesExpandableListAdapter extends BaseExpandableListAdapter implements Filterable{

    private Context myContext;
    /**
     * Holds its own ArrayList of the groups passed in, so changes to the caller's list do not
     * reach it, though the group objects themselves are shared.
     */
    private ArrayList<ClasificarReportes> lstOriginal = new ArrayList<>();
    private ArrayList<ClasificarReportes> lstFiltrado;

    public ReportesExpandableListAdapter(Context ctx, ArrayList<ClasificarReportes> lst) {
        this.lstOriginal.addAll(lst);
        this.lstFiltrado = new ArrayList<>();
        this.lstFiltrado.addAll(lst);
        myContext = ctx;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Both indexes refer to lstFiltrado. After a search they address the rebuilt groups, which
        // carry only the matching child lists.
        ArrayList<detalleReporte> det = this.lstFiltrado.get(groupPosition).getColDetallesReportes();
        return det.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final detalleReporte child = (detalleReporte) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) myContext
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
        // Only the first comma-separated icon URL is used; an empty field shows the layout's
        // image, not the recycled one.
        if (!child.getCIconoGpoServ().isEmpty()) {
            Picasso.with(myContext).load(child.getCIconoGpoServ().split(",")[0]).into(icono);
        } else {
            Picasso.with(myContext).cancelRequest(icono);
            icono.setImageResource(R.drawable.ic_icono_servicio);
        }

        LinearLayout contenedor = convertView.findViewById(R.id.item_detalle_reporte);
        // A new listener is set on every bind so a recycled row opens the report it currently
        // shows.
        contenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(myContext, DetalleReporte.class);
                i.putExtra("idReporte", child.getInternalID());
                myContext.startActivity(i);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<detalleReporte> lstDetalle = this.lstFiltrado.get(groupPosition).getColDetallesReportes();
        return lstDetalle.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.lstFiltrado.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // After a search this counts only groups that kept at least one matching child.
        return this.lstFiltrado.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ClasificarReportes cab = (ClasificarReportes) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.cabecera_lista_reportes, null);
        }
        TextView txtTitulo = convertView.findViewById(R.id.titulo);
        txtTitulo.setText(cab.getNombreClasificador());

        LinearLayout color_flecha = convertView.findViewById(R.id.fondo_flecha);
        ImageView imgFlecha = convertView.findViewById(R.id.flecha);
        // Both sides are lowercased, so a group name equal to the resource in any letter case gets
        // the darker arrow background.
        if (cab.getNombreClasificador().toLowerCase().equals(myContext.getResources().getString(R.string.mis_reportes_no_proceden).toLowerCase())) {
            color_flecha.setBackgroundColor(myContext.getResources().getColor(R.color.azul_oscuro_2_merida_movil));
        } else {
            color_flecha.setBackgroundColor(myContext.getResources().getColor(R.color.azul_claro_reporte_merida_movil));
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
        // Returns no Filter, so searching in this adapter goes through filtrarDatos.
        return null;
    }

    //Metodo para Buscar los registros cargados en el adaptador
    public void filtrarDatos (String q){

        //Convertimos el texto a Minusculas
        String query = q.toLowerCase();
        //Limpiar el ArrayList Filtrado
        lstFiltrado.clear();

        //Usar el Array cargado en el constructor
        if(query.isEmpty()){
            //Si no hay parametros reestablecer el array original
            lstFiltrado.addAll(lstOriginal);
        }else {
            // Groups are scanned in their original order, and children within each group keep
            // their order too. q is lowercased before this point, so it must be non-null.
            for(ClasificarReportes cab : lstOriginal){
                //Obtener el ArrayList de Detalles de la variable
                ArrayList<detalleReporte> old = cab.getColDetallesReportes();
                ArrayList<detalleReporte> tmp = new ArrayList<detalleReporte>();
                for(detalleReporte det : old){
                    String folio = String.valueOf(det.getIIDSolicitud()).toLowerCase();
                    // Substring match on the lowercased folio text. For example, query "7" keeps
                    // folios 17 and 70.
                    if (folio.contains(query)){
                        tmp.add(det);
                    }
                }

                //Verificar si hay detalles del reporte con coidigo query
                if(tmp.size()>0){
                    // A new ClasificarReportes holding only the matches is built, so lstOriginal's
                    // groups and their detail lists stay intact for the next search.
                    ClasificarReportes nClasificador = new ClasificarReportes(cab.getNombreClasificador(), tmp);
                    lstFiltrado.add(nClasificador);
                }
            }
        }

        //Notificar Cambios
        notifyDataSetChanged();
    }
}

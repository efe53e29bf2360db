/*
 * Groups a list of detalleReporte items under a classifier name. The constructor copies col's
 * elements into its own list, and setColDetallesReportes appends to that list rather than
 * replacing it. The getter returns the live list, so changes a caller makes to it show here.
 */
package com.zenveza.meridamovil2.modelos;

import java.util.ArrayList;
import java.util.List;

public class ClasificarReportes {
    private String NombreClasificador;
    private ArrayList<detalleReporte> colDetallesReportes = new ArrayList<detalleReporte>();

    public ClasificarReportes(String NombreClasificador,List<detalleReporte> col)
    {
        this.NombreClasificador=NombreClasificador;
        colDetallesReportes.addAll(col);
    }

    public String getNombreClasificador() {
        return NombreClasificador;
    }

    public void setNombreClasificador(String nombreClasificador) {
        NombreClasificador = nombreClasificador;
    }

    public ArrayList<detalleReporte> getColDetallesReportes() {
        return colDetallesReportes;
    }

    public void setColDetallesReportes(List<detalleReporte> colDetallesReportes) {
        this.colDetallesReportes .addAll(colDetallesReportes);
    }
}

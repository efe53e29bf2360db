package com.zenveza.meridamovil2.modelos;

/**
 * Colonia mostrada en las sugerencias de ColoniasAdapter: nombre visible y nombre sin formato.
 */
public class Colonias {
    private String Nombre;
    /**
     * ColoniasAdapter copies this to the row holder, but it filters and displays by Nombre.
     */
    private String RawNombre;

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getRawNombre() {
        return RawNombre;
    }

    public void setRawNombre(String rawNombre) {
        RawNombre = rawNombre;
    }
}

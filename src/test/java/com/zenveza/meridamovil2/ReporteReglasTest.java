package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenveza.meridamovil2.dialogs.categoriasDialog;
import com.zenveza.meridamovil2.dialogs.perfilIncompletoDialog;
import com.zenveza.meridamovil2.modelos.usuario;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reporte's profile guard, the server's refusal of a report, and an empty ListaReportes. */
public class ReporteReglasTest extends PruebaApp {

    @Test
    public void perfilSinDireccionNiTelefonoPideCompletarloEnRegistro() throws Exception {
        usuario incompleto = new usuario(app);
        incompleto.setCCorreo(correoNuevo("incompleto"));
        incompleto.setCContrasenia(CLAVE);
        incompleto.setCNombre("Ana");
        incompleto.save();
        Reporte reporte = abrir(Reporte.class);

        DialogFragment aviso = dialogo(reporte, "Categorias");
        assertTrue(aviso instanceof perfilIncompletoDialog);
        pulsar(aviso, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Registro.class, siguiente(reporte).getClass());
    }

    @Test
    public void perfilCompletoNoMuestraAviso() {
        guardarSesion(correoNuevo("completo"));
        assertNull(dialogo(abrir(Reporte.class), "Categorias"));
    }

    @Test
    public void reporteSinCoordenadasMuestraElErrorDelServidor() throws Exception {
        guardarSesion(correoNuevo("sincoordenadas"));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        Reporte reporte = abrir(Reporte.class);
        // The typed address comes back from completarDireccion without coordinates
        reporte.findViewById(R.id.ubicacion_linearlayout).performClick();
        Intent direccion = new Intent().putExtra("calle", "60").putExtra("numero", "491A")
                .putExtra("cruz1", "57").putExtra("cruz2", "59").putExtra("colonia", "101");
        shadowOf(reporte).receiveResult(shadowOf(reporte).getNextStartedActivity(), Reporte.RESULT_OK, direccion);
        elegirCategoria(reporte, "Bacheo");
        reporte.findViewById(R.id.enviar).performClick();
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(reporte.getString(R.string.error_red) + " Falta la ubicación del reporte",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sinReportesMuestraElAviso() throws Exception {
        guardarSesion(correoNuevo("sinreportes"));
        ListaReportes lista = abrir(ListaReportes.class);
        esperar(() -> lista.findViewById(R.id.empty_list_item).getVisibility() == View.VISIBLE);

        assertEquals(lista.getString(R.string.sin_reportes), texto(lista, R.id.empty_list_item));
    }

    /** Taps the category with that name in the dialog the categoria button opens. */
    private static void elegirCategoria(Reporte reporte, String nombre) throws Exception {
        reporte.findViewById(R.id.categoria_linearlayout).performClick();
        esperar(() -> dialogo(reporte, "Categorias") instanceof categoriasDialog);
        GridView cuadricula = dialogo(reporte, "Categorias").getDialog().findViewById(R.id.grid_categorias);
        ListAdapter categorias = cuadricula.getAdapter();
        for (int i = 0; i < categorias.getCount(); i++) {
            View celda = categorias.getView(i, null, cuadricula);
            if (((TextView) celda.findViewById(R.id.nombre)).getText().toString().equals(nombre)) {
                celda.findViewById(R.id.item).performClick();
                return;
            }
        }
        throw new AssertionError("No está la categoría " + nombre);
    }
}

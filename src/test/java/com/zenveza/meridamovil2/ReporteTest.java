/*
 * Drives the report screens end to end under Robolectric: the location and address steps, category
 * and service selection, and sending, then the server-backed list of the user's reports and one
 * report's detail. Each test first stores a session, either a freshly made address or the demo
 * account. It then moves between activities with the base class's helpers, handing a finished
 * child activity's result back to its parent before the next step. A sent report's folio is read
 * from the local reporte table and compared with what the confirmation dialog and the list show.
 * The list tests expect the server to hold reports 1001 and 1002 for the demo user, in different
 * statuses.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenveza.meridamovil2.modelos.reporte;
import com.zenveza.meridamovil2.utils.InstantAutoComplete;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 9-11: filing a report, the user's reports from the server, and a report's detail. */
public class ReporteTest extends PruebaApp {

    @Test
    public void reporteConUbicacionYServicioSeEnviaYGuardaSuFolio() throws Exception {
        guardarSesion(correoNuevo("reporte"));
        LocationManager ubicaciones = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location enabled and a last known GPS fix, tapping the location row opens Ubicacion
        // first; the second test turns location off and lands straight on completarDireccion.
        shadowOf(ubicaciones).setLocationEnabled(true);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(20.97005);
        aqui.setLongitude(-89.62295);
        shadowOf(ubicaciones).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
        Reporte reporte = abrir(Reporte.class);

        reporte.findViewById(R.id.ubicacion_linearlayout).performClick();
        Ubicacion ubicacion = (Ubicacion) siguiente(reporte);
        ubicacion.findViewById(R.id.aceptar_ubicacion).performClick();
        // Reporte only moves on to completarDireccion once the accepted Ubicacion's result has
        // been handed back to it.
        devolver(reporte, ubicacion);
        completarDireccion direccion = (completarDireccion) siguiente(reporte);
        // The address fields fill asynchronously from the fix, so the test waits for the street
        // before reading the rest; the number is split into digits and letter, 491 plus A.
        esperar(() -> texto(direccion, R.id.calleR).equals("60"));
        assertEquals("491A", texto(direccion, R.id.numeroR) + texto(direccion, R.id.numeroLetraR));
        assertEquals("COL. Centro", texto(direccion, R.id.coloniaR));
        direccion.findViewById(R.id.guardarDirecccion).performClick();
        devolver(reporte, direccion);

        reporte.findViewById(R.id.categoria_linearlayout).performClick();
        esperar(() -> dialogo(reporte, "Categorias") != null);
        // The category is picked from one grid in the dialog tagged Categorias, then the service
        // from a second grid in the same dialog.
        tocar(dialogo(reporte, "Categorias"), R.id.grid_categorias, "Alumbrado público");
        tocar(dialogo(reporte, "Categorias"), R.id.grid_servicios, "Lámpara apagada");
        escribir(reporte, R.id.editText2, "La lámpara no enciende");
        reporte.findViewById(R.id.enviar).performClick();
        esperar(() -> dialogo(reporte, "Reporte") != null);

        // get(0) of the local table is taken as the report just sent; its id is the folio the
        // server assigned, digits only.
        String folio = new reporte(app).getAll().get(0).getIdReporte();
        assertTrue(folio.matches("[0-9]+"));
        TextView enDialogo = dialogo(reporte, "Reporte").getDialog().findViewById(R.id.reporte_folio);
        // The confirmation dialog shows that same folio with a Folio: prefix.
        assertEquals("Folio: " + folio, enDialogo.getText().toString());
    }

    @Test
    public void sinUbicacionLaDireccionEscritaSeLocalizaYElReporteLlegaAMisReportes() throws Exception {
        guardarSesion(correoNuevo("escrita"));
        // With location mode off, tapping the location row skips Ubicacion and opens the form in
        // typed-address mode.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        Reporte reporte = abrir(Reporte.class);

        reporte.findViewById(R.id.ubicacion_linearlayout).performClick();
        completarDireccion direccion = (completarDireccion) siguiente(reporte);
        // Fields are typed only after the colonia list's loading dialog has closed.
        esperar(() -> !direccion.loadingDialog.isShowing());
        escribir(direccion, R.id.calleR, "59");
        escribir(direccion, R.id.numeroR, "530");
        escribir(direccion, R.id.cruz1R, "70");
        escribir(direccion, R.id.cruz2R, "72");
        // "San" leaves BO. Santiago (107) first; the whole list starts with COL. Centro (101)
        InstantAutoComplete colonia = direccion.findViewById(R.id.coloniaR);
        colonia.setText("San");
        esperar(() -> colonia.getAdapter().getCount() == 2);
        // Picks the first filtered suggestion by calling the item click listener directly with
        // that row's view, as a tap would.
        colonia.getOnItemClickListener().onItemClick(null, colonia.getAdapter().getView(0, null, null), 0, 0);
        direccion.findViewById(R.id.guardarDirecccion).performClick();
        // Saving locates the typed address, so the activity finishes only after that lookup
        // returns.
        esperar(direccion::isFinishing);
        devolver(reporte, direccion);
        // enCurso gives the report being built in Reporte; its coordinates come from locating the
        // typed address, and the colonia is kept by id rather than by name.
        assertEquals("20.9709,-89.6296", enCurso(reporte).getCCoord());
        assertEquals("107", enCurso(reporte).getSColonia());

        reporte.findViewById(R.id.categoria_linearlayout).performClick();
        esperar(() -> dialogo(reporte, "Categorias") != null);
        tocar(dialogo(reporte, "Categorias"), R.id.grid_categorias, "Bacheo");
        reporte.findViewById(R.id.enviar).performClick();
        esperar(() -> dialogo(reporte, "Reporte") != null);
        String folio = new reporte(app).getAll().get(0).getIdReporte();
        // Accepting the confirmation leads to MainActivityMenu, from which Mis reportes is opened
        // to find the report on the server.
        pulsar(dialogo(reporte, "Reporte"), AlertDialog.BUTTON_POSITIVE);
        ListaReportes lista = misReportes((MainActivityMenu) siguiente(reporte));
        // Filtering by this folio leaves the report as the only child of the first group, so child
        // (0, 0) is its row.
        escribir(lista, R.id.buscar, folio);
        ExpandableListView reportes = lista.findViewById(R.id.reportes);
        View fila = reportes.getExpandableListAdapter().getChildView(0, 0, false, null, reportes);
        assertEquals("Bacheo", ((TextView) fila.findViewById(R.id.categoria)).getText().toString());
        // The row rebuilds the address from its stored parts: street, number, both cross streets
        // and the colonia name.
        assertEquals("Calle 59 #530 x 70 y 72, BO. Santiago", ((TextView) fila.findViewById(R.id.direccion)).getText().toString());
    }

    @Test
    public void laColoniaEscritaAManoCuentaComoLaDeLaLista() throws Exception {
        guardarSesion(correoNuevo("amano"));
        // Where the server knows no address the form is filled by hand, the colonia too
        Intent lejos = new Intent(app, completarDireccion.class).putExtra("Localizacion", true)
                .putExtra("latitude", "21.5").putExtra("longitude", "-88.5");
        completarDireccion ubicada = abrir(completarDireccion.class, lejos);
        esperar(() -> !ubicada.loadingDialog.isShowing());
        escribirDireccion(ubicada, "27", "401", "20", "COL. García Ginerés");
        ubicada.findViewById(R.id.guardarDirecccion).performClick();
        // A colonia typed by hand without picking a suggestion still yields the id 102 of the
        // matching list entry.
        assertEquals("102", shadowOf(ubicada).getResultIntent().getStringExtra("colonia"));

        // The typed address is located with its colonia, accents and all
        completarDireccion escrita = abrir(completarDireccion.class, new Intent(app, completarDireccion.class).putExtra("Localizacion", false));
        esperar(() -> !escrita.loadingDialog.isShowing());
        escribirDireccion(escrita, "27", "401", "20", "COL. García Ginerés");
        escrita.findViewById(R.id.guardarDirecccion).performClick();
        esperar(escrita::isFinishing);
        Intent resultado = shadowOf(escrita).getResultIntent();
        assertEquals("102", resultado.getStringExtra("colonia"));
        // The located position comes back as separate latitud and longitud extras, joined here for
        // a single comparison.
        assertEquals("20.9883,-89.6383", resultado.getStringExtra("latitud") + "," + resultado.getStringExtra("longitud"));
    }

    @Test
    public void misReportesAgrupaPorEstatusYBuscaPorFolio() throws Exception {
        ListaReportes lista = misReportes();
        ExpandableListAdapter grupos = ((ExpandableListView) lista.findViewById(R.id.reportes)).getExpandableListAdapter();

        // The demo user's reports fall into two status groups, attended first and rejected second.
        assertEquals(2, grupos.getGroupCount());
        assertEquals("Reportes atendidos", titulo(lista, 0));
        assertTrue(folios(lista, 0).contains("1001"));
        assertEquals("Reportes que no proceden", titulo(lista, 1));
        assertTrue(folios(lista, 1).contains("1002"));

        // The search filters the same adapter object in place, which now holds only the group
        // whose report matches.
        escribir(lista, R.id.buscar, "1002");
        assertEquals(1, grupos.getGroupCount());
        assertEquals("Reportes que no proceden", titulo(lista, 0));
        assertEquals(Arrays.asList("1002"), folios(lista, 0));

        escribir(lista, R.id.buscar, "9999");
        // With no match the adapter has no groups and the empty view shows the no_results text.
        assertEquals(0, grupos.getGroupCount());
        assertEquals(View.VISIBLE, lista.findViewById(R.id.empty_list_item).getVisibility());
        assertEquals(lista.getString(R.string.no_results), texto(lista, R.id.empty_list_item));
    }

    @Test
    public void tocarUnReporteAbreSuDetalle() throws Exception {
        ListaReportes lista = misReportes();
        ExpandableListView reportes = lista.findViewById(R.id.reportes);
        // The row is found by folio, so the test does not depend on the order within the group.
        int fila = folios(lista, 0).indexOf("1001");
        reportes.getExpandableListAdapter().getChildView(0, fila, false, null, reportes)
                .findViewById(R.id.item_detalle_reporte).performClick();

        DetalleReporte detalle = (DetalleReporte) siguiente(lista);
        assertEquals("1001", texto(detalle, R.id.folio));
        assertEquals("Lámpara apagada", texto(detalle, R.id.servicio));
        assertEquals("Atendido", texto(detalle, R.id.estatus));
        assertEquals("Se cambió la lámpara.", texto(detalle, R.id.notas));
        // The detail shows the email the report was filed with, here the demo account's.
        assertEquals("demo@example.com", texto(detalle, R.id.correo));
    }

    /** The demo user's session, and Mis reportes opened from the menu's drawer once the server answered. */
    private ListaReportes misReportes() throws Exception {
        guardarSesion("demo@example.com");
        return misReportes(abrir(MainActivityMenu.class));
    }

    private static ListaReportes misReportes(MainActivityMenu menu) throws Exception {
        menuLateral(menu, R.string.menu_mis_reportes);
        ListaReportes lista = (ListaReportes) siguiente(menu);
        // The adapter is null until the list has been built, so its presence is the signal that
        // the screen can be read.
        esperar(() -> ((ExpandableListView) lista.findViewById(R.id.reportes)).getExpandableListAdapter() != null);
        return lista;
    }

    private static String titulo(ListaReportes lista, int grupo) {
        ExpandableListView reportes = lista.findViewById(R.id.reportes);
        // Builds the header view for the given group, as the list would render it, and reads its
        // title.
        View cabecera = reportes.getExpandableListAdapter().getGroupView(grupo, false, null, reportes);
        return ((TextView) cabecera.findViewById(R.id.titulo)).getText().toString();
    }

    /** The folios the rows of a group show. */
    private static List<String> folios(ListaReportes lista, int grupo) {
        ExpandableListView reportes = lista.findViewById(R.id.reportes);
        ExpandableListAdapter adaptador = reportes.getExpandableListAdapter();
        List<String> folios = new ArrayList<>();
        // Renders every child of the group through the adapter, in adapter order, and reads each
        // folio; an empty group gives an empty list.
        for (int i = 0; i < adaptador.getChildrenCount(grupo); i++) {
            View fila = adaptador.getChildView(grupo, i, false, null, reportes);
            folios.add(((TextView) fila.findViewById(R.id.folio)).getText().toString());
        }
        return folios;
    }
}

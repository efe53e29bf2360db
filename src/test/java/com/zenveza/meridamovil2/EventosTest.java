/*
 * Checks the Eventos screen against the events the test server returns. eventosDeHoy opens the
 * screen and waits for its loading dialog to close, and titulos reads the event titles in layout
 * order. Each test then taps a view found by vistas and opens the screen that the tap started with
 * siguiente. One test moves the day strip to a day with no events. The other opens an event's
 * detail and compares its texts and its image with the served data.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 12 and 13: the events of the day chosen in the strip, and an event's detail. */
public class EventosTest extends PruebaApp {

    @Test
    public void eventosDelDiaElegidoEnLaTira() throws Exception {
        // The titles are read only after the loading dialog has closed, because the events arrive
        // from a web service on a background thread.
        Eventos hoy = eventosDeHoy();
        assertEquals(Arrays.asList("Serenata Yucateca", "Orquesta Sinfónica de Yucatán"), titulos(hoy));
        assertEquals(View.GONE, hoy.findViewById(R.id.noevento).getVisibility());

        // Four days from today there are no events
        vistas(hoy.findViewById(R.id.calendario), R.id.item).get(4).performClick();
        Eventos otroDia = (Eventos) siguiente(hoy);
        // The screen that opens starts its own load, so it must also be waited on before its views
        // are checked.
        esperar(() -> !otroDia.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, otroDia.findViewById(R.id.noevento).getVisibility());
        assertEquals(View.GONE, otroDia.findViewById(R.id.eventos).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to tell the events' images apart
    public void tocarUnEventoAbreSuDetalle() throws Exception {
        Eventos hoy = eventosDeHoy();
        // get(1) is the second event row, which the first test shows to be the second title in the
        // list.
        vistas(hoy.findViewById(R.id.eventos), R.id.evento_item).get(1).performClick();

        DetalleEvento detalle = (DetalleEvento) siguiente(hoy);
        esperar(() -> !detalle.loadingDialog.isShowing());
        assertEquals("Orquesta Sinfónica de Yucatán", texto(detalle, R.id.nombre));
        // The expected date is built from LocalDate.now() as day-month-year, so the check holds on
        // any day the test runs.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), texto(detalle, R.id.fecha));
        assertEquals("Teatro José Peón Contreras", texto(detalle, R.id.lugar));
        assertEquals("Dirección: Calle 60 x 57, Centro", texto(detalle, R.id.direccion));
        assertEquals("$150.00", texto(detalle, R.id.costo));

        // The event's own image, from the services' stand-in
        ImageView foto = detalle.findViewById(R.id.imageView12);
        esperar(() -> {
            // Picasso hands a loaded image on after a short delay: the host's clock has to move
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return foto.getDrawable() != null;
        });
        // sameAs compares pixels, so the test needs the NATIVE graphics mode set above. The path
        // is relative, so the file is looked up from the working directory the tests run in.
        assertTrue(((BitmapDrawable) foto.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeFile("stubs/server/data/eventos/sinfonica_h.png")));
    }

    private static Eventos eventosDeHoy() throws Exception {
        Eventos eventos = abrir(Eventos.class);
        esperar(() -> !eventos.loadingDialog.isShowing());
        return eventos;
    }

    /**
     * Only views with the title id are collected, and vistas walks in layout order, so the list's
     * order is the on-screen order.
     */
    private static List<String> titulos(Eventos eventos) {
        List<String> titulos = new ArrayList<>();
        for (View titulo : vistas(eventos.findViewById(R.id.eventos), R.id.evento_titulo)) {
            titulos.add(((TextView) titulo).getText().toString());
        }
        return titulos;
    }
}

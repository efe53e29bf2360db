/*
 * Checks the rules for stored notifications by feeding push messages straight to the messaging
 * service. recibir builds an intent whose extras are the message data and runs one start command.
 * The tests then open Notificaciones or the menu and read the icon's source drawable, the badge
 * text, or the system notifications raised.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenveza.meridamovil2.message.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Which notifications count as unread, the count past what the icons and badge have room for, and
 * a message without a tipo.
 */
public class NotificacionesReglasTest extends PruebaApp {

    private static final String URL = "http://localhost:8089/paginas/empleo";

    @Test
    public void cambioDeEstadoSeLeeAlMostrarseEInfoSoloAlAbrirla() {
        recibir("tipo", "info", "texto", "Nuevas vacantes", "url", URL);
        recibir("tipo", "cambioEstado", "texto", "Tu reporte cambió", "folio", "1002", "mensaje", "En proceso");
        ListView lista = abrir(Notificaciones.class).findViewById(R.id.lista_notificaciones);
        // Both received messages are listed, whatever their type.
        assertEquals(2, lista.getChildCount());

        // After the list has been shown once, the menu icon reports one unread notification out of
        // the two received.
        assertEquals(R.drawable.ic_perfil_icon_1, iconoDelMenu(abrir(MainActivityMenu.class)));
    }

    @Test
    public void masDeNueveNoLeidasUsanElIconoDeMasYElContadorSeTopaEn99() {
        // A hundred messages, one more than the badge's largest count.
        for (int i = 0; i < 100; i++) {
            recibir("tipo", "info", "texto", "Aviso " + i, "url", URL);
        }
        MainActivityMenu menu = abrir(MainActivityMenu.class);

        // Counts above nine all share the _10 icon.
        assertEquals(R.drawable.ic_perfil_icon_10, iconoDelMenu(menu));
        menu.findViewById(R.id.perfil).performClick();
        TextView contador = menu.findViewById(R.id.cart_badge);
        assertNotNull(contador);
        // The badge stops at 99 although 100 messages are unread.
        assertEquals("99", contador.getText().toString());
        assertEquals(View.VISIBLE, contador.getVisibility());
    }

    @Test
    public void unPushSinTipoSeAvisaYLaListaSigueAbriendo() {
        // A message with texto only and no tipo key.
        recibir("texto", "Aviso general");
        NotificationManager avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aviso = shadowOf(avisos).getAllNotifications().get(0);
        // It still raises a system notification that carries its text.
        assertEquals("Aviso general", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ListView lista = abrir(Notificaciones.class).findViewById(R.id.lista_notificaciones);
        // The list still opens, but it shows no row for that message.
        assertEquals(0, lista.getChildCount());
    }

    /** Delivers a push message whose data are the given key, value pairs. */
    private static void recibir(String... datos) {
        // Arguments are read in pairs, a key at an even index and its value at the next; an odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        Intent mensaje = new Intent();
        for (int i = 0; i < datos.length; i += 2) {
            mensaje.putExtra(datos[i], datos[i + 1]);
        }
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1; each call builds and
        // creates a fresh service.
        Robolectric.buildService(MyFirebaseMessagingService.class, mensaje).create().startCommand(0, 1);
    }

    private static int iconoDelMenu(MainActivityMenu menu) {
        // Returns the drawable resource the menu's notification icon was created from, so tests
        // can compare it with R ids.
        return shadowOf(((ImageView) menu.findViewById(R.id.notificacion)).getDrawable()).getCreatedFromResId();
    }
}

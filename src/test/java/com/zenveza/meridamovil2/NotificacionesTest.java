/*
 * Covers notifications end to end. Rows saved through the notification model show up in
 * Notificaciones, and tapping one opens InfoNotificaciones on its URL and leaves nothing unread. A
 * push message delivered to the messaging service is stored, raised as a system notification, and
 * counted by the menu's icon and badge. guardar writes rows directly, filling the info fields or
 * the state-change fields according to tipo.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenveza.meridamovil2.message.MyFirebaseMessagingService;
import com.zenveza.meridamovil2.modelos.notification;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Jobs 17 and 18: the stored notifications, and a push message arriving. */
public class NotificacionesTest extends PruebaApp {

    private static final String PAGINA = "http://localhost:8089/paginas/empleo";

    @Test
    public void notificacionesMuestraLosMensajesGuardados() throws Exception {
        guardarSesion(correoNuevo("avisos"));
        guardar("cambioEstado", "Tu reporte cambió", 100);
        guardar("info", "Nueva bolsa de empleo", 200);
        MainActivityMenu menu = abrir(MainActivityMenu.class);
        // The list is reached the way a user reaches it, through the drawer item titled
        // menu_notificaciones.
        menuLateral(menu, R.string.menu_notificaciones);
        Notificaciones notificaciones = (Notificaciones) siguiente(menu);

        ListView lista = notificaciones.findViewById(R.id.lista_notificaciones);
        List<View> mensajes = vistas(lista, R.id.mensaje);
        assertEquals(2, mensajes.size());
        // The info row saved with fecha 200 comes before the one saved with 100, so rows are
        // listed by larger fecha first.
        assertEquals("Nueva bolsa de empleo", ((TextView) mensajes.get(0)).getText().toString());
        // The state-change row shows its mensaje here, not its texto.
        assertEquals("En proceso", ((TextView) mensajes.get(1)).getText().toString());
        // The first folio view in layout order must hold the folio that guardar set.
        assertEquals("1002", ((TextView) vistas(lista, R.id.folio).get(0)).getText().toString());

        // The first row is the info one, whose URL the detail screen must load.
        vistas(lista, R.id.notificacion).get(0).performClick();
        InfoNotificaciones info = (InfoNotificaciones) siguiente(notificaciones);
        assertEquals(PAGINA, shadowOf((WebView) info.findViewById(R.id.evento_ubicacion_wv)).getLastLoadedUrl());
        // Opening the info row must leave no unread rows at all.
        assertTrue(new notification(app).getNoReaded().isEmpty());
    }

    @Test
    public void unPushSeGuardaSeAvisaYElMenuLoCuenta() throws Exception {
        guardarSesion(correoNuevo("push"));
        Intent mensaje = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("tipo", "cambioEstado")
                .putExtra("texto", "Tu reporte cambió")
                .putExtra("folio", "1002")
                .putExtra("mensaje", "En proceso");
        // The service reads the message from the intent's extras, all passed as strings.
        Robolectric.buildService(MyFirebaseMessagingService.class, mensaje).create().startCommand(0, 1);

        List<notification> guardadas = new notification(app).getAll();
        assertEquals(1, guardadas.size());
        // The folio arrives as the string extra "1002" and comes back from getFolio as the number
        // 1002.
        assertEquals(1002, guardadas.get(0).getFolio());
        NotificationManager avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aviso = shadowOf(avisos).getAllNotifications().get(0);
        assertEquals("Tu reporte cambió", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MainActivityMenu menu = abrir(MainActivityMenu.class);
        ImageView icono = menu.findViewById(R.id.notificacion);
        // One stored unread message selects the _1 icon.
        assertEquals(R.drawable.ic_perfil_icon_1, shadowOf(icono.getDrawable()).getCreatedFromResId());
        menu.findViewById(R.id.perfil).performClick();
        // The badge text is read after the drawer is opened by tapping the profile header.
        assertEquals("1", texto(menu, R.id.cart_badge));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.cart_badge).getVisibility());
    }

    /**
     * fecha is a plain int; here 100 and 200 only decide which row counts as newer.
     */
    private void guardar(String tipo, String texto, int fecha) {
        notification n = new notification(app);
        n.setTipo(tipo);
        n.setTexto(texto);
        n.setFecha(fecha);
        // Info rows carry a URL to open; any other tipo gets a fixed folio and mensaje.
        if (tipo.equals("info")) {
            n.setUrl(PAGINA);
        } else {
            n.setFolio(1002);
            n.setMensaje("En proceso");
        }
        // Rows written here are what Notificaciones lists and what getNoReaded and getAll read
        // back.
        n.save();
    }
}

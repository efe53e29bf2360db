/*
 * Tests Reporte's rules around the user's profile, the server's answer to a report, ListaReportes
 * with no reports, and attaching audio, video and images. Screens open with guardarSesion's
 * complete profile or with a partial usuario. Activity results are fed back with receiveResult or
 * devolver, and enCurso reads the report the screen is building, so its multimedia type can be
 * checked. responderCamara plays the camera by writing bytes to the EXTRA_OUTPUT Uri, and
 * ImagenesDecodificadas makes MediaStore decode real bytes, so both good images and failures reach
 * the screen. The source drawable of the multimedia icon tells whether an attachment is held.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.zenveza.meridamovil2.dialogs.categoriasDialog;
import com.zenveza.meridamovil2.dialogs.perfilIncompletoDialog;
import com.zenveza.meridamovil2.modelos.usuario;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reporte's profile guard, the server's refusal of a report, an empty ListaReportes, and the attachment kinds. */
public class ReporteReglasTest extends PruebaApp {

    @Test
    public void perfilSinDireccionNiTelefonoPideCompletarloEnRegistro() throws Exception {
        // Only email, password and name are set, with no address or phone, and this is the only
        // user saved.
        usuario incompleto = new usuario(app);
        incompleto.setCCorreo(correoNuevo("incompleto"));
        incompleto.setCContrasenia(CLAVE);
        incompleto.setCNombre("Ana");
        incompleto.save();
        Reporte reporte = abrir(Reporte.class);

        // The profile warning is shown under the "Categorias" tag too, so the tag alone can't tell
        // the dialogs apart; the instanceof check can.
        DialogFragment aviso = dialogo(reporte, "Categorias");
        assertTrue(aviso instanceof perfilIncompletoDialog);
        // Accepting the warning must start Registro so the profile can be completed.
        pulsar(aviso, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Registro.class, siguiente(reporte).getClass());
    }

    @Test
    public void perfilCompletoNoMuestraAviso() {
        guardarSesion(correoNuevo("completo"));
        // With a complete profile, no dialog at all is found under that tag once pending
        // transactions have run.
        assertNull(dialogo(abrir(Reporte.class), "Categorias"));
    }

    @Test
    public void reporteSinCoordenadasMuestraElErrorDelServidor() throws Exception {
        guardarSesion(correoNuevo("sincoordenadas"));
        // Location mode is off, so the report gets no coordinates from the device.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        Reporte reporte = abrir(Reporte.class);
        // The typed address comes back from completarDireccion without coordinates
        reporte.findViewById(R.id.ubicacion_linearlayout).performClick();
        // The extras are shaped like completarDireccion's result; colonia carries an id as a
        // string.
        Intent direccion = new Intent().putExtra("calle", "60").putExtra("numero", "491A")
                .putExtra("cruz1", "57").putExtra("cruz2", "59").putExtra("colonia", "101");
        // The result is matched to the intent that the location tap started, which
        // getNextStartedActivity also removes from the queue.
        shadowOf(reporte).receiveResult(shadowOf(reporte).getNextStartedActivity(), Reporte.RESULT_OK, direccion);
        elegirCategoria(reporte, "Bacheo");
        reporte.findViewById(R.id.enviar).performClick();
        // The server's answer comes back on a background thread, so the test waits until some
        // toast has appeared.
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast must join the app's error_red text and the server's message with one space
        // between them.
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

    @Test
    public void audioGrabadoSeAdjuntaYQuitarloLoSaca() throws Exception {
        // A complete session, the capture and storage permissions, and the Reporte screen opened.
        Reporte reporte = reporteConPermisos();
        adjuntar(reporte, R.id.multimedia_audio);
        AudioRecordingActivity grabadora = (AudioRecordingActivity) siguiente(reporte);
        // A recording is started and then stopped before its result is passed back.
        grabadora.findViewById(R.id.grabar).performClick();
        grabadora.findViewById(R.id.detener).performClick();
        // devolver delivers the recorder's result code and intent to Reporte, then runs the main
        // looper.
        devolver(reporte, grabadora);
        assertEquals(R.drawable.ic_multimedia_si, icono(reporte));
        // Type 1 here is audio; the tests below expect 2 for an image and 3 for a video.
        assertEquals(1, enCurso(reporte).getTipoMultimedia());

        adjuntar(reporte, R.id.multimedia_quitar);
        assertEquals(R.drawable.ic_multimedia_no, icono(reporte));
        // Removing the attachment resets both the icon and the type, to 0.
        assertEquals(0, enCurso(reporte).getTipoMultimedia());
    }

    @Test
    public void videoDeLaCamaraSeCopiaParaEnviarse() throws Exception {
        Reporte reporte = reporteConPermisos();
        adjuntar(reporte, R.id.multimedia_video);
        // The returned count is how many bytes the camera answer wrote.
        long bytes = responderCamara(reporte, MediaStore.ACTION_VIDEO_CAPTURE);

        assertEquals(R.drawable.ic_multimedia_si, icono(reporte));
        assertEquals(3, enCurso(reporte).getTipoMultimedia());
        // A copy of equal length shows the video was copied whole to that path under external
        // storage.
        assertEquals(bytes, new File(Environment.getExternalStorageDirectory(), "content/Videos/reporte.mp4").length());
    }

    @Test
    public void fotoDeLaCamaraSeGuardaComoPng() throws Exception {
        Reporte reporte = reporteConCamara();
        adjuntar(reporte, R.id.multimedia_foto);
        responderCamara(reporte, MediaStore.ACTION_IMAGE_CAPTURE);

        // The photo is saved after the result arrives, so the test waits on the icon rather than
        // checking it at once.
        esperar(() -> icono(reporte) == R.drawable.ic_multimedia_si);
        assertEquals(2, enCurso(reporte).getTipoMultimedia());
        // Only a non-empty PNG file is required; its contents are not compared.
        assertTrue(imagen().length() > 0);
    }

    /** Robolectric's MediaStore gives a 100x100 bitmap for any image: this one decodes it, as the device does. */
    @Implements(MediaStore.Images.Media.class)
    public static class ImagenesDecodificadas {
        /**
         * decodeStream returns null for bytes that are not an image. Throwing IOException then
         * gives the screen a failed load instead of a bitmap.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            // try-with-resources closes the stream on both the success path and the failure path.
            try (InputStream entrada = cr.openInputStream(url)) {
                Bitmap imagen = BitmapFactory.decodeStream(entrada);
                if (imagen == null) {
                    throw new IOException("No es una imagen: " + url);
                }
                return imagen;
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ImagenesDecodificadas.class)
    public void fotoQueYaMide600x400SeGuardaTalCual() throws Exception {
        Reporte reporte = reporteConCamara();
        adjuntar(reporte, R.id.multimedia_foto);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 600x400 ARGB bitmap compressed to PNG at quality 100 gives the capture's bytes.
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        responderCamara(reporte, MediaStore.ACTION_IMAGE_CAPTURE, png.toByteArray());

        esperar(() -> icono(reporte) == R.drawable.ic_multimedia_si);
        Bitmap guardada = BitmapFactory.decodeFile(imagen().getPath());
        // Width and height are unchanged, so an image already 600x400 is saved without scaling.
        assertEquals(600, guardada.getWidth());
        assertEquals(400, guardada.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ImagenesDecodificadas.class)
    public void unaImagenQueNoSeLeeSoloSeAvisa() throws Exception {
        // Plain text bytes that no image decoder can read.
        byte[] noEsImagen = "no es una imagen".getBytes(StandardCharsets.UTF_8);
        Reporte reporte = reporteConCamara();
        adjuntar(reporte, R.id.multimedia_foto);
        responderCamara(reporte, MediaStore.ACTION_IMAGE_CAPTURE, noEsImagen);
        // The camera path must answer the failure with the "Failed to load" toast.
        esperar(() -> "Failed to load".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toast record makes the next wait see only the toast the gallery path shows.
        ShadowToast.reset();
        adjuntar(reporte, R.id.multimedia_galeria);
        Intent selector = shadowOf(reporte).getNextStartedActivity();
        File elegida = new File(app.getCacheDir(), "nota.txt");
        Files.write(elegida.toPath(), noEsImagen);
        // The gallery result carries a file Uri that points at the chosen file.
        shadowOf(reporte).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(elegida)));
        esperar(() -> "Failed to load".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imagenDeLaGaleriaSeGuardaComoPng() throws Exception {
        Reporte reporte = reporteConPermisos();
        adjuntar(reporte, R.id.multimedia_galeria);
        Intent selector = shadowOf(reporte).getNextStartedActivity();
        // The gallery option must start a chooser rather than a picker directly.
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        File elegida = new File(app.getCacheDir(), "elegida.png");
        try (OutputStream salida = new FileOutputStream(elegida)) {
            escribirImagen(salida);
        }
        shadowOf(reporte).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(elegida)));

        esperar(() -> icono(reporte) == R.drawable.ic_multimedia_si);
        assertEquals(2, enCurso(reporte).getTipoMultimedia());
        assertTrue(imagen().length() > 0);
    }

    /** content/Images/reporte.png, the file guardarReporteWS sends as the photo. */
    private static File imagen() {
        // The path is resolved under the external storage directory on each call.
        return new File(Environment.getExternalStorageDirectory(), "content/Images/reporte.png");
    }

    /** Reporte with a camera app on the device. */
    private Reporte reporteConCamara() {
        // A ResolveInfo registered for ACTION_IMAGE_CAPTURE makes a package manager query for that
        // action find one activity.
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "camara";
        camara.activityInfo.name = "camara.Foto";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);
        return reporteConPermisos();
    }

    private Reporte reporteConPermisos() {
        guardarSesion(correoNuevo("adjunto"));
        // Granting these up front keeps the attachment options from asking for permissions during
        // the test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return abrir(Reporte.class);
    }

    /** Taps that option of the dialog the multimedia button opens. */
    private static void adjuntar(Reporte reporte, int opcion) {
        reporte.findViewById(R.id.multimedia_linearlayout).performClick();
        // The options dialog is also found under the "Categorias" tag, after the pending
        // transactions have run.
        dialogo(reporte, "Categorias").getDialog().findViewById(opcion).performClick();
    }

    /** Answers the capture as the camera app does: the capture written to EXTRA_OUTPUT, then RESULT_OK. */
    private static long responderCamara(Reporte reporte, String accion) throws Exception {
        ByteArrayOutputStream icono = new ByteArrayOutputStream();
        escribirImagen(icono);
        return responderCamara(reporte, accion, icono.toByteArray());
    }

    private static long responderCamara(Reporte reporte, String accion, byte[] contenido) throws Exception {
        // The intent Reporte started must carry the expected action and an EXTRA_OUTPUT Uri.
        Intent captura = shadowOf(reporte).getNextStartedActivity();
        assertEquals(accion, captura.getAction());
        Uri destino = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The bytes are written through the content resolver to that Uri, the way a camera app
        // fills it.
        try (OutputStream salida = reporte.getContentResolver().openOutputStream(destino)) {
            salida.write(contenido);
        }
        // RESULT_OK with an empty intent, so the screen has to read the capture from the Uri it
        // chose itself.
        shadowOf(reporte).receiveResult(captura, Activity.RESULT_OK, new Intent());
        // Runs the work the result handler posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The byte count lets a caller compare it with the size of the copied file.
        return contenido.length;
    }

    /** Writes a small PNG (one of the app's icons); returns its size. */
    private static long escribirImagen(OutputStream salida) throws Exception {
        // openRawResource on a drawable id returns the file's bytes; transferTo copies them and
        // returns how many were copied.
        try (InputStream png = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_enviar)) {
            return png.transferTo(salida);
        }
    }

    private static int icono(Reporte reporte) {
        // Returns the drawable resource that the multimedia icon was created from.
        return shadowOf(((ImageView) reporte.findViewById(R.id.multimedia_imageView)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the category with that name in the dialog the categoria button opens. */
    private static void elegirCategoria(Reporte reporte, String nombre) throws Exception {
        reporte.findViewById(R.id.categoria_linearlayout).performClick();
        // The categories load in the background, so the test waits until the dialog under the tag
        // is a categoriasDialog.
        esperar(() -> dialogo(reporte, "Categorias") instanceof categoriasDialog);
        // tocar looks for the grid row whose nombre text matches, and fails when no row shows it.
        tocar(dialogo(reporte, "Categorias"), R.id.grid_categorias, nombre);
    }
}

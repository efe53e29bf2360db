/*
 * Runs the app's start-up path inside Robolectric and reports the first screen after the launcher.
 * It starts ServidorCiudad and builds the launcher activity from the package manager's launch
 * intent. It then advances the main looper so that activity's delayed hand-off fires, and builds
 * the activity that was started. imprimir walks that screen's views to print visible text. Finally
 * the decor view is measured, laid out and drawn at 480x800 into a bitmap saved as PNG.
 */
package com.zenveza.meridamovil2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import servidor.ServidorCiudad;

/**
 * Starts the app under Robolectric as its host: the services' stand-in first, then the launcher
 * activity, until the screen it hands on to (Login) shows. Prints what that screen shows and saves
 * a screenshot to target/pantalla.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void iniciar() throws Exception {
        ServidorCiudad.iniciar();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is resolved from the manifest instead of naming a class, so whatever
        // activity the manifest marks as launcher is the one started.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Inicio: " + splash.getClass().getSimpleName());
        // Advances five seconds of virtual time, more than Splash's 1500 ms postDelayed; with a
        // shorter window the hand-off would not run and getNextStartedActivity would return null.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // Robolectric records startActivity calls instead of launching them, so the recorded
        // intent has to be built into an activity by hand.
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        Activity pantalla = Robolectric.buildActivity(
                Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
        // Runs any tasks posted while the second activity was being set up, so the printed views
        // reflect them.
        ShadowLooper.idleMainLooper();
        System.out.println("Pantalla: " + pantalla.getClass().getSimpleName());
        View raiz = pantalla.getWindow().getDecorView();
        imprimir(raiz);
        // EXACTLY specs fix the size at 480x800 regardless of the emulated device; layout must
        // follow before draw, or views keep zero size and draw nothing.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(bitmap));
        File png = new File("target/pantalla.png");
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist; PNG is lossless, so the quality value 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Captura: " + png.getAbsolutePath());
    }

    private static void imprimir(View vista) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            // Prints the text if there is any, else the hint in parentheses, else nothing; for
            // example, an empty field with hint "Usuario" prints "(Usuario)".
            String mostrado = texto.getText().length() > 0 ? texto.getText().toString()
                    : texto.getHint() == null ? "" : "(" + texto.getHint() + ")";
            if (!mostrado.isEmpty()) {
                System.out.println("  [" + vista.getClass().getSimpleName() + "] " + mostrado);
            }
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            // Children are visited in index order, so the output follows the view tree
            // depth-first.
            for (int i = 0; i < grupo.getChildCount(); i++) {
                imprimir(grupo.getChildAt(i));
            }
        }
    }
}

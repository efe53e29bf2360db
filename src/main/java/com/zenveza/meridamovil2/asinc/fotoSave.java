/*
 * Loads the photo at mImageUri, turns it upright using the EXIF orientation read from file, scales
 * it to 600 by 400 pixels and saves it as reporte.png in the content/Images folder of external
 * storage, overwriting any earlier copy. The work runs in doInBackground off the UI thread, and a
 * load or resize failure posts a "Failed to load" toast through runOnUiThread and logs the error.
 * onPostExecute calls activity.fotoCallBack on the UI thread after success or failure alike.
 */
package com.zenveza.meridamovil2.asinc;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zenveza.meridamovil2.Reporte;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class fotoSave extends AsyncTask<Void, Void, Void> {
    private ContentResolver cr;
    private Context contexto;
    private Uri mImageUri;
    private Reporte activity;
    private File file;

    public fotoSave(Context contexto, ContentResolver cr, Reporte activity, Uri mImageUri,File file) {
        this.cr = cr;
        this.contexto = contexto;
        this.activity = activity;
        this.mImageUri = mImageUri;
        this.file=file;
    }
    /**
     * Converts an EXIF orientation code to clockwise degrees; only the three plain rotations give
     * a non-zero angle, so mirrored or undefined codes leave the image unrotated.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    private boolean success = false;

    /**
     * Rotates bm by the EXIF angle of file and stretches it to exactly newWidth by newHeight,
     * without keeping the aspect ratio. The EXIF data comes from file while the pixels come from
     * the caller, so both must be the same photo; if the EXIF cannot be read, the orientation
     * counts as normal and no rotation happens. Example: a 4000x3000 source tagged ROTATE_90 gives
     * scaleWidth 600/3000 = 0.2 and scaleHeight 400/4000 = 0.1, which turns the rotated 3000x4000
     * image into 600x400.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = exif != null
                ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                : ExifInterface.ORIENTATION_NORMAL;
        int rotationAngle = 0;
        rotationAngle=exifToDegrees(orientation);
        int width = bm.getWidth();
        int height = bm.getHeight();
        // After a 90 or 270 degree rotation the width is the source's height, and the other way round.
        boolean girada = rotationAngle == 90 || rotationAngle == 270;
        float scaleWidth = ((float) newWidth) / (girada ? height : width);
        float scaleHeight = ((float) newHeight) / (girada ? width : height);
        // CREAR MATRIZ PARA MANIPULACION DE IMAGENES
        Matrix matrix = new Matrix();
        // ROTAR Y ESCALAR MAPA DE BITS
        matrix.preRotate(rotationAngle);
        // The scale applies after the rotation, so the result is newWidth x newHeight.
        matrix.postScale(scaleWidth, scaleHeight);
        // REAJUSTAR MAPA DE BITS
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        // The input bitmap is recycled, so callers must not use bm after this returns; when nothing
        // changes, createBitmap returns bm itself, which is then kept.
        if (resizedBitmap != bm) {
            bm.recycle();
        }
        return resizedBitmap;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, mImageUri);
            // This reassignment replaces the only reference to the original bitmap, which
            // getResizedBitmap has already recycled unless it returned it.
            bitmap=getResizedBitmap(bitmap,600,400);
            ByteArrayOutputStream convert = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, convert);
            // newImage holds the Base64 text of a PNG encoding; the quality value 30 has no effect
            // because PNG is lossless.
            String newImage = Base64.encodeToString(convert.toByteArray(), Base64.DEFAULT);
            File nuevafotoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/content/Images/");
            if (!nuevafotoDir.exists()) {
                nuevafotoDir.mkdirs();
            }
            File destFile = new File(nuevafotoDir.getAbsolutePath(), "reporte" + ".png");
            FileOutputStream outStream = null;
            try {
                // Every run uses the same fixed file name, so only the latest photo is kept on
                // disk; a failed open or write is printed and the task still reports to
                // fotoCallBack.
                outStream = new FileOutputStream(destFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Failed to load", Toast.LENGTH_SHORT).show();
                }
            });
            Log.d("", "Failed to load", e);
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        activity.fotoCallBack();
    }

}

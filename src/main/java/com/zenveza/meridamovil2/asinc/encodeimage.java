/*
 * Loads the photo at mImageUri through the ContentResolver as a full-size bitmap on a background
 * thread and writes it as a PNG to reporte.png in the content/Images folder of external storage,
 * replacing any earlier file of that name. When loading fails, a "Failed to load" toast is posted
 * to the activity's UI thread and the error is logged. In both cases onPostExecute then runs on
 * the UI thread and calls activity.fotoCallBack, so the callback must cope with the file being
 * absent or left over from an earlier run.
 */
package com.zenveza.meridamovil2.asinc;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.zenveza.meridamovil2.Reporte;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class encodeimage extends AsyncTask<Void, Void, Void> {
    private ContentResolver cr;
    private Context contexto;
    private Uri mImageUri;
    private Reporte activity;
    private String base64 = "";


    public encodeimage(Context contexto, ContentResolver cr, Reporte activity, Uri mImageUri) {
        this.cr = cr;
        this.contexto = contexto;
        this.activity = activity;
        this.mImageUri = mImageUri;
    }

    /**
     * Maps an EXIF orientation code to clockwise degrees: ROTATE_90, ROTATE_180 and ROTATE_270
     * give 90, 180 and 270, and every other code, including the mirrored ones, gives 0.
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


    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, mImageUri);
            ByteArrayOutputStream convert = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality argument here and the value
            // 30 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, convert);
            convert.toByteArray();
            File nuevafotoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/content/Images/");
            if (!nuevafotoDir.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be made, the
                // FileOutputStream below throws, the inner catch only prints it, and the task
                // still ends with fotoCallBack.
                nuevafotoDir.mkdirs();
            }
            File destFile = new File(nuevafotoDir.getAbsolutePath(), "reporte" + ".png");
            FileOutputStream outStream = null;
            try {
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

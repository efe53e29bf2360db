/*
 * Activity screen where the user builds a report from a location, a service category, optional
 * media and a typed description, then sends it. The model in the field named `Reporte` fills up
 * step by step from dialog callbacks and from onActivityResult branches, which are matched to
 * their launches by request codes (69/76/77 location, 30 photo, 50 video, 40 audio, 100 gallery).
 * Permission requests use their own codes (1, 2, 3, 99) and resume the matching media action.
 * Async tasks call back into fotoCallBack, callBackServicios and callBackSave, which dismiss the
 * shared loadingDialog shown just before each task starts. The send button checks location and
 * category before the model goes to guardarReporteWS.
 */
package com.zenveza.meridamovil2;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenveza.meridamovil2.asinc.encodeimage;
import com.zenveza.meridamovil2.asinc.fotoSave;
import com.zenveza.meridamovil2.dialogs.categoriasDialog;
import com.zenveza.meridamovil2.dialogs.categoriashijosDialog;
import com.zenveza.meridamovil2.dialogs.multimediaDialog;
import com.zenveza.meridamovil2.dialogs.perfilIncompletoDialog;
import com.zenveza.meridamovil2.dialogs.reporteDialog;
import com.zenveza.meridamovil2.modelos.categoriaServicio;
import com.zenveza.meridamovil2.modelos.reporte;
import com.zenveza.meridamovil2.modelos.servicio;
import com.zenveza.meridamovil2.modelos.usuario;
import com.zenveza.meridamovil2.ws.CategoriaServicioReporteWS;
import com.zenveza.meridamovil2.ws.guardarReporteWS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Inside this class, `Reporte.x` calls reach the `Reporte` field and not the class, because in
 * Java a variable name takes precedence over a type name; `Reporte.this` still names the activity.
 */
public class Reporte extends AppCompatActivity      implements categoriasDialog.NoticeDialogListener, categoriashijosDialog.NoticeDialogListener, multimediaDialog.NoticeDialogListener, reporteDialog.NoticeDialogListener, perfilIncompletoDialog.NoticeDialogListener{
    private usuario Usuario;
    private LinearLayout ubicacion_linearlayout;
    private LinearLayout categoria_linearlayout;
    private LinearLayout multimedia_linearlayout;
    private ImageView ubicacion_imageView;
    private ImageView categoria_imageView;
    private ImageView multimedia_imageView;
    /**
     * Report being assembled; each location, category and media step writes into it, and the send
     * button passes it to guardarReporteWS.
     */
    private reporte Reporte;
    private ImageButton enviar;
    /**
     * One progress dialog is shared by every async step; each show replaces the reference, so each
     * callback dismisses whichever dialog was shown last.
     */
    private ProgressDialog loadingDialog;
    private LinearLayout atras;
    /**
     * Holds "latitude,longitude" between the location picker result (69) and the address form
     * result (76), which stores it in the report.
     */
    private String cord;
    /**
     * Permission request code for the photo flow; audio, video and gallery use the literal codes
     * 2, 3 and 99.
     */
    private final static int PERMISSIONS_REQUEST_ACCESS = 1;
    /**
     * mFotoUri and fotoFile are set in foto() and read again when result 30 arrives, so they must
     * outlive the camera round trip.
     */
    Uri mFotoUri;
    Uri mVideoUri;
    /**
     * Temporary capture targets; videoFile is copied out when result 50 arrives.
     */
    File fotoFile;
    File videoFile;
    /**
     * Content resolver handed to fotoSave when a photo result arrives.
     */
    ContentResolver cr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_multimedia);
        // Profile is loaded from local storage using internal ID 1.
        Usuario = new usuario(getApplicationContext());
        Usuario.setInternalID(1);
        Usuario.load();
        // An incomplete profile gets a non-cancelable dialog whose positive button leads to
        // Registro; the rest of the screen is still built underneath it.
        if(!Usuario.reportesValid()){
            perfilIncompletoDialog Dialog = new perfilIncompletoDialog();
            Dialog.setCancelable(false);
            Dialog.show(getSupportFragmentManager(), "Categorias");
        }
        Reporte = new reporte(getApplicationContext());
        ubicacion_linearlayout = (LinearLayout)findViewById(R.id.ubicacion_linearlayout);
        categoria_linearlayout = (LinearLayout)findViewById(R.id.categoria_linearlayout);
        multimedia_linearlayout = (LinearLayout)findViewById(R.id.multimedia_linearlayout);

        ubicacion_imageView = (ImageView)findViewById(R.id.ubicacion_imageView);
        categoria_imageView = (ImageView)findViewById(R.id.categoria_imageView);
        multimedia_imageView = (ImageView)findViewById(R.id.multimedia_imageView);

        enviar =(ImageButton) findViewById(R.id.enviar);

        atras = (LinearLayout) findViewById(R.id.atras);

        // Back button: returns to the menu and finishes, as onBackPressed and
        // onReportePositiveClick also do.
        atras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Reporte.this, MainActivityMenu.class);

                Reporte.this.startActivity(intent);
                Reporte.this.finish();
            }
        });

        ubicacion_linearlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With location services on, the map picker (69) runs and then chains into the
                // address form; with them off, the address form opens directly (77) with
                // Localizacion false and must supply the coordinates itself.
                if(checkIfLocationOpened(Reporte.this)){
                    Intent intent = new Intent(Reporte.this, Ubicacion.class);

                    startActivityForResult(intent, 69);
                }else{
                    Intent CompletarIntent = new Intent(getApplicationContext(),completarDireccion.class);
                    CompletarIntent.putExtra("Localizacion",false);

                    startActivityForResult(CompletarIntent, 77);
                }
            }
        });

        categoria_linearlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog stays up until CategoriaServicioReporteWS reports back through
                // callBackServicios.
                loadingDialog = ProgressDialog.show(Reporte.this, "", getResources().getString(R.string.loading_Dialog), true);
                CategoriaServicioReporteWS ws = new CategoriaServicioReporteWS(Reporte.this, getApplicationContext());
                ws.execute();
            }
        });
        multimedia_linearlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                multimediaDialog dialog = new multimediaDialog();
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "Categorias");
            }
        });
        enviar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A report needs a location: the 76 and 77 results set both flags together, so
                // neither one being set means no location step finished.
                if(!Reporte.isCoordenadas()&&!Reporte.isDireccion()){
                    Toast.makeText(Reporte.this,getApplicationContext().getResources().getString(R.string.toast_reporte_ubicacion), Toast.LENGTH_LONG).show();
                    return;
                }
                // "-1" as the service blocks sending with the category toast;
                // onCategoriasPositiveClick or onServiciosPositiveClick replaces it once a
                // category is picked.
                if(Reporte.getSServicio().equals("-1")){
                    Toast.makeText(Reporte.this,getApplicationContext().getResources().getString(R.string.toast_reporte_categoria), Toast.LENGTH_LONG).show();
                    return;
                }
                // The description is read only at send time, trimmed of surrounding spaces.
                EditText _sReporte = (EditText) findViewById(R.id.editText2);
                Reporte.setSReporte(_sReporte.getText().toString().trim());
                loadingDialog = ProgressDialog.show(Reporte.this, "", getResources().getString(R.string.loading_Dialog), true);
                // The web service reports back through callBackSave, which dismisses the loading
                // dialog.
                guardarReporteWS ws = new guardarReporteWS(Reporte.this, getApplicationContext(),Reporte);
                ws.execute();
            }
        });

    }

    /**
     * Positive button of the success dialog shown by callBackSave: back to the menu, closing this
     * screen.
     */
    @Override
    public void onReportePositiveClick(DialogFragment dialog) {
        Intent intent = new Intent(Reporte.this, MainActivityMenu.class);

        Reporte.this.startActivity(intent);
        Reporte.this.finish();
    }

    /**
     * Returns true only when the system reports some location source enabled; if the setting
     * cannot be read, the result stays false.
     */
    public boolean checkIfLocationOpened(Context context)
    {
        boolean locationOpened = false;
        // From KitKat on, LOCATION_MODE is read, and any mode other than OFF (battery saving,
        // sensors only, high accuracy) counts as open.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int Secured = 0;
            try {
                Secured = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                if(Secured == Settings.Secure.LOCATION_MODE_OFF){
                    locationOpened = false;
                }else{
                    locationOpened = true;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Older systems list enabled providers as text, so substring checks decide: "network"
            // gives true, an empty list gives false.
            String Secured = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if(Secured.contains("gps")||Secured.contains("network")){
                locationOpened = true;
            }else{
                locationOpened = false;
            }
        }

        return locationOpened;
    }

    /**
     * Looks up the children of the chosen top-level category to decide whether a second choice is
     * needed.
     */
    @Override
    public void onCategoriasPositiveClick(DialogFragment dialog) {
        servicio Servicio = new servicio(getApplicationContext());
        ArrayList<servicio> Hijos = Servicio.getByNidPAdre(((categoriasDialog) dialog).getSelected());
        // With more than one child (say 3), the parent ID goes to the "QDNAC" preferences under
        // "idPadre" before the child dialog opens; with zero or one child, the parent ID itself
        // becomes the report's service.
        if(Hijos.size()>1) {
            SharedPreferences mySPrefs = getSharedPreferences("QDNAC", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySPrefs.edit();
            editor.putString("idPadre", ((categoriasDialog) dialog).getSelected());
            editor.commit();
            categoriashijosDialog dialoghijos = new categoriashijosDialog();
            dialoghijos.setCancelable(false);
            dialoghijos.show(getSupportFragmentManager(), "Categorias");
        }else {
            Reporte.setSServicio(((categoriasDialog) dialog).getSelected());
            categoria_imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_categoria_si, null));
        }
    }

    /**
     * Second-level choice from categoriashijosDialog; it becomes the report's service, and the
     * category icon switches to its selected state.
     */
    @Override
    public void onServiciosPositiveClick(DialogFragment dialog) {
        Reporte.setSServicio(((categoriashijosDialog) dialog).getSelected());
        categoria_imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_categoria_si, null));
    }

    /**
     * Incomplete-profile dialog: opens registration in a new task and closes this screen.
     */
    @Override
    public void onPerfilIncompletoPositiveClick(DialogFragment dialog) {
        Intent intent = new Intent(getApplicationContext(), Registro.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Dispatches on the dialog's tipo: 1 audio, 2 video, 3 photo, 4 gallery, each through its
     * permission check; 5 clears the media choice back to type 0.
     */
    @Override
    public void onMultimediaPositiveClick(DialogFragment dialog) {
        // Makes sure the shared external "content" folder exists before any capture path runs.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/content/");
        if(!dir.exists()){
            dir.mkdirs();
        }
        if (((multimediaDialog) dialog).tipo == 1){
            getAudioPermission();
        }
        if (((multimediaDialog) dialog).tipo == 3){
            getFotoPermission();
        }
        if (((multimediaDialog) dialog).tipo == 2){
            getVideoPermission();
        }
        if (((multimediaDialog) dialog).tipo == 4){
            getGaleriaPermission();
        }
        if (((multimediaDialog) dialog).tipo == 5){
            multimedia_imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_multimedia_no, null));
            Reporte.setTipoMultimedia(0);
        }

    }

    /**
     * Starts video capture into a fresh temporary file, shared with the camera app through a
     * FileProvider content Uri; the result comes back as code 50.
     */
    private void video(){
        videoFile = null;
        // A failure to create the file is swallowed, leaving videoFile null so no capture starts.
        try {
            videoFile = createTemporaryFile("","");
        } catch (Exception ex) {

        }
        if (videoFile != null) {

            mVideoUri = FileProvider.getUriForFile(getApplicationContext(),"app.meridamovil.com.fileprovider", videoFile);

            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            i.putExtra(MediaStore.EXTRA_OUTPUT, mVideoUri);
            // Quality 0 is the low setting; the size limit is 2097152 bytes (2 × 1024 × 1024) and
            // the duration limit is 10 seconds.
            i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            i.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) 2097152);
            i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

            startActivityForResult(i, 50);
        }
    }
    /**
     * Audio is recorded by AudioRecordingActivity; only success or cancel is read back, as code
     * 40.
     */
    private void audio(){

        Intent intent = new Intent(this, AudioRecordingActivity.class);
        startActivityForResult(intent, 40);

    }

    /**
     * Photo capture runs only if some app can handle ACTION_IMAGE_CAPTURE; the camera writes full
     * size to fotoFile through mFotoUri, and the result arrives as code 30.
     */
    private void foto(){

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            fotoFile = null;
            try {
                fotoFile = createTemporaryFile("","");
            } catch (Exception ex) {

            }
            if (fotoFile != null) {


                mFotoUri = FileProvider.getUriForFile(getApplicationContext(),"app.meridamovil.com.fileprovider", fotoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFotoUri);
                startActivityForResult(takePictureIntent, 30);

            }

        }

    }

    /**
     * Returns a new empty "temp*.jpg" file in the app's external "content/temp/" folder, first
     * deleting everything already there, so only the newest capture target survives.
     */
    private File createTemporaryFile(String part, String ext) throws Exception
    {
        String imageFileName = "temp";
        File dir=getExternalFilesDir("content/temp/");
        // A missing folder is created; an existing one is emptied. Deleting here means a second
        // capture removes the file from the first, so earlier captures must already be copied or
        // processed.
        if(!dir.exists()){
            dir.mkdirs();
        }else if(dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        File storageDir = getExternalFilesDir("content/temp/");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * System back behaves like the on-screen back: open the menu and finish.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(Reporte.this, MainActivityMenu.class);
        Reporte.this.startActivity(intent);
        Reporte.this.finish();
    }

    /**
     * Any resultCode other than RESULT_CANCELED is treated as success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Location picker result: builds cord as "lat,lng" (e.g. latitude "1.5" and longitude
        // "-2.5" give "1.5,-2.5") and passes both values to the address form with Localizacion
        // true.
        if (requestCode == 69){
            if (resultCode != RESULT_CANCELED) {
                cord = "";
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    cord = extras.getString("latitude");
                    cord = cord +","+extras.getString("longitude");

                    Intent CompletarIntent = new Intent(getApplicationContext(),completarDireccion.class);
                    CompletarIntent.putExtra("latitude",extras.getString("latitude"));
                    CompletarIntent.putExtra("longitude",extras.getString("longitude"));
                    CompletarIntent.putExtra("Localizacion",true);
                    startActivityForResult(CompletarIntent, 76);
                }
            }
        }
        // Address form after the map: the coordinates come from cord, saved in the 69 branch, and
        // the street fields come from the form.
        if (requestCode == 76){
            if (resultCode != RESULT_CANCELED) {
                Bundle direccion = intent.getExtras();
                if (direccion != null) {
                    try {
                        String calle = direccion.getString("calle");
                        String numero = direccion.getString("numero");
                        String cruz1 = direccion.getString("cruz1");
                        String cruz2 = direccion.getString("cruz2");
                        String colonia = direccion.getString("colonia");

                        Reporte.setCCoord(cord);
                        ubicacion_imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ubicacion_si, null));
                        Reporte.setSCalle(calle);
                        Reporte.setSNumero(numero);
                        Reporte.setSCruza1(cruz1);
                        Reporte.setSCruza2(cruz2);
                        Reporte.setSColonia(colonia);
                        // Both flags are set together; the send button needs at least one of them.
                        Reporte.setDireccion(true);
                        Reporte.setCoordenadas(true);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        }
        // Address form without the map: coordinates come from the form itself under
        // "latitud"/"longitud", unlike the "latitude"/"longitude" keys of the 69 branch.
        if (requestCode == 77){
            if (resultCode != RESULT_CANCELED) {
                Bundle direccion = intent.getExtras();
                if (direccion != null) {
                    try {
                        String calle = direccion.getString("calle");
                        String numero = direccion.getString("numero");
                        String cruz1 = direccion.getString("cruz1");
                        String cruz2 = direccion.getString("cruz2");
                        String colonia = direccion.getString("colonia");
                        cord = direccion.getString("latitud");
                        cord = cord + "," + direccion.getString("longitud");
                        Reporte.setCCoord(cord);
                        ubicacion_imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ubicacion_si, null));
                        Reporte.setSCalle(calle);
                        Reporte.setSNumero(numero);
                        Reporte.setSCruza1(cruz1);
                        Reporte.setSCruza2(cruz2);
                        Reporte.setSColonia(colonia);
                        Reporte.setDireccion(true);
                        Reporte.setCoordenadas(true);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        }
        // Video result: the temporary file is copied to external "content/Videos/reporte.mp4",
        // overwriting any earlier copy, and media type 3 is recorded only if the copy succeeded.
        if (requestCode == 50){
            if (resultCode != RESULT_CANCELED) {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/content/Videos/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File video = new File(dir.getAbsolutePath(), "reporte.mp4");
                if(copyFile(videoFile.getAbsolutePath(),video.toString())){
                    Reporte.setTipoMultimedia(3);
                    multimedia_imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_multimedia_si, null));
                }
            }
        }
        // Audio result: type 1 is recorded; the recording file itself is not handled here.
        if (requestCode == 40){
            if (resultCode != RESULT_CANCELED) {
                Reporte.setTipoMultimedia(1);
                multimedia_imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_multimedia_si, null));
            }
        }
        // Photo result: the file is processed by fotoSave in the background, which ends in
        // fotoCallBack; if starting it throws, the loading dialog is dismissed here.
        if (requestCode == 30){
            if (resultCode != RESULT_CANCELED) {
                try {
                    getContentResolver().notifyChange(mFotoUri, null);
                    cr = getContentResolver();
                    loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_Dialog), true);
                    fotoSave GurardaImg = new fotoSave(getApplicationContext(), cr, this, mFotoUri, fotoFile);
                    GurardaImg.execute();
                } catch (Exception e) {
                    loadingDialog.dismiss();
                }
            }
        }
        // Gallery result: the picked image Uri goes to encodeimage in the background, with the
        // activity passed along as a reference.
        if (requestCode == 100){
            if (resultCode != RESULT_CANCELED) {
                Uri imageUri = intent.getData();
                loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_Dialog), true);
                encodeimage ws = new encodeimage(getApplicationContext(), getContentResolver(), this, imageUri);
                ws.execute();
            }
        }
    }

    /**
     * Copies a file in 1024-byte chunks; returns true only if reading, writing, flushing and
     * closing all succeed, and false on any exception, including a missing source.
     */
    private boolean copyFile(String inputFile, String outputFile){

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(inputFile);
            out = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                 out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            out.flush();
            out.close();
            out = null;

        }
        catch (FileNotFoundException fnfe1) {
            return false;
        }
        catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Called after fotoSave finishes: clears the loading dialog and records media type 2 (photo).
     */
    public void fotoCallBack(){
        loadingDialog.dismiss();
        Reporte.setTipoMultimedia(2);
        multimedia_imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_multimedia_si, null));
    }
    /**
     * Result of the category web service: the keyboard is hidden first; on success the category
     * dialog opens, otherwise a toast shows the network error text followed by the server message.
     */
    public void callBackServicios(boolean success, String mensaje, ArrayList<categoriaServicio> Categorias) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (success) {
            // Failures while dismissing or showing the dialog are swallowed, so the screen stays
            // as it was.
            try {
                loadingDialog.dismiss();
                categoriasDialog Dialog = new categoriasDialog();
                Dialog.setCancelable(false);
                Dialog.show(getSupportFragmentManager(), "Categorias");
            }catch (Exception e){

            }
        }else{
            loadingDialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.error_red) + " "+mensaje, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each branch re-checks every permission its action needs instead of reading grantResults
     * entry by entry; an empty grantResults (interrupted request) starts nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS: {
                // Code 1: camera plus storage, then photo.
                if (grantResults.length > 0
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    foto();
                }
                return;
            }
            // Code 2: microphone plus storage, then audio.
            case 2: {
                if (grantResults.length > 0
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    audio();
                }
                return;
            }
            // Code 3: microphone, camera and storage, then video.
            case 3: {
                if (grantResults.length > 0
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    video();
                }
                return;
            }

            // Code 99: storage only, then gallery.
            case 99: {
                if (grantResults.length > 0
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    galeria();
                }
                return;
            }
        }
    }

    /**
     * Opens a chooser for any image content; the picked Uri returns as code 100.
     */
    private void galeria(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), 100);
    }

    /**
     * Each get*Permission method starts its action at once when every needed permission is already
     * held; otherwise it requests the full set, and onRequestPermissionsResult resumes the action
     * under the same code.
     */
    private void getAudioPermission(){
        if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            audio();
        }else{
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }
    }

    /**
     * Gallery needs only the two storage permissions (code 99).
     */
    private void getGaleriaPermission(){
        if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            galeria();
        }else{
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 99);
        }
    }

    /**
     * Photo needs storage and camera (code 1).
     */
    private void getFotoPermission(){
        if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            foto();
        }else{
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_ACCESS);
        }
    }

    /**
     * Video needs camera, microphone and storage (code 3).
     */
    private void getVideoPermission(){
        if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            video();
        }else{
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 3);
        }
    }

    /**
     * Result of saving the report: the keyboard is hidden and the loading dialog is dismissed on
     * both paths.
     */
    public void callBackSave(boolean success, String mensaje, String Id)  {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (success) {
            try {
                loadingDialog.dismiss();
                // On success a fresh reporte holding only the returned Id is saved locally, and
                // the Id is also kept in "QDNAC" preferences under "lastReporte".
                reporte Reporte1 = new reporte(getApplicationContext());
                Reporte1.setIdReporte(Id);
                Reporte1.save();
                SharedPreferences mySPrefs = getSharedPreferences("QDNAC", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySPrefs.edit();
                editor.putString("lastReporte",Id);
                editor.commit();
                // The non-cancelable success dialog leads back to the menu through
                // onReportePositiveClick.
                reporteDialog Dialog = new reporteDialog();
                Dialog.setCancelable(false);
                Dialog.show(getSupportFragmentManager(), "Reporte");
            }catch (Exception e){
            }
        }else{
            // On failure the user stays on the screen with everything entered so far, so sending
            // can be tried again.
            loadingDialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.error_red) + " "+mensaje, Toast.LENGTH_LONG).show();
        }
    }
}

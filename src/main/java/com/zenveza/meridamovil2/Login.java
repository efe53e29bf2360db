/*
 * Runs sign-in: on start it asks for fine location permission, then tries to restore a saved user
 * record and, if one loads, jumps straight to MainActivityMenu. Otherwise the sign-in button
 * validates the form, copies the fields into Usuario and runs loginWS, which answers through
 * loginCallBack. The recover button opens recuperarDialog; its positive click runs recuperarWS,
 * which ends in recuperarCallBack. Both callbacks dismiss the shared loadingDialog, so each may
 * only follow a request that showed it. The create-account button opens Registro and finishes this
 * screen.
 */
package com.zenveza.meridamovil2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenveza.meridamovil2.dialogs.recuperarDialog;
import com.zenveza.meridamovil2.dialogs.recuperarEnviadoDialog;
import com.zenveza.meridamovil2.dialogs.recuperarNoEnviadoDialog;
import com.zenveza.meridamovil2.modelos.usuario;
import com.zenveza.meridamovil2.utils.vikinUtils;
import com.zenveza.meridamovil2.ws.loginWS;
import com.zenveza.meridamovil2.ws.recuperarWS;

public class Login extends AppCompatActivity implements recuperarDialog.NoticeDialogListener {


    // variables obtenidas del layout
    private EditText correo;
    private EditText contrasena;
    private Button ingresar;
    private Button crear;
    private Button facebook;
    private Button recuperar;

    /**
     * Constante del codigo correspodiente al permiso de gps
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Valida si la sesion se ha guardado
     */
    private boolean Valido=false;


    /**
     * A new dialog is created by each sign-in or recovery request and dismissed by the matching
     * callback; the field is null until one of them has run.
     */
    ProgressDialog loadingDialog ;

    /**
     * Usuario a loguear
     */
    private usuario Usuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        correo = (EditText) findViewById(R.id.login_usuario);
        contrasena = (EditText) findViewById(R.id.login_contrasena);

        ingresar = (Button) findViewById(R.id.login);
        crear = (Button) findViewById(R.id.crear_cuenta);
        facebook = (Button) findViewById(R.id.login_facebook);

        // Requested before the session check, so the system prompt can appear even when this
        // screen is about to redirect.
        getLocationPermission();

        Usuario = new usuario(getApplicationContext());

        // The stored user is always looked up under internal ID 1, the same ID MainActivityMenu
        // loads.
        Usuario.setInternalID(1);
        // Any exception from load is swallowed and leaves Valido false, so a failed read falls
        // through to the login form.
        try {
            Valido=Usuario.load();
        }
        catch (Exception e){}

        // finish() does not end onCreate, so the listeners below are still wired even on the
        // redirect path.
        if(Valido)
        {
            Intent intent = new Intent(this, MainActivityMenu.class);
            startActivity(intent);
            finish();
        }
        ingresar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing is sent unless every check passes; each failed check shows its own toast
                // and stops there.
                if (validateRequeridos())
                {
                   parseToModel();
                    loadingDialog = ProgressDialog.show(Login.this, "", "Validando", true);
                    parseToModel();
                    // The activity itself is passed so loginWS can call loginCallBack; the same
                    // four-argument shape is used for recuperarWS below.
                    loginWS WS=new loginWS(getApplicationContext(),Usuario,Login.this,false);
                    WS.execute();

                }
            }
        });

        crear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Login.this, Registro.class);
                startActivity(intent);
                // Finishing takes Login off the back stack, so pressing back in Registro does not
                // return here.
                finish();

            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        recuperar=(Button)findViewById(R.id.recuperar_contrasena);
        recuperar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                recuperarDialog Dialog = new recuperarDialog();
                // Non-cancelable, so the back key and outside touches do not close it; only its
                // own buttons do.
                Dialog.setCancelable(false);
                Dialog.show(getSupportFragmentManager(), "Categorias");

            }
        });
    }

    /**
     * Mapea valores del layout al modelo
     */
    private void parseToModel()
    {
        // Email and password are trimmed. A password made only of spaces has already been rejected
        // by validateRequeridos.
        Usuario.setCCorreo(correo.getText().toString().trim());
        Usuario.setCContrasenia(contrasena.getText().toString().trim());
        // The registration medium is always the fixed value "formulario" on this path.
        Usuario.setCMedioRegistro("formulario");
    }

    /**
     * Validate the complete fields on form.
     * @return false if is not valid otherwise true
     */
    private boolean validateRequeridos(){

        boolean validate = false;

        // This emptiness test is not trimmed, so an email of only spaces passes it and is then
        // left to isEmailValid on the trimmed value.
        if(correo.getText().toString().isEmpty()){
            Toast.makeText(Login.this, getString(R.string.toast_login_correo), Toast.LENGTH_LONG).show();
        }else if(contrasena.getText().toString().trim().isEmpty()){
            Toast.makeText(Login.this, getString(R.string.toast_login_contrasena), Toast.LENGTH_LONG).show();
        }else if (!vikinUtils.isEmailValid(correo.getText().toString().trim())) {

            Toast.makeText(Login.this, getString(R.string.toast_login_correo_valido), Toast.LENGTH_LONG).show();
        }else{ // All fields are filled.
            validate = true;
        }

        return validate;
    }

    public void loginCallBack(boolean succes,String mensaje)
    {
        // Precondition: the sign-in click has already created loadingDialog.
        loadingDialog.dismiss();

        View view1 = getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }

        if(succes)
        {


            // On success control passes to MainActivityMenu and Login finishes.
            Intent i = new Intent(getApplicationContext(), MainActivityMenu.class);
            startActivity(i);
            finish();
        }
        else
        {


                // On failure the service message appears in an alert whose button only closes it,
                // and the form keeps its contents for a retry.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("INFORMACI\u00d3N")
                        .setMessage(mensaje)
                        .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
        }
    }

    public void recuperarCallBack(boolean succes,String mensaje)
    {
        // Dismisses the dialog shown by onRecuperarPositiveClick.
        loadingDialog.dismiss();

        View view1 = getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }

        if(succes)
        {
                // Success and failure each open their own non-cancelable dialog; neither path
                // displays the mensaje argument.
                recuperarEnviadoDialog Dialog = new recuperarEnviadoDialog();
                Dialog.setCancelable(false);
                Dialog.show(getSupportFragmentManager(), "Categorias");
        }
        else
        {
            recuperarNoEnviadoDialog Dialog = new recuperarNoEnviadoDialog();
            Dialog.setCancelable(false);
            Dialog.show(getSupportFragmentManager(), "Categorias");
        }
    }

    /**
     * Pedir permiso de localizacion presisa
     */
    private void getLocationPermission()
    {
            // Asks only when the permission is not yet granted. The answer arrives asynchronously
            // and is not awaited before the session check.
            if (ContextCompat.checkSelfPermission(getApplicationContext(),android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
    }

    @Override
    public void onRecuperarPositiveClick(DialogFragment dialog)
    {
        // Reads the address from the dialog's public Email field and hands it to recuperarWS,
        // which reports back through recuperarCallBack.
        String correo=((recuperarDialog)dialog).Email;

        loadingDialog = ProgressDialog.show(this, "", "Validando", true);
        recuperarWS WS=new recuperarWS(getApplicationContext(),correo,Login.this,false);
        WS.execute();
    }


}

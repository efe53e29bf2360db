/*
 * Serves as both the registration form and the profile editor for the user stored under internal
 * ID 1. If that record loads, the form works as an editor, with the password hidden and the email
 * locked; otherwise it is a new sign-up. onCreate shows a loading dialog and starts the colonias
 * request with this activity. callBackColonias then stores the list and runs parseToForm, which
 * builds the colonia autocomplete. Saving validates the required fields, copies the form into the
 * user model and hands it to the registration request, and registroCallBack closes the dialog and
 * reports the outcome.
 */
package com.zenveza.meridamovil2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenveza.meridamovil2.adapters.ColoniasAdapter;
import com.zenveza.meridamovil2.dialogs.infoCorrectoDialog;
import com.zenveza.meridamovil2.modelos.Colonias;
import com.zenveza.meridamovil2.modelos.coloniaReporte;
import com.zenveza.meridamovil2.modelos.usuario;
import com.zenveza.meridamovil2.utils.InstantAutoComplete;
import com.zenveza.meridamovil2.utils.vikinUtils;
import com.zenveza.meridamovil2.ws.coloniasReporteWS;
import com.zenveza.meridamovil2.ws.registroWS;

import java.util.ArrayList;

public class Registro extends AppCompatActivity {

    private LinearLayout atras;
    private Button guardar;
    private EditText nombre, a_materno, a_paterno, telefono, email, calle, numero, cruz1, cruz2, contrasena;
    private InstantAutoComplete colonia;
    private usuario Usuario;
    /**
     * True when a stored user with internal ID 1 was found. It decides edit or sign-up mode in
     * onCreate, in parseToModel, in the request and in back navigation.
     */
    private boolean loaded = false;
    private Activity actividad;
    /**
     * The colonias list from the request. listacolonias and colColonias are built from it index by
     * index, so position x in each refers to the same colonia.
     */
    private ArrayList<coloniaReporte>      Colonias;
    private String [] listacolonias;
    private ArrayList<Colonias> colColonias;
    private Button politicas;

    /**
     * Shared by the initial load ("Cargando") and each save ("Guardando"); each callback dismisses
     * whichever one is currently held.
     */
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);

        actividad       = this;

        Usuario           = new usuario(getApplicationContext());
        Usuario.setInternalID(1);
        loaded = Usuario.load();

        nombre = (EditText)findViewById(R.id.nombre);
        a_paterno = (EditText)findViewById(R.id.a_paterno);
        a_materno = (EditText)findViewById(R.id.a_materno);
        telefono = (EditText)findViewById(R.id.telefono);
        email = (EditText)findViewById(R.id.email);
        calle = (EditText)findViewById(R.id.calle);
        numero = (EditText)findViewById(R.id.numero);
        cruz1 = (EditText)findViewById(R.id.cruz1);
        cruz2 = (EditText)findViewById(R.id.cruz2);
        colonia = (InstantAutoComplete) findViewById(R.id.colonia);
        contrasena = (EditText) findViewById(R.id.contrasena);
        guardar = (Button)findViewById(R.id.guardar);
        atras = (LinearLayout)findViewById(R.id.atras);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Registro.this, MainActivityMenu.class);
                startActivity(intent);
                finish();
            }
        });

        // Existing users keep their email and password: the password field is hidden, email is
        // read-only, and focus from the phone field goes straight to the street field in every
        // direction.
        if (loaded){
            contrasena.setVisibility(View.GONE);
            email.setEnabled(false);
            telefono.setNextFocusDownId(calle.getId());
            telefono.setNextFocusForwardId(calle.getId());
            telefono.setNextFocusLeftId(calle.getId());
            telefono.setNextFocusRightId(calle.getId());
        }



        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every required field passes. The dialog is shown before
                // the request so that registroCallBack has one to dismiss.
                if (validateRequeridos()){
                    loadingDialog = ProgressDialog.show(Registro.this, "", "Guardando", true);
                    parseToModel();
                    registroWS WS   = new registroWS(getApplicationContext(), Usuario, Registro.this, loaded);
                    WS.execute();
                }
            }
        });

        politicas = (Button)findViewById(R.id.politicas);
        politicas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Registro.this, Politicas.class);
                startActivity(intent);
                // The form is finished when the policies open, so typed input is not kept.
                // Politicas' back handling later opens the menu or login rather than returning
                // here.
                finish();
            }
        });


        // The form is filled only after the colonias arrive, because parseToForm builds the
        // autocomplete from that list.
        loadingDialog = ProgressDialog.show(this, "", "Cargando", true);
        coloniasReporteWS Ws = new coloniasReporteWS(null,this,null,getApplicationContext());
        Ws.execute();


    }

    @Override
    public void onBackPressed() {
        if (loaded){
            Intent intent = new Intent(this, MainActivityMenu.class);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Must run after Colonias is set, since configColonias reads it. It copies every stored field
     * into the form, including the password into the hidden field, which lets validateRequeridos
     * pass for a loaded user.
     */
    public void parseToForm(){
        nombre.setText(Usuario.getCNombre());
        a_materno.setText(Usuario.getCApellido2());
        a_paterno.setText(Usuario.getCApellido1());
        telefono.setText(Usuario.getCTelefono());
        calle.setText(Usuario.getCCalle());
        numero.setText(Usuario.getCNumero());
        cruz1.setText(Usuario.getCCruzamiento1());
        cruz2.setText(Usuario.getCCruzamiento2());
        email.setText(Usuario.getCCorreo());


        configColonias();


        contrasena.setText(Usuario.getCContrasenia());

        // -1 means no colonia is stored. Otherwise the name of the first colonia matching that ID
        // replaces the text set by configColonias; an empty lookup leaves that text as it is.
        if (Usuario.getIIdColonia() != -1){
            coloniaReporte col = new coloniaReporte(getApplicationContext());
            ArrayList<coloniaReporte> Cols = col.getByIDUH(Usuario.getIIdColonia());
            if (Cols.size() > 0){
                colonia.setText(Cols.get(0).getNombre());
            }
        }
    }

    /**
     * Text fields are trimmed before they are stored, while email and password are stored exactly
     * as typed.
     */
    public void parseToModel(){
        if (!loaded){
            Usuario.setCMedioRegistro("formulario");
        }
        Usuario.setCNombre(nombre.getText().toString().trim());
        Usuario.setCApellido1(a_paterno.getText().toString().trim());
        Usuario.setCApellido2(a_materno.getText().toString().trim());
        Usuario.setCTelefono(telefono.getText().toString().trim());
        Usuario.setCCalle(calle.getText().toString().trim());
        Usuario.setCNumero(numero.getText().toString().trim());
        Usuario.setCCruzamiento1(cruz1.getText().toString().trim());
        Usuario.setCCruzamiento2(cruz2.getText().toString().trim());

        // The result of getIdSelectedAutocomplete is used as an index into Colonias, the list
        // listacolonias was built from in the same order. So both must already be filled by
        // configColonias. A result of -1 leaves the user's colonia fields at their previous
        // values.
        int idColonia = vikinUtils.getIdSelectedAutocomplete(listacolonias, colonia.getText().toString());
        if(idColonia != -1){
            Usuario.setCColonia(colonia.getText().toString().trim());
            Usuario.setNombreColonia(colonia.getText().toString().trim());
            // The IDUH string must parse as an integer, or parseInt throws NumberFormatException.
            Usuario.setIIdColonia(Integer.parseInt(Colonias.get(idColonia).getIDUH()));
        }

        Usuario.setCCorreo(email.getText().toString());
        Usuario.setCContrasenia(contrasena.getText().toString());
    }

    /**
     * Checks run in order and stop at the first failure, which gets its own toast: with both email
     * and name empty, only the email message appears. Phone, address and colonia are not required.
     */
    public boolean validateRequeridos(){
        boolean validate = false;
        if (email.getText().toString().isEmpty()){
            Toast.makeText(this, getString(R.string.toast_login_correo), Toast.LENGTH_LONG).show();
        }else if (vikinUtils.isEmailValid(email.getText().toString().trim()) == false){
            Toast.makeText(this, getString(R.string.toast_login_correo_valido), Toast.LENGTH_LONG).show();
        }else if (nombre.getText().toString().trim().isEmpty()){
            Toast.makeText(this, getString(R.string.toast_registro_nombre), Toast.LENGTH_LONG).show();
        }else if (a_paterno.getText().toString().trim().isEmpty()){
            Toast.makeText(this, getString(R.string.toast_registro_apellido1), Toast.LENGTH_LONG).show();
        }else if (a_materno.getText().toString().trim().isEmpty()){
            Toast.makeText(this, getString(R.string.toast_registro_apellido2), Toast.LENGTH_LONG).show();
        }
        else if (contrasena.getText().toString().trim().isEmpty()){
            Toast.makeText(this, getString(R.string.toast_login_contrasena), Toast.LENGTH_LONG).show();
        }else{
            validate = true;
        }
        return validate;
    }

    /**
     * The field's starting text is the stored colonia name. Tapping the field opens the full
     * dropdown, and choosing a row copies its displayed name and then hides the keyboard.
     */
    private void configColonias(){

        colonia.setFocusable(true);


        colonia.setText(Usuario.getNombreColonia());

        getValuesColonias();

        ColoniasAdapter miAdapter = new ColoniasAdapter(getApplicationContext(), R.layout.item_colonia, colColonias);
        colonia.setAdapter(miAdapter);

        colonia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colonia.showDropDown();
            }
        });

        colonia.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is read from the row view's ViewHolder tag, not from the
                // adapter's data at that position.
                ColoniasAdapter.ViewHolder col = (ColoniasAdapter.ViewHolder)view.getTag();
                colonia.setText(col.nombre.getText());
                Registro.hideKeyboard(actividad);
            }
        });


        colonia.setFocusableInTouchMode(true);

    }

    /**
     * On success the list is kept and the form filled, and exceptions while filling are caught so
     * the screen stays open. On failure the dialog closes and the user is sent to the main menu.
     */
    public void callBackColonias(boolean success,String mensaje, ArrayList<coloniaReporte> Colonias){
        View view       = this.getCurrentFocus(); //Obtenemos la vista con el foco actual
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); //Abstraemos el administrador de teclado
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //Ocultamos el teclado
        }

        if (success){
            try {
                loadingDialog.dismiss();
                this.Colonias = Colonias;
                parseToForm();
            }catch (Exception ex){
            }
        }else{
            loadingDialog.dismiss();
            Intent i = new Intent(getApplicationContext(), MainActivityMenu.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * Uses the content root's window token instead of a focused view, so it does not depend on
     * which view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only names are copied into the Colonias objects for the adapter. An empty list gives an
     * empty array and an empty adapter.
     */
    private void getValuesColonias() {
        listacolonias = new String[Colonias.size()];
        colColonias = new ArrayList<>();
        int x = 0;
        for(x =0;x < Colonias.size();x++){
            Colonias c = new Colonias();
            c.setNombre(Colonias.get(x).getNombre());
            colColonias.add(c);
            listacolonias[x] = Colonias.get(x).getNombre();
        }
    }

    /**
     * On success a non-cancelable confirmation dialog is shown over the form; on failure the given
     * message appears as a toast and the form stays editable.
     */
    public void registroCallBack(boolean succes,String mensaje){
        loadingDialog.dismiss();
        View view       = this.getCurrentFocus(); //Obtenemos la vista con el foco actual
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); //Abstraemos el administrador de teclado
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //Ocultamos el teclado
        }
        if (succes){
            infoCorrectoDialog Dialog = new infoCorrectoDialog();
            Dialog.setCancelable(false);
            Dialog.show(getSupportFragmentManager(),"Categorias");
        }else{
            Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
        }

    }

}

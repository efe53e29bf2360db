/*
 * Collects a street address, from a typed entry, a colonia picked from a server list, and
 * optionally an address prefilled from coordinates, and returns it to the calling activity.
 * onCreate shows a loading dialog and starts a session-token task, and the web-service tasks
 * report back through the public callBack methods. callBackSession requests the colonia list,
 * callBackColonias stores it, and parseToForm builds the autocomplete. In location mode
 * parseToForm then asks for the address at the given coordinates, which callBackgeoInfo writes
 * into the fields. On accept, validateRequeridos checks the form. In location mode the address is
 * returned at once; otherwise it is sent to be geocoded, and callBackgeoDireccion returns it with
 * the coordinates. Colonias, listacolonias and colColonias are built in the same order and share
 * their indices.
 */
package com.zenveza.meridamovil2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenveza.meridamovil2.adapters.ColoniasAdapter;
import com.zenveza.meridamovil2.modelos.Colonias;
import com.zenveza.meridamovil2.modelos.coloniaReporte;
import com.zenveza.meridamovil2.modelos.usuario;
import com.zenveza.meridamovil2.utils.InstantAutoComplete;
import com.zenveza.meridamovil2.utils.vikinUtils;
import com.zenveza.meridamovil2.ws.coloniasDireccionWS;
import com.zenveza.meridamovil2.ws.geoDireccionWS;
import com.zenveza.meridamovil2.ws.geoInfoWS;
import com.zenveza.meridamovil2.ws.geoSessionWS;
import com.zenveza.meridamovil2.ws.sessionTokenWS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class completarDireccion extends FragmentActivity {

    /**
     * Each street field has a letter-suffix field. The two are joined with no separator in the
     * result, so "60" and "A" become "60A".
     */
    private EditText calle,letraCalle,numero,letraNumero,cruz1,letraCruz1,cruz2,letraCruz2;
    private InstantAutoComplete colonia;
    private usuario Usuario;
    private String latitud,longitud;
    /**
     * true: return the typed address without geocoding. false: geocode it and return coordinates
     * too. It stays true, with null coordinates, when the Intent has no extras.
     */
    private boolean Localizacion=true;
    private Button aceptar;
    private Activity actividad;
    private ArrayList<coloniaReporte> Colonias;
    private String[] listacolonias;
    private ArrayList<Colonias> colColonias;
    /**
     * Raw colonia name sent with the address to be geocoded. It is set by a list tap or by
     * validateRequeridos.
     */
    private String rawColonia="";
    /**
     * The chosen colonia, null until a list tap, a geoInfo match or validateRequeridos sets it;
     * its getIDUH value is returned as "colonia".
     */
    private coloniaReporte colSeleccionada=null;
    private boolean loaded=false;
    ProgressDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completar_direccion);
        actividad=this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // If extras exist but a key is missing, Localizacion becomes false and each coordinate
            // becomes "0".
            Localizacion = extras.getBoolean("Localizacion",false);
            latitud=extras.getString("latitude","0");
            longitud=extras.getString("longitude","0");
        }
        calle = findViewById(R.id.calleR);
        letraCalle = findViewById(R.id.calleLetraR);
        numero = findViewById(R.id.numeroR);
        letraNumero = findViewById(R.id.numeroLetraR);
        cruz1=findViewById(R.id.cruz1R);
        letraCruz1=findViewById(R.id.cruz1LetraR);
        cruz2=findViewById(R.id.cruz2R);
        letraCruz2=findViewById(R.id.cruz2letraR);
        colonia=findViewById(R.id.coloniaR);
        aceptar=findViewById(R.id.guardarDirecccion);

        aceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(validateRequeridos()) {
                    if(Localizacion){
                        Intent intent = new Intent();
                        intent.putExtra("calle",calle.getText().toString().trim() + letraCalle.getText().toString().trim());
                        intent.putExtra("numero", numero.getText().toString().trim() + letraNumero.getText().toString().trim());
                        intent.putExtra("cruz1", cruz1.getText().toString().trim() + letraCruz1.getText().toString().trim());
                        intent.putExtra("cruz2", cruz2.getText().toString().trim() + letraCruz2.getText().toString().trim());
                        // colSeleccionada comes from the list, a geoInfo match or, for a colonia
                        // typed by hand, from validateRequeridos.
                        intent.putExtra("colonia", colSeleccionada.getIDUH());
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        // callBackgeoDireccion dismisses this dialog.
                        loadingDialog = ProgressDialog.show(completarDireccion.this, "", "Guardando", true);

                        Usuario = new usuario(getApplicationContext());
                        Usuario.setInternalID(1);
                        Usuario.load();
                        HashMap<String,String> Direccion = new HashMap<>();
                        Direccion.put("calle",calle.getText().toString().trim());
                        Direccion.put("letraCalle",letraCalle.getText().toString().trim());
                        Direccion.put("numero",numero.getText().toString().trim());
                        Direccion.put("letraNumero",letraNumero.getText().toString().trim());
                        Direccion.put("calleCruzamiento1",cruz1.getText().toString().trim());
                        Direccion.put("letraCalleCruzamiento1",letraCruz1.getText().toString().trim());
                        Direccion.put("calleCruzamiento2",cruz2.getText().toString().trim());
                        Direccion.put("letraCalleCruzamiento2",letraCruz2.getText().toString().trim());
                        // A colonia filled in by callBackgeoInfo sets colSeleccionada but leaves
                        // rawColonia unchanged.
                        Direccion.put("colonia",rawColonia);
                        // With no stored token a session is created first.
                        if(!Usuario.getcToken().isEmpty()){
                            geoDireccionWS Ws = new geoDireccionWS();
                            Ws.execute(getApplicationContext(),Usuario.getcToken(),actividad,Direccion);
                        }else{
                            geoSessionWS Ws = new geoSessionWS();
                            // Coordinates are "0", "0" here, because the address itself is what
                            // gets geocoded.
                            Ws.execute(getApplicationContext(),"0","0",actividad,Direccion,Localizacion);
                        }
                    }
                }

            }
        });

        // Dismissed by parseToForm, by callBackgeoInfo in location mode, or by the failure
        // branches of callBackColonias and callBackSession.
        loadingDialog = ProgressDialog.show(this, "", "Cargando", true);

        sessionTokenWS session = new sessionTokenWS();
        session.execute(getApplicationContext(),this);

    }


    /**
     * Second street and all letter suffixes are optional; the first empty required field shows its
     * toast and stops validation. A colonia typed by hand must name one of the list.
     */
    public boolean validateRequeridos(){
        // The checks use untrimmed text, so a field holding only spaces passes, and it is trimmed
        // to empty later.
        if(calle.getText().toString().isEmpty()){
            Toast.makeText(this,getString(R.string.toast_direccion_calle),Toast.LENGTH_LONG).show();
            return false;
        }else if(numero.getText().toString().isEmpty()){
            Toast.makeText(this,getString(R.string.toast_direccion_numero),Toast.LENGTH_LONG).show();
            return false;
        }else if(cruz1.getText().toString().isEmpty()){
            Toast.makeText(this,getString(R.string.toast_direccion_cruz1),Toast.LENGTH_LONG).show();
            return false;
        }else  if(colonia.getText().toString().isEmpty()){
            Toast.makeText(this,getString(R.string.toast_direccion_colonia),Toast.LENGTH_LONG).show();
            return false;
        }
        if(colSeleccionada==null){
            // listacolonias is null when no list has arrived, and that counts as no match, like
            // -1. A typed "Centro" passes only if getIdSelectedAutocomplete finds it in
            // listacolonias.
            int idColonia = listacolonias==null ? -1 : vikinUtils.getIdSelectedAutocomplete(listacolonias, colonia.getText().toString().trim());
            if(idColonia==-1){
                Toast.makeText(this,getString(R.string.toast_direccion_colonia),Toast.LENGTH_LONG).show();
                return false;
            }
            // The index found in listacolonias selects the same colonia in Colonias, because both
            // lists are built in the same order.
            colSeleccionada=Colonias.get(idColonia);
            rawColonia=colSeleccionada.getRawNombre();
        }
        return true;

    }
    /**
     * getValuesColonias must run first, because the adapter is built from the colColonias list it
     * fills.
     */
    private void configColonias(){
        colonia.setFocusable(true);
        this.getValuesColonias();
        ColoniasAdapter miAdapter= new ColoniasAdapter(getApplicationContext(), R.layout.item_colonia, this.colColonias);
        colonia.setAdapter(miAdapter);
        // A tap opens the full list without typing.
        colonia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colonia.showDropDown();
            }
        });
        colonia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Name and raw name come from the row's ViewHolder; the selected object is found
                // by that name in listacolonias, which shares its index with Colonias.
                ColoniasAdapter.ViewHolder col = (ColoniasAdapter.ViewHolder)view.getTag();
                // getIdSelectedAutocomplete is given the tapped row's name.
                colSeleccionada=Colonias.get(vikinUtils.getIdSelectedAutocomplete(listacolonias, col.nombre.getText().toString()));
                colonia.setText(col.nombre.getText());
                rawColonia=col.RawNombre;
                hideKeyboard(completarDireccion.this);
            }
        });
        this.colonia.setFocusableInTouchMode(true);
    }
    /**
     * Runs once the colonia list is stored. In location mode the loading dialog stays open until
     * callBackgeoInfo; otherwise it closes here.
     */
    public void parseToForm(){
        configColonias();
        if(Localizacion){
            Usuario = new usuario(getApplicationContext());
            Usuario.setInternalID(1);
            Usuario.load();
            if(!Usuario.getcToken().isEmpty()){
                geoInfoWS Ws= new geoInfoWS();
                Ws.execute(getApplicationContext(),Usuario.getcToken(),latitud,longitud,this);
            }else{
                geoSessionWS Ws= new geoSessionWS();
                // With no stored token, geoSessionWS gets the coordinates so the address can be
                // looked up.
                Ws.execute(getApplicationContext(),latitud,longitud,this);
            }
        }else{
            loadingDialog.dismiss();
        }

    }

    public void callBackColonias(boolean success, String mensaje,ArrayList<coloniaReporte> Colonias){
        // Hides the keyboard of the focused view, if there is one.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if(success){
            try{
                // The list is stored before parseToForm, which reads it through configColonias.
                this.Colonias=Colonias;
                parseToForm();
            }
            catch (Exception e){

            }

        }else{
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses the window token of the content root, so it works even when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Copies only the display name and raw name of each colonia into colColonias, for the adapter.
     */
    private void getValuesColonias(){
        listacolonias= new String[this.Colonias.size()];
        colColonias = new ArrayList<>();
        for(int x=0;x<Colonias.size();x++){
            Colonias c =new Colonias();
            c.setNombre(Colonias.get(x).getNombre());
            c.setRawNombre(Colonias.get(x).getRawNombre());
            colColonias.add(c);
            listacolonias[x]=Colonias.get(x).getNombre();
        }
    }

    public void callBackgeoInfo(JSONObject direccion,boolean sucess,String mensaje){
        loadingDialog.dismiss();
        if(sucess){
            if(direccion!=null){
                // optString gives "" for a missing key and "null" for a JSON null, so both leave
                // the field empty.
                calle.setText(!"null".equals(direccion.optString("calle"))?direccion.optString("calle"):"");
                letraCalle.setText(!"null".equals(direccion.optString("calle_letra"))?direccion.optString("calle_letra"):"");
                numero.setText(!"null".equals(direccion.optString("numero"))?direccion.optString("numero"):"");
                letraNumero.setText(!"null".equals(direccion.optString("numero_letra"))?direccion.optString("numero_letra"):"");
                cruz1.setText(!"null".equals(direccion.optString("cruzamiento1"))?direccion.optString("cruzamiento1"):"");
                letraCruz1.setText(!"null".equals(direccion.optString("cruzamiento1_letra"))?direccion.optString("cruzamiento1_letra"):"");
                cruz2.setText(!"null".equals(direccion.optString("cruzamiento2"))?direccion.optString("cruzamiento2"):"");
                letraCruz2.setText(!"null".equals(direccion.optString("cruzamiento2_letra"))?direccion.optString("cruzamiento2_letra"):"");
                // optInt gives 0 for a missing or non-numeric id_unidad, so 0 means no colonia.
                // Otherwise the first local match is shown and selected.
                if(direccion.optInt("id_unidad")!=0){

                    coloniaReporte Col = new coloniaReporte(getApplicationContext());
                    ArrayList<coloniaReporte> Cols = Col.getByIDUH(direccion.optInt("id_unidad"));
                    if(Cols.size()>0) {
                        colonia.setText(Cols.get(0).getNombre());
                        colSeleccionada = Cols.get(0);
                    }

                }
            }else{
                // A null address and a failed call show the same toast, and the fields stay empty
                // for manual entry.
                Toast.makeText(getApplicationContext(),"No se encontro direccion, ingrese manualmente",Toast.LENGTH_LONG).show();

            }

        }else{
            Toast.makeText(getApplicationContext(),"No se encontro direccion, ingrese manualmente",Toast.LENGTH_LONG).show();
        }

    }

    public void callBackSession(boolean sucess,String mensaje,String token){
        if(sucess){
            coloniasDireccionWS Ws = new coloniasDireccionWS();
            // Asks for the colonia list with the new token; callBackColonias receives it.
            Ws.execute(getApplicationContext(),this,token);
        }else{
            loadingDialog.dismiss();
            Toast.makeText(getApplicationContext(),"Error al consultar las colonias",Toast.LENGTH_LONG).show();
        }

    }

    public void callBackgeoDireccion(JSONArray cordenadas,boolean sucess,String mensaje) {
        // Closes the dialog opened on accept in non-location mode.
        loadingDialog.dismiss();
        if(sucess){
            if(cordenadas!=null){
                Intent intent = new Intent();
                intent.putExtra("calle",calle.getText().toString().trim()+letraCalle.getText().toString().trim());
                intent.putExtra("numero",numero.getText().toString().trim()+letraNumero.getText().toString().trim());
                intent.putExtra("cruz1",cruz1.getText().toString().trim()+letraCruz1.getText().toString().trim());
                intent.putExtra("cruz2",cruz2.getText().toString().trim()+letraCruz2.getText().toString().trim());
                intent.putExtra("colonia",colSeleccionada.getIDUH());
                // Index 0 is returned as latitud and index 1 as longitud; optString gives "" for a
                // missing index.
                intent.putExtra("latitud",cordenadas.optString(0));
                intent.putExtra("longitud",cordenadas.optString(1));
                setResult(RESULT_OK, intent);
                finish();
            }else{
                Toast.makeText(getApplicationContext(),"No se encontraron las cordenadas con esta direccion",Toast.LENGTH_LONG).show();
            }

        }else{
            Toast.makeText(getApplicationContext(),"No se encontro direccion, ingrese manualmente",Toast.LENGTH_LONG).show();


        }
    }
}

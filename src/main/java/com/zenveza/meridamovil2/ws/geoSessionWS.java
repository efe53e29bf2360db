/*
 * Logs in to the geo service with credentials taken from string resources, saves the returned
 * token on the stored user, and reruns the lookup that needed the token. Four arguments (Context,
 * latitude, longitude, activity) mean a point lookup through geoInfoWS. Six arguments add an
 * address map and a Boolean, and a false Boolean selects an address lookup through geoDireccionWS.
 * On failure, the matching callback on the activity, which must implement completarDireccion,
 * receives a null result together with success and mensaje.
 */
package com.zenveza.meridamovil2.ws;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.completarDireccion;
import com.zenveza.meridamovil2.modelos.usuario;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class geoSessionWS extends AsyncTask<Object, Void, String> {
    private Context contexto;
    private boolean loaded;
    private usuario Usuario;
    private Activity activity;

    private String mensaje = "";
    private boolean success = false;
    private boolean localizacion = true;
    private HashMap<String, String> Direccion = null;

    private String Token = "";
    private String latitud = "";
    private String longitud = "";

    protected String doInBackground(Object... params) {
        try{
            contexto = (Context) params[0];
            latitud = (String)params[1];
            longitud = (String)params[2];
            activity = (Activity) params[3];
            // With a fifth argument but no sixth, reading params[5] throws and is caught below, so
            // Direccion is set but localizacion stays true; a sixth argument that is not a Boolean
            // also leaves localizacion true.
            if(params.length > 4){
                Direccion = (HashMap<String, String>)params[4];
                localizacion = (Boolean)params[5];
            }
        }catch (Exception ex){
            ex.getMessage();
        }

        try{
            String url = contexto.getResources().getString(R.string.geoBaseURL);
            String endPoint = contexto.getResources().getString(R.string.geoSession);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(url + endPoint);
            post.setHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject dato = new JSONObject();
            dato.put("usuario", contexto.getResources().getString(R.string.usuario));
            dato.put("password", contexto.getResources().getString(R.string.pasword));
            dato.put("idaplicacion", contexto.getResources().getString(R.string.idaplicacion));
            StringEntity entity = new StringEntity(dato.toString(),"UTF8");

            post.setEntity(entity);

            HttpResponse resp = httpClient.execute(post);
            if(resp.getStatusLine().getStatusCode() == 200){
                // getFirstHeader returns null when the response has no token header; getValue then
                // throws into the catch below, so Token stays "".
                Header cabecera = resp.getFirstHeader("token");
                Token = cabecera.getValue();
                success = true;
                mensaje = resp.getStatusLine().getReasonPhrase();
            } else {
                success = false;
                mensaje = resp.getStatusLine().getReasonPhrase();
            }
        }catch (Exception ex){
            success = false;
            mensaje = "Error al consumir el servicio";
        }

        // Returns "" on any failure: then no retry happens and the activity is told of the failure.
        return Token;
    }

    protected void onPostExecute(String token){
        super.onPostExecute(token);
        if(token != ""){
            // The token is saved on the user record with internal id 1, which is loaded first and
            // then updated, and the retry reads the token back through getcToken.
            Usuario = new usuario(contexto);
            Usuario.setInternalID(1);
            Usuario.load();
            Usuario.setcToken(token);
            Usuario.update();

            // localizacion decides which lookup runs again with the new token; the original
            // latitude, longitude and address are passed on unchanged.
            if(localizacion){
                new geoInfoWS().execute(contexto, Usuario.getcToken(), latitud, longitud, activity);
            } else{
                new geoDireccionWS().execute(contexto, Usuario.getcToken(), activity, Direccion);
            }
        }else if(localizacion){
            ((completarDireccion) activity).callBackgeoInfo(null, success, mensaje);
        }else{
            ((completarDireccion) activity).callBackgeoDireccion(null, success, mensaje);
        }
    }
}

/*
 * Posts the user's login credentials as JSON to a REST endpoint on a background thread and reports
 * the result to the Login activity. doInBackground builds the body from the given usuario. When
 * the reply has lError false, it replaces the locally stored user with the server's data before
 * flagging success. onPostExecute then hands success and mensaje to loginCallBack on the UI
 * thread.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.Login;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.usuario;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class loginWS extends AsyncTask<Void, Void, Void> {

    private Context contexto;
    private boolean success;
    private String mensaje = "";
    private usuario Usuario;
    private Login activity;
    private boolean loaded;

    public loginWS(Context contexto, usuario Usuario, Login activity, boolean loaded){
        this.Usuario = Usuario;
        this.contexto = contexto;
        this.activity = activity;
        this.loaded = loaded;
        success = false;
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        String url = contexto.getResources().getString(R.string.url);
        String endPoint = contexto.getResources().getString(R.string.login);

        HttpClient httpClient = new DefaultHttpClient();
        // The request URL joins the base url resource with the login path resource.
        HttpPost post = new HttpPost(url+endPoint);
        post.setHeader("Content-Type","application/json; charset=UTF-8");

        try {
            JSONObject dato = new JSONObject();
            dato.put("cMedioInicio",Usuario.getCMedioRegistro());
            dato.put("cCorreo", Usuario.getCCorreo());
            dato.put("cContrasenia", Usuario.getCContrasenia());
            dato.put("cPushKey", Usuario.getCPushKey());
            dato.put("cDispositivo", Usuario.getCDispositivo());
            dato.put("cDevideId", Usuario.getCDevideId());

            // The JSON body is sent encoded as UTF-8, matching the charset declared in the
            // Content-Type header.
            StringEntity entity =  new StringEntity(dato.toString(), "UTF8");
            post.setEntity(entity);

            HttpResponse resp = httpClient.execute(post);
            String respStr = EntityUtils.toString(resp.getEntity());

            JSONObject respuesta =  new JSONObject(respStr);
            boolean error = respuesta.getBoolean("lError");
            mensaje = respuesta.getString("cMensaje");
            // On success the local user store is truncated, refilled by parsing the reply and
            // saved. mensaje is then replaced by a fixed thank-you text, so the server's cMensaje
            // reaches the activity only when lError is true.
            if(error == false){
                Usuario.truncate();
                Usuario.parseJSON(respuesta);
                Usuario.save();
                success = true;
                mensaje = "\u00a1Gracias! Hemos recibido correctamente tu informaci\u00f3n";
            }else{
                success = false;
            }

        }catch(Exception e){
            // Any exception, whether a network failure, a non-JSON body or a missing lError or
            // cMensaje key, ends with the generic connection-failed text.
            success = false;
            mensaje = "La conexi\u00f3n ha fallado, por favor intente de nuevo";
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void result){
        // Runs on the UI thread after the background work.
        activity.loginCallBack(success, mensaje);
    }
}

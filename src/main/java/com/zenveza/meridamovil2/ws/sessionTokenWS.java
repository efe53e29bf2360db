/*
 * Requests a session token from a REST endpoint on a background thread and returns it to the
 * completarDireccion activity. The Context and Activity arrive as execute() parameters, not
 * through the constructor. doInBackground posts credentials taken from string resources and reads
 * the token from a response header. onPostExecute reports success, mensaje and the token to
 * callBackSession.
 */
package com.zenveza.meridamovil2.ws;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.completarDireccion;
import com.zenveza.meridamovil2.modelos.usuario;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class sessionTokenWS extends AsyncTask<Object, Void, String> {

    private Context contexto;
    private boolean success;
    private String mensaje = "";
    private usuario Usuario;
    private Activity activity;
    private boolean loaded;
    private String Token;

    public sessionTokenWS(){
        success = false;
        Token = "";
    }

    @Override
    protected String doInBackground(Object... params) {

        try{
            // params[0] must be a Context and params[1] an Activity. A failed cast is caught and
            // ignored, leaving the field null, so the next block then fails and reports the
            // generic error.
            contexto = (Context)params[0];
            activity = (Activity)params[1];
        }catch(Exception ex){
            ex.getMessage();
        }

        try{
            // This resource holds the complete URL, with no base URL joined to it.
            String url = contexto.getResources().getString(R.string.sessionToken);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type","application/json");

            JSONObject dato = new JSONObject();
            dato.put("usuario", contexto.getResources().getString(R.string.usuarioToken));
            dato.put("pwd", contexto.getResources().getString(R.string.pwd));
            dato.put("key", contexto.getResources().getString(R.string.key));

            StringEntity entity =  new StringEntity(dato.toString(), "UTF8");
            post.setEntity(entity);

            HttpResponse resp = httpClient.execute(post);

            // Only status 201 counts as success, and the token comes from the response's "token"
            // header. If that header is absent, getValue throws and the catch block marks the call
            // as failed. In both branches mensaje is the HTTP reason phrase.
            if(resp.getStatusLine().getStatusCode() == 201){
                Header cabecera = resp.getFirstHeader("token");
                Token = cabecera.getValue();
                success = true;
                mensaje = resp.getStatusLine().getReasonPhrase();
            }else{
                success = false;
                mensaje = resp.getStatusLine().getReasonPhrase();
            }

        }catch(Exception e){
            success = false;
            // Token keeps its initial value from the constructor, so the callback still receives a
            // string.
            mensaje = "Error al consumir el servicio";
        }


        return Token;
    }

    @Override
    protected void onPostExecute(String token) {
        super.onPostExecute(token);
        // The activity is told of a failure too, so it can close its loading dialog.
        completarDireccion CompletarDireccion = (completarDireccion)activity;
        CompletarDireccion.callBackSession(success, mensaje, token);
    }

}

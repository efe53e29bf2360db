/*
 * Asks a REST endpoint to recover the account tied to an email address and reports the result to
 * the Login activity. doInBackground posts a JSON body with only cCorreo and reads lError and
 * cMensaje from the JSON reply. onPostExecute passes success and mensaje to recuperarCallBack on
 * the UI thread.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.Login;
import com.zenveza.meridamovil2.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class recuperarWS extends AsyncTask<Void, Void, Void> {

    private Context contexto;
    private boolean success;
    private String Correo;
    private String mensaje = "";
    private Login activity;
    private boolean loaded;

    public recuperarWS(Context contexto, String Correo, Login activity, boolean loaded){
        this.contexto = contexto;
        this.activity = activity;
        this.loaded = loaded;
        this.Correo = Correo;
        success = false;
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        String url = contexto.getResources().getString(R.string.url);
        String endPoint = contexto.getResources().getString(R.string.recuperar);

        HttpClient httpClient = new DefaultHttpClient();
        // The URL joins the base url resource with the recovery path resource.
        HttpPost post = new HttpPost(url+endPoint);
        post.setHeader("Content-Type","application/json; charset=UTF-8");

        try {
            JSONObject dato = new JSONObject();
            dato.put("cCorreo", Correo);

            StringEntity entity =  new StringEntity(dato.toString(), "UTF8");
            post.setEntity(entity);

            HttpResponse resp = httpClient.execute(post);
            String respStr = EntityUtils.toString(resp.getEntity());

            JSONObject respuesta =  new JSONObject(respStr);
            boolean error = respuesta.getBoolean("lError");
            // Unlike login and registration, the server's cMensaje is kept as the message for both
            // outcomes.
            mensaje = respuesta.getString("cMensaje");
            if(error == false){
                success = true;
            }else{
                success = false;
            }

        }catch(Exception e){
            // Network errors and malformed replies both end here with the generic
            // connection-failed text.
            success = false;
            mensaje = "La conexi\u00f3n ha fallado, por favor intente de nuevo";
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void result){
        activity.recuperarCallBack(success, mensaje);
    }
}

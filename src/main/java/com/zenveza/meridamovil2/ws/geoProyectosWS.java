/*
 * Fetches the project list from the geo service, with the token in a header and no query
 * parameters, then reads the id of the first project in onPostExecute. Arguments are a Context and
 * a token, and the body is kept only on status 200. Parse failures are caught and not passed on.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.Login;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.usuario;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class geoProyectosWS extends AsyncTask<Object, Void, String> {
    private Context contexto;
    private boolean loaded;
    private usuario Usuario;
    private Login activity;

    private String mensaje = "";
    private boolean success = false;

    private String Token = "";
    private String response = "";

    /**
     * The casts run before the try block, so wrong argument types are not caught here.
     */
    protected String doInBackground(Object... params) {
        contexto = (Context) params[0];
        Token = (String)params[1];
        try{
            String url = contexto.getResources().getString(R.string.geoBaseURL);
            String endPoint = contexto.getResources().getString(R.string.geoProyecto);
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(url + endPoint);
            get.setHeader("Content-Type", "application/json; charset=UTF-8");
            get.setHeader("Token", Token);

            HttpResponse resp = httpClient.execute(get);
            // Any status other than 200 leaves response as "", and the reason phrase is kept only
            // in mensaje.
            if(resp.getStatusLine().getStatusCode() == 200){
                response = EntityUtils.toString(resp.getEntity());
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

        return response;
    }

    protected void onPostExecute(String response){
        super.onPostExecute(response);
        if(response != ""){
            try{
                JSONArray proyectos = new JSONArray(response);
                // getJSONObject(0) throws on an empty array and getString throws when id is
                // absent; both end in the empty catch.
                JSONObject proyecto = proyectos.getJSONObject(0);
                String id = proyecto.getString("id");//ID DE PROYECTO
            }catch (Exception ex){

            }

        }
    }
}

/*
 * Requests the documents of one project from the geo service on a background thread, sending the
 * project id as a query parameter and the token in a header. Arguments are a Context, a token and
 * a project id, in that order, and the body is kept only on status 200. onPostExecute reads the
 * id_proyecto field of the first array element. Failures of the request or of parsing reach no
 * screen.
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class geoDocumentosWS extends AsyncTask<Object, Void, String> {
    private Context contexto;
    private boolean loaded;
    private usuario Usuario;
    private Login activity;

    private String mensaje = "";
    private boolean success = false;

    private String Token = "";
    private String idProyecto = "";
    private String response = "";

    /**
     * The casts run before the try block, so wrong argument types throw from the background thread
     * instead of setting mensaje.
     */
    protected String doInBackground(Object... params) {
        contexto = (Context) params[0];
        Token = (String)params[1];
        idProyecto = (String)params[2];

        try{
            String url = contexto.getResources().getString(R.string.geoBaseURL);
            String endPoint = contexto.getResources().getString(R.string.geoDocumentos);
            HttpClient httpClient = new DefaultHttpClient();
            // The id is concatenated without URL encoding, so it must already be a URL-safe value.
            HttpGet get = new HttpGet(url + endPoint + "?id_proyecto=" + idProyecto);
            get.setHeader("Content-Type", "application/json; charset=UTF-8");
            get.setHeader("Token", Token);
            HttpParams parametros = new BasicHttpParams();
            // Client parameters stay on this side; the server reads id_proyecto from the query.
            parametros.setParameter("id_proyecto",idProyecto);
            get.setParams(parametros);

            HttpResponse resp = httpClient.execute(get);
            // Any status other than 200 leaves response as "", so onPostExecute does not parse,
            // and the reason phrase stays only in mensaje.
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
                JSONArray documentos = new JSONArray(response);
                // An empty array or a first element that is not an object throws here; a missing
                // id_proyecto field throws on the next line. The empty catch absorbs both.
                JSONObject documento = documentos.getJSONObject(0);

                String id_project = documento.getString("id_proyecto");//ID DE PROYECTO
            }catch (Exception ex){

            }

        }
    }
}

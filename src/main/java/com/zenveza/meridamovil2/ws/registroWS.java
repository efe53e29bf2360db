/*
 * Sends the user's full registration data as JSON to a REST endpoint on a background thread and
 * stores the user locally when the server accepts it. doInBackground copies every profile field of
 * the given usuario into the body, plus a fixed source tag. On a reply with lError false, it
 * either updates or saves the local record depending on the loaded flag. onPostExecute passes
 * success and mensaje to registroCallBack on the Registro activity.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.Registro;
import com.zenveza.meridamovil2.modelos.usuario;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class registroWS extends AsyncTask<Void, Void, Void> {

    private Context contexto;
    private boolean success;
    private String mensaje = "";
    private usuario Usuario;
    private Registro activity;
    private boolean loaded;

    public registroWS(Context contexto, usuario Usuario, Registro activity, boolean loaded){
        this.Usuario = Usuario;
        this.contexto = contexto;
        this.activity = activity;
        this.loaded = loaded;
        success = false;
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        String url = contexto.getResources().getString(R.string.url);
        // The URL joins the base url resource with the registration path resource.
        String endPoint = contexto.getResources().getString(R.string.registro);

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(url+endPoint);
        post.setHeader("Content-Type","application/json; charset=UTF-8");

        try {
            JSONObject dato = new JSONObject();
            dato.put("cMedioRegistro",Usuario.getCMedioRegistro());
            dato.put("cCorreo", Usuario.getCCorreo());
            dato.put("cContrasenia", Usuario.getCContrasenia());
            dato.put("cNombre", Usuario.getCNombre());
            dato.put("cNumero", Usuario.getCNumero());
            dato.put("cApellido1", Usuario.getCApellido1());
            dato.put("cApellido2", Usuario.getCApellido2());
            dato.put("cTelefono", Usuario.getCTelefono());
            dato.put("cCalle", Usuario.getCCalle());
            dato.put("cCruzamiento1", Usuario.getCCruzamiento1());
            dato.put("cCruzamiento2", Usuario.getCCruzamiento2());
            dato.put("iIdColonia", Usuario.getIIdColonia());
            dato.put("cColonia", Usuario.getCColonia());
            dato.put("cAplicacion", Usuario.getCAplicacion());
            dato.put("cSexo", Usuario.getCSexo());
            dato.put("cDispositivo", Usuario.getCDispositivo());
            dato.put("cDevideId", Usuario.getCDevideId());
            // Every registration is tagged with the same cTipoFuente value, MMv2.
            dato.put("cTipoFuente", "MMv2");
            dato.put("cPushKey", Usuario.getCPushKey());

            StringEntity entity =  new StringEntity(dato.toString(), "UTF8");
            post.setEntity(entity);

            HttpResponse resp = httpClient.execute(post);
            String respStr = EntityUtils.toString(resp.getEntity());

            JSONObject respuesta =  new JSONObject(respStr);
            boolean error = respuesta.getBoolean("lError");
            mensaje = respuesta.getString("cMensaje");
            if(error == false){
                // The flag passed to the constructor picks the storage call. When it is true the
                // local record is updated, and when it is false the user is saved as a new record.
                // Either way this happens only after the server reports no error.
                if(loaded){
                    Usuario.update();
                }else{
                    Usuario.save();
                }
                success = true;
                // On success the server's cMensaje is replaced by a fixed thank-you text, so the
                // server's message is shown only on failure.
                mensaje = "\u00a1Gracias! Hemos recibido correctamente tu informaci\u00f3n";
            }else{
                success = false;
            }

        }catch(Exception e){
            // Network failures, non-JSON replies and missing keys all give the generic
            // connection-failed text.
            success = false;
            mensaje = "La conexi\u00f3n ha fallado, por favor intente de nuevo";
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void result){
        activity.registroCallBack(success, mensaje);
    }
}

/*
 * Sends a citizen report to a SOAP save service on a background thread and returns the outcome to
 * the Reporte activity. The constructor loads the stored user whose contact and address fields
 * fill the request alongside the report's own fields. doInBackground runs guardarReporte, which
 * builds the request, attaches the authentication header from header() and calls the service, then
 * reads the reply as JSON from the transport's raw response dump. onPostExecute passes success,
 * mensaje and idReporte to callBackSave on the UI thread, so these three fields carry the result
 * from the worker thread to the activity.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.Reporte;
import com.zenveza.meridamovil2.modelos.reporte;
import com.zenveza.meridamovil2.modelos.usuario;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class guardarReporteWS extends AsyncTask<Void, Void, Void> {


    private Context context;
    private Reporte activity;
    HttpTransportSE transport;
    private SoapObject resultString = new SoapObject();
    /**
     * Becomes true only when the JSON reply has lError set to false.
     */
    private boolean success = false;
    private String mensaje = "";
    private static final String TAG = "";
    /**
     * Stays empty unless the save succeeds, when it holds the reply's iFolio value.
     */
    String idReporte = "";
    usuario Usuario;
    reporte Reporte;

    /**
     * Usuario is set to internal ID 1 and loaded here, on the thread that creates the task, before
     * doInBackground reads its fields to fill the request.
     */
    public guardarReporteWS(Reporte activity, Context context, reporte Reporte) {
        this.context = context;
        this.activity = activity;
        this.Reporte = Reporte;
        Usuario = new usuario(context);
        Usuario.setInternalID(1);
        Usuario.load();
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute");
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.i(TAG, "doInBackground");
        guardarReporte();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns and hands the three result fields to
        // the activity.
        activity.callBackSave(success, mensaje, idReporte);
    }


    /**
     * Builds a one-element SOAP header array: a ServiceAuthHeader element in the service namespace
     * with cSistema and cKey children, whose texts come from the USERWS and PASSWORDWS string
     * resources.
     */
    private Element[] header(String NAMESPACE) {
        String user = context.getResources().getString(R.string.USERWS);
        String password = context.getResources().getString(R.string.PASSWORDWS);

        Element h = new Element().createElement(NAMESPACE, "ServiceAuthHeader");
        Element Username = new Element().createElement(NAMESPACE, "cSistema");
        Username.addChild(Node.TEXT, user);
        h.addChild(Element.ELEMENT, Username);

        Element wssePassword = new Element().createElement(NAMESPACE, "cKey");
        wssePassword.addChild(Node.TEXT, password);
        h.addChild(Element.ELEMENT, wssePassword);

        Element[] header = new Element[1];
        header[0] = h;

        return header;

    }

    /**
     * Performs the report save call, and it only writes the fields success, mensaje and idReporte.
     */
    public void guardarReporte() {
        // The action, method, namespace and URL all come from string resources.
        String SOAP_ACTION = context.getResources().getString(R.string.SOAP_ACTION_SAVE);
        String METHOD_NAME = context.getResources().getString(R.string.METHOD_NAME_SAVE);
        String NAMESPACE = context.getResources().getString(R.string.NAMESPACE_SAVE);
        String URL = context.getResources().getString(R.string.URL_SAVE);

        try {


            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("sCoord",Reporte.getCCoord());
            Request.addProperty("sReporte",Reporte.getSReporte());
            Request.addProperty("fallaGeoPortal",0);
            Request.addProperty("sCorreoCD",Usuario.getCCorreo());
            Request.addProperty("sCalleCD", Usuario.getCCalle());
            Request.addProperty("sNumeroCD", Usuario.getCNumero());
            Request.addProperty("sCruza1CD", Usuario.getCCruzamiento1());
            Request.addProperty("sCruza2CD", Usuario.getCCruzamiento2());
            Request.addProperty("sTelefonoCD", Usuario.getCTelefono());
            Request.addProperty("sNumEmp", "");
            Request.addProperty("sNombreCD", Usuario.getCNombre());
            Request.addProperty("sApellidoPat", Usuario.getCApellido1());
            Request.addProperty("sApellidoMat", Usuario.getCApellido2());
            Request.addProperty("sColoniaCD", Usuario.getIIdColonia());
            Request.addProperty("sServicio", Reporte.getSServicio());
            Request.addProperty("sCalle", Reporte.getSCalle());
            Request.addProperty("sNumero", Reporte.getSNumero());
            Request.addProperty("sCruza1", Reporte.getSCruza1());
            Request.addProperty("sCruza2", Reporte.getSCruza2());
            Request.addProperty("lGestor", Usuario.getlGestor());



            // The media type picks the attachment: 1 sends the audio file, 2 the image and 3 the
            // video. Each branch sets all five media properties and leaves the unused ones empty.
            // Any other value adds none of them. Each file sits at a fixed path under external
            // storage and is read whole and base64-encoded, so a 3-byte file becomes 4 characters
            // plus the line break that Base64.DEFAULT appends.
            if(Reporte.getTipoMultimedia() == 1){
                Request.addProperty("cImagen","");
                Request.addProperty("cAudio", encodeFileToBase64Binary(Environment.getExternalStorageDirectory().getAbsolutePath() + "/content/Audio/reporte.mp4"));
                Request.addProperty("cVideo", "");
                Request.addProperty("cFormatoAudio","mp4");
                Request.addProperty("cFormatoVideo", "");
            }else if(Reporte.getTipoMultimedia() == 2){
                Request.addProperty("cImagen",encodeFileToBase64Binary(Environment.getExternalStorageDirectory().getAbsolutePath() + "/content/Images/reporte.png"));
                Request.addProperty("cAudio", "");
                Request.addProperty("cVideo", "");
                Request.addProperty("cFormatoAudio","");
                Request.addProperty("cFormatoVideo", "");
            }else if(Reporte.getTipoMultimedia() == 3){
                Request.addProperty("cImagen", "");
                Request.addProperty("cAudio","");
                Request.addProperty("cVideo", encodeFileToBase64Binary(Environment.getExternalStorageDirectory().getAbsolutePath() + "/content/Videos/reporte.mp4"));
                Request.addProperty("cFormatoAudio", "");
                Request.addProperty("cFormatoVideo", "mp4");
            }

            Request.addProperty("sColonia", Reporte.getSColonia());


            // sUltimo tells the service whether the location came from the street address or from
            // the coordinates.
            if(Reporte.isDireccion()){
                Request.addProperty("sUltimo", "direccion");
            }else{
                Request.addProperty("sUltimo", "Coordenadas");
            }

            Request.addProperty("sPrioridad", 1);

            // The SOAP 1.1 envelope with dotNet set makes ksoap2 format the request the way .NET
            // services expect.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            soapEnvelope.headerOut = header(NAMESPACE);

            // The timeout is 60000 ms, which is 60 seconds. Debug mode makes the transport keep
            // requestDump and responseDump, and the catch block below depends on them.
            transport = new HttpTransportSE(URL, 60000);
            transport.debug = true;

            // A reply that parses as SOAP raises nothing here. It leaves success false and
            // idReporte empty, because the result is read only in the XmlPullParserException
            // branch.
            transport.call(SOAP_ACTION, soapEnvelope);
            Log.d("dump response: ", transport.responseDump);

        } catch (XmlPullParserException ex) {
            // The service answers with JSON instead of SOAP XML, so the raw response is parsed here
            String reqDump = transport.requestDump;
            // This raw dump exists only because debug was enabled on the transport.
            String resDump = transport.responseDump;
            JSONObject respuesta = null;

            try {
                respuesta = new JSONObject(resDump);
                // cError is copied into mensaje whether or not lError is set. Only a false lError
                // stores the folio and sets success.
                boolean error = respuesta.getBoolean("lError");
                mensaje = respuesta.getString("cError");
                if (error == false) {
                    idReporte = respuesta.getString("iFolio");
                    success = true;
                }


            } catch (JSONException ex1) {
                // If the body is not valid JSON or lacks lError or cError, mensaje takes the
                // message of the outer XML parse exception and success stays false.
                mensaje = ex.getMessage();

            }

        } catch (Exception ex) {
            // Any other failure, such as a timeout or an I/O error, puts that exception's message
            // into mensaje and leaves success false.
            mensaje = ex.getMessage();
        }

    }



    /**
     * Reads a file and encodes its content into a base64 string
     *
     * @param fileName - path of the file
     * @return String a {@link String}
     */

    private static String encodeFileToBase64Binary(String fileName) throws IOException {
        // .length returns the no of bytes in the file
        File file = new File(fileName);

        // The buffer is sized from the file length cast to int. File.length() returns 0 for a
        // missing file, so nothing is read and no bytes are encoded.
        byte[] b = new byte[(int) file.length()];
        try {
            // A single read call is expected to fill the buffer. Errors are printed and swallowed,
            // so the method still returns the encoding of whatever the buffer holds.
            FileInputStream fileInputStream = new FileInputStream(file);
            // Reads up to certain bytes of data from this input stream into an
            // array of bytes.
            fileInputStream.read(b);
            for (int i = 0; i < b.length; i++) {
            }

        } catch (FileNotFoundException e) {
            System.out.println("File Not Found.");
        } catch (IOException e1) {
            System.out.println("Error Reading The File.");
            e1.printStackTrace();
        }
        // Base64.DEFAULT wraps the output with line breaks every 76 characters.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

}

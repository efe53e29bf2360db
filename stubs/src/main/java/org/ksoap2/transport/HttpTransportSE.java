// Stand-in for ksoap2 (org.ksoap2, ksoap2-android): HttpTransportSE.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a SOAP envelope over HTTP and parses the answer into it. With debug on, the request and
 * the whole answer (also the body of an HTTP error) are kept in requestDump and responseDump.
 */
public class HttpTransportSE {

    public boolean debug;
    public String requestDump;
    public String responseDump;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream requestBytes = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(requestBytes, "UTF-8");
        envelope.write(writer);
        writer.flush();
        byte[] request = requestBytes.toByteArray();
        if (debug) {
            requestDump = new String(request, "UTF-8");
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // A null soapAction is sent as the quoted word null in this stub, unlike ksoap2, which
        // sends an empty quoted action instead.
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(request.length);
        OutputStream os = connection.getOutputStream();
        os.write(request);
        os.close();

        InputStream is = connection.getResponseCode() >= 400
                ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
        if (is != null) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                responseBytes.write(buf, 0, n);
            }
            is.close();
        }
        connection.disconnect();
        byte[] response = responseBytes.toByteArray();
        if (debug) {
            responseDump = new String(response, "UTF-8");
        }

        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(response), null);
        envelope.parse(parser);
    }
}

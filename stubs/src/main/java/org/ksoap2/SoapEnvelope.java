// Stand-in for ksoap2 (org.ksoap2, ksoap2-android): SoapEnvelope.
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * A SOAP 1.1 envelope. write() gives
 * <pre>
 * &lt;soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"&gt;
 *   &lt;soap:Header&gt;each element of headerOut&lt;/soap:Header&gt;
 *   &lt;soap:Body&gt;what writeBody writes&lt;/soap:Body&gt;
 * &lt;/soap:Envelope&gt;
 * </pre>
 * and parse() reads an answer of that shape.
 */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Element[] headerOut;
    protected Object bodyOut;

    /**
     * Only VER11 is used; the envelope is always SOAP 1.1.
     */
    public SoapEnvelope(int version) {
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.startDocument("UTF-8", null);
        writer.setPrefix("soap", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element h : headerOut) {
                h.write(writer);
            }
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /**
     * Reads Envelope, an optional Header and the Body. Anything that is not such an envelope (a
     * JSON answer, for one) throws XmlPullParserException.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                && "Header".equals(parser.getName())) {
            skipElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        // The Body is skipped, so a SOAP Fault goes unreported; ksoap2 keeps the body in bodyIn.
        skipElement(parser);
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, ENV, "Envelope");
    }

    /**
     * Moves from an element's start tag to its end tag. The callers never read the answer's
     * content, so it is not kept.
     */
    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() != depth) {
            if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }
}

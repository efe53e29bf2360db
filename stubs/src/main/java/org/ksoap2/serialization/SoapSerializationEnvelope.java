// Stand-in for ksoap2 (org.ksoap2, ksoap2-android): SoapSerializationEnvelope.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * An envelope whose body is one SoapObject, written as
 * <pre>
 * &lt;method xmlns="namespace"&gt;&lt;property&gt;String.valueOf(value)&lt;/property&gt;...&lt;/method&gt;
 * </pre>
 * (with a prefix for the namespace). The property elements are in the method's namespace when
 * dotNet is true, in no namespace otherwise.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject method = (SoapObject) bodyOut;
        String propertyNamespace = dotNet ? method.namespace : "";
        writer.startTag(method.namespace, method.name);
        for (int i = 0; i < method.propertyNames.size(); i++) {
            writer.startTag(propertyNamespace, method.propertyNames.get(i));
            // A null value becomes the text "null"; ksoap2 marks it with an xsi null attribute.
            writer.text(String.valueOf(method.propertyValues.get(i)));
            writer.endTag(propertyNamespace, method.propertyNames.get(i));
        }
        writer.endTag(method.namespace, method.name);
    }
}

// Stand-in for ksoap2 (org.ksoap2, ksoap2-android): SoapObject.
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * A method call: its namespace, its name and its properties in the order they were added.
 */
public class SoapObject {

    String namespace;
    String name;
    ArrayList<String> propertyNames = new ArrayList<>();
    ArrayList<Object> propertyValues = new ArrayList<>();

    public SoapObject() {
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }
}

/*
 * Stand-in for the ksoap2 library, which no package registry serves: a small SOAP 1.1 client
 * written for this app, with only the members that its ws/ classes call.
 */
package org.ksoap2.serialization;

/**
 * An XML element that holds only text.
 */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}

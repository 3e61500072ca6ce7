/*
 * Stand-in for the ksoap2 library, which no package registry serves: a small SOAP 1.1 client
 * written for this app, with only the members that its ws/ classes call.
 */
package org.ksoap2;

/**
 * The SOAP version constant and the envelope namespace.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}

/*
 * Stand-in for the ksoap2 library, which no package registry serves: a small SOAP 1.1 client
 * written for this app, with only the members that its ws/ classes call.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * A Fault that the server answered in the SOAP body.
 */
public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}

/*
 * Carries only the HTTP status of a failed call.
 */
package org.ksoap2.transport;

import java.io.IOException;

/**
 * Part of a small replacement for ksoap2-android (org.ksoap2): the SOAP server answered with an
 * HTTP status other than 200 or 500 (a 500 carries a SOAP fault).
 */
public class HttpResponseException extends IOException {
    private final int statusCode;

    public HttpResponseException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

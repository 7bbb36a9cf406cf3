/*
 * Subclass of ILoveGameException that also carries an HTTP status code, fixed at construction and
 * read back through getStatusCode.
 */
package com.talsanor.xzm.network.exception;

public class ILoveGameHttpException extends ILoveGameException {

    private static final long serialVersionUID = 1L;
    private final int mStatusCode;

    public ILoveGameHttpException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

}

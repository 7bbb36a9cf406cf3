/*
 * Unchecked exception type for the network layer; the four constructors pass the message and cause
 * straight to RuntimeException, so callers need no throws clause.
 */
package com.talsanor.xzm.network.exception;

public class ILoveGameException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;

    public ILoveGameException() {
        super();
    }
    
    public ILoveGameException(String message) {
        super(message);
    }
    
    public ILoveGameException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    
    public ILoveGameException(Throwable throwable) {
        super(throwable);
    }
    
}

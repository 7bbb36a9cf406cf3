/*
 * Receives the outcome of an async request: done gets the parsed value, onException gets a
 * failure.
 */
package com.talsanor.xzm.network.newapi.impl;

import com.talsanor.xzm.network.exception.ILoveGameException;

public abstract class RequestCallback<T> {
	
	public abstract void done(T t);
	
	public abstract void onException(ILoveGameException e);
}

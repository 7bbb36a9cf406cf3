package com.talsanor.xzm.network;

import java.io.InputStream;

/**
 * Reads one server reply. The second argument is the request type the caller hands to
 * NetWorkUtil.parsePullXml, so a handler shared by several requests can tell them apart.
 */
public interface PullXmlHandler<T> {

	T handle(InputStream is, String type);

}

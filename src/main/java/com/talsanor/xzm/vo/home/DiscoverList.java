/*
 * A serializable class that holds only a version ID and no data fields.
 */
package com.talsanor.xzm.vo.home;

import java.io.Serializable;

public class DiscoverList implements Serializable {

	private static final long serialVersionUID = 1L;

}

package com.talsanor.xzm.util;

/**
 * <p>
 * Assists in implementing {@link Object#hashCode()} methods, together with
 * {@link EqualsBuilder} over the same fields.
 * </p>
 */
public class HashCodeBuilder {

	private static final int MULTIPLIER = 37;

	private int total = 17;

	public HashCodeBuilder() {
	}

	public HashCodeBuilder append(Object object) {
		if (object == null) {
			total = total * MULTIPLIER;
		} else {
			total = total * MULTIPLIER + object.hashCode();
		}
		return this;
	}

	public HashCodeBuilder append(int value) {
		total = total * MULTIPLIER + value;
		return this;
	}

	public int toHashCode() {
		return total;
	}
}

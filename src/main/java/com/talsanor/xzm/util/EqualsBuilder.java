/*
 * Accumulates one equality result over a chain of comparisons: each append compares a pair and
 * folds the outcome into isEquals, and isEquals() reads the final answer. Once any pair differs,
 * every later append returns without comparing. The Object overload compares non-arrays with
 * equals and sends arrays to the matching typed array overload, which checks references, nulls and
 * length, then each element in order.
 */
package com.talsanor.xzm.util;

/**
 * <p>
 * Assists in implementing {@link Object#equals(Object)} methods.
 * </p>
 * 
 * <p>
 * <b>Please note that this class was not meant to be used to implement
 * <code>equals(Object obj)</code> between two different types of objects.</b>
 * </p>
 */
@SuppressWarnings("all")
public class EqualsBuilder {

	/**
	 * Starts true, so a builder with no appends reports equal; it only ever changes from true to
	 * false, since every append checks it first.
	 */
	private boolean isEquals = true;

	public EqualsBuilder() {
	}

	public EqualsBuilder append(Object src, Object target) {
		if (isEquals == false) {
			return this;
		}

		// The same reference, including two nulls, counts as equal; exactly one null makes the
		// result false.
		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}

		Class<?> srcLCoass = src.getClass();
		// Arrays are compared element by element only when both have exactly the same runtime
		// class, so int[] against long[], or String[] against Object[], is unequal. Any array of
		// objects, nested arrays included, goes to the Object[] overload, which calls this method
		// again for each element.
		if (!srcLCoass.isArray()) {
			// Uses src.equals(target), so the outcome depends on src's class, not target's.
			isEquals = src.equals(target);
		}else if(src.getClass()!= target.getClass()){
			isEquals =false;
		}else if(src instanceof long[]){
			append((long[]) src, (long[]) target);
		}else if(src instanceof int[]){
			append((int[] )src, (int[])target);
		}else if(src instanceof short[]){
			append((short[]) src, (short[])target);
		}else if(src instanceof char[]){
			append((char[]) src, (char[])target);
		}else if(src instanceof byte[]){
			append((byte[])src, (byte[])target);
		}else if(src instanceof double[]){
			append((double[])src, (double[])target);
		}else if(src instanceof float[]){
			append((float[])src,(float[])target);
		}else if(src instanceof boolean[]){
			append((boolean[])src, (boolean[]) target);
		}else {
			append((Object[]) src,(Object[])target);
		}
		return this;
	}
	public EqualsBuilder append(boolean src, boolean target){
		if (isEquals) {
			isEquals = (src == target);
		}
		return this;
	}
	public EqualsBuilder append(byte src, byte target){
		if (isEquals) {
			isEquals = (src == target);
		}
		return this;
	}
	public EqualsBuilder append(char src, char target){
		if (isEquals) {       
			isEquals = (src == target);
		}
		return this;	
	}
	public EqualsBuilder append(short src, short target) {
		if (isEquals) {
			isEquals = (src == target);
		}
		return this;
	}
	public EqualsBuilder append(int src, int target){
		if (isEquals) {
			isEquals = (src == target);
		}
		return this;
	}
	public EqualsBuilder append(long src, long target){
		if (isEquals) {
			isEquals = (src == target);
		}
		return this;
	}
	/**
	 * Uses ==, so NaN never equals NaN and 0.0f equals -0.0f; the double overload behaves the same
	 * way.
	 */
	public EqualsBuilder append(float src, float target){
		if (isEquals) {
			isEquals = (src == target);
		}
		return this;
	}
	public EqualsBuilder append(double src, double target){
		if (isEquals) {
			isEquals = (src == target);
		}
		return this;
	}

	/**
	 * Example: {1, "a"} against {1, "b"}: the lengths match, element 0 is equal, element 1 sets
	 * false and the loop stops there.
	 */
	public EqualsBuilder append(Object[] src,Object[] target){
		if (isEquals == false) {
			return this;
		}

		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}
		if(src.length != target.length ){
			isEquals = false;
			return this;
		}
		for (int i = 0; i <src.length && isEquals; i++) {
			append(src[i], target[i]);
		}
		return this;
	}
	
	/**
	 * Each typed array overload below keeps the same order: earlier result, same reference, null,
	 * length, then elements until the first difference.
	 */
	public EqualsBuilder append(boolean[] src,boolean[] target){
		if (isEquals == false) {
			return this;
		}

		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}
		if(src.length != target.length ){
			isEquals = false;
			return this;
		}
		for (int i = 0; i <src.length && isEquals; i++) {
			append(src[i], target[i]);
		}
		return this;
	}
	
	public EqualsBuilder append(byte[] src,byte[] target){
		if (isEquals == false) {
			return this;
		}

		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}

		if(src.length != target.length ){
			isEquals = false;
			return this;
		}

		for (int i = 0; i <src.length && isEquals; i++) {
			append(src[i], target[i]);
		}
		return this;
	}

	public EqualsBuilder append(char[] src,char[] target){
		if (isEquals == false) {
			return this;
		}

		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}

		if(src.length != target.length ){
			isEquals = false;
			return this;
		}
		for (int i = 0; i <src.length && isEquals; i++) {
			append(src[i], target[i]);
		}
		return this;
	}
	public EqualsBuilder append(short[] src,short[] target){
		if (isEquals == false) {
			return this;
		}

		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}

		if(src.length != target.length ){
			isEquals = false;
			return this;
		}
		for (int i = 0; i <src.length && isEquals; i++) {
			append(src[i], target[i]);
		}
		return this;
	}
	public EqualsBuilder append(int[] src,int[] target){
		if (isEquals == false) {
			return this;
		}

		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}

		if(src.length != target.length ){
			isEquals = false;
			return this;
		}

		for (int i = 0; i <src.length && isEquals; i++) {
			append(src[i], target[i]);
		}
		return this;
	}
	public EqualsBuilder append(long[] src,long[] target){
		if (isEquals == false) {
			return this;
		}

		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}

		if(src.length != target.length ){
			isEquals = false;
			return this;
		}

		for (int i = 0; i <src.length && isEquals; i++) {
			append(src[i], target[i]);
		}
		return this;
	}
	public EqualsBuilder append(float[] src,float[] target){
		if (isEquals == false) {
			return this;
		}

		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}

		if(src.length != target.length ){
			isEquals = false;
			return this;
		}

		for (int i = 0; i <src.length && isEquals; i++) {
			append(src[i], target[i]);
		}
		return this;
	}

	public EqualsBuilder append(double[] src,double[] target){
		if (isEquals == false) {
			return this;
		}

		if (src == target) {
			return this;
		}
		if (src == null || target == null) {
			isEquals = false;
			return this;
		}

		if(src.length != target.length ){
			isEquals = false;
			return this;
		}

		for (int i = 0; i <src.length && isEquals; i++) {
			append(src[i], target[i]);
		}
		return this;
	}

	public boolean isEquals() {
		return isEquals;
	}

}

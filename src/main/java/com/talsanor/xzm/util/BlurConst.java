/*
 * Holds the allowed ranges for the blur radius (1 to 20, default 20) and the downsampling factor
 * (1 to 6, default 1), with checks that accept both ends.
 */
package com.talsanor.xzm.util;

public class BlurConst {
	
	public static boolean verbose = false;
	
	public static final int MAX_BLUR_RADIUS = 20;
	public static final int MIN_BLUR_RADIUS = 1;
	public static final int DEFAULT_BLUR_RADIUS = MAX_BLUR_RADIUS;	
	
	public static final int MAX_DOWNSAMPLING = 6;
	public static final int MIN_DOWNSAMPLING = 1;	
	public static final int DEFAULT_DOWNSAMPLING = 1;
	
	/**
	 * For example, 1 and 20 pass, while 0 and 21 fail.
	 */
	public static boolean isValidBlurRadius(int blurRadius){
		return !((blurRadius < MIN_BLUR_RADIUS) || (blurRadius > MAX_BLUR_RADIUS));	
	}

	public static boolean isValidDownsampling(int downSampling){
		return !((downSampling < MIN_DOWNSAMPLING) || (downSampling > MAX_DOWNSAMPLING));	
	}	

}

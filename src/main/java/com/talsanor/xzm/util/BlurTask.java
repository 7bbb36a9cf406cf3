package com.talsanor.xzm.util;

public class BlurTask {

	/**
	 * Told when a blur of the screen's background has been drawn.
	 */
	public interface Listener {
		void onBlurOperationFinished();
	}
}

/*
 * Adds nothing to BaseActivity on creation; its one helper sets window alpha to 0.3 and the
 * dim-behind flag with a dim amount of zero.
 */
package com.talsanor.xzm.ui;

import android.os.Bundle;
import android.view.WindowManager;

public class PublishDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	   private void setWindowManager(){ 
	       WindowManager.LayoutParams p = getWindow().getAttributes();  
	       p.dimAmount= 0.0f;  
	       p.alpha = 0.3f;    
	       getWindow().setAttributes(p);  
	       getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	   }
}

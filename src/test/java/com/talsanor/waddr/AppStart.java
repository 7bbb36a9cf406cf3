package com.talsanor.waddr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.xzm.ui.StartupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host: `mvn -B test -Dtest=AppStart` launches the launcher screen in
 * Robolectric with the replacement servers on loopback, follows the screens it opens, prints each screen's visible texts and saves it as a
 * PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity activity = Screens.start(StartupActivity.class, null);
		for (int screen = 1; screen <= 8; screen++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			show(screen, activity);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null)
				break;
			activity = Screens.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}

	/** Prints the screen's visible texts and saves it as target/screens/N-Name.png. */
	static void show(int screen, Activity activity) throws Exception {
		String name = screen + "-" + activity.getClass().getSimpleName();
		System.out.println("== screen " + name);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0)
				text = ((TextView) view).getHint();
			if (text != null && text.length() > 0)
				System.out.println("   " + text);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}

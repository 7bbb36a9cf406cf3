package com.talsanor.waddr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.stubs.chat.ChatServer;
import com.talsanor.stubs.server.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests and the start command do as the host and as a user: the replacement servers on
 * loopback (at the addresses that surefire's system properties give the app), screens started,
 * fields typed, views tapped, and waits for the app's background work.
 */
public final class Screens {

	static {
		try {
			ReplacementServer.start(URI.create(System.getProperty("talsanor.server")).getPort());
			ChatServer.start(Integer.getInteger("talsanor.chat.port"), Integer.getInteger("test.voice.port", 6060));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Screens() {
	}

	/** Makes sure the replacement servers run, for requests sent before any screen starts. */
	public static void startServers() {
		// they start when this class loads
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the given one has started, as the system would. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = waitForNext(from);
		// a link of the app's own scheme goes where the manifest's intent filters send it
		ComponentName target = next.getComponent() != null ? next.getComponent() : next.resolveActivity(from.getPackageManager());
		return start(Class.forName(target.getClassName()).asSubclass(Activity.class), next);
	}

	/** Starts the screen of this class that the given one has started, passing over others it started. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next;
		do
			next = waitForNext(from);
		while (!screen.getName().equals(next.getComponent().getClassName()));
		return start(screen, next);
	}

	public static Intent waitForNext(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Taps the main screen's tab at this index and returns the screen the tab shows. */
	public static Activity tab(Activity main, int index) {
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		tabs.getTabWidget().getChildAt(index).performClick();
		idle();
		return shown(main);
	}

	/** The screen that the main screen's current tab shows. */
	public static Activity shown(Activity main) {
		return screenOf(((TabHost) main.findViewById(R.id.tabhost)).getCurrentView());
	}

	/** The screen whose window this is, as a screen that hosts others (an ActivityGroup) shows it. */
	public static Activity screenOf(View window) {
		Context context = window.findViewById(android.R.id.content).getContext();
		while (!(context instanceof Activity))
			context = ((ContextWrapper) context).getBaseContext();
		return (Activity) context;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The list inside a pull-to-refresh list view of the screen or of a screen it hosts (a pager's page). */
	public static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) find(activity.getWindow().getDecorView(), id)).getRefreshableView();
	}

	/** Waits until the list shows this many rows besides its headers and footers. */
	public static void waitForRows(ListView list, int rows) {
		waitFor(() -> rows(list) >= rows);
	}

	/** The rows the list shows besides its headers and footers. */
	public static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Waits until the screen, or a screen it hosts, shows a view with this id, and returns it. */
	public static View waitForView(Activity activity, int id) {
		waitFor(() -> find(activity.getWindow().getDecorView(), id) != null);
		return find(activity.getWindow().getDecorView(), id);
	}

	/** The view with this id, also inside the windows of hosted screens, which findViewById doesn't enter. */
	public static View find(View view, int id) {
		if (view.getId() == id)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the list's item at this position (headers count), as a finger on its row would. */
	public static void tapItem(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** Hands the result that a finished screen set to the screen that started it for one, copied as the system passes it. */
	public static void returnResult(Activity from, Activity to) {
		Intent result = shadowOf(from).getResultIntent();
		if (result != null) {
			Parcel parcel = Parcel.obtain();
			result.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			result = Intent.CREATOR.createFromParcel(parcel);
			parcel.recycle();
		}
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), result);
		idle();
	}

	/** Whether a shown TextView under the view has a text that contains this one. */
	public static boolean shows(View view, String text) {
		return showing(view, text) != null;
	}

	/** The shown TextView under the view whose text contains this one, or null. */
	public static TextView showing(View view, String text) {
		if (!view.isShown())
			return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = showing(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	public static boolean shows(Activity screen, String text) {
		return shows(screen.getWindow().getDecorView(), text);
	}

	/** The shown view with this id under the view (a screen may hold hidden ones with the same id), or null. */
	public static View shown(View view, int id) {
		if (!view.isShown())
			return null;
		if (view.getId() == id)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Pulls the view down from its top and lets go, as a user pulls a list to refresh it. */
	public static void pull(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 900; y += 20)
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 900, 0));
		idle();
	}

	/** Waits for the latest toast and returns its text. */
	public static String waitForToast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Taps the view and waits for the toast that follows; returns its text (for a toast with its
	 * own view, the text of the first TextView in it).
	 */
	public static String tapForToast(Activity activity, int id) {
		int shown = ShadowToast.shownToastCount();
		tap(activity, id);
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		Toast toast = ShadowToast.getLatestToast();
		String text = ShadowToast.getTextOfLatestToast();
		return text != null ? text : firstText(toast.getView());
	}

	private static String firstText(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null)
					return text;
			}
		return null;
	}

	/**
	 * Does a browser's part for a WebView, whose pages Robolectric doesn't load: tells its client
	 * of the page last asked for and of each redirect as they start, fetching each from the
	 * servers on this machine (an address elsewhere, or another scheme, is not fetched), and of
	 * the page that finishes.
	 */
	public static void browse(WebView view) throws IOException {
		WebViewClient client = shadowOf(view).getWebViewClient();
		String url = shadowOf(view).getLastLoadedUrl();
		for (int hops = 0; hops < 10; hops++) {
			if (hops > 0 && client.shouldOverrideUrlLoading(view, url))
				return;
			client.onPageStarted(view, url, null);
			idle();
			URI address = URI.create(url);
			if (!"http".equals(address.getScheme()) || !("127.0.0.1".equals(address.getHost()) || "localhost".equals(address.getHost())))
				return;
			HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
			page.setInstanceFollowRedirects(false);
			int status = page.getResponseCode();
			String next = page.getHeaderField("Location");
			page.disconnect();
			if (status / 100 != 3 || next == null) {
				client.onPageFinished(view, url);
				idle();
				return;
			}
			url = next;
		}
	}

	/**
	 * Taps the link with this text on the page that the WebView shows, fetched from the servers on
	 * this machine, as its browser would: the view's client may take the link, else the view loads it.
	 */
	public static void tapLink(WebView view, String text) throws IOException {
		String url = shadowOf(view).getLastLoadedUrl();
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
		if (!link.find())
			throw new AssertionError("no link " + text + " on " + url);
		String href = link.group(1).replace("&amp;", "&");
		if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, href))
			view.loadUrl(href);
		idle();
	}

	/** Waits until a toast with this text has been shown (made with the text, or showing it in its own view). */
	public static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text) || showedToastView(text));
	}

	private static boolean showedToastView(String text) {
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			if (text.equals(firstText(toast.getView())))
				return true;
		return false;
	}

	/** Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the alert dialog shown last. */
	public static void tapDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Chooses an item of the list in the alert dialog shown last. */
	public static void chooseDialogItem(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/**
	 * Answers the picture request (gallery, camera or crop) that the screen has started last, as
	 * that screen would: writes a small JPEG into the file named by MediaStore.EXTRA_OUTPUT (of the
	 * request or of the intent a chooser wraps), else into a new file, and returns RESULT_OK with
	 * the file's Uri.
	 */
	public static void answerPicture(Activity screen) throws IOException {
		answerPicture(screen, null);
	}

	/** Answers it with this picture, as a gallery pick of it would; with null, as answerPicture(screen). */
	public static void answerPicture(Activity screen, File picked) throws IOException {
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).getNextStartedActivity();
		Intent wrapped = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri output = (wrapped != null ? wrapped : request.intent).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = picked != null ? picked
				: picture(output != null ? new File(output.getPath()) : new File(screen.getCacheDir(), "picture" + System.nanoTime() + ".jpg"));
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
	}

	/** Writes a small JPEG into the file and returns the file. */
	public static File picture(File file) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(40, 120, 200));
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Runs the service that the screen has started last, as the system would. */
	public static Service runService(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedService();
		Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
				.create().startCommand(0, 1).get();
		idle();
		return service;
	}

	/** Runs the main looper until the condition holds; background work runs meanwhile. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

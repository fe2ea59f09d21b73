/*
 * Runs the app from end to end on the local machine. It starts a store server and a gateway
 * server, and saves their URLs with store and station numbers into the default preferences. It
 * then reruns the application's startup, opens Settings, draws its window into a 1280 by 800 PNG
 * and prints each visible text.
 */
package com.drarolio.sirclepos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import gatewayserver.GatewayServer;
import storeserver.StoreServer;

/**
 * The README's start command (not part of the test run): starts the stand-in servers on
 * 127.0.0.1, points the app's preferences at them, opens the launcher, saves a picture of it as
 * target/launcher.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Both servers are given 0 as the port, so the URLs to use are read back from url() rather
		// than assumed.
		StoreServer storeServer = StoreServer.start(0, null);
		System.out.println("Store server: " + storeServer.url());
		GatewayServer gatewayServer = GatewayServer.start(0);
		// Set before app.onCreate() below, so it is already in place when startup runs.
		System.setProperty("talvilin.gateway.url", gatewayServer.url());
		System.out.println("Gateway server: " + gatewayServer.url());
		CornerStorePOS app = (CornerStorePOS) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(CornerStorePOS.KEY_URL, storeServer.url())
				.putString(CornerStorePOS.KEY_BACKUP_URL, storeServer.url())
				.putString(CornerStorePOS.KEY_STORE_ID, "1")
				.putString(CornerStorePOS.KEY_STATION_ID, "1")
				.commit();
		// commit() writes synchronously, so the preferences are saved before onCreate() runs again
		// with them.
		app.onCreate();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		View root = settings.getWindow().getDecorView();
		// The decor view is measured and laid out by hand with exact specs matching the bitmap, so
		// draw() has a size to render at.
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 800);
		Bitmap picture = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
		printTexts(root);
		storeServer.stop();
		gatewayServer.stop();
	}

	private static void printTexts(View view) {
		// isShown() is false if this view or any ancestor is hidden, so text on hidden parts is
		// skipped; the walk goes depth first.
		if (view instanceof TextView && view.isShown())
			System.out.println("Shows: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}

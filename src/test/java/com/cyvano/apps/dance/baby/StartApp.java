/*
 * Boots the app as a launcher would and records what appears. The launcher activity is found by
 * resolving a MAIN/LAUNCHER intent in the app's own package, so the manifest decides what starts.
 * print walks the view tree depth first from the decor view, and that same view is then drawn into
 * a bitmap.
 */
package com.cyvano.apps.dance.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import adlinks.LinkServer;

/**
 * Starts the app as its host would: the launcher activity from the manifest, with the link
 * server running; prints the screen's visible views and saves it as target/screen.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		LinkServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		Class<? extends Activity> type = Class.forName(launcher.name).asSubclass(Activity.class);
		// The launch intent is handed over so that the activity sees it through getIntent.
		Activity screen = Robolectric.buildActivity(type, launch).setup().get();
		// Fails the run if the links are not all shown within 4 s.
		TestHost.waitFor(() -> TestHost.linksShown(screen));
		TestHost.idle(500);
		View root = screen.getWindow().getDecorView();
		System.out.println("Started " + launcher.name);
		print(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// FileOutputStream throws if the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	private static void print(View view) {
		// A view that is not shown hides its whole subtree, because isShown also checks the
		// parents.
		if (!view.isShown())
			return;
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Views with neither an id nor text print nothing, but their children are still visited.
		if (!id.isEmpty() || !text.isEmpty())
			System.out.println(view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}

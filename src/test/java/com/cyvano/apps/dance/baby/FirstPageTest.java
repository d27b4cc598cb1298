/*
 * Robolectric tests of the front page and the exit screen, run against the local link server. They
 * open FirstPage, drive the main looper with TestHost, and check the ads, the more-apps grid, the
 * new-app and talking icons, the store dialogs, the exits and the home key.
 */
package com.cyvano.apps.dance.baby;

import static com.cyvano.apps.dance.baby.TestHost.centre;
import static com.cyvano.apps.dance.baby.TestHost.click;
import static com.cyvano.apps.dance.baby.TestHost.idle;
import static com.cyvano.apps.dance.baby.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyvano.apps.dance.baby.linkclass.AdData;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import adlinks.LinkServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstPageTest {
	/**
	 * This app's own package, which the link lists must never offer.
	 */
	private static final String OWN = "com.cyvano.apps.dance.baby";

	@BeforeClass
	public static void startLinkServer() throws Exception {
		// Runs once for the class; tests that stop the server restart it in finally, so later
		// tests still reach it.
		LinkServer.start();
	}

	private static FirstPage open() {
		// setup() takes the page through create, start and resume, so it is returned resumed and
		// visible.
		return Robolectric.buildActivity(FirstPage.class).setup().get();
	}

	/**
	 * getNextStartedActivity removes what it returns, so each call yields the next start: store
	 * links give their data URI, screen changes give their class name, and nothing started gives
	 * null.
	 */
	private static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null)
			return null;
		return intent.getData() != null ? intent.getData().toString() : intent.getComponent().getClassName();
	}

	/**
	 * The toast comes at once, but the interstitial's log line comes only after the stub's 1000 ms
	 * load; hence the 1500 ms idle and exactly one line.
	 */
	@Test
	public void opensWithBannerAndInterstitial() throws Exception {
		FirstPage page = open();
		assertTrue(page.findViewById(R.id.adView1).isShown());
		assertEquals("Please wait ad loading...", ShadowToast.getTextOfLatestToast());
		idle(1500);
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
	}

	/**
	 * The grid is filled asynchronously, so the test waits for it before counting: the page keeps
	 * three apps, none of them this one, and the grid's items name two distinct packages.
	 */
	@Test
	public void moreAppsGridShowsTwoOtherApps() throws Exception {
		FirstPage page = open();
		waitFor(() -> page.findViewById(R.id.gridView1) != null);
		assertEquals(View.VISIBLE, page.findViewById(R.id.staticlink_lay).getVisibility());
		GridView grid = page.findViewById(R.id.gridView1);
		HashSet<String> packages = new HashSet<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			packages.add(((AdData) grid.getAdapter().getItem(i)).getPackage_name());
		assertEquals(2, packages.size());
		assertFalse(packages.contains(OWN));
		assertEquals(3, page.arrAdData.size());
		for (AdData app : page.arrAdData)
			assertNotEquals(OWN, app.getPackage_name());
	}

	@Test
	public void newAppIconPulsesWithItsIcon() throws Exception {
		FirstPage page = open();
		ImageView icon = page.findViewById(R.id.app_icon);
		// The icon counts as loaded once its centre pixel matches that of the server's own file. A
		// negative repeat count means the pulse loops forever.
		int skyjump = BitmapFactory.decodeFile("stubs/adlinks/icons/skyjump.png").getPixel(32, 32);
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && centre(icon.getDrawable()) == skyjump);
		assertEquals(View.VISIBLE, page.findViewById(R.id.newapp_lay).getVisibility());
		assertTrue(icon.getAnimation().getRepeatCount() < 0);
	}

	@Test
	public void talkingIconCyclesTheTalkingApps() throws Exception {
		// the fetches run once the page is open; their icons show with the server gone, and
		// Talking Bird, whose icon the server lacks, is left out
		ArrayList<Runnable> fetches = new ArrayList<Runnable>();
		// AsyncTask bodies are collected instead of run, so the test chooses when the fetches
		// happen and can stop the server after them.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		FirstPage page = open();
		View talking = page.findViewById(R.id.talking_icon);
		// Runs every collected fetch off the test thread and waits until all of them are done.
		Thread fetch = new Thread(() -> fetches.forEach(Runnable::run));
		fetch.start();
		fetch.join();
		LinkServer.stop();
		try {
			waitFor(() -> talking.getBackground() instanceof AnimationDrawable);
		} finally {
			LinkServer.start();
		}
		AnimationDrawable frames = (AnimationDrawable) talking.getBackground();
		// Two frames, each shown 400 ms, with different centre colours: two distinct icons in a
		// running animation.
		assertEquals(2, frames.getNumberOfFrames());
		assertEquals(400, frames.getDuration(1));
		assertNotEquals(centre(frames.getFrame(0)), centre(frames.getFrame(1)));
		assertTrue(frames.isRunning());
	}

	@Test
	public void eachLinkAsksBeforeOpeningTheStore() throws Exception {
		FirstPage page = open();
		waitFor(() -> TestHost.linksShown(page));
		GridView grid = page.findViewById(R.id.gridView1);
		AdData first = (AdData) grid.getAdapter().getItem(0);
		// Position 0 with no view is enough to reach the grid's item click listener.
		grid.performItemClick(null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to open " + first.getApp_name() + " in Play Store?",
				shadowOf(dialog).getMessage().toString());
		// No dismisses the dialog without starting anything.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(50);
		assertFalse(dialog.isShowing());
		assertNull(nextStarted(page));

		// The new-app icon and the talking icon ask the same question, each naming its own app.
		page.findViewById(R.id.app_icon).performClick();
		assertEquals("Are you sure you want to open Sky Jump in Play Store?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		page.findViewById(R.id.talking_icon).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to open Talking Cat in Play Store?", shadowOf(dialog).getMessage().toString());
		// Yes on the talking icon's dialog opens that app's store page.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
		assertEquals("market://details?id=com.example.talkingcat", nextStarted(page));
	}

	@Test
	public void withoutNetworkOrServerNoLinksShow() throws Exception {
		// Two pages: one opened while the server is down, one with the server up but no active
		// network. After 1500 ms neither shows any link.
		FirstPage[] pages = new FirstPage[2];
		LinkServer.stop();
		try {
			pages[0] = open();
			idle(1500);
		} finally {
			LinkServer.start();
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		pages[1] = open();
		idle(1500);
		for (FirstPage page : pages) {
			assertEquals(View.GONE, page.findViewById(R.id.staticlink_lay).getVisibility());
			assertEquals(View.GONE, page.findViewById(R.id.newapp_lay).getVisibility());
			assertNull(page.findViewById(R.id.talking_icon).getBackground());
		}
	}

	@Test
	public void startOpensTheBabyScreen() {
		FirstPage page = open();
		click(page, "Start");
		assertEquals(MainActivity.class.getName(), nextStarted(page));
		assertTrue(page.isFinishing());
	}

	@Test
	public void rateUsOpensThisAppInTheStore() {
		FirstPage page = open();
		click(page, "Rate us");
		assertEquals("market://details?id=" + OWN, nextStarted(page));
	}

	@Test
	public void storeLinksFallBackToTheWebPageWithoutAMarketApp() {
		FirstPage page = open();
		// checkActivities(true) makes startActivity throw when nothing handles the intent. The
		// market link therefore fails and the page must retry with the web address, which the
		// added browser accepts.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("http");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, web);
		click(page, "Rate us");
		assertEquals("http://play.google.com/store/apps/details?id=" + OWN, nextStarted(page));
	}

	@Test
	public void backOpensExitScreenAndNoLateInterstitial() throws Exception {
		FirstPage page = open();
		// Back opens the exit screen. The 1500 ms idle outlasts the stub's 1000 ms load, and the
		// absence of any Ads line shows that an interstitial loaded after the page finishes is
		// never shown.
		page.onBackPressed();
		assertEquals(ExitActivity.class.getName(), nextStarted(page));
		assertTrue(page.isFinishing());
		idle(1500);
		assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());

		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		click(exit, "Yes");
		assertTrue(exit.isFinishing());
		assertNull(nextStarted(exit));
		exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		click(exit, "No");
		assertTrue(exit.isFinishing());
		assertEquals(FirstPage.class.getName(), nextStarted(exit));
	}

	@Test
	public void homeKeyEndsEitherScreen() throws Exception {
		Activity[] screens = { open(), TestHost.babyScreen() };
		// "assist" must finish nothing, because only "homekey" and "recentapps" reach the
		// listener. "homekey" then finishes both screens, which both receive the one broadcast,
		// and the process is killed.
		for (String reason : new String[] { "assist", "homekey" }) {
			screens[0].sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
			idle(50);
			for (Activity screen : screens)
				assertEquals(reason.equals("homekey"), screen.isFinishing());
		}
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}

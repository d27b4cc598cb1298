package com.cyvano.apps.dance.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

	@Test
	public void opensWithBannerAndInterstitial() {
		FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
		assertTrue(page.findViewById(R.id.adView1).isShown());
		assertEquals("Please wait ad loading...", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
	}
}

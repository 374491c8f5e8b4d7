/*
 * Tests of NativeProxy's device, web, media and notification helpers, run against Robolectric's
 * shadows of the Android services they use. Each test launches the activity first. It then either
 * changes a shadow (network, memory info, package signatures) and reads a helper's answer, or
 * calls a helper and inspects what it added. That can be window children, dialogs, started
 * intents, alarms or notifications. Only qrCodeResultReachesLua registers the Lua handlers.
 */
package com.elvano.sanguohero.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.InputType;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sanguohero.AppTest;
import com.elvano.sanguohero.R;
import com.elvano.sanguohero.Sanguohero;
import com.elvano.sanguohero.tools.BrowerDialog;
import com.elvano.sanguohero.tools.Tools;
import com.elvano.sanguohero.tools.VideoView;
import com.elvano.sanguohero.tools.webview.WebActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

public class NativeProxyTest extends AppTest {

	/**
	 * The activity window's root view; the video and embedded web overlays are added to it, so its
	 * child count shows whether they are on screen.
	 */
	private ViewGroup decor() {
		return (ViewGroup) activity.getWindow().getDecorView();
	}

	@Test
	public void networkState() {
		launch();
		assertTrue(NativeProxy.hasNetwork());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals(connectivity.getActiveNetworkInfo().getType(), NativeProxy.getCurNetworkType());
		// A null active network is how the shadow reports being offline; getCurNetworkType then
		// answers -1 instead of a ConnectivityManager type.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(NativeProxy.hasNetwork());
		assertEquals(-1, NativeProxy.getCurNetworkType());
	}

	@Test
	public void openInnerUrlShowsTheBrowserDialog() {
		launch();
		NativeProxy.openInnerUrl("https://help.example/faq", "Help");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BrowerDialog);
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		// find returns the first match depth first, so these lookups assume the title TextView and
		// the close Button are the first of their kind in the dialog.
		assertEquals("Help", find(root, TextView.class).getText().toString());
		assertEquals("https://help.example/faq", shadowOf(find(root, WebView.class)).getLastLoadedUrl());
		find(root, android.widget.Button.class).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void playMediaShowsTheOverlayUntilTheVideoEnds() {
		launch();
		int before = decor().getChildCount();
		// A path that does not open as an asset adds no overlay.
		NativeProxy.playMedia("no/such/video.mp4", "mp4");
		assertEquals("a missing asset shows nothing", before, decor().getChildCount());

		// Every source is reported to last 1000 ms and to prepare with no delay, so playback can
		// reach its end when the looper clock advances.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// An existing asset is used only so that the path opens; the shadow player takes its
		// timing from the provider above.
		NativeProxy.playMedia("icon/ic_back.png", "mp4");
		assertEquals(before + 1, decor().getChildCount());
		VideoView video = find(decor(), VideoView.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
		// Nothing creates the surface in a test, so its callbacks are fired by hand to let
		// playback start.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// At 500 ms the 1000 ms clip is still running; two more seconds pass its end, and
		// completion removes the overlay.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("still playing", before + 1, decor().getChildCount());
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(before, decor().getChildCount());
	}

	@Test
	public void embeddedWebViewOpensAroundItsCentreAndCloses() {
		launch();
		// The numbers fit a centre of (300, 200) and a 200 by 100 view: left padding 300 - 200/2 =
		// 200, top padding 200 - 100/2 = 150.
		NativeProxy.openEmbedUrl("https://news.example/", 300, 200, 200, 100);
		LinearLayout layout = NativeProxy.embedLayout;
		assertSame(decor(), layout.getParent());
		assertEquals(200, layout.getPaddingLeft());
		assertEquals(150, layout.getPaddingTop());
		WebView web = (WebView) layout.getChildAt(0);
		assertEquals("https://news.example/", shadowOf(web).getLastLoadedUrl());
		NativeProxy.openEmbedUrl("https://news.example/2", 300, 200, 200, 100);
		assertSame(layout, NativeProxy.embedLayout);
		assertEquals("opened again before a close: a second view in the same layout", 2, layout.getChildCount());
		// One close detaches the layout with both of its views and clears the static embedLayout.
		NativeProxy.closeEmbedUrl();
		assertNull(layout.getParent());
		assertNull(NativeProxy.embedLayout);
	}

	@Test
	public void deviceFactsFromThisMachine() throws Exception {
		launch();
		assertEquals(Build.MODEL, NativeProxy.getDeviceType());
		assertFalse(NativeProxy.getDeviceCPUType().isEmpty());
		assertFalse(NativeProxy.getDeviceCPUFreq().isEmpty());
		// The expected value comes from the host's own /proc/meminfo, so this test needs that file
		// to exist.
		String memTotal = new BufferedReader(new FileReader("/proc/meminfo")).readLine();
		assertEquals(memTotal.trim(), NativeProxy.getDeviceInfoByLine("/proc/meminfo", 1));
		// The line starting with the prefix is reduced to its digits, here MemTotal's kB count; no
		// matching line gives 0.
		assertEquals(Long.parseLong(memTotal.replaceAll("\\D", "")), NativeProxy.getDeviceInfoByPreStr("/proc/meminfo", "MemTotal"));
		assertEquals("", NativeProxy.getDeviceInfoByLine("/no/such/file", 1));
		assertEquals(0, NativeProxy.getDeviceInfoByPreStr("/proc/meminfo", "NoSuchField"));
		String cpu0Max = NativeProxy.getDeviceCPUMaxFreq();
		// The kHz maximum is at least the value getDeviceCPUMaxFreq gives, with an empty value
		// taken as 0.
		assertTrue(NativeProxy.getDeviceCPUMaxFreqKHz() >= (cpu0Max.isEmpty() ? 0 : Integer.parseInt(cpu0Max)));

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 4 GiB total and 1 GiB available, in bytes; the helpers report megabytes, 4096 and 1024.
		memory.totalMem = 4L << 30;
		memory.availMem = 1L << 30;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(4096, NativeProxy.getDeviceTotalMemory());
		assertEquals(1024, NativeProxy.getDeviceAvailMemory());
		assertTrue(NativeProxy.getDeviceMemory(), NativeProxy.getDeviceMemory().contains("GB"));
		assertTrue(NativeProxy.getDeviceUsedMemory() > 0);
		assertTrue(NativeProxy.getDeviceStatusbarHeight() > 0);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, NativeProxy.getDeviceScreenHeight());
		assertFalse(NativeProxy.isLiuhaiScreen());
	}

	@Test
	public void qrCodeResultReachesLua() throws Exception {
		launchWithLua();
		NativeProxy.QRCodeScan("https://gift.example/?code=42");
		assertEquals(1, event(PROXY_LUA, "qr_code").getInt("ret"));
		assertEquals("https://gift.example/?code=42", event(PROXY_LUA, "qr_code").getString("param"));
	}

	@Test
	public void webPageScreen() {
		launch();
		NativeProxy.openWebview("https://event.example/a");
		// openWebview only starts WebActivity, so the page is built from the recorded intent to
		// see which URL it loads.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
		WebActivity page = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
		// These fixed ids must match the ones WebActivity gives its views: 0x05 the WebView, 0x02
		// the title, 0x01 the back control.
		WebView web = (WebView) page.findViewById(0x05);
		assertEquals("https://event.example/a", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue("sharesdk://init is answered, not loaded", client.shouldOverrideUrlLoading(web, "sharesdk://init"));
		assertFalse(client.shouldOverrideUrlLoading(web, "https://event.example/b"));
		boolean[] stopped = { false };
		client.onPageStarted(new WebView(page) {
			@Override
			public void stopLoading() {
				stopped[0] = true;
			}
		}, "sharesdk://init", null);
		assertTrue("sharesdk://init loaded directly is answered and stopped", stopped[0]);
		// Two history entries make canGoBack true, so the first back click goes back instead of
		// finishing; with no history left, the second click finishes the page.
		shadowOf(web).pushEntryToHistory("https://event.example/a");
		shadowOf(web).pushEntryToHistory("https://event.example/b");
		// onPageFinished copies the WebView's title into the title view.
		client.onPageFinished(web, "https://event.example/b");
		assertEquals(web.getTitle(), ((TextView) page.findViewById(0x02)).getText().toString());

		page.findViewById(0x01).performClick();
		assertFalse("back goes through history first", page.isFinishing());
		assertFalse(web.canGoBack());
		page.findViewById(0x01).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void localNotificationsArePostedWithTheAppIconAndOpenTheGame() throws Exception {
		launch();
		// One alarm is scheduled per call, even for the empty message, which is skipped only when
		// its alarm fires.
		NativeProxy.registerLocalNotification(60, "Your troops are ready");
		NativeProxy.registerLocalNotification(120, "");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm first = alarms.getScheduledAlarms().get(0);
		// The delay is taken as seconds: the alarm is due about 60000 ms from now, with 5 s
		// allowed for slow runs.
		assertTrue(Math.abs(first.triggerAtTime - System.currentTimeMillis() - 60000) < 5000);
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Firing sends each alarm's intent, and the idle below runs the receivers on the main
			// looper.
			alarms.fireAlarm(alarm);
		}
		idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("an empty message posts nothing", 1, shadowOf(manager).getAllNotifications().size());
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Your troops are ready", shadowOf(posted).getContentText());
		assertEquals(R.drawable.icon_snsgz_notifycation, posted.getSmallIcon().getResId());
		// Tapping the notification opens Sanguohero.
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(Sanguohero.class.getName(), opens.getComponent().getClassName());

		// A pending alarm is added first, so unregistering can be seen to cancel both the posted
		// notifications and the scheduled alarms.
		NativeProxy.registerLocalNotification(60, "Your city is under attack");
		NativeProxy.unregisterAllLocalNotifications();
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		assertTrue("pending alarms are cancelled too", alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void shareGameAndOpenUrlOpenTheBrowser() {
		launch();
		NativeProxy.shareGame("https://game.example/share");
		NativeProxy.openURL("https://game.example/home");
		// The intents come back in reverse call order, so openURL's is read before shareGame's.
		Intent home = shadowOf(activity).getNextStartedActivity();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals("https://game.example/share", share.getDataString());
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals("https://game.example/home", home.getDataString());
	}

	@Test
	public void editBoxInputTypeReachesTheEngine() {
		launch();
		NativeProxy.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
		// The type is stored on the activity's editTextInputType field.
		assertEquals(InputType.TYPE_CLASS_NUMBER, activity.editTextInputType);
	}

	@Test
	public void appFacts() {
		launch();
		// With no signatures the result is empty; with two, the hashes of each are joined in
		// signature order with no separator.
		assertEquals("", NativeProxy.getPlatformShader());
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature("01"), new Signature("0102") };
		// MD5 of the byte 0x01, then of 0x01 0x02
		assertEquals("55a54008ad1ba589aa210d2629c1df41" + "0cb988d042a7f28dd5fe2b55b3f5ac7a", NativeProxy.getPlatformShader());
		assertEquals(35, NativeProxy.getSystemVersion());
		assertTrue(NativeProxy.isPackageNameExist(activity.getPackageName()));
		assertFalse(NativeProxy.isPackageNameExist("com.example.absent"));
	}

	@Test
	public void toolsKeepTheFirstRoleTimeAndHashText() {
		launch();
		// "-1" means nothing is stored for that role name and server; times are keyed by both, and
		// the first stored time is kept.
		assertEquals("-1", Tools.getCreateRoleTime(activity, "Guan Yu", "s1"));
		Tools.setRoleTime(activity, "Guan Yu", "s1", "1700000000");
		Tools.setRoleTime(activity, "Guan Yu", "s1", "1800000000");
		assertEquals("1700000000", Tools.getCreateRoleTime(activity, "Guan Yu", "s1"));
		assertEquals("-1", Tools.getCreateRoleTime(activity, "Guan Yu", "s2"));
		// The key is the role name followed directly by the server id, so this puts a value that
		// is not JSON where Tools looks, and it still reads as "-1".
		activity.getSharedPreferences("uc_createRole", 0).edit().putString("Zhang Feis1", "not json").commit();
		assertEquals("-1", Tools.getCreateRoleTime(activity, "Zhang Fei", "s1"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Tools.getMD5("abc"));
		// The result is 32 hex characters for non-ASCII text as well.
		assertEquals(32, Tools.getMD5("三国").length());
	}
}

/*
 * Runs the game against a local notice server fed from the repository's data and checks the boards
 * through the views they add to the decor view and through the gongGao events the game receives.
 * Each test that serves gets a fresh copy of the data in a temporary folder and a server that is
 * stopped afterwards; the other tests write the SharedPreferences directly. ConstantParam and
 * UrlConstant are static, so a value a test sets stays set for later tests unless it is restored.
 */
package com.elvano.noticesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvano.noticesdk.bean.ImageNotice;
import com.elvano.noticesdk.bean.Notice;
import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.constant.UrlConstant;
import com.elvano.noticesdk.utils.FileUtils;
import com.elvano.noticesdk.utils.HttpRequsetUtils;
import com.elvano.noticesdk.view.ViewWithTabModel;
import com.elvano.noticesdk.view.ViewPagerWithoutScroll;
import com.elvano.noticesdk.view.ViewWithTab;
import com.elvano.noticesdk.view.ViewWithoutTab;
import com.elvano.noticesdk.view.ViewWithoutTabModel;
import com.elvano.sanguohero.AppTest;
import com.elvano.sanguohero.platform.NativeComSdkProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import noticeserver.NoticeServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The notice boards, fed by the notice server stand-in on loopback. */
public class NoticeTest extends AppTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private NoticeServer server;
	private String base;
	/**
	 * serve writes this into the data, so a test must change it before calling serve.
	 */
	private String orientation = "1";

	/** Serves the repository's notice data, with a resource pack beside it when asked. */
	private void serve(boolean withPack) throws Exception {
		// Copies into the temporary folder, so appending orientation never changes the repository
		// files.
		File dir = temp.newFolder("data");
		new File(dir, "images").mkdir();
		Files.copy(new File("stubs/noticeserver/images/event.png").toPath(), new File(dir, "images/event.png").toPath());
		File data = new File(dir, "notices.properties");
		Files.copy(new File("stubs/noticeserver/notices.properties").toPath(), data.toPath());
		Files.write(data.toPath(), ("\norientation=" + orientation + "\n").getBytes(), StandardOpenOption.APPEND);
		if (withPack) {
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "pack.zip")));
			// Six images taken from the SDK's assets, each under the yz10_sg7/ folder inside the
			// pack.
			for (String name : new String[] { "background", "text-background", "tab", "tab_selected", "close", "gamebackground" }) {
				zip.putNextEntry(new ZipEntry("yz10_sg7/" + name + ".png"));
				Files.copy(new File("src/main/assets/noticesdk/1" + name + ".png").toPath(), zip);
			}
			zip.close();
		}
		server = new NoticeServer(data);
		// start(0) returns the port in use, which goes into every URL.
		base = "http://127.0.0.1:" + server.start(0) + "/Api/notice/";
		// Set before the game launches, so NoticeSdk.init keeps these instead of choosing its own
		// URLs.
		UrlConstant.RESOURCE_URL_TO_USE = base + "config?";
		UrlConstant.NOTICE_URL_TO_USE = base + "validNotice?";
	}

	@After
	public void stopServer() {
		// Null in tests that never call serve.
		if (server != null) {
			server.stop();
		}
	}

	private SharedPreferences total() {
		// Mode 0 is MODE_PRIVATE, the mode the SDK opens this file with.
		return activity.getSharedPreferences(ConstantParam.LANG + "NoticedSdkTotalConfig", 0);
	}

	/** Starts the game against the server and waits until the notice list is stored. */
	private void startWithNotices() throws Exception {
		serve(false);
		launchWithLua();
		// Waits until NoticeIdList, the stored list of notice ids, is no longer empty.
		waitFor(() -> !total().getString("NoticeIdList", "").isEmpty());
	}

	private <T extends View> List<T> shown(Class<T> type) {
		List<T> found = new ArrayList<T>();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Looks at direct children only, so a board nested deeper would not be found.
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (type.isInstance(decor.getChildAt(i))) {
				found.add(type.cast(decor.getChildAt(i)));
			}
		}
		return found;
	}

	private int gongGao() throws Exception {
		JSONObject click = event(SDK_LUA, "gongGaoClick");
		// -1 when no gongGaoClick event arrived, otherwise the event's ret code.
		return click == null ? -1 : click.getInt("ret");
	}

	@Test
	public void tabbedBoardShowsServedNoticesSwitchesTabsAndStaysClosedToday() throws Exception {
		startWithNotices();
		// The served data holds three notices, ids 1, 2 and 3, stored joined by "|".
		assertEquals("1|2|3", total().getString("NoticeIdList", ""));
		NativeComSdkProxy.showOutGongGao();
		idle();
		ViewWithTab board = shown(ViewWithTab.class).get(0);
		assertEquals(2, board.tabs.size());
		assertEquals("News", board.tabs.get(0).getName());
		assertNotNull("background from the assets", board.contentArea.getBackground());
		ViewPagerWithoutScroll pager = find(board, ViewPagerWithoutScroll.class);
		assertEquals(2, pager.getAdapter().getCount());

		// Clicking the view with id 1 moves the pager to page 1 and reports ret 3.
		board.findViewById(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, gongGao());
		ListView events = (ListView) pager.getChildAt(1);
		assertTrue(events.getAdapter().getItem(0).toString().contains("Spring festival"));

		board.closeButton.performClick();
		// Closing reports ret 1 and takes the board off the decor view.
		assertEquals(1, gongGao());
		assertTrue(shown(ViewWithTab.class).isEmpty());

		NativeComSdkProxy.showOutGongGao();
		// A second automatic show on the same day reports ret 5 and adds no board, while
		// showOutGongGaoByUser below still opens one.
		assertEquals(5, gongGao());
		assertTrue(shown(ViewWithTab.class).isEmpty());
		NativeComSdkProxy.showOutGongGaoByUser();
		assertEquals(1, shown(ViewWithTab.class).size());
		shown(ViewWithTab.class).get(0).closeButton.performClick();

		// is_repeat lifts the same-day rule; the field is reset afterwards because it is static.
		ConstantParam.IS_PRE_AUTO_REPEAT = true;
		NativeComSdkProxy.showOutGongGao();
		assertEquals("is_repeat shows it on every start", 1, shown(ViewWithTab.class).size());
		shown(ViewWithTab.class).get(0).closeButton.performClick();
		ConstantParam.IS_PRE_AUTO_REPEAT = false;
		// the client forgets what it holds, so the server sends every notice again as new
		total().edit().putString("NoticeIdTimeList", "").commit();
		HttpRequsetUtils.requsetNoticeList(activity);
		// NoticeIngoreTime turning true marks that the refetched list brought notices the client
		// did not hold.
		waitFor(() -> total().getBoolean("NoticeIngoreTime", false));
		NativeComSdkProxy.showOutGongGao();
		assertEquals("new text notices show it again today", 1, shown(ViewWithTab.class).size());
	}

	@Test
	public void imageNoticeShowsTheDownloadedImageAndStaysAwayTodayWhenAsked() throws Exception {
		startWithNotices();
		File image = new File(activity.getExternalFilesDir(null),
				"notice/cache/resource/yz10_sg7/" + ConstantParam.LANG + "/NoticekeyImage3100.png");
		// The image arrives after the notice list, so the test waits for the file.
		waitFor(image::isFile);
		assertTrue(image.isFile());

		NativeComSdkProxy.showInnerGongGao();
		idle();
		ViewWithoutTab notice = shown(ViewWithoutTab.class).get(0);
		ImageView picture = (ImageView) notice.findViewById(233);
		assertNotNull("image from the downloaded file", picture.getDrawable());
		picture.performClick();
		// Clicking the image reports the value event_spring from the served data as param.
		assertEquals("event_spring", event(SDK_LUA, "gongGaoClick").getString("param"));
		notice.findViewById(666).performClick();
		// Clicking the view with id 666 reports ret 4 and selects noMoreShowButton.
		assertEquals(4, gongGao());
		assertTrue(notice.noMoreShowButton.isSelected());
		notice.closeButton.performClick();
		assertEquals(1, gongGao());
		assertTrue(shown(ViewWithoutTab.class).isEmpty());

		NativeComSdkProxy.showInnerGongGao();
		// After no-more-show was chosen, the next show reports ret 5 and adds nothing.
		assertEquals(5, gongGao());
		assertTrue(shown(ViewWithoutTab.class).isEmpty());
		// Midnight UTC of today: with now at 1,700,010,000,000 ms this is 1,700,006,400,000, and
		// one millisecond less falls on the previous day.
		long startOfToday = System.currentTimeMillis() / 86400000L * 86400000L;
		// The image notice uses its own NoMoreShowTime key, separate from the tabbed board's
		// NoticeNoMoreShowTime.
		total().edit().putLong("NoMoreShowTime", startOfToday).commit();
		NativeComSdkProxy.showInnerGongGao();
		assertTrue("closed earlier today", shown(ViewWithoutTab.class).isEmpty());
		total().edit().putLong("NoMoreShowTime", startOfToday - 1).commit();
		NativeComSdkProxy.showInnerGongGao();
		idle();
		assertEquals("closed yesterday", 1, shown(ViewWithoutTab.class).size());
		NativeComSdkProxy.closeGongGao();
		idle();
		assertTrue(shown(ViewWithoutTab.class).isEmpty());
	}

	@Test
	public void landscapeImageNoticeClosesOnTheBackKey() throws Exception {
		// Set before serving, because serve writes it into the data; "0" gives the landscape case.
		orientation = "0";
		startWithNotices();
		NativeComSdkProxy.showInnerGongGao();
		idle();
		ViewWithoutTab notice = shown(ViewWithoutTab.class).get(0);
		// Both the down and the up event are sent, as a real key press would send them.
		notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(shown(ViewWithoutTab.class).isEmpty());
	}

	@Test
	public void requestsAreSignedWithTheAppKeyAndFailuresStoreNothing() throws Exception {
		startWithNotices();
		// Cleared so that only a successful request can fill it again.
		total().edit().putString("NoticeIdList", "").commit();
		// The first request is signed with a wrong key and the second goes to a path the server
		// does not answer; neither may store the list.
		ConstantParam.APPKEY = "not the app key";
		HttpRequsetUtils.requsetNoticeList(activity);
		UrlConstant.NOTICE_URL_TO_USE = base + "missing?";
		ConstantParam.APPKEY = "noticekey10";
		HttpRequsetUtils.requsetNoticeList(activity);
		// settle lets both requests finish before the check that nothing was stored.
		settle();
		assertEquals("", total().getString("NoticeIdList", ""));

		// the client sends the ids and times it holds; the server answers them as still valid
		UrlConstant.NOTICE_URL_TO_USE = base + "validNotice?";
		HttpRequsetUtils.requsetNoticeList(activity);
		waitFor(() -> !total().getString("NoticeIdList", "").isEmpty());
		assertEquals("1|2|3", total().getString("NoticeIdList", ""));
	}

	@Test
	public void resourcePackIsDownloadedUnpackedAndUsedByTheBoard() throws Exception {
		serve(true);
		launchWithLua();
		SharedPreferences md5 = activity.getSharedPreferences("NoticeSDKMD5", 0);
		// Md5ToUse names the folder the pack is unpacked into, as the assertion below spells out.
		waitFor(() -> !md5.getString("Md5ToUse", "").isEmpty() && !total().getString("NoticeIdList", "").isEmpty());
		NativeComSdkProxy.showOutGongGao();
		idle();
		assertEquals(new File(activity.getExternalFilesDir(null), "notice/cache/resource/" + md5.getString("Md5ToUse", "")
				+ "/yz10_sg7").getPath() + "/", FileUtils.folderPathToUse);
		assertNotNull(shown(ViewWithTab.class).get(0).contentArea.getBackground());
	}

	@Test
	public void packAndImagePathsMustStayInsideTheResourceFolder() throws Exception {
		serve(false);
		launch();
		File files = activity.getExternalFilesDir(null);
		// A tabs config whose pack key climbs out of the resource folder.
		FileUtils.saveTabsConfig(activity, "{\"status\":\"1\",\"msg\":\"\",\"data\":{\"res\":{\"key\":\"../../evil\",\"url\":\""
				+ base + "config\"}}}");
		// An image name made of ../ parts, fetched from a URL the server answers.
		HttpRequsetUtils.downloadImage(activity, base + "config", "../../../evil");
		File zip = temp.newFile("outside.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A zip whose only entry climbs two folders, unpacked below once into "inside" and once
		// into "../..".
		out.putNextEntry(new ZipEntry("../../evil.png"));
		out.write(1);
		out.close();
		FileUtils.unPackageZip(activity, zip.getPath(), "inside");
		FileUtils.unPackageZip(activity, zip.getPath(), "../..");
		settle();
		// None of these paths may be written, and no pack may be recorded as in use.
		assertFalse(new File(files, "evil.zip").exists());
		assertFalse(new File(files, "notice/cache/evil.png").exists());
		assertFalse(new File(files, "notice/evil.png").exists());
		assertEquals("", activity.getSharedPreferences("NoticeSDKMD5", 0).getString("Md5ToUse", ""));
	}

	@Test
	public void tabFallbacks() throws Exception {
		// Nothing is served here; the preferences are written directly.
		launchWithLua();
		ConstantParam.ORIENTATION = "1";
		SharedPreferences notices = activity.getSharedPreferences(ConstantParam.LANG + "NoticedSdkNoticeListJsonObject", 0);
		SharedPreferences tabs = activity.getSharedPreferences(ConstantParam.LANG + "NoticedSdkTAB", 0);
		total().edit().putString("nonoticekey", "Nothing yet").commit();

		// With the flag true and no stored notices, the model builds one tab "666" holding the
		// nonoticekey text.
		ViewWithTabModel byUser = new ViewWithTabModel(activity, NativeComSdkProxy.mUserAction, null, true);
		byUser.queryAndGetNoticeList(activity, 2, false);
		assertEquals("666", byUser.tabs.get(0).getId());
		assertEquals("Nothing yet", byUser.notices.get(0).getContent());
		new ViewWithTabModel(activity, NativeComSdkProxy.mUserAction, null).startInit();
		// The automatic board with no notices reports ret 5 instead of showing.
		assertEquals("no notice, no automatic board", 5, gongGao());

		total().edit().putString("NoticeIdList", "1|2").commit();
		// Notice 1 names tab 1 and begins at 5, notice 2 names no tab and begins at 9, so notice 2
		// comes first.
		notices.edit().putString("1", "{\"id\":\"1\",\"type\":\"1\",\"begintime\":\"5\",\"content\":{\"content\":\"a\",\"tabId\":\"1\"}}")
				.putString("2", "{\"id\":\"2\",\"type\":\"1\",\"begintime\":\"9\",\"content\":{\"content\":\"b\"}}").commit();
		// The tab configs, keyed "1" and "2", name tab ids 7 and 8, which no notice uses.
		tabs.edit().putString("1", "{\"tabId\":\"7\",\"tabName\":\"Empty\"}").putString("2", "{\"tabId\":\"8\",\"tabName\":\"Empty too\"}").commit();
		ViewWithTabModel model = new ViewWithTabModel(activity, NativeComSdkProxy.mUserAction, null);
		model.queryAndGetNoticeList(activity, 2, false);
		assertEquals("no tab matches: one default tab", 1, model.tabs.size());
		assertEquals("666", model.tabs.get(0).getId());
		assertEquals("latest first", "2", model.notices.get(0).getId());

		// Now the second config names tab 1, which notice 1 uses, so it becomes the only tab.
		tabs.edit().putString("2", "{\"tabId\":\"1\",\"tabName\":\"First\"}").commit();
		model.queryAndGetNoticeList(activity, 2, false);
		assertEquals(1, model.tabs.size());
		assertEquals("First", model.tabs.get(0).getName());

		// One config lacks a tabName and the other is not JSON, so neither yields a tab.
		tabs.edit().putString("1", "{\"tabId\":\"1\"}").putString("2", "not json").commit();
		model.queryAndGetNoticeList(activity, 2, false);
		assertEquals("unreadable tabs: one default tab", "666", model.tabs.get(0).getId());
	}

	@Test
	public void noticesSortByBeginThenIdInMilliseconds() throws Exception {
		launch();
		ConstantParam.ORIENTATION = "1";
		total().edit().putString("NoticeIdList", "1|2|3|4").commit();
		SharedPreferences.Editor notices = activity.getSharedPreferences(ConstantParam.LANG + "NoticedSdkNoticeListJsonObject", 0).edit();
		// Notices 1, 3 and 4 share a begin time and notice 2 begins later; both values exceed the
		// int range.
		for (String idBegin : new String[] { "1,1700000000000", "2,1700000086400000", "3,1700000000000", "4,1700000000000" }) {
			String[] pair = idBegin.split(",");
			String begin = "\"id\":\"" + pair[0] + "\",\"begintime\":\"" + pair[1] + "\"";
			// Each id is stored twice, as a text notice under its own key and as an image notice
			// under "image" plus the id, both with the same JSON id.
			notices.putString(pair[0], "{" + begin + ",\"type\":\"1\",\"content\":{\"content\":\"a\"}}")
					.putString("image" + pair[0], "{" + begin + ",\"type\":\"2\",\"content\":{\"imageUrl\":\"x\"}}");
		}
		notices.commit();
		ViewWithTabModel board = new ViewWithTabModel(activity, NativeComSdkProxy.mUserAction, null);
		board.queryAndGetNoticeList(activity, 1, true);
		List<String> ids = new ArrayList<String>();
		for (Notice notice : board.notices) {
			ids.add(notice.getId());
		}
		// Text notices: the latest, 2, first, then the tied ones by higher id: 4, 3, 1.
		assertEquals("latest first, then the higher id", "[2, 4, 3, 1]", ids.toString());

		// Switching the list to the image keys makes the same store feed the image model.
		total().edit().putString("NoticeIdList", "image1|image2|image3|image4").commit();
		ViewWithoutTabModel images = new ViewWithoutTabModel(activity, NativeComSdkProxy.mUserAction, null);
		images.queryAndGetNoticeList(activity);
		ids.clear();
		for (ImageNotice notice : images.notices) {
			ids.add(notice.getId());
		}
		// Image notices: the tied earliest by lower id, 1, 3, 4, then the later 2.
		assertEquals("earliest first, then the lower id", "[1, 3, 4, 2]", ids.toString());
	}

	@Test
	public void missingFontKeepsTheDefault() throws Exception {
		launch();
		NativeComSdkProxy.setGongGaoFont("fonts/missing.ttf");
		// TYPE_FACE stays null because loading the missing asset fails.
		assertNull(ConstantParam.TYPE_FACE);
	}
}

/*
 * Tests of the NativeComSdkProxy bridge. Each test calls a bridge method as the game's scripts
 * would, then checks the call recorded by SuperSdkOpenApi or SuperSDK and the event, ret and param
 * that reached SDK_LUA. Later SDK answers are replayed by invoking the callbacks the bridge handed
 * over: the extend callback through sdkAnswers, or SuperSdkOldHandler's exit callback. The Lua
 * list grows during a test, so an unchanged size of lua(SDK_LUA) shows that a given answer sent
 * nothing.
 */
package com.elvano.sanguohero.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.elvano.sanguohero.AppTest;
import com.supersdk.framework.ErrorCode;
import com.supersdk.framework.SuperSdkOldHandler;
import com.supersdk.framework.callbacklistener.IExtendCallBack;
import com.supersdk.openapi.SuperSDK;
import com.supersdk.openapi.SuperSdkOpenApi;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class NativeComSdkProxyTest extends AppTest {

	/**
	 * The recorded SuperSdkOpenApi calls joined into one string, for substring checks.
	 */
	private static String sdkCalls() {
		return SuperSdkOpenApi.getInstance().calls.toString();
	}

	/**
	 * Throws on an empty list, so it is only called after a module call has been made.
	 */
	private static String lastModuleCall() {
		return SuperSDK.calls.get(SuperSDK.calls.size() - 1);
	}

	/** The extend callback that the game gave the SDK at init, answering as the SDK would. */
	private static void sdkAnswers(String module, String function, String result) throws Exception {
		// Read by reflection, then given module, function and result exactly as the SDK would
		// report them, so the bridge's own answer handling runs.
		Field callBack = SuperSdkOpenApi.class.getDeclaredField("extendCallBack");
		callBack.setAccessible(true);
		((IExtendCallBack) callBack.get(SuperSdkOpenApi.getInstance())).onFinished(module, function, result);
	}

	@Test
	public void versionCheckIsMappedAndReplayedForALateLuaHandler() throws Exception {
		launch();
		NativeComSdkProxy.registerScriptHandler(SDK_LUA);
		// Registering alone sends nothing; the first OPCheckVersion comes from init.
		assertTrue(lua(SDK_LUA).isEmpty());
		NativeComSdkProxy.init();
		assertEquals(2, event(SDK_LUA, "OPCheckVersion").getInt("ret"));

		// With result 101 the error code decides ret: SUCCESS gives 0 and FAILED gives 1, each as
		// a new event that event() then returns.
		NativeComSdkProxy.checkversion_callback(ErrorCode.SUCCESS, 101);
		assertEquals(0, event(SDK_LUA, "OPCheckVersion").getInt("ret"));
		NativeComSdkProxy.checkversion_callback(ErrorCode.FAILED, 101);
		assertEquals(1, event(SDK_LUA, "OPCheckVersion").getInt("ret"));
		// Result 100 sends nothing, so the list stays at three: init's event plus the two answers
		// above.
		NativeComSdkProxy.checkversion_callback(ErrorCode.SUCCESS, 100);
		assertEquals("a new version sends nothing", 3, lua(SDK_LUA).size());
	}

	@Test
	public void loginLogoutAndPay() throws Exception {
		launchWithLua();
		NativeComSdkProxy.showLoginMode2();
		JSONObject login = event(SDK_LUA, "OPLoginPlatform");
		assertEquals(1, login.getInt("ret"));
		// param is itself a JSON string inside the event, so it is parsed a second time to read
		// osdk_user_id.
		assertEquals(NativeComSdkProxy.getDeviceId(), new JSONObject(login.getString("param")).getString("osdk_user_id"));

		// Data is stored before logout so the logout can be seen to clear it; both a common key
		// and an arbitrary one read back as empty strings.
		NativeComSdkProxy.setGameData("serverId", "s9");
		NativeComSdkProxy.setGameData("guild", "Shu");
		NativeComSdkProxy.logout();
		assertEquals(1, event(SDK_LUA, "OPLogout").getInt("ret"));
		assertEquals("", NativeComSdkProxy.getGameDataByKey("serverId"));
		assertEquals("", NativeComSdkProxy.getGameDataByKey("guild"));
		assertEquals(0, NativeComSdkProxy.getLogoutType());

		// The SDK call carries the product id before the amount, found as "pay gold_60 600".
		NativeComSdkProxy.pay(600, "gold_60", "60 gold", "60 gold", 10, "gold", "Gold", "order-1");
		assertEquals(ErrorCode.PAY_FAILED, event(SDK_LUA, "OPPayResult").getInt("ret"));
		assertTrue(sdkCalls().contains("pay gold_60 600"));
	}

	@Test
	public void exitThroughTheSdkAndItsResultMapping() throws Exception {
		launchWithLua();
		NativeComSdkProxy.exitGame();
		assertEquals("no platform dialog: the game asks", 2, event(SDK_LUA, "OPExitGame").getInt("ret"));
		// The exit callback is taken from SuperSdkOldHandler to act as the SDK answering later:
		// 103 maps to ret 1 and 105 to ret 3, and 100 sends nothing, leaving three events.
		SuperSdkOldHandler.getInstance().getExitCallBack().onFinished("", 103);
		assertEquals(1, event(SDK_LUA, "OPExitGame").getInt("ret"));
		SuperSdkOldHandler.getInstance().getExitCallBack().onFinished("", 105);
		assertEquals(3, event(SDK_LUA, "OPExitGame").getInt("ret"));
		SuperSdkOldHandler.getInstance().getExitCallBack().onFinished("", 100);
		assertEquals("other results send nothing", 3, lua(SDK_LUA).size());
	}

	@Test
	public void platformPages() {
		launch();
		// All has* queries are false here, yet forum, customer service and float window calls are
		// still forwarded; only openPlatformCenter is held back, as checked below.
		assertFalse(NativeComSdkProxy.hasForum() || NativeComSdkProxy.hasCustomerService() || NativeComSdkProxy.hasFloatWindow()
				|| NativeComSdkProxy.hasPlatformCenter() || NativeComSdkProxy.hasUserCenter());
		NativeComSdkProxy.openForum();
		NativeComSdkProxy.enterCustomerService();
		NativeComSdkProxy.openPlatformCenter();
		NativeComSdkProxy.openFloatWindow(10, 20);
		NativeComSdkProxy.closeFloatWindow();
		assertTrue(sdkCalls().contains("openForum") && sdkCalls().contains("enterCustomerService")
				&& sdkCalls().contains("openFloatWindow 10,20") && sdkCalls().contains("closeFloatWindow"));
		assertFalse("no platform center here", sdkCalls().contains("enterPlatformCenter"));

		// The JSON argument is passed unchanged to the hasYzCustomerService query, and since that
		// query is the last module call, nothing is opened after it.
		NativeComSdkProxy.enterYzCustomerService("{}");
		assertEquals("no custom customer service here", "platform/hasYzCustomerService {}", lastModuleCall());
		NativeComSdkProxy.openUserCenter();
		NativeComSdkProxy.showProtocal();
		NativeComSdkProxy.showUserRights();
		NativeComSdkProxy.openChildAgreement();
		NativeComSdkProxy.openThirdAgreement();
		NativeComSdkProxy.openPersonalListPrivacy();
		NativeComSdkProxy.showGuestRealName();
		NativeComSdkProxy.openSystemSetting();
		NativeComSdkProxy.openGameFloatWindow("1", "2");
		NativeComSdkProxy.closeGameFloatWindow();
		// The named function goes to the platform module with a null parameter, recorded as
		// "platform/openActivityCenter null".
		NativeComSdkProxy.callSdkFunctionWithoutParams("openActivityCenter");
		NativeComSdkProxy.openH5Web("https://h5.example", "t", "s1", "S1", "r1", "Liu Bei", "30", "2", "1001", "k", "x");
		// Module calls are recorded as "module/function params", so each expected entry names its
		// module; showGuestRealName, for example, passes isClosed=2.
		String calls = SuperSDK.calls.toString();
		for (String call : new String[] { "platform/openUserCenter", "platform/openPrivacy", "platform/openUserService",
				"platform/openChildAgreement", "platform/openThirdAgreement", "platform/openPersonalListPrivacy",
				"platform/showGuestRealNameView {isClosed=2}", "tools/openSystemSetting", "platform/openGameFloatWindow",
				"platform/closeGameFloatWindow", "platform/openActivityCenter null", "h5sdk/openH5View" }) {
			assertTrue(call, calls.contains(call));
		}
	}

	@Test
	public void gameDataEventsAndSettings() throws Exception {
		launch();
		NativeComSdkProxy.setGameData("roleLevel", "30");
		NativeComSdkProxy.setGameData("roleCreateTime", "1700000000");
		// An empty value is stored as given and reads back as an empty string.
		NativeComSdkProxy.setGameData("serverId", "");
		NativeComSdkProxy.setGameData("roleId", "r7");
		NativeComSdkProxy.setGameData("osdkUserId", "u7");
		NativeComSdkProxy.onGameEvent("levelUp");
		// The levelUp report is the last SuperSdkOpenApi call; it carries the game data as
		// key=value pairs, checked by substring.
		String levelUp = SuperSdkOpenApi.getInstance().calls.get(SuperSdkOpenApi.getInstance().calls.size() - 1);
		assertTrue("roleCreateTime resets the level", levelUp.contains("roleLevel=1,"));
		assertEquals("", NativeComSdkProxy.getGameDataByKey("serverId"));
		assertEquals("r7", NativeComSdkProxy.getGameDataByKey("roleId"));
		assertEquals("1700000000", NativeComSdkProxy.getGameDataByKey("roleCreateTime"));

		NativeComSdkProxy.onGameEvent("enterGame");
		// enterGame also binds the push module to the stored osdkUserId, u7 here, as its last
		// module call.
		assertEquals("mobpushsdk/bindUser {osdk_user_id=u7}", lastModuleCall());
		// The SDK calls use their own names, such as createRole becoming onCreatRole; "unknown" is
		// sent too, and must not throw.
		for (String event : new String[] { "onEnterLoginView", "createRole", "exitGame", "resumeGame", "pauseGame", "openMainPage", "unknown" }) {
			NativeComSdkProxy.onGameEvent(event);
		}
		for (String call : new String[] { "onEnterGame", "onEnterLoginView", "onCreatRole", "onExitGame", "onResumeGame", "onPauseGame", "onOpenMainPage" }) {
			assertTrue(call, sdkCalls().contains(call));
		}

		// Two calls return the same id.
		assertEquals(NativeComSdkProxy.getDeviceId(), NativeComSdkProxy.getDeviceId());
		assertEquals(36, NativeComSdkProxy.getDeviceId().length());
		// The extend value holds three ids separated by "|"; getOpId, getGameId and geGameOpId
		// match its first, second and third fields in order.
		assertEquals("1001|2002|3003", NativeComSdkProxy.getConfigParam("extend", ""));
		assertEquals("none", NativeComSdkProxy.getConfigParam("absent", "none"));
		assertEquals("1001", NativeComSdkProxy.getOpId());
		assertEquals("2002", NativeComSdkProxy.getGameId());
		assertEquals("3003", NativeComSdkProxy.geGameOpId());
		// MD5 of "account=a1&env=2&op_id=1001&role_id=r1&role_name=Zhao Yun&server_id=s1" + "k3y"
		assertEquals("https://gm.example/api?account=a1&env=2&op_id=1001&role_id=r1&role_name=Zhao Yun&server_id=s1"
				+ "&sign=af0b401aa4af0ec253077a73e34e3642", NativeComSdkProxy.getEncryptUrl("https://gm.example/api", "a1", "s1", "r1", "Zhao Yun", 2, "k3y"));
	}

	@Test
	public void reportsReachTheSdk() {
		launch();
		NativeComSdkProxy.stGameEvent("OpenGame", "first");
		NativeComSdkProxy.callRechargeErrorLog();
		NativeComSdkProxy.stAccountInfo("a1", "s1", "r1", "Zhao Yun", "S1");
		NativeComSdkProxy.YAD_GameEvent("level_30", "u1", "s1", "30", "r1", "Zhao Yun");
		NativeComSdkProxy.YAD_PayEvent("pay", "u1", "s1", "30", "r1", "Zhao Yun", "o1", "6", "gold", "Gold", "card", "CNY", "1", "0");
		NativeComSdkProxy.reportXSDKUpdateRole("g1", "1001", "u1", "s1", "r1", "Zhao Yun", "31", "2", "1700000000", "");
		String calls = SuperSDK.calls.toString();
		// The report's map may print its keys in either order, so both forms are accepted.
		assertTrue(calls.contains("platform/report {event_id=OpenGame, desc=first}")
				|| calls.contains("platform/report {desc=first, event_id=OpenGame}"));
		assertTrue(calls.contains("recharge_error_info"));
		assertTrue(sdkCalls().contains("statisticsSetAccountInfo") && sdkCalls().contains("role_name=Zhao Yun"));
		// Indices 3 and 4 assume exactly three module calls were recorded before the two
		// advert/track calls; any change in how many calls the earlier reports make shifts them.
		// The game event has no role type argument and is tracked with roleType=-1.
		List<String> tracks = SuperSDK.calls.subList(3, 5);
		assertTrue(tracks.get(0).startsWith("advert/track") && tracks.get(0).contains("event_id=level_30") && tracks.get(0).contains("roleType=-1"));
		assertTrue(tracks.get(1).contains("orderId=o1") && tracks.get(1).contains("currency=CNY") && tracks.get(1).contains("roleName=Zhao Yun"));
		// The eighth argument of reportXSDKUpdateRole, "2", arrives as vip_grade.
		assertTrue(lastModuleCall().startsWith("xsdk/updateRole") && lastModuleCall().contains("vip_grade=2"));
	}

	@Test
	public void privacyStatusReachesLuaAndGrantsTheShareSdk() throws Exception {
		launchWithLua();
		// ret 1 goes to Lua at once, together with an ad_open track call.
		NativeComSdkProxy.checkPAStatus();
		assertEquals(1, event(SDK_LUA, "PA_STATUS").getInt("ret"));
		assertTrue(lastModuleCall().startsWith("advert/track") && lastModuleCall().contains("event_id=ad_open"));
		// The module call count is taken before the refusal, so the last assertion can show that
		// no call followed it.
		int calls = SuperSDK.calls.size();
		// The answer's code is the string "2"; Lua gets ret 2 and the msg as param.
		sdkAnswers("platform", "checkPAStatus", "{\"code\":\"2\",\"msg\":\"refused\"}");
		assertEquals(2, event(SDK_LUA, "PA_STATUS").getInt("ret"));
		assertEquals("refused", event(SDK_LUA, "PA_STATUS").getString("param"));
		assertEquals("no ad tracking without the grant", calls, SuperSDK.calls.size());
	}

	@Test
	public void xsdkRolesAndServersFromTheReports() throws Exception {
		launchWithLua();
		// Before any role is reported, both lists answer with ret 0.
		NativeComSdkProxy.getXSDKRoleList("g-roles", "3003", "1001", "u1", "role_id");
		assertEquals(0, event(SDK_LUA, "XSDK_RoleList").getInt("ret"));
		NativeComSdkProxy.getXSDKServerList("g-roles", "1001", "3003", "10", "1", "server_id");
		assertEquals(0, event(SDK_LUA, "XSDK_ServerList").getInt("ret"));

		// r1 is created on s1, and r2 enters on s2 and is then deleted, so the role list keeps
		// only r1 and the server list starts with s1.
		NativeComSdkProxy.reportXSDKCreateRole("g-roles", "1001", "u1", "s1", "r1", "Zhao Yun", "1", "0", "1700000000", "");
		NativeComSdkProxy.reportXSDKEnterGame("g-roles", "1001", "u1", "s2", "r2", "Ma Chao", "5", "0", "1700000001", "");
		NativeComSdkProxy.reportXSDKDeleteRole("g-roles", "1001", "u1", "s2", "r2", "Ma Chao", "5", "0", "1700000001", "");
		NativeComSdkProxy.getXSDKRoleList("g-roles", "3003", "1001", "u1", "role_id");
		JSONObject roles = event(SDK_LUA, "XSDK_RoleList");
		assertEquals(1, roles.getInt("ret"));
		// The role list's param is a JSON array string, while the server list's param is an object
		// holding a "list" array.
		JSONArray list = new JSONArray(roles.getString("param"));
		assertEquals(1, list.length());
		assertEquals("r1", list.getJSONObject(0).getString("role_id"));
		NativeComSdkProxy.getXSDKServerList("g-roles", "1001", "3003", "10", "1", "server_id");
		JSONObject servers = new JSONObject(event(SDK_LUA, "XSDK_ServerList").getString("param"));
		assertEquals("s1", servers.getJSONArray("list").getJSONObject(0).getString("server_id"));

		// A queryRoles answer whose data is an object adds nothing; the four events are the two
		// empty answers and the two filled ones.
		sdkAnswers("xsdk", "queryRoles", "{\"code\":\"1\",\"msg\":\"ok\",\"data\":{}}");
		assertEquals("roles must come as an array", 4, lua(SDK_LUA).size());
	}

	@Test
	public void fangLaRenState() throws Exception {
		launchWithLua();
		NativeComSdkProxy.checkFangLaRen("u1", "2002", "1001", "x");
		JSONObject state = event(SDK_LUA, "flrsdk_checkState");
		assertEquals(1, state.getInt("ret"));
		assertEquals("u1", new JSONObject(state.getString("param")).getString("userId"));
		// Neither a code-0 answer nor an empty string adds an event, so the count stays at the
		// single event from the check.
		sdkAnswers("flrsdk", "checkFlrState", "{\"code\":0,\"data\":{}}");
		sdkAnswers("flrsdk", "checkFlrState", "");
		assertEquals("only code 1 reaches Lua", 1, lua(SDK_LUA).size());
	}

	@Test
	public void phoneBinding() throws Exception {
		launchWithLua();
		// The same query answers 0 before bindPhone and 1 after it, so the bound state outlives
		// the call.
		NativeComSdkProxy.isBindPhone();
		assertEquals(0, event(SDK_LUA, "is_bind_phone").getInt("ret"));
		NativeComSdkProxy.bindPhone();
		assertEquals(1, event(SDK_LUA, "bind_phone").getInt("ret"));
		NativeComSdkProxy.isBindPhone();
		assertEquals(1, event(SDK_LUA, "is_bind_phone").getInt("ret"));
	}

	@Test
	public void trafficServiceIsNotAvailable() {
		launch();
		assertTrue(NativeComSdkProxy.IsTMSupport());
		assertFalse(NativeComSdkProxy.IsTMTrafficEnabled());
		assertEquals(-1, NativeComSdkProxy.GetTMServiceStatus());
		assertEquals(-1, NativeComSdkProxy.GetTMWspxStatus());
		// Only opening the view is forwarded, to the fdsdk module with a null parameter.
		NativeComSdkProxy.OpenTMServiceView();
		assertEquals("fdsdk/TMOpenServiceView null", lastModuleCall());
	}

	@Test
	public void appFactsAndClipboard() {
		launch();
		// For a key it does not find, getMeta returns an empty string, not null.
		assertEquals("sg7", NativeComSdkProxy.getMeta("notice_game_id"));
		assertEquals("", NativeComSdkProxy.getMeta("absent"));
		assertEquals("1001", NativeComSdkProxy.getYZCpsId());
		assertTrue(NativeComSdkProxy.getCollectionData().contains("\"device_uuid\":\"" + NativeComSdkProxy.getDeviceId()));
		assertTrue(NativeComSdkProxy.copyToClipboard("GIFT-2024"));
		// The clip is read back from the clipboard service to show that the text reached it.
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}

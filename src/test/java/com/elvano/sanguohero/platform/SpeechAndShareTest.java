/*
 * Robolectric tests that drive the game's share and speech calls through NativeComSdkProxy and
 * read back the JSON events queued under SDK_LUA, each with a ret code and a param. Shares meet a
 * Platform whose share answers only through onError. Recordings are silent WAV files in the cache
 * whose paths serve as voice ids, so the tests check codes, messages and file sizes rather than
 * real sound or sharing.
 */
package com.elvano.sanguohero.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.elvano.sanguohero.AppTest;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;

public class SpeechAndShareTest extends AppTest {

	@Test
	public void rlrShareImageAnswersEachTargetWithTheMissingClient() throws Exception {
		launchWithLua();
		File image = new File(activity.getCacheDir(), "shot.png");
		// The image must exist, because a missing file produces no event, as the count at the end
		// of this test expects.
		assertTrue(image.createNewFile());
		// The param expected for share types 1 to 4 in turn; only type 3 differs from the rest.
		String[] expected = { "4", "4", "3", "4" };
		for (int type = 1; type <= 4; type++) {
			NativeComSdkProxy.rlrShareImage("" + type, image.getPath());
			JSONObject share = event(SDK_LUA, "rlr_share");
			assertEquals(3, share.getInt("ret"));
			assertEquals("type " + type, expected[type - 1], share.getString("param"));
		}
		NativeComSdkProxy.rlrShareImage("5", image.getPath());
		NativeComSdkProxy.rlrShareImage("qq", image.getPath());
		NativeComSdkProxy.rlrShareImage("", image.getPath());
		NativeComSdkProxy.rlrShareImage("1", "");
		NativeComSdkProxy.rlrShareImage("3", new File(activity.getCacheDir(), "absent.png").getPath());
		// Types 5, qq and empty, an empty path and an absent file must add no event, so the list
		// still holds only the four events from the loop.
		assertEquals("nothing for an unknown type or a missing file", 4, lua(SDK_LUA).size());
	}

	@Test
	public void speechRecordDownloadPlayAndCustom() throws Exception {
		launchWithLua();
		// Before SpeechSdkInit the SDK has no context, so startRecord answers FAILED (0) at once
		// and records nothing.
		NativeComSdkProxy.SpeechSdkStartRecord();
		assertEquals("not initialised", 0, event(SDK_LUA, "SpeechSdkRecordFinish").getInt("ret"));

		NativeComSdkProxy.SpeechSdkInit();
		NativeComSdkProxy.SpeechSdkStartRecord();
		// startRecord reports a volume of 0.0 through onLoading, and the event is expected to
		// carry it as "0".
		assertEquals("0", event(SDK_LUA, "SpeechSdkVolume").getString("param"));
		// The test expects this wait to count as 1 second once stopRecord rounds the elapsed time:
		// 600 ms gives 1, while anything under 500 ms would give 0 and a file holding only its
		// header.
		Thread.sleep(600);
		NativeComSdkProxy.SpeechSdkStopRecord();
		JSONObject finish = event(SDK_LUA, "SpeechSdkRecordFinish");
		assertEquals(1, finish.getInt("ret"));
		JSONObject record = new JSONObject(finish.getString("param"));
		String voice = record.getString("filePath");
		assertEquals(1, record.getInt("time"));
		// One second is 8000 silent 16-bit samples, so the file is 44 header bytes plus 16000 data
		// bytes, 16044 in all.
		assertEquals(44 + 8000 * 2, new File(voice).length());

		// The file path doubles as the voice id, which stopRecord put on the recorded list, so
		// download and play succeed for it.
		NativeComSdkProxy.SpeechSdkDownload(voice);
		assertEquals(voice, new JSONObject(event(SDK_LUA, "SpeechSdkDownload").getString("param")).getString("voiceId"));
		NativeComSdkProxy.SpeechSdkDownload("unknown");
		assertEquals(0, event(SDK_LUA, "SpeechSdkDownload").getInt("ret"));
		NativeComSdkProxy.SpeechSdkStartPlay(voice);
		assertEquals(1, event(SDK_LUA, "SpeechSdkStartPlay").getInt("ret"));
		NativeComSdkProxy.SpeechSdkStartPlay("unknown");
		JSONObject play = event(SDK_LUA, "SpeechSdkStartPlay");
		assertEquals(0, play.getInt("ret"));
		// The failure message names the id it did not know, as in "unknown voice id unknown".
		assertTrue(play.getString("param").contains("unknown"));
		NativeComSdkProxy.SpeechSdkStopPlay();

		// transRecord fails with a not-available message whatever file it is given.
		NativeComSdkProxy.SpeechSdkTransRecord(voice, "1");
		JSONObject trans = event(SDK_LUA, "SpeechSdkTransRecord");
		assertEquals(0, trans.getInt("ret"));
		assertTrue(trans.getString("param").contains("not available"));
		// custom hands the message back unchanged with SUCCESS.
		NativeComSdkProxy.SpeechSdkSendCustom("{\"emoji\":3}");
		assertEquals("{\"emoji\":3}", event(SDK_LUA, "SpeechSdkSendCustom").getString("param"));

		// destroy drops the context, so the next recording fails just as it did before init.
		NativeComSdkProxy.SpeechSdkDestroy();
		NativeComSdkProxy.SpeechSdkStartRecord();
		assertEquals(0, event(SDK_LUA, "SpeechSdkRecordFinish").getInt("ret"));
	}

	@Test
	public void recordPermission() {
		launch();
		// Expected to be false until RECORD_AUDIO is granted to the application through its
		// Robolectric shadow.
		assertFalse(NativeComSdkProxy.onRequestPermissionResult());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertTrue(NativeComSdkProxy.onRequestPermissionResult());
	}
}

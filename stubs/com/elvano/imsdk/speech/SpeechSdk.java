/*
 * Stand-in for the speech SDK (plain stand-in, not the SDK): there is no microphone, speaker, upload
 * or speech-to-text server here. A recording is a silent WAV file in the app's cache that lasts from
 * startRecord to stopRecord; its path is its voice id, which download and startPlay know.
 */
package com.elvano.imsdk.speech;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elvano.imsdk.speech.callback.SAudioCallBack;
import com.elvano.imsdk.speech.callback.SCustomCallback;
import com.elvano.imsdk.speech.callback.SHttpCallBack;
import com.elvano.imsdk.speech.callback.SPlayCallBack;
import com.elvano.imsdk.speech.callback.STranslateCallBack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class SpeechSdk {
	/** The same success code as the publishing SDK's, which the game's bridge compares with. */
	public static final int SUCCESS = 1;
	public static final int FAILED = 0;
	private static final int SAMPLE_RATE = 8000;
	private static final SpeechSdk instance = new SpeechSdk();
	private final Set<String> recorded = new HashSet<String>();
	private Context context;
	private SAudioCallBack recording;
	private File recordFile;
	private long recordStart;

	public static SpeechSdk getInstance() {
		return instance;
	}

	public void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public void startRecord(SAudioCallBack callBack) {
		if (context == null) {
			callBack.onCompleted(FAILED, "speech sdk is not initialised", 0, "");
			return;
		}
		recording = callBack;
		recordFile = new File(context.getCacheDir(), "speech_" + System.currentTimeMillis() + ".wav");
		recordStart = System.currentTimeMillis();
		callBack.onLoading(0.0);
	}

	public void stopRecord() {
		if (recording == null) {
			return;
		}
		SAudioCallBack callBack = recording;
		recording = null;
		int seconds = (int) Math.round((System.currentTimeMillis() - recordStart) / 1000.0);
		try {
			writeSilence(recordFile, seconds * SAMPLE_RATE);
			recorded.add(recordFile.getAbsolutePath());
			callBack.onCompleted(SUCCESS, "recorded", seconds, recordFile.getAbsolutePath());
		} catch (IOException e) {
			callBack.onCompleted(FAILED, e.toString(), 0, "");
		}
	}

	/** A 16-bit mono PCM WAV file of the given number of silent samples. */
	private static void writeSilence(File file, int samples) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes(36 + samples * 2));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
			out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
			out.writeShort(Short.reverseBytes((short) 2));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(samples * 2));
			out.write(new byte[samples * 2]);
		} finally {
			out.close();
		}
	}

	/** There is no speech-to-text server here. */
	public void transRecord(String filePath, STranslateCallBack callBack) {
		callBack.onCompleted(FAILED, "speech-to-text service is not available", "", "");
	}

	public void download(String voiceId, SHttpCallBack callBack) {
		if (recorded.contains(voiceId)) {
			callBack.onCompleted(SUCCESS, "downloaded", voiceId);
		} else {
			callBack.onCompleted(FAILED, "unknown voice id " + voiceId, voiceId);
		}
	}

	public void startPlay(String voiceId, SPlayCallBack callBack) {
		if (recorded.contains(voiceId)) {
			Log.v("SpeechSdkStandIn", "play " + voiceId);
			callBack.onCompleted(SUCCESS, "played");
		} else {
			callBack.onCompleted(FAILED, "unknown voice id " + voiceId);
		}
	}

	public void stopPlay() {
		Log.v("SpeechSdkStandIn", "stop play");
	}

	public void custom(String message, SCustomCallback callBack) {
		callBack.onComplete(SUCCESS, message);
	}

	public void destroy() {
		recording = null;
		context = null;
	}

	public boolean onRequestPermissionsResult(Context appContext) {
		return appContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;
	}
}

/*
 * Plays an asset video on a SurfaceView: surfaceCreated builds a MediaPlayer and prepares it
 * asynchronously, onPrepared starts it, and completion, an error or a failed data source all end
 * in finish, which releases the player and then calls the listener. setVideo must be called before
 * the surface is created, because surfaceCreated reads the descriptor.
 */
package com.elvano.sanguohero.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video from the assets on its surface, once the surface exists, and tells its listener
 * when playback has ended or failed.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public interface VideoFinishListener {
		void onFinish();
	}

	private AssetFileDescriptor video;
	private MediaPlayer player;
	private VideoFinishListener finishListener;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setVideo(AssetFileDescriptor video) {
		this.video = video;
	}

	public void setOnVideoFinishListener(VideoFinishListener listener) {
		finishListener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new player for each surface, so a surface destroyed and created again restarts the
		// video from the beginning.
		player = new MediaPlayer();
		player.setDisplay(holder);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(video.getFileDescriptor(), video.getStartOffset(), video.getLength());
			player.prepareAsync();
		} catch (IOException e) {
			Log.e("cocos2d-x", "video can not be played: " + e);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases without calling the listener, so a surface lost mid-video does not count as
		// finished.
		release();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		finish();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion, and finish runs once.
		return true;
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void finish() {
		release();
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}
}

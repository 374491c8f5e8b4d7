/*
 * Small working replacement for the maker's utility library: shows a picture from the app's assets
 * ("assets/<path>"), a file path or an http(s) URL on a view, the last loaded off the main thread.
 */
package com.elvano.android.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	private static final String ASSETS = "assets/";
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/** An ImageView shows the picture as its image, any other view as its background. */
	public void display(final View view, final String uri) {
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = load(uri);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							show(view, bitmap);
						}
					});
				}
			}).start();
		} else {
			show(view, load(uri));
		}
	}

	private Bitmap load(String uri) {
		try {
			InputStream in = uri.startsWith(ASSETS) ? context.getAssets().open(uri.substring(ASSETS.length()))
					: uri.startsWith("/") ? new java.io.FileInputStream(uri) : new URL(uri).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w("BitmapUtils", "no picture at " + uri + ": " + e);
			return null;
		}
	}

	private void show(View view, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}
}

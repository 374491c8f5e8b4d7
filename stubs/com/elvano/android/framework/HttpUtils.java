/*
 * Small working replacement for the maker's utility library: HTTP requests and downloads over
 * HttpURLConnection, each on a thread of its own, answered on the main thread.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = open(url);
					connection.setRequestMethod(method.name());
					for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(connection, body, null);
					success(callBack, body.toString("UTF-8"));
				} catch (IOException e) {
					failure(callBack, e);
				}
			}
		}).start();
	}

	/** Writes the URL's bytes to target, making its folders. autoResume is not needed here. */
	public void download(final String url, final String target, boolean autoResume,
			final RequestCallBack<File> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				try {
					HttpURLConnection connection = open(url);
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						copy(connection, out, callBack);
					} finally {
						out.close();
					}
					success(callBack, file);
				} catch (IOException e) {
					file.delete();
					failure(callBack, e);
				}
			}
		}).start();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		return connection;
	}

	/** Copies a 2xx answer's body to out, reporting progress; any other status is an IOException. */
	private static void copy(HttpURLConnection connection, OutputStream out, final RequestCallBack<?> progress)
			throws IOException {
		try {
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
			}
			final long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			long current = 0;
			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
				current += read;
				if (progress != null) {
					final long done = current;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							progress.onLoading(total, done, false);
						}
					});
				}
			}
			in.close();
		} finally {
			connection.disconnect();
		}
	}

	private static <T> void success(final RequestCallBack<T> callBack, final T result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(result);
			}
		});
	}

	private static void failure(final RequestCallBack<?> callBack, final IOException e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(new HttpException(e.getMessage(), e), e.toString());
			}
		});
	}
}

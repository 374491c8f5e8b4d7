/*
 * Stand-in for the share SDK's platform (plain stand-in, not the share service): no WeChat or QQ
 * client is installed here, so a share answers the listener as the SDK does when the client is
 * missing.
 */
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {
	public static final int SHARE_IMAGE = 2;
	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		Log.v("ShareSdkStandIn", name + " share " + params.shareType + " " + params.imagePath);
		if (listener != null) {
			listener.onError(this, params.shareType, new Throwable(name + " client is not installed"));
		}
	}

	public static class ShareParams {
		private int shareType;
		private String imagePath;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}

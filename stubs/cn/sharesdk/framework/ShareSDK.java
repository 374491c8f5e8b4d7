/* Stand-in for the share SDK's entry point (plain stand-in): hands out a platform by name. */
package cn.sharesdk.framework;

public class ShareSDK {
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}

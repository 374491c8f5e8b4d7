/* Stand-in for the share SDK's QZone platform (plain stand-in): its name. */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}

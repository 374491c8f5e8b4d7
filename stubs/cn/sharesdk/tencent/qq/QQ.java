/* Stand-in for the share SDK's QQ platform (plain stand-in): its name. */
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}

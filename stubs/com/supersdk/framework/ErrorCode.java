/* Stand-in for the publishing SDK's result codes (plain stand-in): the codes the stand-in answers with. */
package com.supersdk.framework;

public class ErrorCode {
	public static final int SUCCESS = 1;
	public static final int FAILED = 0;
	public static final int READ_SUPERSDK_PLATFORM_CONFIG_FAILED = -101;
	/** No billing service here: every order stays unpaid. */
	public static final int PAY_FAILED = -301;
	/** Version check result: this platform has no version check. */
	public static final int NO_VERSION_CHECK = 102;
	/** Exit result: the platform has no exit dialog of its own, so the game shows one. */
	public static final int EXIT_NO_PLATFORM_DIALOG = 104;
}

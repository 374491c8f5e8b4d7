/*
 * Callback the game implements: type says what happened, and extend carries the accompanying text
 * or value.
 */
package com.elvano.noticesdk.utils;

import com.elvano.noticesdk.constant.ConstantParam;

/**
 * What the game is told when the user acts on a notice board, or when a board is not shown.
 */
public interface UserAction {
	void actionCallback(ConstantParam.YZNoticeActionType type, String extend);
}

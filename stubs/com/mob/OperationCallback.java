/* Stand-in for the share SDK's operation callback (plain stand-in). */
package com.mob;

public interface OperationCallback<T> {
	void onComplete(T data);

	void onFailure(Throwable t);
}

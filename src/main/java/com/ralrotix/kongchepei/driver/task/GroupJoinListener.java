/*
 * Callback pair through which a GroupJoinRequest reports whether joining succeeded.
 */
package com.ralrotix.kongchepei.driver.task;

public interface GroupJoinListener {

	void onJoinSucceeded(GroupJoinRequest request);

	void onJoinFailed(GroupJoinRequest request);
}

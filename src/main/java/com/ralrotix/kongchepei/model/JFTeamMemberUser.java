package com.ralrotix.kongchepei.model;

/**
 * A user's membership of a logistic group (a row of TeamUser).
 */
public interface JFTeamMemberUser extends JFObject {
	enum TeamUserType {
		TD, TP
	}
}

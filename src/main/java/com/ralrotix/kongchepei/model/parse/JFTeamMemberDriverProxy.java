package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;

/**
 * A driver's membership of a logistic group: a TeamUser row of type TD.
 */
public class JFTeamMemberDriverProxy extends JFAbstractObjectProxy implements JFTeamMemberDriver {
	public static final String USER = "User";
	public static final String GROUP = "Group";
	/** False while the invitation is open or after it was refused. */
	public static final String ACCEPTED = "Accepted";

	public JFLogisticGroup getLogisticGroup() {
		return (JFLogisticGroup) getObject(JFLogisticGroup.class, GROUP);
	}
}

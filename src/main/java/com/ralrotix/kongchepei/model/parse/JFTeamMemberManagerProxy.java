/*
 * Backs the team manager membership model with a backend row and adds no members.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFTeamMemberManager;

public class JFTeamMemberManagerProxy extends JFAbstractObjectProxy implements JFTeamMemberManager {
}

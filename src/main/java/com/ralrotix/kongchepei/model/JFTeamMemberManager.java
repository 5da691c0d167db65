/*
 * A JFTeamMemberUser membership kind for managers, adding nothing to the membership row.
 */
package com.ralrotix.kongchepei.model;

public interface JFTeamMemberManager extends JFTeamMemberUser {
}

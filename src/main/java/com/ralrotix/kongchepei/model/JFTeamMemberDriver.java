/*
 * A JFTeamMemberUser membership kind for drivers, adding nothing to the membership row.
 */
package com.ralrotix.kongchepei.model;

public interface JFTeamMemberDriver extends JFTeamMemberUser {
}

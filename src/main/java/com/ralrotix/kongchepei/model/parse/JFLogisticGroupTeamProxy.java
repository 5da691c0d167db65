/*
 * Backs the logistic group team model with a backend row and adds no members.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;

public class JFLogisticGroupTeamProxy extends JFAbstractObjectProxy implements JFLogisticGroupTeam {
}

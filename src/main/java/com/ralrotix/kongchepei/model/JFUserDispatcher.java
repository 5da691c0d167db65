/*
 * A JFUser kind adding no members; fetchCreator of a logistic group fetches its creator as one.
 */
package com.ralrotix.kongchepei.model;

public interface JFUserDispatcher extends JFUser {
}

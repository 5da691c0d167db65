/*
 * Marks reviews as a JFObject kind carrying only the inherited id and creation date.
 */
package com.ralrotix.kongchepei.model;

public interface JFReview extends JFObject {
}

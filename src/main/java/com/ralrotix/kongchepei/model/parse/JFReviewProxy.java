/*
 * Backs the review model with a backend row and adds no members.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFReview;

public class JFReviewProxy extends JFAbstractObjectProxy implements JFReview {
}

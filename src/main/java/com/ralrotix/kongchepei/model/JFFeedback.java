package com.ralrotix.kongchepei.model;

public interface JFFeedback extends JFObject {
}

package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFFeedback;

public class JFFeedbackProxy extends JFAbstractObjectProxy implements JFFeedback {
}

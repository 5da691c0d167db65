package com.ralrotix.kongchepei.model.filter;

public class JFPushMessageFilter extends JFFilter {
}

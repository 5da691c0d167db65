package com.ralrotix.kongchepei.controller;

import android.app.Activity;
import android.content.Context;

import com.parse.ParseUser;
import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;
import com.ralrotix.kongchepei.sms.RegSmsListener;
import com.ralrotix.kongchepei.sms.SmsRegisterTask;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's user: the one signed up on this installation, or until then an unsaved one of the
 * app's user type. Sign-up is by phone number, checked with a code sent by SMS.
 */
public class JFUserFactory {
	private static JFUserFactory sInstance;

	/** The last code sent to each phone. */
	private final Map<String, String> sentCodes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	public static synchronized JFUserFactory getInstance() {
		if (sInstance == null) {
			sInstance = new JFUserFactory();
		}
		return sInstance;
	}

	public JFUser getCurrentLoginUser() {
		JFObjectFactory factory = JFObjectFactory.getInstance();
		Class userClass = factory.typeToInterface(null,
				((AppContextHolder) AppContextHolder.getContext()).userType.toString());
		ParseUser user = ParseUser.getCurrentUser();
		if (user == null) {
			return (JFUser) factory.getObject(userClass);
		}
		return (JFUser) factory.getJFObject(userClass, user);
	}

	/** Whether a user has signed up (or logged in) on this installation. */
	public boolean isInstallationRegistered() {
		ParseUser user = ParseUser.getCurrentUser();
		return user != null && user.getObjectId() != null;
	}

	public JFUser createScratchUser(Class userClass) {
		return (JFUser) JFObjectFactory.getInstance().createScratchObject(userClass);
	}

	/**
	 * Signs the user up; when a user of that name exists already (the phone was signed up
	 * before), logs that one in instead. The phone's SMS code is the proof of the phone, so the
	 * user name serves as the password.
	 */
	public void signUpScratchUser(Activity activity, JFUser user, JFCallback callback) {
		ParseUser parseUser = (ParseUser) ((JFObjectProxy) user).getParseObject();
		parseUser.setPassword(parseUser.getUsername());
		parseUser.signUpInBackground(new SignUpOrLogInCallback(parseUser.getUsername(), callback));
	}

	/** Sends a new 4-digit code to the phone by SMS. */
	public void performSmsVerificationEx(String phone, RegSmsListener listener) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (sentCodes) {
			sentCodes.put(phone, code);
		}
		new SmsRegisterTask(listener).send(phone, "您的注册验证码是" + code + "，请勿告诉他人。");
	}

	/** Whether the code is the last one sent to the phone. */
	public boolean verifySmsValidationMessageEx(String code, String phone, Context context) {
		synchronized (sentCodes) {
			return code != null && code.equals(sentCodes.get(phone));
		}
	}
}

package com.ralrotix.kongchepei.sms;

/**
 * Hears how the registration SMS of SmsRegisterTask went.
 */
public interface RegSmsListener {
	void onRegSmsStart();

	void onRegSmsOk();

	void onRegSmsError();

	void OnRegSmsReceived();
}

package com.ralrotix.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server settings shipped with the app in kongchepei.properties; read without a Context.
 */
public class ServerConfig {
	private static ServerConfig sInstance;
	private final Properties settings = new Properties();

	public static synchronized ServerConfig getInstance() {
		if (sInstance == null) {
			sInstance = new ServerConfig();
		}
		return sInstance;
	}

	private ServerConfig() {
		try (InputStream in = ServerConfig.class.getResourceAsStream("/kongchepei.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("kongchepei.properties can't be read", e);
		}
	}

	/** The SMS gateway's base URL, ending in "/". */
	public String getServerUrl() {
		return settings.getProperty("sms.serverUrl");
	}

	public String getParseApplicationId() {
		return settings.getProperty("parse.applicationId");
	}

	/** The Parse server URL, ending in "/". */
	public String getParseServerUrl() {
		return settings.getProperty("parse.serverUrl");
	}
}

/*
 * Process-wide settings held in plain static fields with no synchronisation. Each value is null
 * (false for showMessageCenter) until some screen assigns it.
 */
package com.talneto.utils;

/**
 * Settings shared by the start, sign-in and account screens. configPath is the saved config file
 * (XmlConfigReader format) that Launch reads back and sign-in writes.
 */
public class AppConfig {
	public static String serverAddress;
	public static String payServerAddress;
	public static String customId;
	public static String deviceUuid;
	public static String userName;
	public static String password;
	public static final String configFileName = "config.xml";
	public static String configPath;
	public static boolean showMessageCenter = false;
}

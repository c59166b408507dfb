/*
 * Holds a path shared across the app, filled in by App.onCreate.
 */
package com.talneto.entity;

public class Constants {
	/**
	 * Folder of snapshots and recordings, ending in "/"; set when the application starts.
	 */
	public static String mediaPath;
}

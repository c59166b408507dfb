/*
 * Three int mode constants, 0 to 2, compared as plain ints.
 */
package com.talneto.entity;

public class ViewMode {
	public static final int MODE_SPLIT = 0;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_GRID = 2;

}

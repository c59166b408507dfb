/*
 * Folder helpers: create a folder on demand, and list the regular files inside one.
 */
package com.talneto.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtil {
	/**
	 * Creates the folder when missing; false when it cannot be made.
	 */
	public static boolean ensureDirectory(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		// isDirectory is checked first, so an existing folder gives true; mkdirs alone returns
		// false when the folder already exists.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * The paths of the files in the folder, sorted by name; empty when there are none.
	 */
	public static List<String> listFiles(String path) {
		List<String> list = new ArrayList<String>();
		// listFiles gives null when the path is not a readable folder, and that becomes an empty
		// list. Sorting File objects compares their paths, so the order is by name, and subfolders
		// are left out.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return list;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isFile()) {
				list.add(f.getAbsolutePath());
			}
		}
		return list;
	}
}

/*
 * Stores Serializable objects with Java serialization, one file per key under the cache
 * directory's objects folder. init must run before the other methods, because it sets the folder
 * they resolve keys against. Both saving and reading catch every exception and only print it, so a
 * failed write is lost and a failed read looks the same as a missing key.
 */
package com.talneto.utils;

import android.content.Context;

import com.talneto.entity.NodeMemory;
import com.talneto.entity.json.AlertOption;

import common.data.cache.keys.CacheKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * Objects kept in files under the app's cache folder, one file per key.
 */
public class CacheUtils {
	private static File folder;

	/**
	 * Called by the application on start: sets the folder and stores the default alert option
	 * when none is saved yet.
	 */
	public static void init(Context context) {
		folder = new File(getCachePath(context));
		folder.mkdirs();
		// A file that exists but cannot be deserialized also reads as null, so here it is replaced
		// by a fresh default.
		if (readObject(CacheKeys.alertOptionKey) == null) {
			saveObject(new AlertOption(), CacheKeys.alertOptionKey);
		}
	}

	/**
	 * A random id made once and kept in the preferences.
	 */
	public static String getDeviceUuid(Context context) {
		// The first call makes and stores the id under "device_uuid" in the shared preference
		// file; later calls read the same value back.
		String uuid = SpUtil.getString(context, "device_uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			SpUtil.putString(context, "device_uuid", uuid);
		}
		return uuid;
	}

	public static String getCachePath(Context context) {
		// The path ends with a slash and is rebuilt from the context on every call.
		return context.getCacheDir().getAbsolutePath() + "/objects/";
	}

	public static void saveObject(Serializable object, String key) {
		try {
			// Any earlier file under the same key is overwritten. The key is used directly as the
			// file name, so it must be a valid one.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key)));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The object saved under the key, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T readObject(String key) {
		File file = new File(folder, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			// The cast is unchecked: a type mismatch appears as a ClassCastException where the
			// caller assigns the result, not here.
			T object = (T) in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * These wrappers only fix the type to NodeMemory; loadNodeMemory gives null when nothing was
	 * saved under the key.
	 */
	public static void saveNodeMemory(NodeMemory nodeMemory, String key) {
		saveObject(nodeMemory, key);
	}

	public static NodeMemory loadNodeMemory(String key) {
		return readObject(key);
	}
}

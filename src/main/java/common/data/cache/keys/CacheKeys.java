/*
 * Each key is used directly as a file name in the CacheUtils folder.
 */
package common.data.cache.keys;

/**
 * Keys of the objects kept by CacheUtils.
 */
public class CacheKeys {
	public static final String alertOptionKey = "alert_option";
}

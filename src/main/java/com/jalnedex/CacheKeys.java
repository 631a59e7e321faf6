/*
 * Builds keys by joining prefix, index and suffix with hyphens.
 */
package com.jalnedex;

class CacheKeys {

    public static String joinKey(String prefix, int index, String suffix) {
        return prefix + "-" + index + "-" + suffix;
    }
}

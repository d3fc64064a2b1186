/*
 * Looks values up by key in a private table and never returns null, so callers need no null check.
 * A stored non-String value would fail the cast.
 */
package net2;

import java.util.Hashtable;

/**
 * The client's stored values by key.
 */
public class DataStore {

    private static Hashtable values = new Hashtable();

    /**
     * The value held under key, or "" where none is held.
     */
    public static String get(String key) {
        String value = (String) values.get(key);
        return value != null ? value : "";
    }
}

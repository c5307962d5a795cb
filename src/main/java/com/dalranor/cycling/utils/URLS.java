package com.dalranor.cycling.utils;

/**
 * Prefix of the group endpoints; the same server as the other API calls.
 */
public class URLS {
    public static final String BASE = Accessor.apiUrl;
}

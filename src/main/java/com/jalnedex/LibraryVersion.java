package com.jalnedex;

/**
 * Empty string when the settings file has no libraryVersion entry.
 */
class LibraryVersion {

    /** This library's version name, the pom's version. */
    static final String name = (String) AppSettings.get("libraryVersion", "");
}

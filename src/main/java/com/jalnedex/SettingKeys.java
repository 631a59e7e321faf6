package com.jalnedex;

/**
 * Names of the settings that make up the report's app information.
 */
class SettingKeys {

    /**
     * The report gets app info only when all three of these are set.
     */
    static final String APP_IDENTIFIER = "appIdentifier";
    static final String SERIAL_NUMBER = "serialNumber";
    static final String APP_VERSION = "appVersion";
}

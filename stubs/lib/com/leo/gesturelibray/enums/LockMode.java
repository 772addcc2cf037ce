/*
 * Stand-in for the gesture lock library (com.leo.gesturelibray), which no package registry serves:
 * written from this app's calls, with only the members the app uses.
 */
package com.leo.gesturelibray.enums;

public enum LockMode {
    CLEAR_PASSWORD,
    EDIT_PASSWORD,
    SETTING_PASSWORD,
    VERIFY_PASSWORD
}

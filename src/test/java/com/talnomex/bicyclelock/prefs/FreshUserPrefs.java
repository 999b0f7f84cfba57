package com.talnomex.bicyclelock.prefs;

import java.lang.reflect.Field;

/**
 * Drops the UserPrefs that an earlier test made on an application Robolectric has since replaced.
 */
public final class FreshUserPrefs {

    public static UserPrefs get() throws ReflectiveOperationException {
        Field instance = UserPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return UserPrefs.getInstance();
    }
}

package com.jalnedex;

import java.lang.reflect.Field;

/** Reads a private static String of the library, such as a hidden key, without knowing its text. */
final class TestFields {

    static String read(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        // Needed for private fields; a wrong name throws NoSuchFieldException, and a non-String
        // field throws ClassCastException.
        field.setAccessible(true);
        return (String) field.get(null);
    }
}

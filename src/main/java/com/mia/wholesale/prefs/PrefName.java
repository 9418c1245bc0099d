/*
 * Runtime-retained class annotation giving the SharedPreferences file name that BasePrefs opens
 * for the annotated subclass.
 */
package com.mia.wholesale.prefs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PrefName {
    String value();
}

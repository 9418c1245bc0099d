/*
 * Int ids for the four home tabs, Home 0 to My 3, with COUNT 4 and Unknown -1. The Tab annotation
 * is kept only in source and can mark parameters; it does not restrict values by itself.
 */
package com.mia.wholesale.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class HomeTab {

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Tab {
    }

    public static final int Unknown = -1;

    public static final int Home = 0;
    public static final int Category = 1;
    public static final int Cart = 2;
    public static final int My = 3;

    public static final int COUNT = 4;
}

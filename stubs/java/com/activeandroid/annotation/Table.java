/*
 * Stands for ActiveAndroid's @Table (real name). Plain stand-in: com.activeandroid.Cache makes one
 * SQLite table of this name for each registered model class.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}

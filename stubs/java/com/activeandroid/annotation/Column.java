/*
 * Stands for ActiveAndroid's @Column (real name). Plain stand-in: a marked model field is a column
 * of its table, named by name() or else by the field's name; unique() makes it a UNIQUE column.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name() default "";

    boolean unique() default false;
}

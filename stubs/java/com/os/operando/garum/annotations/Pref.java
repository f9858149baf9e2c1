/*
 * Stands for Garum's class-level @Pref marker (real name kept). Plain stand-in: the store in
 * com.os.operando.garum keeps the fields of a marked class in SharedPreferences.
 */
package com.os.operando.garum.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Pref {
}

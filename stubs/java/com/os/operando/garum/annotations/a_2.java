/*
 * Stands for Garum's @DefaultBoolean (obfuscated name a_2): the value a boolean pref field takes
 * while nothing is stored under its key. Plain stand-in, read by com.os.operando.garum.a.a_2.
 */
package com.os.operando.garum.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface a_2 {
    boolean a();
}

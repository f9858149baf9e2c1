/*
 * Stands for Garum's @PrefKey (obfuscated name g): marks a field kept in SharedPreferences under
 * the field's own name. Plain stand-in, read by com.os.operando.garum.a.a_2.
 */
package com.os.operando.garum.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface g {
}

/*
 * Field annotation holding one string, such as "tool_bar" in the fragments above, kept at runtime
 * so reflection can read it.
 */
package com.calvira.sdk;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewId {
    String value();

}

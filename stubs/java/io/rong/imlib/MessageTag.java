/*
 * Stand-in for the RongCloud IM client's MessageTag, which no registry serves: the object name a
 * message content class travels under.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    /** How the message is kept and counted; not used by the stand-in. */
    int flag() default 0;
}

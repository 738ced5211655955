package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replacement for AndroidEventBus (outside code not served here): marks a one-argument method of
 * a registered object that receives the events posted with this tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * AndroidEventBus gives tag a default and adds a thread mode; here every subscriber must name
     * a tag.
     */
    String tag();
}

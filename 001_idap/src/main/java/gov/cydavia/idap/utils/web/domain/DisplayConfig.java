/*
 * Runtime field annotation with two display switches and a display text, defaulting to true, true
 * and an underscore.
 */
package gov.cydavia.idap.utils.web.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DisplayConfig {
    boolean display() default true;
    boolean displayName() default true;
    String displayText() default "_";
}

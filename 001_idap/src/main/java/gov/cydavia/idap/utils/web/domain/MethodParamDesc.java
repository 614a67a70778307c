/*
 * Runtime parameter annotation with a required value and an optional description that defaults to
 * empty.
 */
package gov.cydavia.idap.utils.web.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodParamDesc {
    String value(); // required for param description
    String description() default "";
}

/*
 * Runtime method annotation carrying a description and a rank string, with default 009.
 * OpsController gives its endpoints ranks 100 and 110.
 */
package gov.cydavia.idap.utils.web.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Descriptors for custom controller methods
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestMappingDescription {
    /**
     * Optional
     */
    String description() default "";

    String rank() default "009";
}

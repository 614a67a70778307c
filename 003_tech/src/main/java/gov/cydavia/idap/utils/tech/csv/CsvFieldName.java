package gov.cydavia.idap.utils.tech.csv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Interface CsvFieldName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CsvFieldName{
   
   /**
    * Field name.
    *
    * @return the string
    */
   String fieldName();
}

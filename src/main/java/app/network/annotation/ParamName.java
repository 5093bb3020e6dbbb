/*
 * Declares a runtime-retained parameter annotation with a required name and an encoded flag that
 * stays false unless set.
 */
package app.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamName {
    /** The parameter name. */
    String value();

    boolean encoded() default false;
}

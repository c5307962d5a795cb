package cn.galvizo.compiler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by EMProcessor into UBConfig: ignore lists the class, alise maps it to another name.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface UB {
    boolean ignore() default false;

    String alise() default "";
}

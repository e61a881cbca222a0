/*
 * Runtime-retained annotation placed only on constructors, carrying one required int readable
 * through reflection.
 */
package cc.galnonor.sharylibrary.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  构造器参数布局简写
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR})
public @interface Layout {
    int value();
}

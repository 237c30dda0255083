package com.quatatro.zgj;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the app packer's marker of classes whose method bodies it protects (see
 * com.baidu.protect.sdk). A plain marker; it does nothing.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface LDPProtect {
}

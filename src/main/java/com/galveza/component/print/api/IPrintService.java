/*
 * Router-provided print service contract; an implementation receives a whole Print job in one
 * call.
 */
package com.galveza.component.print.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galveza.component.print.api.model.Print;

/**
 * The print component's service, found through the router.
 */
public interface IPrintService extends IProvider {
    void print(Print print);
}

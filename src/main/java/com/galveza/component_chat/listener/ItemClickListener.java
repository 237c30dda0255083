/*
 * Click callback that hands over the clicked item as an untyped Object.
 */
package com.galveza.component_chat.listener;

public interface ItemClickListener {

    void onClick(Object object);

}

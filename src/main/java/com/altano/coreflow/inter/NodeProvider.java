/*
 * Hands out one Node model object from the object that implements it.
 */
package com.altano.coreflow.inter;

import com.galveza.flowbase.model.node.Node;

public interface NodeProvider {
    Node getNode();
}

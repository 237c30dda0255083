/*
 * Fastjson type token that parses JSON into an insertion-ordered LinkedHashMap of string keys to
 * string values.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.TypeReference;

import java.util.LinkedHashMap;

public class NodeInfoTypeReference extends TypeReference<LinkedHashMap<String, String>> {

    public NodeInfoTypeReference(NodeInfoParser parser) {}

}

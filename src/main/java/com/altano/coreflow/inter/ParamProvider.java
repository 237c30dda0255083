/*
 * Supplies a request URL together with a map of extra values and a map of string headers.
 */
package com.altano.coreflow.inter;

import java.util.HashMap;
import java.util.Map;

public interface ParamProvider {
    String getUrl();
    Map<String,Object> getExtras();
    HashMap<String,String> getHeaders();
}

package com.galveza.component.globalsearch.api;

import h.a.r;

import p.a0.f_2;
import p.a0.s;
import p.a0.t;

/**
 * Suggestion endpoints. Each path is scoped by the entId substituted into the space segment.
 */
public interface SearchSuggestApi {

    @f_2("space-{entId}/api2/search/suggestion/history")
    r<String> getHistory(@s("entId") String entId);

    /**
     * The text is sent as a query parameter.
     */
    @f_2("space-{entId}/api2/search/suggestion/autocompletev2")
    r<String> getAutoComplete(@s("entId") String entId,
                              @t("text") String text);

    @f_2("space-{entId}/api2/search/suggestion/hideAll")
    r<String> hideAll(@s("entId") String entId);

    /**
     * Hides a single keyword, passed as a query parameter.
     */
    @f_2("space-{entId}/api2/search/suggestion/hide")
    r<String> hide(@s("entId") String entId,
                   @t("keyword") String keyword);

}

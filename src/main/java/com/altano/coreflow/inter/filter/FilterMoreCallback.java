/*
 * Asks the implementer to show more choices for one FilterRule.
 */
package com.altano.coreflow.inter.filter;

import com.galveza.flowbase.model.filter.FilterRule;

public interface FilterMoreCallback {
    /**
     * @param rule 筛选规则
     */
    void showMore(FilterRule rule);
}

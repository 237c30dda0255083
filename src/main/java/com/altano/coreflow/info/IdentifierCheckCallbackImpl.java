/*
 * Resumes a held submission once identifier checks pass: checkSuccess calls submit2 on the outer
 * object held by the owning mapper's wrapper, passing that wrapper's stored data.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.IdentifierCheckUtil;

import java.util.List;

public class IdentifierCheckCallbackImpl implements IdentifierCheckUtil.CheckIdentifierCallback {

    public final IdentifierCheckMapper owner;

    public IdentifierCheckCallbackImpl(IdentifierCheckMapper identifierCheckMapper) {
        owner = identifierCheckMapper;
    }


    // 校验通过后继续执行外部任务
    @Override
    public void checkSuccess(List<String> fieldList) {
        owner.wrapper.outer.submit2(owner.wrapper.data);
    }
}

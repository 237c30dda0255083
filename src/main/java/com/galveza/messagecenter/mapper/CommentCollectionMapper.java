/*
 * Binds the whole response body to MessageCommentColection with fastjson. Neither status nor code
 * is checked, so an error envelope is bound the same way.
 */
package com.galveza.messagecenter.mapper;

import com.alibaba.fastjson.JSON;
import com.galveza.messagecenter.models.MessageCommentColection;

import io.reactivex.functions.Function;

public class CommentCollectionMapper implements Function<String, MessageCommentColection> {

    @Override
    public MessageCommentColection apply(String s) {

        return JSON.parseObject(s, MessageCommentColection.class);
    }
}

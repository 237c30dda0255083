package com.galveza.messagecenter.mapper;

import com.alibaba.fastjson.JSON;
import com.galveza.messagecenter.models.MessageCommentColection;

import h.a.e0.n_2;

public class CommentCollectionMapper implements n_2<String, MessageCommentColection> {

    @Override
    public MessageCommentColection apply(String s) {

        // Binds the whole response to the model with no status check; null input yields null.
        return JSON.parseObject(s, MessageCommentColection.class);
    }
}

package com.altano.appresource.config;

import h.a.r;

import p.a0.f_2;
import p.a0.s;
import p.a0.t;

/**
 * 智能机器人网络层
 */

public interface AiNetService {


    /**
     * 获取机器人配置
     * @param ent_id 企业标识
     */
    @f_2(BaseInfo.SPACE + "{entId}/" + BaseInfo.REQ_AI_CONFIG)
    r<String> getAiConfig(@s("entId") String ent_id);

    /**
     * 机器人回复
     * @param ent_id 企业标识
     * @param question 问答的问题
     */
    @f_2(BaseInfo.SPACE + "{entId}/" + BaseInfo.REQ_AI_REPLY)
    r<String> getReply(@s("entId") String ent_id,@t("text") String question);
}

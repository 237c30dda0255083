package com.altano.appresource.config;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 智能机器人网络层
 */

public interface AiNetService {


    /**
     * 获取机器人配置
     * @param ent_id 企业标识
     */
    @GET(BaseInfo.SPACE + "{entId}/" + BaseInfo.REQ_AI_CONFIG)
    Observable<String> getAiConfig(@Path("entId") String ent_id);

    /**
     * 机器人回复
     * @param ent_id 企业标识
     * @param question 问答的问题
     */
    @GET(BaseInfo.SPACE + "{entId}/" + BaseInfo.REQ_AI_REPLY)
    Observable<String> getReply(@Path("entId") String ent_id,@Query("text") String question);
}

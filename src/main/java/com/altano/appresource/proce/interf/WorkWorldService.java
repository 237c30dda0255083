package com.altano.appresource.proce.interf;

import h.a.r;

import java.util.Map;

import m.h0;

import p.a0.b;
import p.a0.c_2;
import p.a0.d_2;
import p.a0.e_2;
import p.a0.f_2;
import p.a0.l_2;
import p.a0.o_2;
import p.a0.p_2;
import p.a0.q;
import p.a0.s;
import p.a0.t;
import p.a0.u;

/**
 * @desc 圈圈接口
 */
public interface WorkWorldService {

    @e_2
    @o_2("space-{entId}/api2/coterie/praise")
    r<String> praise(@s("entId") String entId, @c_2("postId") int postId, @c_2("userId") String userId);

    /**
     * postId and userId go as query values here, unlike the field values sent by praise.
     */
    @b("space-{entId}/api2/coterie/praise")
    r<String> cancelPraise(@s("entId") String entId, @t("postId") int postId, @t("userId") String userId);

    @e_2
    @o_2("space-{entId}/api2/coterie/comment")
    r<String> comment(@s("entId") String entId, @d_2 Map<String, String> options);

    @b("space-{entId}/api2/coterie/comment")
    r<String> deleteComment(@s("entId") String entId, @t("commentId") int commentId);

    /**
     * The content part is sent separately, and every other named part comes from partMap.
     */
    @l_2
    @o_2("space-{entId}/api2/coterie/posts")
    r<String> sendPost(@s("entId") String entId, @q("content") h0 content, @p.a0.r Map<String, h0> partMap);

    /**
     * This call shares its path with getPost, so the options map alone decides what is returned.
     */
    @f_2("space-{entId}/api2/coterie/posts")
    r<String> getPostList(@s("entId") String entId, @u Map<String, String> options);

    @f_2("space-{entId}/api2/coterie/notice")
    r<String> getMessageList(@s("entId") String entId, @u Map<String, String> options);

    @b("space-{entId}/api2/coterie/posts")
    r<String> deletePost(@s("entId") String entId, @t("postId") int postId);


    @f_2("space-{entId}/api2/coterie/posts")
    r<String> getPost(@s("entId") String entId, @u Map<String, String> options);


    @f_2("space-{entId}/napi/coterie/userAccess")
    r<String> checkUserAccess(@s("entId") String entId, @t("checkUserId") String userId);

    /**
     * isBlack is sent as an int flag rather than a boolean.
     */
    @e_2
    @o_2("space-{entId}/napi/coterie/saveUserAccess")
    r<String> watchAction(@s("entId") String entId, @c_2("blackUserId") String blackUserId, @c_2("isBlack") int isBlack);


    @e_2
    @p_2("space-{entId}/napi/coterie/savePosts")
    r<String> shieldPost(@s("entId") String entId, @c_2("postId") String postId);

    /**
     * The query key is red, although the parameter is named nred.
     */
    @f_2("space-{entId}/api2/coterie/read")
    r<String> getUnreadNoticeCount(@s("entId") String entId, @t("red") int nred);
}

package com.altano.appresource.upload;

import h.a.r;

import java.util.Map;

import m.h0;

import p.a0.f_2;
import p.a0.l_2;
import p.a0.o_2;
import p.a0.s;
import p.a0.y;

public interface UploadService {

    final String HEAD = "space-{entId}/";

    @f_2(HEAD + "api2/qrcodes/usersign")
    r<String> getUserSignWrite(@s("entId") String entId);

    @l_2
    @o_2
    r<String> upload(@y String url, @p.a0.r Map<String, h0> updateFileList);
}

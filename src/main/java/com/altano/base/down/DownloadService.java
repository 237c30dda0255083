package com.altano.base.down;

import h.a.r;

import m.j0;

import p.a0.f_2;
import p.a0.w;
import p.a0.y;

/**
 * 下载文件接口
 */

public interface DownloadService {
    /**
     * Streaming keeps the body from being buffered in memory, and the full URL overrides the base
     * URL.
     */
    @w
    @f_2
    r<j0> download(@y String url);
}

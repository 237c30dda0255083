package com.altano.coreflow.proce.interf;

import h.a.r;

import p.a0.c_2;
import p.a0.e_2;
import p.a0.o_2;
import p.a0.s;

/**
 * 扫码导入数据 API 接口
 * 提供通过扫码方式导入数据的功能
 */
public interface ScanImportApi {

    /**
     * Sends masterRecordId under the field name "recordId", so renaming the parameter is safe but
     * changing that field name changes the request; entId only fills the path.
     */
    @e_2
    @o_2("space-{entId}/api/information/scanimport")
    r<String> importScanRecords(
        @s("entId") String entId,
        @c_2("appId") String appId,
        @c_2("tableId") String tableId,
        @c_2("recordId") String masterRecordId,
        @c_2("scanConfig") String scanConfig,
        @c_2("module") String module,
        @c_2("app") String app,
        @c_2("form") String form
    );
}

/*
 * Route paths under the shared "/appcenter" prefix; e.g. appMarketActivityPath is
 * "/appcenter/AppMarketActivity", and changing the prefix moves every route at once.
 */
package com.galveza.export.appcenter;

public class AppCenterTable {

    private static final String appcenterTag =  "/appcenter";

    public static final String appCenterActivityPath = appcenterTag + "/AppCenterActivity";
    public static final String appMarketActivityPath = appcenterTag + "/AppMarketActivity";

    public static final String appCenterApiServicePath = appcenterTag + "/appCenterApiService";
    public static final String appConfigServicePath = appcenterTag + "/appConfigService";
}

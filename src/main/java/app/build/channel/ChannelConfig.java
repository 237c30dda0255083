/*
 * Build-time constants: the app market this build is published in and whether the edition flag is
 * set.
 */
package app.build.channel;

/**
 * What this build was made for: the app market it is published in and whether it is the special edition
 * (stored by CacheStartup as "APP_MARKET" and "IS_XINGONG").
 */
public class ChannelConfig {

    public static final String appMarket = "official";

    public static final Boolean editionFlag = false;
}

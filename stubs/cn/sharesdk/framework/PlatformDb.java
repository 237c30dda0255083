// Stand-in for ShareSDK (cn.sharesdk, not served): the signed-in account data of a platform (none here).
package cn.sharesdk.framework;

public class PlatformDb {
    String data = "";

    public String exportData() {
        return data;
    }
}

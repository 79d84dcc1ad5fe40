/*
 * Holds endpoint address strings as public static fields that are not final, so they can be
 * reassigned at runtime; versionUrl and appVersionUrl hold the same string.
 */
package com.dalritor.policy.api;

public class ApiUrls {

    public static String versionUrl = "http://service.example/api/app/version/getVersion";

    public static String indexInfoUrl = "http://service.example/api/index/getIndexInfo";

    public static String mainListUrl = "http://service.example/api/rzApply/queryMainList";

    public static String saveApplyUrl = "http://service.example/api/rzApply/saveRzApplyInfo";

    public static String indexStatusUrl = "http://service.example/api/index/getIndexStatusInfo";

    public static String appVersionUrl = "http://service.example/api/app/version/getVersion";

}

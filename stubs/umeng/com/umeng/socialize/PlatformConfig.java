// Stand-in for Umeng's PlatformConfig: keeps the platform keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String id, String secret) { configs.put("WEIXIN", new String[]{id, secret}); }

    public static void setQQZone(String id, String secret) { configs.put("QQ", new String[]{id, secret}); }

    public static void setSinaWeibo(String id, String secret, String redirectUrl) { configs.put("SINA", new String[]{id, secret, redirectUrl}); }
}

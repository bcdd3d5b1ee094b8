package com.brivonex.config;

public class LLWConfig {
    /** The ad SDK classes that SDKMgr drives. */
    public static final String[] Ads = {"com.brivonex.au4399.ThirdSDK"};
}

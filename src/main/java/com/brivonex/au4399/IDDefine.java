/*
 * Placement identifiers for the AdUnion SDK, read by ThirdSDK and SplashActivity. ADAPPID goes to
 * AdUnionSDK.init, and each other field selects one ad slot.
 */
package com.brivonex.au4399;

public class IDDefine {
    public static String ADAPPID = "1997";
    public static String FullVideoID = "931610182";
    public static String REWARDID    = "7782";
    public static String INTERACTIONID    = "7781";
    public static String SPALASHID    = "831610755";
    public static String BANNERID     = "7780";
}

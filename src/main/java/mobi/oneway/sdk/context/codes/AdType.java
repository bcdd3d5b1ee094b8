/*
 * Ad kinds carrying integer codes that equal each constant's ordinal, from unknown 0 to
 * interstitialimage 6.
 */
package mobi.oneway.sdk.context.codes;

public enum AdType {
    
    unknown(0), // unknown type
    rewarded(1),
    feed(2),
    interstitial(3),
    banner(4),
    recommend(5),
    interstitialimage(6),
    ;
    
    private int code;
    
    private AdType(int code) {
        
        this.code = code;
        
    }
    
    // out-of-range codes fall back to unknown
    public static AdType fromCode(int code){
        
        AdType[] adTypes = AdType.values();
        // Indexes values() directly, which relies on code equaling ordinal: fromCode(4) gives
        // banner, while 7 or -1 give unknown.
        return adTypes[code >= 0 && code <= adTypes.length-1 ? code : 0];
        
    }

    public int getCode() {
        return code;
    }

}

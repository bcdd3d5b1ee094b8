package mobi.oneway.sdk;

public enum OnewayAdCloseType {
    ERROR, // the ad could not be shown
    COMPLETED, // the user closed the shown ad
}

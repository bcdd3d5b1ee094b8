package mobi.oneway.sdk.context.codes;

public enum ViewErrorType {
    ACTIVITY_NULL, // if the current activity is null
    ACTIVITY_ID,
    GENERIC, // any other error
    ORIENTATION,
    SCREENVISIBILITY,
    CORRUPTED_VIEWLIST,
    CORRUPTED_KEYEVENTLIST,
    SYSTEM_UI_VISIBILITY,
    ILLEGAL_ARGUMENTS,
}

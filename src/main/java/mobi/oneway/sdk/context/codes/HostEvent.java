package mobi.oneway.sdk.context.codes;

public enum HostEvent {

    ON_START, // onStart() has been called for a container view
    ON_CREATE, // onCreate() has been called for a container view
    ON_RESUME, // onResume() has been called for a container view
    ON_DESTROY, // onDestroy() has been called for a container view
    ON_PAUSE, // onPause() has been called for a container view
    KEY_DOWN, // onKeyDown() has been called for a view
    ON_RESTORE, // onRestoreInstanceState() has been called for an activity
    ON_STOP, // onStop() has been called for a container view
    ON_STORE_CLOSE,
    ON_FEEDVIEW_CLOSE,

}

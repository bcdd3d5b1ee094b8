package mobi.oneway.sdk.context.codes;

public enum NetworkState {
    CONNECTED, // active network connection available
    DISCONNECTED, // no active network connection
    NETWORK_CHANGE, // network connection changed

}

package mobi.oneway.sdk.context.codes;

public enum CompletionStatus {
    COMPLETE, //the player completed the video
    FAILED, //the player failed during media playback

}

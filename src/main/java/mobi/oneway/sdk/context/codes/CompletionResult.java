package mobi.oneway.sdk.context.codes;

public enum CompletionResult {
    COMPLETE, //the player completed the video
    FAILED, //the player failed during media playback

}

package com.brivonex.commonlib;

import org.json.JSONObject;

public class LLWApi {

    /**
     * The game's callback: code 1 for success (a reward earned), 0 otherwise.
     */
    public interface LLWCallback {
        void onFinished(int code, JSONObject data);
    }
}

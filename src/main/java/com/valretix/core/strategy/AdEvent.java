package com.valretix.core.strategy;

/**
 * An ad event: -1 bad arguments, 1 loaded, 2 load failed, 4 shown; the extras say more.
 */
public class AdEvent {
    private final int type;
    private final Object[] extras;

    public AdEvent(int type, Object... extras) {
        this.type = type;
        this.extras = extras;
    }

    public int getType() {
        return type;
    }

    public Object[] getExtras() {
        return extras;
    }
}

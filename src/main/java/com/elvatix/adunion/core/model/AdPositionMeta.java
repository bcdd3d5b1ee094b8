package com.elvatix.adunion.core.model;

import java.util.List;

/**
 * An ad-union position: its platforms, in the order they are tried.
 */
public class AdPositionMeta {
    public final String type;
    public final String posId;
    public final List<AdPosition> positions;

    public AdPositionMeta(String type, String posId, List<AdPosition> positions) {
        this.type = type;
        this.posId = posId;
        this.positions = positions;
    }
}

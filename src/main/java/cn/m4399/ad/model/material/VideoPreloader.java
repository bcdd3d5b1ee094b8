/*
 * Keeps one player per video url in a concurrent map, prepared ahead, so a screen can take it
 * instead of preparing anew.
 */
package cn.m4399.ad.model.material;

import cn.m4399.support.Logger;
import cn.m4399.support.videoplay.MPlayer;
import cn.m4399.support.videoplay.MPlayerException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Players prepared ahead for a video url; a player is taken once.
 */
public class VideoPreloader {
    private static final Map<String, MPlayer> players = new ConcurrentHashMap<>();

    public static void preload(String url) {
        // A url already held is not prepared twice.
        if (players.containsKey(url)) {
            return;
        }
        try {
            MPlayer player = new MPlayer();
            player.setDataSource(url);
            player.prepare();
            // Stored only when prepare succeeds; on MPlayerException the url stays absent and the
            // error is logged.
            players.put(url, player);
        } catch (MPlayerException e) {
            Logger.logError("Preload video failed: %s, %s", url, e.getMessage());
        }
    }

    public static MPlayer takePlayer(String url) {
        // Removing rather than reading hands each player to a single caller; a second take returns
        // null.
        return players.remove(url);
    }
}

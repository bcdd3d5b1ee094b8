package cn.m4399.support.videoplay;

/**
 * A video player, as its listeners see it.
 */
public interface Player {
    boolean isPrepared();
}

/*
 * Holds the strategy Type values and the IStrategy contract, under which an implementation picks
 * one IPlatform from a set of candidates.
 */
package com.valretix.core.strategy;

import com.valretix.platform.core.IPlatform;

import java.util.Set;

/**
 * 用于策略的选择，需要创建对应的策略对象，策略需要实现此接口
 */
public class StrategyFactory {
    public enum Type {
        Prior,
        Normal
    }

    public interface IStrategy {
        /**
         * 如何去选择广告平台
         *
         * @param pfSet 广告平台集合
         * @return 广告平台对象
         */
        IPlatform chooiceADPlatform(Set<IPlatform> pfSet);
    }
}

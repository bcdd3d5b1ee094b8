package com.valretix.platform.core;

import android.util.SparseArray;

import java.util.Set;

/**
 * 单次展示平台数据表
 */
public class SingletonPlatformTable {

    /**
     * 已有广告展示过的平台
     */
    private SparseArray<Set<String>> mSingletonAdPlatformSet;

}

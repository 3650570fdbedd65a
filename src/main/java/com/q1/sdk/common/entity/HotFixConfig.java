package com.q1.sdk.common.entity;

import java.util.List;

/**
 * Hot-fix part of the developer config: the device models the patches must not be loaded on.
 */
public class HotFixConfig {

    public List<String> deviceBlackList;
}

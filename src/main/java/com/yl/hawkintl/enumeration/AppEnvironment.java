package com.yl.hawkintl.enumeration;

/**
 * 应用运行环境, StaticConfigure chooses every address from it
 */
public enum AppEnvironment {
    DEBUG, SANDBOX, RELEASE;
}

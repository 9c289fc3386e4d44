/*
 * App-defined lock states: not connected, locked or opened.
 */
package com.yl.hawkintl.manager.bluetooth.enumeration;

/**
 * 应用自定义的车辆锁定状态
 */
public enum LockState {

	NO_CONNECTION, LOCKED, OPENED;
}

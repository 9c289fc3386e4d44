package com.yl.hawkintl.enumeration;

/**
 * 首页用车状态: 空闲 / 骑行中
 */
public enum RentState {
    FREE, RENT;
}

package com.yl.hawkintl.network.enumeration;

/**
 * INVALID_RESPONSE is kept apart from SERVER_ERROR for replies that arrive but hold incorrect
 * data.
 */
public enum NetworkTaskResult {
    /** 成功 */
    SUCCESS,
    /** 服务器错误 */
    SERVER_ERROR,
    /** 客户端错误 */
    CLIENT_ERROR,
    /** 响应数据不正确 */
    INVALID_RESPONSE,
}

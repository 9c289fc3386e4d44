/*
 * Gson model of one page of DetailDataInfo records with its paging counters: currentPage,
 * pageSize, totalCount, totalPage and start.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailObj {

    @SerializedName("currentPage")
    public int currentPage;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("totalCount")
    public int totalCount;
    @SerializedName("totalPage")
    public int totalPage;
    @SerializedName("start")
    public int start;
    @SerializedName("data")
    public List<DetailDataInfo> data;

    /**
     * data prints through List.toString, which calls each DetailDataInfo's toString, or as null if
     * the key was absent.
     */
    @Override
    public String toString() {
        return "DetailObj{" +
                "currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", totalCount=" + totalCount +
                ", totalPage=" + totalPage +
                ", start=" + start +
                ", data=" + data +
                '}';
    }
}

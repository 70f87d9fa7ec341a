/*
 * Paged response of payment records: data holds the PayRecord entries, the page index and page
 * size are kept as strings and the total count as an int. Each value is a plain field with its own
 * getter and setter, and none is checked or derived from another.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.PayRecord;

import java.util.List;

public class OrderHistoryResponse extends BaseResponse {

    private static final long serialVersionUID = -6155815995872690107L;
    private String pageIndex;
    private String pageSize;
    /**
     * Stays 0 until setTotal is called, since an int field defaults to zero.
     */
    private int total;
    private List<PayRecord> data;

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PayRecord> getData() {
        return data;
    }

    public void setData(List<PayRecord> data) {
        this.data = data;
    }


}

/*
 * Holds one page of a paged result: the current_page, per_page and total counts, and that page's
 * CumstorDataBean rows in data.
 */
package com.miriro.fauten.http.model;

import java.util.List;

public class Nofolowcustommodel {

    private int current_page;
    private int per_page;
    /**
     * Stored as given with no cross-checks. A page count must be computed by callers as a ceiling
     * division, for example total 45 with per_page 20 gives 3 pages.
     */
    private int total;
    private List<CumstorDataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<CumstorDataBean> getData() {
        return data;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<CumstorDataBean> data) {
        this.data = data;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}

package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the v2 home request: the selected day's schedule entries, the marquee texts and the
 * banner advertisements. Each part may be missing.
 */
public class Datalistmodel implements Serializable {
    private List<DatalistmodelListBean> list;
    private List<String> extra;
    private List<Imagebanner> ad;

    public List<DatalistmodelListBean> getList() {
        return list;
    }

    public void setList(List<DatalistmodelListBean> list) {
        this.list = list;
    }

    public List<String> getExtra() {
        return extra;
    }

    public void setExtra(List<String> extra) {
        this.extra = extra;
    }

    public List<Imagebanner> getAd() {
        return ad;
    }

    public void setAd(List<Imagebanner> ad) {
        this.ad = ad;
    }
}

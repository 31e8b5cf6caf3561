/*
 * Runs one asynchronous AMap POI search per keyword and reports each keyword's result and a final
 * summary through SearchCallback. searchAll resets the shared success and failure counters and
 * sets the batch size, then starts every search. Each result goes through handleItemResult, which
 * counts it and fires onComplete once the counted results reach the batch size. After release the
 * callback is null, so results are still counted but nothing is reported.
 */
package com.miriro.fauten.activity.statistics.poisearch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POI批量搜索工具类
 * 实现高德地图POI批量搜索功能
 */
public class PoiBatchSearch {
    private Context context;
    private SearchCallback callback;
    /**
     * Atomic so increments from search listener callbacks are not lost if results arrive on
     * different threads.
     */
    private AtomicInteger successCount = new AtomicInteger(0);
    private AtomicInteger failCount = new AtomicInteger(0);
    /**
     * Batch size for the current searchAll; handleItemResult compares the combined counts against
     * it to detect completion.
     */
    private int totalCount = 0;

    /**
     * 搜索回调接口
     */
    public interface SearchCallback {
        /**
         * 单个POI搜索完成
         * @param poiItem POI信息
         * @param keyword 搜索关键词
         */
        void onItemFound(PoiItem poiItem, String keyword);

        /**
         * 搜索失败
         * @param keyword 搜索关键词
         * @param error 错误信息
         */
        void onItemFailed(String keyword, String error);

        /**
         * 所有搜索完成
         * @param successCount 成功数量
         * @param failCount 失败数量
         */
        void onComplete(int successCount, int failCount);
    }

    public PoiBatchSearch(@NonNull Context context, @NonNull SearchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Drops the context and callback; later results skip every callback call because each one is
     * null-checked.
     */
    public void release() {
        context = null;
        callback = null;
    }

    /**
     * 批量搜索POI
     * @param keywords 关键词列表
     */
    public void searchAll(List<String> keywords) {
        // A null or empty list starts no searches and reports completion at once with zero
        // successes and zero failures.
        if (keywords == null || keywords.isEmpty()) {
            if (callback != null) {
                callback.onComplete(0, 0);
            }
            return;
        }

        // Counters are reset before any search starts, so each result counts toward this batch.
        // Example: for 3 keywords, the third result brings the counted total to 3 and fires
        // onComplete.
        totalCount = keywords.size();
        successCount.set(0);
        failCount.set(0);

        for (String keyword : keywords) {
            searchPoi(keyword);
        }
    }

    /**
     * 执行单个POI搜索
     * @param keyword 搜索关键词
     */
    private void searchPoi(final String keyword) {
        // 创建POI搜索查询
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", null);
        // 设置每页返回数量
        query.setPageSize(1);
        // 设置第一页
        query.setPageNum(1);

        // 创建POI搜索对象
        PoiSearch poiSearch = new PoiSearch(context, query);

        // 设置搜索监听器
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Stays null when the result or its list is missing or empty, so handleItemResult
                // counts it as a failure even when rCode reports success.
                PoiItem poiItem = null;
                if (poiResult != null && poiResult.getPois() != null && !poiResult.getPois().isEmpty()) {
                    // 获取第一个搜索结果
                    poiItem = poiResult.getPois().get(0);
                }
                handleItemResult(poiItem, keyword, rCode);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                // Single-item results go to the same handler, so they count toward the batch total
                // too.
                handleItemResult(poiItem, keyword, rCode);
            }
        });

        // 执行异步搜索
        poiSearch.searchPOIAsyn();
    }

    /**
     * 处理单个搜索结果
     * @param poiItem POI信息
     * @param keyword 搜索关键词
     * @param rCode 返回码
     */
    private void handleItemResult(PoiItem poiItem, String keyword, int rCode) {
        // A keyword succeeds only with both a non-null item and the success code; anything else
        // goes to onItemFailed with the raw code in the message.
        if (poiItem != null && rCode == AMapException.CODE_AMAP_SUCCESS) {
            successCount.incrementAndGet();
            if (callback != null) {
                callback.onItemFound(poiItem, keyword);
            }
        } else {
            failCount.incrementAndGet();
            if (callback != null) {
                callback.onItemFailed(keyword, "Search failed with code: " + rCode);
            }
        }

        // 检查是否全部搜索完成
        if (successCount.get() + failCount.get() >= totalCount) {
            // Example: with totalCount 3 and results of found, failed, found, the third result
            // reaches 2 + 1 = 3 and reports onComplete(2, 1).
            if (callback != null) {
                callback.onComplete(successCount.get(), failCount.get());
            }
        }
    }
}

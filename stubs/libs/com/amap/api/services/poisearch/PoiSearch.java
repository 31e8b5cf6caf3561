// Stand-in for the AMap (高德地图) SDK, which no package registry serves: only the classes and
// members this app calls, with plain working behaviour.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keyword place search backed by the device Geocoder. The search runs on a worker thread and the
 * listener is called on the main thread.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * What to search: a keyword, an optional category and an optional city that narrows it.
     */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public Query(String queryString, String category) {
            this(queryString, category, null);
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public int getPageSize() {
            return pageSize;
        }

        /** 1-based page number. */
        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(1, pageNum);
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    private static final int MAX_GEOCODER_RESULTS = 50;

    private final Context context;
    private Query query;
    private OnPoiSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches synchronously; not on the main thread.
     */
    public PoiResult searchPOI() throws AMapException {
        if (query == null || TextUtils.isEmpty(query.getQueryString())) {
            throw new AMapException("无效的参数", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        if (!Geocoder.isPresent()) {
            throw new AMapException("设备不支持地址搜索", AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE);
        }
        String location = query.getQueryString();
        if (!TextUtils.isEmpty(query.getCity()) && !location.contains(query.getCity())) {
            location = query.getCity() + location;
        }
        int wanted = Math.min(MAX_GEOCODER_RESULTS, query.getPageNum() * query.getPageSize());
        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(location, wanted);
        } catch (IOException e) {
            throw new AMapException("IO 操作异常", AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        } catch (IllegalArgumentException e) {
            throw new AMapException("无效的参数", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int total = addresses == null ? 0 : addresses.size();
        int from = (query.getPageNum() - 1) * query.getPageSize();
        for (int i = from; i < total && i < from + query.getPageSize(); i++) {
            page.add(toPoiItem(addresses.get(i), i));
        }
        int pageCount = (total + query.getPageSize() - 1) / query.getPageSize();
        return new PoiResult(query, page, pageCount);
    }

    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result;
                int code;
                try {
                    result = searchPOI();
                    code = AMapException.CODE_AMAP_SUCCESS;
                } catch (AMapException e) {
                    result = new PoiResult(query, new ArrayList<PoiItem>(), 0);
                    code = e.getErrorCode();
                } catch (RuntimeException e) {
                    result = new PoiResult(query, new ArrayList<PoiItem>(), 0);
                    code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
                }
                final PoiResult finalResult = result;
                final int finalCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(finalResult, finalCode);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private PoiItem toPoiItem(Address address, int index) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(address.getAddressLine(i));
        }
        String title = address.getFeatureName();
        if (TextUtils.isEmpty(title)) {
            title = line.length() > 0 ? line.toString() : query.getQueryString();
        }
        PoiItem item = new PoiItem(query.getQueryString() + "#" + index,
                new LatLonPoint(address.getLatitude(), address.getLongitude()), title, line.toString());
        item.setProvinceName(address.getAdminArea());
        item.setCityName(address.getLocality());
        item.setAdName(address.getSubLocality());
        return item;
    }
}

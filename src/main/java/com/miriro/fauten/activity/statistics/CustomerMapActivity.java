package com.miriro.fauten.activity.statistics;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.statistics.poisearch.PoiBatchSearch;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.dialog.SelectionDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.nav.core.NavigationApp;
import com.miriro.fauten.utils.navigation.NavigationAppFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户地图页面 - 显示所有客户地址的地图
 * Customer Map Activity - Display all customer addresses on map
 * <p>
 * 该页面主要功能:
 * This page main features:
 * 1. 初始化高德地图显示当前位置
 * Initialize AMap to show current location
 * 2. 请求位置权限
 * Request location permissions
 * 3. 获取客户地址列表
 * Get customer address list
 * 4. 使用POI搜索批量获取地址坐标
 * Batch search POI to get address coordinates
 * 5. 在地图上批量添加客户标记点
 * Batch add customer markers on map
 * 6. 支持点击标记点显示导航选项
 * Support clicking markers to show navigation options
 * <p>
 * 特性:
 * Features:
 * - 批量POI搜索 / Batch POI search
 * - 分批异步添加标记点 / Async marker addition in batches
 * - 日志跟踪和错误处理 / Logging and error handling
 */
public class CustomerMapActivity extends BaseButterKnifeActivity implements
        PoiBatchSearch.SearchCallback, AMap.InfoWindowAdapter {
    /**
     * Customer addresses are loaded only when both mapLoaded and locationPermitted are true.
     * Whichever of the map-loaded callback or the permission grant comes second starts the load.
     */
    private static final String TAG = "CustomerMapActivity";
    @BindView(R.id.map_view)
    MapView mMapView;                      // 地图视图 / Map view
    private AMap aMap;                     // 高德地图对象 / Amap object
    private static final int PERMISSION_REQUEST_LOCATION = 1001; // 位置权限请求码 / Location permission request code

    /**
     * Parallel lists: poiItems index i pairs with poiAddresses index i, so entries must always be
     * added and cleared together. Only addresses that resolved are stored.
     */
    private List<PoiItem> poiItems = new ArrayList<>();        // POI项列表 / List of POI items
    private List<String> poiAddresses = new ArrayList<>();    // 对应的地址列表 / Corresponding address list

    // 批量搜索相关变量 / Batch search related variables
    private Handler uiHandler = new Handler(Looper.getMainLooper()); // UI线程处理器 / UI thread handler
    /**
     * Set to the address count before searching. Each found or failed callback decrements it, and
     * markers are added when it reaches 0.
     */
    private AtomicInteger pendingSearches = new AtomicInteger(0);    // 待处理搜索数量 / Pending search count
    /**
     * Ensures markers are added at most once per load. It is reset at the start of every load.
     */
    private boolean markersAdded = false;                           // 标记点是否已添加 / Whether markers have been added

    private boolean mapLoaded = false;      // 地图是否已加载 / Whether map is loaded
    private boolean locationPermitted = false; // 位置权限是否已授予 / Whether location permission is granted

    private PoiBatchSearch poiSearcher;     // POI搜索器 / POI searcher
    private View infoWindowView;            // 信息窗口视图 / Info window view

    /**
     * 启动批量添加标记点任务
     * Start batch add markers task
     * <p>
     * 该方法使用Handler.postDelayed实现异步添加标记点:
     * This method uses Handler.postDelayed to implement async marker addition:
     * 1. 分批处理POI项，每批处理10个
     * Process POI items in batches, 10 items per batch
     * 2. 每批之间延迟100ms
     * 100ms delay between batches
     * 3. 所有标记点添加完成后移动到第一个标记点
     * Move to first marker after all markers are added
     */
    private void addMarkersToMap() {
        // Also covers a load where every address failed: the count reaches 0 with an empty list,
        // so no markers are added.
        if (aMap == null || poiItems.isEmpty()) {
            Log.w(TAG, "No POI items to add to map");
            return;
        }

        Log.d(TAG, "Adding " + poiItems.size() + " markers to map");

        // 分批添加标记点
        final int batchSize = 10; // 每批处理10个标记
        // The total is fixed when the task starts, while items are read from the live lists.
        final int totalItems = poiItems.size();

        Runnable addMarkersTask = new Runnable() {
            private int currentIndex = 0;

            @Override
            public void run() {
                // 计算当前批次的结束索引
                int endIndex = Math.min(currentIndex + batchSize, totalItems);

                // 处理当前批次的标记点
                for (int i = currentIndex; i < endIndex; i++) {
                    PoiItem poiItem = poiItems.get(i);
                    String originalAddress = poiAddresses.get(i);
                    addPoiMarker(poiItem, originalAddress);
                }

                // The task reposts itself until the end index reaches the total.
                currentIndex = endIndex;

                // 如果还有更多标记点，继续处理
                if (currentIndex < totalItems) {
                    uiHandler.postDelayed(this, 100); // 每批之间延迟100ms
                } else {
                    Log.d(TAG, "All markers added to map");
                    // 移动地图到第一个标记点
                    if (!poiItems.isEmpty()) {
                        PoiItem firstPoi = poiItems.get(0);
                        LatLng firstPos = new LatLng(firstPoi.getLatLonPoint().getLatitude(),
                                firstPoi.getLatLonPoint().getLongitude());
                        // The camera moves only after the last batch, to the first resolved
                        // address, at the same zoom 13 used at start.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(firstPos, 13));
                    }
                }
            }
        };

        uiHandler.post(addMarkersTask);
    }

    /**
     * 请求位置权限
     * Request location permissions
     * <p>
     * 权限已授予时设置locationPermitted标志，若地图已加载则直接加载客户数据
     * If permissions are granted, set locationPermitted flag and load customer data when the map is loaded
     */
    private void requestLocation() {
        // A true result is treated as already granted. Otherwise the grant arrives later through
        // the permission callbacks.
        if (((BaseActivity) getActivity()).requestLocationPermissions()) {
            locationPermitted = true;
            if (mapLoaded) {
                loadCustomerAddresses();
            }
        }
    }

    /**
     * 初始化地图
     * Initialize the map
     * <p>
     * 该方法负责初始化高德地图的各种设置:
     * This method is responsible for initializing various AMap settings:
     * 1. 获取AMap对象实例
     * Get AMap object instance
     * 2. 设置地图缩放级别为13级
     * Set map zoom level to 13
     * 3. 配置地图加载完成监听器
     * Configure map loaded listener
     * 4. 设置缩放控制、指南针等UI配置
     * Set zoom controls, compass and other UI configurations
     * 5. 配置标记点点击监听器
     * Configure marker click listener
     * 6. 启用定位按钮和定位图层
     * Enable my location button and location layer
     */
    private void initMap() {
        // The null check makes initialization run once per map object.
        if (aMap == null) {
            aMap = mMapView.getMap();
            // 设置信息窗口适配器 / Set the adapter for info window
            aMap.setInfoWindowAdapter(this);
            // 设置地图缩放级别为13级
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));

            // 地图加载完成监听器
            // 地图加载完成且权限已授予后加载客户数据
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    Log.d(TAG, "Map loaded");
                    mapLoaded = true;

                    // 如果权限已经授予，加载客户地址
                    if (locationPermitted) {
                        loadCustomerAddresses();
                    }
                }
            });

            // 地图UI设置
            aMap.getUiSettings().setScaleControlsEnabled(true);    // 显示比例尺控件
            aMap.getUiSettings().setCompassEnabled(true);          // 显示指南针控件
            aMap.getUiSettings().setZoomControlsEnabled(false);    // 隐藏默认缩放控件
            // 标记点设置
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Only markers titled "NAV", which is every marker from addPoiMarker, open the
                    // custom window and consume the click. Any other marker returns false and gets
                    // the map's default click handling.
                    if ("NAV".equals(marker.getTitle())) {
                        marker.showInfoWindow();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            // 添加MyLocationButton
            aMap.getUiSettings().setMyLocationButtonEnabled(true);

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(1);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * 加载客户地址列表
     * Load customer address list
     * <p>
     * 该方法通过HTTP请求获取客户地址数据:
     * This method gets customer address data through HTTP request:
     * 1. 显示加载对话框提示用户
     * Show loading dialog to inform user
     * 2. 向服务器发送请求获取客户地址列表
     * Send request to server to get customer address list
     * 3. 成功时初始化POI搜索器并开始批量搜索
     * On success, initialize POI searcher and start batch search
     * 4. 失败时显示错误信息
     * On failure, show error message
     * 5. 空数据时显示提示信息
     * With empty data, show prompt message
     * <p>
     * 该方法是异步的，通过回调函数处理结果
     * This method is asynchronous and handles results through callback functions
     */
    private void loadCustomerAddresses() {
        // The loading dialog is dismissed in both the success and the failure callback.
        showLoadingDialog();
        new AppRequestBuilder<List<String>, String>(this)
                .setUrl("v1/client/client_map_address") // 设置接口URL
                .setListener(new HttpCallback<List<String>, String>() {
                    @Override
                    public void onFail(String e, String title, String msg) {
                        dismissLoadingDialog();
                        Log.e(TAG, "Failed to load customer addresses: " + msg);
                        showToast("加载客户地址失败: " + msg);
                    }

                    @Override
                    public void onSuccess(List<String> addresses, String d, String msg) {
                        dismissLoadingDialog();
                        if (addresses != null && !addresses.isEmpty()) {
                            Log.d(TAG, "Found " + addresses.size() + " customer addresses");

                            // 初始化POI搜索器
                            if (poiSearcher == null) {
                                // The searcher is created once, reused for later loads, and
                                // released in onDestroy.
                                poiSearcher = new PoiBatchSearch(CustomerMapActivity.this, CustomerMapActivity.this);
                            }

                            // 清空之前的数据
                            poiItems.clear();
                            poiAddresses.clear();
                            markersAdded = false;

                            // 设置待处理的搜索数量
                            pendingSearches.set(addresses.size());

                            // 开始批量搜索地址
                            poiSearcher.searchAll(addresses);
                        } else {
                            // A null or empty result starts no search and leaves the counter
                            // unchanged.
                            Log.w(TAG, "No customer addresses found");
                            showToast("没有找到客户地址");
                        }
                    }
                })// 设置响应类型
                .setRespType(new TypeToken<List<String>>() {
                }.getType())
                .build()
                .execute();
    }

    /**
     * 自定义信息窗口视图
     * Custom info window view
     * <p>
     * 该方法为AMap.InfoWindowAdapter接口实现，自定义信息窗口样式:
     * This method implements AMap.InfoWindowAdapter interface to customize info window style:
     * 1. 如果视图为空则创建新的视图
     * Create new view if view is null
     * 2. 从布局文件加载自定义信息窗口布局
     * Load custom info window layout from layout file
     * 3. 调用bindInfoWindow方法绑定数据
     * Call bindInfoWindow method to bind data
     * 4. 返回完成的视图
     * Return completed view
     *
     * @param marker 标记点对象 / Marker object
     * @return 自定义的信息窗口视图 / Custom info window view
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // One view is inflated once and shared by all markers. bindInfoWindow rewrites its text
        // and click listener each time it is shown.
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.map_nav_window, null);
        }
        bindInfoWindow(marker, infoWindowView);
        return infoWindowView;
    }

    /**
     * 信息窗口内容自定义方法（未实现）
     * Info window content customization method (not implemented)
     *
     * @param marker 标记点对象 / Marker object
     * @return 返回null / Returns null
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Content is not customized separately, because getInfoWindow returns the full window.
        return null;
    }

    /**
     * Activity创建时调用
     * Called when Activity is created
     * <p>
     * 该方法是Activity的生命周期方法，负责初始化页面:
     * This method is Activity lifecycle method, responsible for initializing the page:
     * 1. 调用父类的onCreate方法
     * Call parent class's onCreate method
     * 2. 设置布局文件
     * Set layout file
     * 3. 初始化ButterKnife注解
     * Initialize ButterKnife annotations
     * 4. 创建地图视图
     * Create map view
     * 5. 初始化地图设置
     * Initialize map settings
     * 6. 请求位置权限
     * Request location permissions
     *
     * @param savedInstanceState 保存的实例状态 / Saved instance state
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_customer_map);
        ButterKnife.bind(this);

        // The MapView must receive onCreate before initMap calls getMap. Its lifecycle is also
        // forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState); // 此方法必须重写

        initMap();

        // 请求位置权限
        requestLocation();
    }

    /**
     * Activity销毁时调用
     * Called when Activity is destroyed
     * <p>
     * 该方法负责清理资源防止内存泄漏:
     * This method is responsible for cleaning up resources to prevent memory leaks:
     * 1. 调用父类的onDestroy方法
     * Call parent class's onDestroy method
     * 2. 释放POI搜索器资源
     * Release POI searcher resources
     * 3. 清理UI线程处理器中的所有任务
     * Clear all tasks in UI thread handler
     * 4. 销毁地图视图
     * Destroy map view
     * 5. 清空数据集合
     * Clear data collections
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (poiSearcher != null) {
            poiSearcher.release();
        }
        // Pending marker batches are removed before the map is destroyed, so no batch can run
        // against a destroyed map.
        uiHandler.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
        poiItems.clear();
        poiAddresses.clear();
    }

    /**
     * Activity暂停时调用
     * Called when Activity is paused
     * <p>
     * 该方法负责暂停地图相关操作:
     * This method is responsible for pausing map-related operations:
     * 1. 调用父类的onPause方法
     * Call parent class's onPause method
     * 2. 暂停地图视图
     * Pause map view
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        mMapView.onPause();
    }

    /**
     * 请求位置权限失败时回调
     * Called when location permission request fails
     * <p>
     * 该方法处理位置权限请求失败的情况:
     * This method handles the case when location permission request fails:
     * 1. 检查请求的权限列表
     * Check requested permission list
     * 2. 如果包含位置权限，显示提示消息
     * If contains location permission, show prompt message
     *
     * @param permissions 请求的权限数组 / Array of requested permissions
     */
    @Override
    public void onRequestPermissionsFail(String[] permissions) {
        super.onRequestPermissionsFail(permissions);
        for (String permission : permissions) {
            // Shows the toast once, however many location permissions failed.
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                showToast("需要位置权限才能加载客户数据");
                break;
            }
        }
    }

    /**
     * 权限请求结果回调
     * Permission request result callback
     * <p>
     * 该方法处理Android系统权限请求的结果:
     * This method handles the result of Android system permission requests:
     * 1. 检查请求码是否为位置权限请求码
     * Check if request code is location permission request code
     * 2. 检查用户是否授予了权限
     * Check if user granted permissions
     * 3. 如果授予权限，设置locationPermitted标志并加载客户数据
     * If permission granted, set locationPermitted flag and load customer data
     * 4. 如果拒绝权限，显示提示消息
     * If permission denied, show prompt message
     *
     * @param requestCode  请求码 / Request code
     * @param permissions  权限数组 / Permission array
     * @param grantResults 授权结果数组 / Grant result array
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            // Only the first grant result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationPermitted = true;
                if (mapLoaded) {
                    loadCustomerAddresses();
                }
            } else {
                showToast("需要位置权限才能加载客户数据");
            }
        }
    }

    /**
     * 权限请求成功回调
     * Permission request success callback
     * <p>
     * 该方法处理权限请求成功的情况:
     * This method handles the case when permission request succeeds:
     * 1. 检查成功的权限列表
     * Check successful permission list
     * 2. 如果包含位置权限，设置locationPermitted标志并加载客户数据
     * If contains location permission, set locationPermitted flag and load customer data
     *
     * @param permissions 授予的权限数组 / Array of granted permissions
     */
    @Override
    public void onRequestPermissionsSuccess(String[] permissions) {
        super.onRequestPermissionsSuccess(permissions);
        for (String permission : permissions) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                locationPermitted = true;
                if (mapLoaded) {
                    loadCustomerAddresses();
                }
                break;
            }
        }
    }

    /**
     * Activity恢复时调用
     * Called when Activity is resumed
     * <p>
     * 该方法负责恢复地图相关操作:
     * This method is responsible for resuming map-related operations:
     * 1. 调用父类的onResume方法
     * Call parent class's onResume method
     * 2. 恢复地图视图
     * Resume map view
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        mMapView.onResume();
    }

    /**
     * 保存Activity实例状态
     * Save Activity instance state
     * <p>
     * 该方法负责保存页面状态以供恢复时使用:
     * This method is responsible for saving page state for restoration:
     * 1. 调用父类的onSaveInstanceState方法
     * Call parent class's onSaveInstanceState method
     * 2. 保存地图视图状态
     * Save map view state
     *
     * @param outState 用于保存状态的Bundle / Bundle for saving state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Uses the Activity itself as the Toast context.
     */
    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示导航选择器
     * Show navigation chooser
     * <p>
     * 该方法显示可用导航应用的选择列表:
     * This method shows a list of navigation apps for selection:
     * 1. 创建导航选择对话框
     * Create navigation selection dialog
     * 2. 用户选择后启动对应地图应用进行导航
     * Launch corresponding map app for navigation after user selection
     *
     * @param address 目标地址 / Target address
     */
    private void showNavigationChooser(String address) {
        SelectionDialog dialog = new SelectionDialog(this, new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(int position, String text) {
                NavigationApp navApp;
                // Position 0 maps to factory index 0 and every other position to index 1, so the
                // entry order in R.array.map_app must match.
                if (position == 0) {
                    navApp = NavigationAppFactory.create(0);
                } else {
                    navApp = NavigationAppFactory.create(1);
                }
                // If the factory returns null, selecting an entry does nothing.
                if (navApp != null)
                    try {
                        navApp.navigate(CustomerMapActivity.this, address);
                    } catch (Exception e) {
                        // A launch failure is logged and shown as a toast instead of propagating.
                        Log.e(TAG, "Navigation error", e);
                        showToast("导航启动失败: " + e.getMessage());
                    }
            }

        });
        String[] appNames = getResources().getStringArray(R.array.map_app);
        dialog.setItems(appNames);
        showDialogSafety(dialog);
    }

    /**
     * POI搜索失败回调
     * POI search failure callback
     * <p>
     * 该方法处理单个地址POI搜索失败的情况:
     * This method handles the case when POI search fails for a single address:
     * 1. 记录失败信息
     * Record failure information
     * 2. 递减待处理搜索数量
     * Decrement pending search count
     * 3. 检查是否所有搜索都已完成
     * Check if all searches are completed
     * 4. 如果所有搜索完成且标记点未添加，则开始添加标记点
     * If all searches completed and markers not added, start adding markers
     *
     * @param originalAddress 原始地址 / Original address
     * @param errorMessage    错误信息 / Error message
     */
    @Override
    public void onItemFailed(String originalAddress, String errorMessage) {
        Log.e(TAG, "POI search failed for: " + originalAddress + ", error: " + errorMessage);

        // decrementAndGet is atomic, so the count reaches 0 exactly once per load.
        int remaining = pendingSearches.decrementAndGet();
        Log.d(TAG, "Remaining searches: " + remaining);

        // 如果所有地址搜索完成，开始添加标记点
        if (remaining == 0 && !markersAdded) {
            markersAdded = true;
            addMarkersToMap();
        }
    }

    /**
     * POI搜索成功回调
     * POI search success callback
     * <p>
     * 该方法处理单个地址POI搜索成功的情况:
     * This method handles the case when POI search succeeds for a single address:
     * 1. 将搜索结果添加到列表中
     * Add search result to list
     * 2. 递减待处理搜索数量
     * Decrement pending search count
     * 3. 检查是否所有搜索都已完成
     * Check if all searches are completed
     * 4. 如果所有搜索完成且标记点未添加，则开始添加标记点
     * If all searches completed and markers not added, start adding markers
     *
     * @param poiItem         POI项 / POI item
     * @param originalAddress 原始地址 / Original address
     */
    @Override
    public void onItemFound(PoiItem poiItem, String originalAddress) {
        Log.d(TAG, "POI search success: " + originalAddress);
        // Results are appended in callback order, not input order. "First marker" therefore means
        // the first address to resolve.
        poiItems.add(poiItem);
        poiAddresses.add(originalAddress);

        int remaining = pendingSearches.decrementAndGet();
        Log.d(TAG, "Remaining searches: " + remaining);

        // 如果所有地址搜索完成，开始添加标记点
        if (remaining == 0 && !markersAdded) {
            markersAdded = true;
            addMarkersToMap();
        }
    }

    /**
     * 向地图添加标记点
     * Add marker to map
     * <p>
     * 该方法将POI项添加为地图标记点:
     * This method adds POI item as map marker:
     * 1. 创建包含标题和地址的JSON对象
     * Create JSON object containing title and address
     * 2. 创建标记点选项并设置位置、标题和属性
     * Create marker options and set position, title and properties
     * 3. 设置标记点图标为自定义图标
     * Set marker icon to custom icon
     * 4. 添加标记点到地图
     * Add marker to map
     * 5. 启用标记点信息窗口
     * Enable marker info window
     *
     * @param poiItem         POI项 / POI item
     * @param originalAddress 原始地址 / Original address
     */
    private void addPoiMarker(PoiItem poiItem, String originalAddress) {
        try {
            // The marker snippet holds JSON such as {"title":"<poi title>","snippet":"<original
            // address>"}. bindInfoWindow and the navigation click parse it back.
            JSONObject poiJson = new JSONObject();
            poiJson.put("title", poiItem.getTitle());
            poiJson.put("snippet", originalAddress);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(poiItem.getLatLonPoint().getLatitude(),
                    poiItem.getLatLonPoint().getLongitude()));
            // The title "NAV" acts as a tag that the marker click listener checks. The real POI
            // title lives in the JSON.
            markerOptions.title("NAV").snippet(poiJson.toString());
            markerOptions.draggable(false);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon44)));
            markerOptions.setFlat(true);

            Marker marker = aMap.addMarker(markerOptions);
            marker.setInfoWindowEnable(true);

        } catch (JSONException e) {
            Log.e(TAG, "Error creating marker JSON", e);
        } catch (Exception e) {
            Log.e(TAG, "Error adding marker to map", e);
        }
    }

    /**
     * 批量搜索完成回调
     * Batch search completion callback
     * <p>
     * 该方法在批量POI搜索完成时被调用:
     * This method is called when batch POI search is completed:
     * 1. 记录搜索结果统计
     * Record search result statistics
     * 2. 显示搜索结果摘要
     * Display search result summary
     *
     * @param successCount 成功数量 / Success count
     * @param failCount    失败数量 / Failure count
     */
    @Override
    public void onComplete(int successCount, int failCount) {
        // Only reports the counts. Marker placement is driven by pendingSearches, not by this
        // callback.
        Log.d(TAG, "POI search completed. Success: " + successCount + ", Failure: " + failCount);
        showToast("搜索完成: " + successCount + "个成功, " + failCount + "个失败");
    }

    /***
     *  绑定InfoWindow的布局，并配置显示内容
     * Bind InfoWindow layout and configure display content
     *
     * 该方法负责设置自定义信息窗口的显示内容:
     * This method is responsible for setting up custom info window display content:
     * 1. 获取布局中的标题和摘要TextView
     * Get title and snippet TextView from layout
     * 2. 解析标记点的JSON数据并填充内容
     * Parse marker JSON data and populate content
     * 3. 配置导航按钮的点击事件
     * Configure navigation button click event
     * 4. 在导航按钮点击时显示导航选择器
     * Show navigation chooser when navigation button is clicked
     */
    public void bindInfoWindow(Marker marker, View infoWindow) {
        TextView title = infoWindow.findViewById(R.id.title);
        TextView snippet = infoWindow.findViewById(R.id.snippet);
        try {
            // If parsing fails, a generic title and the raw snippet are shown instead.
            JSONObject poiJson = new JSONObject(marker.getSnippet());
            title.setText(poiJson.getString("title"));
            snippet.setText(poiJson.getString("snippet"));
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing marker snippet", e);
            title.setText("位置信息");
            snippet.setText(marker.getSnippet());
        }
        // The listener is replaced on every bind, so it always refers to the marker currently
        // shown.
        infoWindow.findViewById(R.id.tv_nav).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // The window is hidden before the chooser opens. Navigation uses the original
                // address text, not the POI title.
                marker.hideInfoWindow();
                try {
                    JSONObject poiJson = new JSONObject(marker.getSnippet());
                    showNavigationChooser(poiJson.getString("snippet"));
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing snippet for navigation", e);
                    showToast("导航地址解析失败");
                }
            }
        });
    }
}

/*
 * Checks the customer map. Customers stored and synced through StatisticsTestCase are placed by
 * address with the KnownPlacesGeocoder shadow. Choosing navigation from a marker either fails with
 * a toast or starts the chosen map app. Markers are read from the MapView's map, a marker is
 * tapped with raw touch events and the looper advanced so its info window appears. The map-app
 * chooser is answered by clicking a row of the latest SelectionDialog.
 */
package com.miriro.fauten.activity.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.dialog.SelectionDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The customer map from the statistics screen: the addresses of the user's customers, placed by
 * the place search, and navigation to one handed to a map app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KnownPlacesGeocoder.class)
public class CustomerMapTest extends StatisticsTestCase {

    /** The customer map, opened from the statistics screen with the location permission granted. */
    private CustomerMapActivity openMap(IndexActivity index) throws Exception {
        // Both location permissions are granted before the map opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StatisticsActivity statistics = openStatistics(index);
        tap(statistics, R.id.btn_customer_map);
        return open(awaitStarted(statistics));
    }

    private static List<Marker> markers(CustomerMapActivity map) {
        // Only markers currently on the map's screen are returned; the test polls the count, since
        // placing happens after the search.
        return ((MapView) map.findViewById(R.id.map_view)).getMap().getMapScreenMarkers();
    }

    /** A finger's tap on the marker, then the navigation button of the window it opens; gives the window's address. */
    private static String navigateFrom(CustomerMapActivity map, Marker marker) {
        MapView view = map.findViewById(R.id.map_view);
        PointF at = view.toScreenLocation(marker.getPosition());
        long down = SystemClock.uptimeMillis();
        // The tap lands one pixel above the marker's projected point, with down and up 50 ms
        // apart.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y - 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at.x, at.y - 1, 0));
        // Advancing the looper 400 ms lets the tap be handled and the info window show before
        // tv_nav is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotNull("the marker's window", view.findViewById(R.id.tv_nav));
        // The window's snippet view holds the address, which is returned for the caller to
        // compare.
        String address = ((TextView) view.findViewById(R.id.snippet)).getText().toString();
        click(view.findViewById(R.id.tv_nav));
        return address;
    }

    private static void pickMapApp(int position) {
        SelectionDialog chooser = (SelectionDialog) ShadowDialog.getLatestDialog();
        ListView apps = chooser.findViewById(R.id.lv_selection);
        // The row view comes from the adapter, and position is passed as both position and id;
        // settle follows before the caller checks the toast or the started intent.
        apps.performItemClick(apps.getAdapter().getView(position, null, apps), position, position);
        settle();
    }

    @Test
    public void customersAreMarkedWhereFoundAndNavigationHandsOffToTheMapApp() throws Exception {
        // Only 北京市朝阳区 is known to the geocoder shadow. So 无名之地 fails, and 王五's empty address
        // counts in neither figure, giving one success and one failure.
        KnownPlacesGeocoder.PLACES.put("北京市朝阳区", new double[]{39.9219, 116.4436});
        signIn(MOBILE, PASSWORD);
        customer("张三", "13811112222", "北京市朝阳区", 1);
        customer("李四", "13811113333", "无名之地", 1);
        customer("王五", "13811114444", "", 1);
        IndexActivity index = customerTab();
        sync(index);

        CustomerMapActivity map = openMap(index);
        await("the place search", () -> "搜索完成: 1个成功, 1个失败".equals(ShadowToast.getTextOfLatestToast()));
        await("the marker", () -> markers(map).size() == 1);
        Marker marker = markers(map).get(0);
        assertEquals(39.9219, marker.getPosition().latitude, 1e-6);
        // The marker's snippet is JSON whose snippet field is the address.
        assertEquals("北京市朝阳区", new JSONObject(marker.getSnippet()).getString("snippet"));

        // 百度地图 is not on this phone; 高德地图 is.
        assertEquals("北京市朝阳区", navigateFrom(map, marker));
        // Position 1 of the chooser is 百度地图.
        pickMapApp(1);
        assertEquals("导航启动失败: 未安装百度地图", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a package of this name in the shadow package manager makes 高德地图 present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        navigateFrom(map, marker);
        pickMapApp(0);
        // The hand-off must be an ACTION_VIEW intent aimed at that package, with an androidamap
        // URI whose keyword is the address.
        Intent handOff = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        assertEquals("com.autonavi.minimap", handOff.getPackage());
        Uri route = handOff.getData();
        assertEquals("androidamap", route.getScheme());
        assertEquals("北京市朝阳区", route.getQueryParameter("keyword"));
    }
}

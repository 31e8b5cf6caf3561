/*
 * Checks how the main screen reacts to connectivity broadcasts. Listener is registered on the
 * default EventBus to record each NetworkInfo posted to the tabs. connectivityChanged sends
 * CONNECTIVITY_ACTION and drains the main looper, so the receivers have run before the asserts.
 * The first test makes the team tab fail its load while offline with the host pointed at an
 * unreachable address, then restores the host and a connected wifi network and expects the tab to
 * load again. The second expects the tab's title to be marked as offline once no network is left.
 */
package com.miriro.fauten.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.fragment.group.GroupFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Network state on the main screen: its NetBroadcastReceiver posts the connected network to the
 * tabs, and each tab's NetWorkStateReceiver calls it back; a tab whose load failed while offline
 * loads again once a network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest extends AppTestCase {

    /** What the tabs hear from NetBroadcastReceiver. */
    public static class Listener {
        /**
         * Holds the posted networks in the order they arrived.
         */
        final List<NetworkInfo> connected = new ArrayList<>();

        @Subscribe
        public void onNetConnected(NetworkInfo info) {
            connected.add(info);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void connectivityChanged() {
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper; idling it runs the receivers and whatever
        // they post before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the team tab (GroupFragment) of the main screen and gives its view. */
    private static View teamTab(IndexActivity index) {
        tap(index, R.id.trb_group);
        // Stays null if no GroupFragment exists; if several do, the last one's view is returned.
        View team = null;
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupFragment) {
                team = fragment.getView();
            }
        }
        return team;
    }

    @Test
    public void aTabThatFailedOfflineLoadsAgainWhenTheNetworkIsBack() throws Exception {
        signIn("13800138003", "secret123");
        // The real host is kept so it can be put back before the network returns.
        String host = System.getProperty("fauten.host");
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        // Offline: no network, and the server out of reach.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A loopback address on port 1 makes the tab's requests fail, so its failure view appears.
        System.setProperty("fauten.host", "http://127.0.0.1:1");

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        View team = teamTab(index);
        View failed = team.findViewById(R.id.showviewlinner1);
        View content = team.findViewById(R.id.showviewlinner);
        await("the team tab's load to fail", () -> failed.getVisibility() == View.VISIBLE);

        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            connectivityChanged();
            // With no active network the broadcast posts nothing to the tabs.
            assertTrue(listener.connected.isEmpty());

            // The host is restored before the network comes back, so the reload the broadcast
            // starts can reach the server.
            System.setProperty("fauten.host", host);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), wifi);
            shadowOf(connectivity).setActiveNetworkInfo(wifi);
            connectivityChanged();
            // Exactly one post for one broadcast, and it carries the connected wifi info.
            assertEquals(1, listener.connected.size());
            assertTrue(listener.connected.get(0).isConnected());
        } finally {
            // Unregistering in finally keeps this listener off the default bus for later tests,
            // even when an assert fails.
            EventBus.getDefault().unregister(listener);
        }
        // Both views are checked: the failure view gone and the content shown.
        await("the team tab loaded again", () -> failed.getVisibility() == View.GONE && content.getVisibility() == View.VISIBLE);
        assertEquals("团队", ((TextView) team.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theTeamTabShowsItIsOfflineWhenNoNetworkIsLeft() throws Exception {
        signIn("13800138003", "secret123");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        View team = teamTab(index);
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        connectivityChanged();
        // With no network left, the title gains the not-connected suffix.
        assertEquals("团队(未连接)", ((TextView) team.findViewById(R.id.title)).getText().toString());
    }
}

package com.miriro.fauten.activity.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.mine.service.PayResultActivity;
import com.miriro.fauten.http.model.ContactItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The captain buys VIP for a team member: the order is made, the payment service (a stand-in
 * that never pays) answers unpaid, and the member stays a free user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TeamPayTest.DeviceGeocoder.class)
public class TeamPayTest extends TeamTestCase {

    /** The device's geocoder, which names every place it is asked about as a district of Chengdu. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            place.setLocality("成都市");
            place.setSubLocality("武侯区");
            place.setPostalCode("510107");
            return Collections.singletonList(place);
        }
    }

    @Test
    public void captainPaysForAMemberAndThePaymentStaysUnpaid() throws Exception {
        teamWithAddedMember("销售一部");
        phoneKnowsWhereItIs();
        IndexActivity index = backToMain();
        awaitTeams(index, 1);
        teamMenu(index, 0, 6);
        GrouppayActivity pay = open(awaitStarted(index));

        ListView members = pay.findViewById(R.id.lv_contacts);
        await("the members", () -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        int memberUid = ((Number) user(MEMBER).get("UID")).intValue();
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if (((ContactItem) members.getAdapter().getItem(i)).getUid() == memberUid) {
                clickItem(members, i);
            }
        }
        assertEquals("98.00", ((TextView) pay.findViewById(R.id.all_pay_money)).getText().toString());

        tap(pay, R.id.ali_pay);
        Intent result = awaitStarted(pay);

        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("status", -1));
        assertEquals(0, ((Number) server.store().one("SELECT status FROM orders").get("STATUS")).intValue());
        assertEquals("1", user(MEMBER).get("SERVE"));
    }

    /** Location on and a recent GPS fix. */
    private static void phoneKnowsWhereItIs() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setLocationEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.64);
        fix.setLongitude(104.04);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}

package com.miriro.fauten.activity.statistics;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The test device's geocoder (Robolectric has no geocoding service): it knows the places put in
 * PLACES, by name, and finds nothing else. The map's place search stand-in asks it.
 */
@Implements(Geocoder.class)
public class KnownPlacesGeocoder {
    /** Place name to {latitude, longitude}. */
    static final Map<String, double[]> PLACES = new LinkedHashMap<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        double[] place = PLACES.get(name);
        if (place != null && maxResults > 0) {
            Address address = new Address(Locale.CHINA);
            address.setFeatureName(name);
            address.setAddressLine(0, name);
            address.setLatitude(place[0]);
            address.setLongitude(place[1]);
            found.add(address);
        }
        return found;
    }
}

// Stand-in for the Baidu location SDK's BDLocation: a reported location: its city (also its address) and coordinates.
package com.baidu.location;

public class BDLocation {
    private final String city;
    private final double latitude;
    private final double longitude;

    public BDLocation(String city, double latitude, double longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        // Returns the city, unlike Baidu's BDLocation, which gives the full address here.
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

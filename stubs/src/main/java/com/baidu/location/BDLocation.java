/*
 * Radius is always 0 and type always GPS, where the Baidu SDK reports each fix's accuracy and
 * source.
 */
package com.baidu.location;

/** Stand-in for the Baidu location SDK (not served by any registry): one position fix. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String coorType;

    BDLocation(double latitude, double longitude, String city, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0f;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public String getCity() {
        return city;
    }

    public String getCoorType() {
        return coorType;
    }
}

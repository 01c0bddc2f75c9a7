/*
 * Plain mutable holder for one waypoint, with no checks or conversions. Every coordinate part is
 * kept as a String, so callers parse latitude and longitude themselves; the tests use
 * Float.parseFloat. The hemisphere strings sit beside the signed decimal values, and nothing here
 * keeps the two consistent.
 */
package au.com.peldavo.geocachingtreasurehunt.datatypes;

/**
 * A stored waypoint: its name, its decimal coordinates and the degree/minute/second parts and
 * hemispheres as entered. Distance is in metres from the device's last fix.
 */
public class WaypointBO {

    private String name;
    /**
     * Signed decimal degrees as text, negative for south. The add screen saves 33°30'36.5" S as
     * about -33.51014, because 33 + 30/60 + 36.5/3600 = 33.510139.
     */
    private String latitude;
    /**
     * Signed decimal degrees as text, negative for west. For example, 20°15'0" W is saved as
     * -20.25.
     */
    private String longitude;
    private String latDegrees;
    private String latMin;
    /**
     * May hold a fraction. The add screen stores it with a point, so "36,5" as typed becomes
     * "36.5".
     */
    private String latSec;
    private String longDegrees;
    private String longMin;
    private String longSec;
    /**
     * "S" or "N" as the add screen sets it; it is never compared with the sign of latitude here.
     */
    private String southNorthValue;
    /**
     * "E" or "W", set the same way as southNorthValue and equally unchecked.
     */
    private String eastWestValue;
    /**
     * Stays 0 until set. WaypointManagerTest shows that it is saved and loaded with the rest.
     */
    private float distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatDegrees() {
        return latDegrees;
    }

    public void setLatDegrees(String latDegrees) {
        this.latDegrees = latDegrees;
    }

    public String getLatMin() {
        return latMin;
    }

    public void setLatMin(String latMin) {
        this.latMin = latMin;
    }

    public String getLatSec() {
        return latSec;
    }

    public void setLatSec(String latSec) {
        this.latSec = latSec;
    }

    public String getLongDegrees() {
        return longDegrees;
    }

    public void setLongDegrees(String longDegrees) {
        this.longDegrees = longDegrees;
    }

    public String getLongMin() {
        return longMin;
    }

    public void setLongMin(String longMin) {
        this.longMin = longMin;
    }

    public String getLongSec() {
        return longSec;
    }

    public void setLongSec(String longSec) {
        this.longSec = longSec;
    }

    public String getSouthNorthValue() {
        return southNorthValue;
    }

    public void setSouthNorthValue(String southNorthValue) {
        this.southNorthValue = southNorthValue;
    }

    public String getEastWestValue() {
        return eastWestValue;
    }

    public void setEastWestValue(String eastWestValue) {
        this.eastWestValue = eastWestValue;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}

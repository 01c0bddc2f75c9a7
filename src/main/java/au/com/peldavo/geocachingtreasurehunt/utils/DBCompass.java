/*
 * Holds compass and distance settings as plain fields, with a getter and setter for each field
 * except the two conversion constants. No method computes anything or touches the LocationManager,
 * so a value matters only where other code reads it.
 */
package au.com.peldavo.geocachingtreasurehunt.utils;

import android.location.LocationManager;

public class DBCompass {

    // Use miles. true = miles. false = Kilometres / metres
    private boolean getDistanceInMiles;
    // Use kilometres. true = Kilometres. false = metres
    private boolean getDistanceInKilometers;
    // Conversion variables
    private double kMetersToMiles = 0.000621371192;
    /**
     * Metres per kilometre. The line above gives miles per metre, so 1000 m × 0.000621371192 ≈
     * 0.621 miles. Neither constant has an accessor or is read inside this class.
     */
    private float kMetersToKM = 1000;

    // true = compass testing enabled, false = disabled
    private boolean kCompassTesting = false;

    /**
     * The angle and coordinates are floats, so near a longitude of 151 adjacent float values are
     * about 1.5e-5 degrees apart. Near a latitude of 33 the gap is about 3.8e-6 degrees.
     */
    private float geoAngle;
    private float pointing_longitude;
    private float pointing_latitude;
    private LocationManager locationManager;
    private float pointingTolerance;

    public boolean iskCompassTesting() {
        return kCompassTesting;
    }

    public void setkCompassTesting(boolean kCompassTesting) {
        this.kCompassTesting = kCompassTesting;
    }

    public float getGeoAngle() {
        return geoAngle;
    }

    public void setGeoAngle(float geoAngle) {
        this.geoAngle = geoAngle;
    }

    public float getPointing_longitude() {
        return pointing_longitude;
    }

    public void setPointing_longitude(float pointing_longitude) {
        this.pointing_longitude = pointing_longitude;
    }

    public float getPointing_latitude() {
        return pointing_latitude;
    }

    public void setPointing_latitude(float pointing_latitude) {
        this.pointing_latitude = pointing_latitude;
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public float getPointingTolerance() {
        return pointingTolerance;
    }

    public void setPointingTolerance(float pointingTolerance) {
        this.pointingTolerance = pointingTolerance;
    }

    public boolean isGetDistanceInKilometers() {
        return getDistanceInKilometers;
    }

    public void setGetDistanceInKilometers(boolean getDistanceInKilometers) {
        this.getDistanceInKilometers = getDistanceInKilometers;
    }

    public boolean isGetDistanceInMiles() {
        return getDistanceInMiles;
    }

    public void setGetDistanceInMiles(boolean getDistanceInMiles) {
        this.getDistanceInMiles = getDistanceInMiles;
    }
}

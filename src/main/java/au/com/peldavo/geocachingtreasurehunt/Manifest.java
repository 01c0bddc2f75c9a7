/*
 * Holds the app's custom permission names as string constants in a nested class, so code can refer
 * to them by field.
 */
package au.com.peldavo.geocachingtreasurehunt;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "au.com.peldavo.geocachingtreasurehunt.permission.MAPS_RECEIVE";
        public static final String MAP_RECEIVE = "au.com.peldavo.geocachingtreasurehunt.permission.MAP_RECEIVE";
    }
}

/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant.
 */
package za.co.pelnovio.dalevesttrader;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="za.co.pelnovio.dalevesttrader.permission.C2D_MESSAGE";
    }
}

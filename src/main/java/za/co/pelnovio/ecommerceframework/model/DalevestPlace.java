package za.co.pelnovio.ecommerceframework.model;

/**
 * A picked location: its address and coordinates.
 */
public class DalevestPlace {

    private final String description;
    private final Double lat;
    private final Double lon;

    public DalevestPlace(String description, Double lat, Double lon) {
        this.description = description;
        this.lat = lat;
        this.lon = lon;
    }

    public String getDescription() {
        return description;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}

package za.co.pelnovio.ecommerceframework.model.productType;

public enum TransmissionType {

    AUTO("A"), MANUAL("M"), ALL("B");

    private final String type;

    public String getType() {
        return type;
    }

    TransmissionType(final String string) {
        this.type = string;
    }

    public static String getDescription(final TransmissionType vehicleType) {
        // Null or any other value gives "ALL".
        return vehicleType == AUTO ? "OUTOMATIES" : vehicleType == MANUAL ? "HANDRAT" : "ALL";
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static String getDescription(final String vehicleType) {
        return vehicleType.equals("A") ? "OUTOMATIES" : vehicleType.equals("M") ? "HANDRAT" : "ALL";

    }

    public static TransmissionType getType(final String vehicleType) {

        // Null maps to MANUAL, not to "ALL" as getDescription does; other unknown codes map to
        // ALL.
        return vehicleType == null ? MANUAL : vehicleType.equals("A") ? AUTO : vehicleType.equals("M") ? MANUAL : ALL;
    }


}

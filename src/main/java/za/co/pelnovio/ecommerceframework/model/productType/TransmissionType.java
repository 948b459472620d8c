/*
 * Maps transmission kinds between enum constants, their one-letter codes and display strings, in
 * the same pattern as AnimalGender.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

public enum TransmissionType {

    AUTO("A"), MANUAL("M"), ALL("B");

    private final String type;

    public String getType() {
        return type;
    }

    TransmissionType(final String type) {
        this.type = type;
    }

    public static String getDescription(final TransmissionType transmissionType) {
        // Any value other than AUTO or MANUAL, null included, yields "ALL".
        return transmissionType == AUTO ? "OUTOMATIES" : transmissionType == MANUAL ? "HANDRAT" : "ALL";
    }

    public static String getDescription(final String transmissionType) {
        return transmissionType.equals("A") ? "OUTOMATIES" : transmissionType.equals("M") ? "HANDRAT" : "ALL";

    }

    public static TransmissionType getType(final String transmissionType) {

        // Null falls back to MANUAL, while an unknown non-null code such as "X" gives ALL;
        // getDescription(String), by contrast, needs a non-null code.
        return transmissionType == null ? MANUAL : transmissionType.equals("A") ? AUTO : transmissionType.equals("M") ? MANUAL : ALL;
    }


}

/*
 * Maps animal gender between enum constants, their one-letter codes and display strings.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

public enum AnimalGender {

    MALE("M"), FEMALE("F"), MIXED("G");

    private final String type;

    public String getType() {
        return type;
    }

    AnimalGender(final String type) {
        this.type = type;
    }

    public static String getDescription(final AnimalGender animalGender) {
        // Any value other than MALE or FEMALE, null included, yields "GEMENG".
        return animalGender == MALE ? "MANLIK" : animalGender == FEMALE ? "VROULIK" : "GEMENG";
    }

    public static String getDescription(final String gender) {
        // gender must be non-null, since equals is called on it; unknown codes give "GEMENG".
        return gender.equals("M") ? "MANLIK" : gender.equals("F") ? "VROULIK" : "GEMENG";

    }

    public static AnimalGender getGender(final String gender) {

        // Null and unknown codes both fall back to MIXED; for example "X" gives MIXED.
        return gender == null ? MIXED : gender.equals("M") ? MALE : gender.equals("F") ? FEMALE : MIXED;
    }

}

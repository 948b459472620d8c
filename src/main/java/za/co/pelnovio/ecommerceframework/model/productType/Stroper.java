/*
 * A Product subtype with a text year model and two int hour counters, engineHours and dromHours,
 * mapped by Gson, returning the category "stroper" and a fragment class name.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Product;

public class Stroper extends Product {

    @SerializedName("yearModel")
    String yearModel;

    @SerializedName("engineHours")
    int engineHours;

    @SerializedName("dromHours")
    int dromHours;


    public String getYearModel() {
        return yearModel;
    }

    public int getEngineHours() {
        return engineHours;
    }

    public int getDromHours() {
        return dromHours;
    }
    public void setYearModel(final String yearModel) {
        this.yearModel = yearModel;
    }

    public void setEngineHours(final int engineHours) {
        this.engineHours = engineHours;
    }

    public void setDromHours(final int dromHours) {
        this.dromHours = dromHours;
    }

    public Stroper(final Integer id) {
        super(id);
    }

    public Stroper() {
    }

    @Override
    public String getCategoryName() {
        return "stroper";
    }

    @Override
    public String getFragmentName() {
        // A full class name held in a plain string; the compiler does not check it.
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.StroperFragment";
    }
}

/*
 * An empty subclass of Category that adds no fields or behaviour.
 */
package za.co.pelnovio.ecommerceframework.model;

public class AnyCategory extends Category {
}

/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package za.co.pelnovio.ecommerceframework.model;

public class GetFeaturedProductListRequestEvent {
}

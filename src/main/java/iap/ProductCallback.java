package iap;

/**
 * Told when the store prices are loaded; null when they could not be.
 */
public interface ProductCallback {
	void onProductLoaded(ProductPriceManager manager);
}

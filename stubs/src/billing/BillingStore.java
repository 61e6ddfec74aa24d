package billing;

/**
 * Stand-in for the app store's billing service, which cannot be had here. Every purchase answers
 * unpaid; only a test's own call to setPaid may change that.
 */
public class BillingStore {

	private static boolean paid = false;

	public static void setPaid(boolean answer) {
		paid = answer;
	}

	/**
	 * Asks the store to charge for the product; true when it was paid.
	 */
	public static boolean purchase(String productId) {
		return paid;
	}
}

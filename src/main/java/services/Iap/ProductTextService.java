/*
 * Builds the button and description texts for a store product. It pairs the store's billing
 * details with the local ProductListing and with string resources named after the product id plus
 * .button or .description. getText finds the local description and parses a number out of the
 * store's formatted price. It puts the full price into the button template and a per-month price
 * into the description template. Any failure on the way is logged and yields two empty strings.
 */
package services.Iap;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.Currency;

import utils.MyLogger;

public class ProductTextService {
    public class Text {
        public String ButtonText;
        public String Description;
        public Text(String buttonText, String description) {
            ButtonText = buttonText;
            Description = description;
        }
    }

    private ProductListing productListing;

    public ProductTextService() {
        productListing = new ProductListing();
    }

    public Text getText(Context context, ProductDetails productDetails) {
        try {
            // ProductDescription
            ProductListing.ProductDescription productDescription = productListing.get(productDetails);
            // An unknown product jumps to the catch below, so the caller gets empty texts instead
            // of an exception.
            if (productDescription == null) throw new Exception("We have no description for " + productDetails.getProductId());

            double price = getPrice(productDetails);
            String symbol = getSymbol(productDetails);

            // Button text
            String buttonText = getString(context, productDetails.getProductId() + ".button");
            // Every %s in the template is replaced, not only the first. A missing resource gives
            // an empty button text.
            buttonText = buttonText.replace("%s", formatPrice(context, symbol, price));

            // Description text, with the price per month
            price = productDescription.totalMonths == 0 ? price : price / productDescription.totalMonths;
            String formattedPrice = formatPrice(context, symbol, price);

            String description = getString(context, productDetails.getProductId() + ".description");
            description = description.replace("%s", formattedPrice);
            return new Text(buttonText, description);
        } catch (Exception e) {
            MyLogger.instance.log(this, e);
        }

        return new Text("", "");
    }

    /**
     * In-app products use the currency of their one-time offer. Subscriptions use the first
     * pricing phase of the first offer, and the loop breaks after one pass. The code is turned
     * into a symbol for the default locale. With no subscription offers the symbol stays empty.
     */
    public String getSymbol(ProductDetails productDetails) {
        String symbol = "";
        if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
            symbol = Currency.getInstance(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode()).getSymbol();

        } else {
            for(ProductDetails.SubscriptionOfferDetails d : productDetails.getSubscriptionOfferDetails()) {
                symbol = d.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                symbol = Currency.getInstance(symbol).getSymbol();
                break;
            }
        }
        return symbol;
    }

    public String formatPrice(Context context, String symbol, double price) {
        // Always two decimals, with the separator taken from the context's first configured
        // locale. The symbol comes first, followed by a space.
        return symbol + " " + String.format(context.getResources().getConfiguration().getLocales().get(0),"%.2f", price);
    }

    /**
     * Turns the store's display string into a number. For example, a formatted price of € 4,99
     * loses its symbol and spaces, and its comma becomes a dot, giving 4.99. Any failure is logged
     * and returns 0.
     */
    public double getPrice(ProductDetails productDetails) {
        try {
            String price = "";
            String symbol = getSymbol(productDetails);

            if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
                price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            } else {
                var subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();

                if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0)
                    price = subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            }
            price = price.replace(symbol, "");
            price = price.trim();
            price = price.replace(",",".");
            price = price.replaceAll("\\s","");
            return Double.parseDouble(price);
        } catch (Exception e) {
            MyLogger.instance.log(this, "Could not parse price for: " + productDetails.getProductId());
            MyLogger.instance.log(this, e);
        }
        return 0;
    }

    private String getString(Context context, String identifier) {
        try {
            // Looks up a string resource by name; returns "" when it does not exist.
            int id = context.getResources().getIdentifier(identifier, "string", context.getPackageName());

            // getIdentifier returns 0 when no resource of that name exists, hence the positive
            // check.
            if(id > 0) {
                return context.getResources().getString(id);
            }
        } catch(Exception ex) {

        }
        return "";
    }
}

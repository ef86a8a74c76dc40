/*
 * Extends ProductRecord with shop data: prices, ratings, activation counts, links and subscription
 * flags. fromJson fills a new instance from catalog JSON, and updateFromJson then overlays
 * per-user state such as activations, currency, own rate and the skim and subscription allowances.
 * isLimitReached, isDownloadable, isPurchasable and canDownloadBySubscription combine both sets of
 * fields, so their results depend on updateFromJson having run. purchase either sends the user to
 * login or adds the item to the basket, and the nested callbacks open the basket or handle errors,
 * including a retry that clears the discount code.
 */
package com.taldedor.player.data_access.structure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.BasketActivity;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UserUtils;

import java.util.ArrayList;
import java.util.Collections;

import api.ApiCallback;
import api.ContentApi;
import app.dialog.MessageDialog;
import app.resources.StringResources;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends ProductRecord {
    /**
     * Parsed from the tags string by setTags and marked transient, so default Java serialization
     * leaves it out; tagList is separate and only setTagList fills it.
     */
    private transient JSONArray tags;
    private boolean activated = false;
    private String chapters;
    /**
     * Starts empty and is replaced only by updateFromJson when an activation record is present.
     */
    private String currency = "";
    private String demoLink;
    private String downloadLink;
    private String message;
    private long fileSize;
    private long duration;
    /**
     * Zero unless updateFromJson finds product4sell_id; isPurchasable lets a product whose limit
     * is reached stay purchasable only while this is 0.
     */
    private long product4sellId;
    private boolean salable = false;
    private boolean subscriptionAllowed = false;
    private boolean subscriptable = false;
    private boolean subscription = false;
    private float avgRate;
    private float maxRate;
    private float myRate;
    private int rateCount;
    private int productFormats;
    private int totalActivations;
    private int usedActivations;
    private ArrayList tagList;
    private boolean skimAllowed;
    private double discountedPrice;
    private double price;
    private double discountPercent;
    private String size;

    /**
     * Every key is optional and absent keys leave field defaults, but a present rate object must
     * contain count, avg and max or JSONException is thrown. User-specific fields such as
     * activations and myRate are not read here.
     */
    public static Product fromJson(JSONObject jsonObj) throws JSONException {
        Product product = new Product();
        if(jsonObj.has("id")) product.setId(jsonObj.getLong("id"));
        // setFormat also derives the ProductType the first time it runs, so the type follows
        // format_id.
        if(jsonObj.has("format_id")) product.setFormat(jsonObj.getInt("format_id"));
        if(jsonObj.has("name")) product.setName(jsonObj.getString("name"));
        if(jsonObj.has("price")) product.setPrice(jsonObj.getDouble("price"));
        if(jsonObj.has("duration")) product.setDuration(jsonObj.getLong("duration"));
        if(jsonObj.has("rate")) {
            JSONObject rateObj = jsonObj.getJSONObject("rate");
            product.setRateCount(rateObj.getInt("count"));
            product.setAvgRate((float) rateObj.getDouble("avg"));
            product.setMaxRate((float) rateObj.getDouble("max"));
        }
        if(jsonObj.has("people")) product.setPeople(jsonObj.getString("people"));
        if(jsonObj.has("discount_percent")) product.setDiscountPercent(jsonObj.getDouble("discount_percent"));
        if(jsonObj.has("product_formats")) product.setProductFormats(jsonObj.getInt("product_formats"));
        if(jsonObj.has("state")) product.setState(jsonObj.getInt("state"));
        if(jsonObj.has("admin_id")) product.setAdminId(jsonObj.getInt("admin_id"));
        if(jsonObj.has("admin_name")) product.setAdminName(jsonObj.getString("admin_name"));
        if(jsonObj.has("is_salable")) product.setSalable(jsonObj.getBoolean("is_salable"));
        if(jsonObj.has("attributes")) product.setAttributes(jsonObj.getString("attributes"));
        if(jsonObj.has("tags")) product.setTags(jsonObj.getString("tags"));
        if(jsonObj.has("download_link")) product.setDownloadLink(jsonObj.getString("download_link"));
        if(jsonObj.has("size")) product.setSize(jsonObj.getString("size"));
        if(jsonObj.has("is_subscriptable")) product.setSubscriptable(jsonObj.getBoolean("is_subscriptable"));
        if(jsonObj.has("is_subscription")) product.setSubscription(jsonObj.getBoolean("is_subscription"));
        if(jsonObj.has("demo_link")) product.setDemoLink(jsonObj.getString("demo_link"));
        if(jsonObj.has("discounted_price")) product.setDiscountedPrice(jsonObj.getDouble("discounted_price"));
        if(jsonObj.has("chapters")) product.setChapters(jsonObj.getString("chapters"));
        if(jsonObj.has("file_size")) product.setFileSize(jsonObj.getInt("file_size"));

        return product;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Computed from price and discountPercent, not from the discountedPrice field, e.g. price 200
     * with 25 percent gives 200 * 0.75 = 150; 100 percent gives 0, which isPurchasable treats as
     * not purchasable.
     */
    public double getPriceAfterDiscount() {
        return this.price * (1 - this.discountPercent / 100.0);
    }

    public float getMyRate() {
        return this.myRate;
    }

    public double getPrice() {
        return this.price;
    }

    public int getItemCount() {
        return 1;
    }

    public float getAvgRate() {
        return this.avgRate;
    }

    public ArrayList getTagList() {
        return tagList;
    }

    public String getSize() {
        return size;
    }

    public int getTotalActivations() {
        return totalActivations;
    }

    /**
     * Looks only at the percentage; a nonzero discountedPrice alone does not count as a discount.
     */
    public boolean hasDiscount() {
        return discountPercent > 0;
    }

    public boolean canDownloadBySubscription() {
        // Needs a download link, a non-printed format, no reached limit and the subscription
        // allowance set by the latest updateFromJson.
        return StringUtils.isNotEmpty(downloadLink) && (getFormat() != MediaFormat.TEXT_PRINTED.getCode()) && !isLimitReached() && this.subscriptionAllowed;
    }

    public boolean isSalable() {
        return this.salable;
    }

    public boolean isAccessible() {
        return skimAllowed || (UserUtils.isLoggedOut());
    }

    public boolean isSubscriptable() {
        return this.subscriptable;
    }

    public boolean isSubscriptionAllowed() {
        return this.subscriptionAllowed;
    }

    public boolean isSubscription() {
        return this.subscription;
    }

    /**
     * The activation value is read as a string, and exactly "{}" means no record: both counts
     * become zero and currency, message, myRate and product4sellId stay untouched. Otherwise that
     * string is parsed again as JSON, and a total or used of "null" or empty counts as 0.
     * activation is required, and in that branch so are total, used and currency.
     */
    public void updateFromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj.getString("activation").equals("{}")) {
            setTotalActivations(0);
            setUsedActivations(0);
            setActivated(false);
        } else {
            JSONObject activationObj = new JSONObject(jsonObj.getString("activation"));
            if (activationObj.getString("total").equals("null") || activationObj.getString("total").equals(""))
                setTotalActivations(0);
            else setTotalActivations(activationObj.getInt("total"));
            if (activationObj.getString("used").equals("null") || activationObj.getString("used").equals(""))
                setUsedActivations(0);
            else setUsedActivations(activationObj.getInt("used"));
            setActivated(activationObj.has("activated") && activationObj.getBoolean("activated"));
            currency = jsonObj.getString("currency");
            if (jsonObj.has("message"))
                message = jsonObj.getString("message");
            if (jsonObj.has("my_rate"))
                myRate = (float) jsonObj.getDouble("my_rate");
            if (jsonObj.has("product4sell_id"))
                product4sellId = jsonObj.getLong("product4sell_id");
        }
        // Reset on every call, so an allowance from an earlier response does not survive when the
        // new one omits it or has activations.
        subscriptionAllowed = false;
        // Skim and subscription are read only when there are no total activations; unlike
        // subscriptionAllowed, skimAllowed is not reset here and keeps its earlier value
        // otherwise.
        if (getTotalActivations() <= 0) {
            if (jsonObj.has("skim")) {
                JSONObject skimObj = jsonObj.getJSONObject("skim");
                if (skimObj.has("allow"))
                    setSkimAllowed(skimObj.getBoolean("allow"));
            }
        }
        if (getTotalActivations() <= 0) {
            if (jsonObj.has("subscription")) {
                JSONObject skimObj = jsonObj.getJSONObject("subscription");
                if (skimObj.has("allow"))
                    subscriptionAllowed = skimObj.getBoolean("allow");
            }
        }
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setChapters(String chapters) {
        // Null is stored as an empty string, so getChapters returns a string after this setter
        // runs.
        this.chapters = chapters == null ? "" : chapters;
    }

    public void setDemoLink(String demoLink) {
        this.demoLink = demoLink;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductFormats(int productFormats) {
        this.productFormats = productFormats;
    }

    public void setAvgRate(float avgRate) {
        this.avgRate = avgRate;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public void setMaxRate(float maxRate) {
        this.maxRate = maxRate;
    }

    public void setSalable(boolean salable) {
        this.salable = salable;
    }

    public void setTagList(ArrayList tagList) {
        this.tagList = tagList;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSkimAllowed(boolean skimAllowed) {
        this.skimAllowed = skimAllowed;
    }

    public void setSubscriptable(boolean subscriptable) {
        this.subscriptable = subscriptable;
    }

    public void setProduct4sellId(long product4sellId) {
        this.product4sellId = product4sellId;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    /**
     * Null or empty input leaves tags as it was; malformed JSON is logged and also leaves it
     * unchanged.
     */
    public void setTags(String str) {
        try {
            if (StringUtils.isNotEmpty(str))
                this.tags = new JSONArray(str);
        } catch (JSONException e) {
            PlayerApp.logException("TALDEDOR_SHOP_PRODUCT", e.getMessage(), e.fillInStackTrace());
        }
    }

    public void setTotalActivations(int totalActivations) {
        this.totalActivations = totalActivations;
    }

    public void setUsedActivations(int usedActivations) {
        this.usedActivations = usedActivations;
    }

    /**
     * A logged-out user is sent to LoginActivity with a description extra, and no basket request
     * is made.
     */
    public void purchase(final Activity activity, final StartStopControl control) {
        if (UserUtils.isLoggedOut()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("description", activity.getString(StringResources.player_msg_login_description));
            activity.startActivity(intent);
            return;
        }

        // The referrer comes from the intent that started the current activity; referrer and
        // productId are passed on to the basket only when it is present.
        final String referrer = activity.getIntent().getStringExtra("referrer");
        final Intent basketIntent = new Intent(activity, BasketActivity.class);
        if (referrer != null) {
            basketIntent.putExtra("referrer", referrer);
            basketIntent.putExtra("productId", getId());
        }

        // The basket screen is opened from the callback after the server answers, not before the
        // request.
        ApiCallback callback = new PurchaseCallback(this, activity, control, basketIntent);
        ContentApi.addBasketItem(control, 0, getId(), referrer, callback);
    }

    /**
     * Not salable gives false and printed format gives true regardless of activations; otherwise
     * true only when not activated and total activations do not exceed used ones, e.g. total 2,
     * used 1 gives false and total 0, used 0 gives true.
     */
    public boolean isDownloadable() {
        if (!isSalable())
            return false;
        if (getFormat() == MediaFormat.TEXT_PRINTED.getCode())
            return true;
        return !this.activated && totalActivations <= usedActivations;
    }

    public boolean isUnavailable() {
        ProductState state = ProductState.fromCode(getState());
        return (state == ProductState.COMING_SOON) || (state == ProductState.UNAVAILABLE);
    }

    public boolean isPurchasable() {
        // not purchasable when an active subscription already covers a subscriptable product
        Subscription sbs = Subscription.current();
        boolean sbsAllowed = sbs != null && sbs.isActive() && this.subscriptable;
        // All conditions must hold: a download link, a non-printed format, a nonzero discounted
        // price, a limit not reached unless product4sellId is 0, and either access or a demo link.
        // E.g. a logged-out user, price 100, no activations and a link give true when no active
        // subscription applies.
        return StringUtils.isNotEmpty(downloadLink) && (getFormat() != MediaFormat.TEXT_PRINTED.getCode()) && (getPriceAfterDiscount() != 0) && (!isLimitReached() || product4sellId == 0) && (isAccessible() || StringUtils.isNotEmpty(demoLink)) && !sbsAllowed;
    }

    public boolean isLimitReached() {
        // Printed products never reach the limit; others do when activated or when total
        // activations exceed used ones, e.g. total 3, used 1 gives true. For non-printed products
        // this is the exact opposite of isDownloadable's last condition.
        return getFormat() != MediaFormat.TEXT_PRINTED.getCode() && (this.activated || totalActivations > usedActivations);
    }

    public String getChapters() {
        return chapters;
    }

    public String getDemoLink() {
        return demoLink;
    }

    /**
     * Non-static inner class, so each instance also holds the enclosing Product besides the
     * explicit product field; it carries the prepared basket intent so every outcome opens the
     * same screen.
     */
    class PurchaseCallback implements ApiCallback {
        private final Product product;
        private final Activity activity;
        private final StartStopControl control;
        private final Intent intent;

        PurchaseCallback(Product product, Activity activity, StartStopControl control, Intent intent) {
            this.product = product;
            this.activity = activity;
            this.control = control;
            this.intent = intent;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // The refresh is requested before the response is read, so it is requested even if
            // reading msg fails; in that case the basket is not opened and no analytics event is
            // sent.
            UserUtils.scheduleRefresh();
            try {
                if (jsonObject.has("msg") && jsonObject.getString("msg").length() > 0)
                    PlayerApp.showLongToast(jsonObject.getString("msg"));

                activity.startActivity(intent);
                AnalyticsUtils.reportEcommerceEvent(activity, AnalyticsUtils.ECommerceAction.CartAddItem, null, Collections.singletonList(product), 0, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            // Error code 452 gets a two-way dialog: one button sends an empty discount code to the
            // basket and retries through RetryPurchaseCallback, the other opens the basket as it
            // stands. Any other error shows the message with a dismiss button and a basket button.
            if (errorCode == 452) {
                MessageDialog msgDialog = new MessageDialog(activity, "", ArabicText.shapeText(message), true);
                msgDialog.setButtonRes(AlertDialog.BUTTON_POSITIVE, StringResources.shop_lbl_cancel_discount_code, v -> {
                    ContentApi.applyDiscountToBasket(control, 0, "", new RetryPurchaseCallback(PurchaseCallback.this, activity, control));
                    msgDialog.dismiss();
                });
                msgDialog.setButtonRes(AlertDialog.BUTTON_NEGATIVE, StringResources.shop_lbl_shopping_basket, v -> {
                    activity.startActivity(intent);
                    msgDialog.dismiss();
                });
                msgDialog.show();
            } else {
                MessageDialog msgDialog = new MessageDialog(activity, "", ArabicText.shapeText(message), true);
                msgDialog.setButtonRes(AlertDialog.BUTTON_NEGATIVE, StringResources.public_lbl_confirm, v -> msgDialog.dismiss());
                msgDialog.setButtonRes(AlertDialog.BUTTON_POSITIVE, StringResources.shop_lbl_shopping_basket, v -> {
                    msgDialog.dismiss();
                    activity.startActivity(intent);
                });
                msgDialog.show();
            }
        }

        /**
         * Runs after the discount code is cleared: success calls purchase again on the same
         * product, which repeats the login check and basket request, and failure only shows the
         * message as a short toast.
         */
        class RetryPurchaseCallback implements ApiCallback {
            private final PurchaseCallback callback;
            private final Activity activity;
            private final StartStopControl control;

            RetryPurchaseCallback(PurchaseCallback callback, Activity activity, StartStopControl control) {
                this.callback = callback;
                this.activity = activity;
                this.control = control;
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                callback.product.purchase(activity, control);
            }

            @Override
            public void onError(int i, String s) {
                PlayerApp.showShortToast(s);
            }
        }
    }
}

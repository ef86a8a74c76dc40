/*
 * Static helpers for bitmaps, JSON, image paths and starting services, plus AppMetrica reporting
 * of shop activity. reportEcommerceEvent turns products into e-commerce events. View and cart
 * actions send one event per salable product, while purchase actions gather every salable product
 * into one order sent after the loop. reportRevenue sends one revenue record per salable product.
 * The other helpers stand alone and share no state.
 */
package com.taldedor.player.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.taldedor.player.data_access.structure.IdName;
import com.taldedor.player.data_access.structure.MediaFormat;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.data_access.structure.Product;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.Revenue;
import io.appmetrica.analytics.ecommerce.ECommerceAmount;
import io.appmetrica.analytics.ecommerce.ECommerceCartItem;
import io.appmetrica.analytics.ecommerce.ECommerceEvent;
import io.appmetrica.analytics.ecommerce.ECommerceOrder;
import io.appmetrica.analytics.ecommerce.ECommercePrice;
import io.appmetrica.analytics.ecommerce.ECommerceProduct;
import io.appmetrica.analytics.ecommerce.ECommerceReferrer;
import io.appmetrica.analytics.ecommerce.ECommerceScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class AnalyticsUtils {

	/**
	 * Public and non-final, so any caller can change this shared value.
	 */
	public static int defaultTimeoutMs = 1 * 60 * 1000; // 1 minute

	/**
	 * Returns the drawable's own bitmap when it is a BitmapDrawable whose bitmap is wider and
	 * taller than 1 pixel. Otherwise it draws into a new ARGB_8888 bitmap, so the result is either
	 * shared with the drawable or newly allocated.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if(drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;

			Bitmap bitmap = bitmapDrawable.getBitmap();
			// Use the drawable's own bitmap only if it is larger than 1x1
			if(bitmap != null) {
				if(bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
					return bitmap;
				}
			}
		}

		// Some drawables have no intrinsic width - e.g. solid colours
		Bitmap bitmap = drawable.getIntrinsicWidth() <= 1 || drawable.getIntrinsicHeight() <= 1 ?
				Bitmap.createBitmap(100, 145, Bitmap.Config.ARGB_8888) :
				Bitmap.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);

		// Bounds are set to the canvas size before drawing so the drawable fills the bitmap. For
		// example, a colour drawable reporting -1 intrinsic size fills the whole 100×145 fallback.
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Returns null only when the key is absent; a present key goes to getString, which may throw
	 * JSONException.
	 */
	public static String getStringOrNull(JSONObject json, String key) throws JSONException {
		return json.has(key) ? json.getString(key) : null;
	}

	/**
	 * Cuts the last four characters and appends .webp, e.g. "art/cover.png" → "art/cover.webp".
	 * The match is case-sensitive, so ".PNG", ".jpeg" and null come back unchanged.
	 */
	public static String toWebpPath(String pathName) {
		return pathName != null && (pathName.endsWith(".jpg") || pathName.endsWith(".png")) ?
				pathName.substring(0, pathName.length() - 4) + ".webp" : pathName;
	}

	public enum ECommerceAction {
		ProductView,
		CartAddItem,
		CartRemoveItem,
		PurchaseStart,
		PurchaseComplete
	}

	public static void reportEcommerceEvent(Activity activity, ECommerceAction action,
											ShopContent shopContent, List products,
											long orderId, String couponCode) {
		// Screen, orientation and referrer are all read from the activity, so nothing is reported
		// without one.
		if(activity == null || products == null || products.size() == 0) {
			return;
		}

		Map<String, String> payload = new HashMap<>();
		payload.put("configuration", activity.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
		ECommerceScreen screen = new ECommerceScreen()
				.setName(activity.getLocalClassName())
				.setPayload(payload);

		ECommerceReferrer referrer = null;
		if(activity.getIntent().hasExtra("referrer")) {
			String identifier = activity.getIntent().getStringExtra("referrer");
			if(identifier != null) {
				// A purely numeric referrer is prefixed, e.g. "42" → "user-42"; other strings pass
				// through unchanged.
				if(identifier.matches("\\d+")) {
					identifier = "user-" + identifier;
				}

				referrer = new ECommerceReferrer()
						.setIdentifier(identifier)
						.setScreen(screen);
			}
		}

		List<String> subjectGroups = null;
		// The category path is the names in the first entry of getSubjectGroups, cast to a list of
		// IdName. With no shop content or no groups it stays null.
		if(shopContent != null && !shopContent.getSubjectGroups().isEmpty()) {
			subjectGroups = new ArrayList<>();
			for(IdName subjectGroup : (List<IdName>) shopContent.getSubjectGroups().get(0)) {
				subjectGroups.add(subjectGroup.name);
			}
		}

		ArrayList<ECommerceCartItem> cartItems = new ArrayList<>();

		for(Product product : (List<Product>)products) {
			// Non-salable products are skipped for every action, so a list holding only such
			// products reports nothing.
			if(!product.isSalable()) {
				continue;
			}

			ECommerceProduct product2 = new ECommerceProduct(String.valueOf(product.getId()))
					.setName(product.getName() + ' ' + MediaFormat.getTypeName(product.getFormat()));
			if(StringUtils.isNotEmpty(couponCode)) {
				product2.setPromocodes(Collections.singletonList(couponCode));
			}
			product2.setCategoriesPath(subjectGroups);

			// The discounted price becomes both the actual price and the cart item price, and the
			// full price becomes the original price. Both are converted by
			// ArabicText.toDisplayUnit and tagged IRR.
			ECommercePrice price = new ECommercePrice(
					new ECommerceAmount(ArabicText.toDisplayUnit(product.getPriceAfterDiscount()), "IRR"));
			product2.setActualPrice(price);
			product2.setOriginalPrice(new ECommercePrice(
					new ECommerceAmount(ArabicText.toDisplayUnit(product.getPrice()), "IRR")));

			ECommerceCartItem cartItem = new ECommerceCartItem(product2, price, product.getItemCount())
					.setReferrer(referrer);

			ECommerceEvent event = null;
			switch(action) {
				case ProductView:
					event = ECommerceEvent.showProductCardEvent(product2, screen);
					break;

				case CartAddItem:
					event = ECommerceEvent.addCartItemEvent(cartItem);
					break;

				case CartRemoveItem:
					event = ECommerceEvent.removeCartItemEvent(cartItem);
					break;

				case PurchaseStart:
				case PurchaseComplete:
					cartItems.add(cartItem);
					break;
			}

			if(event != null) {
				AppMetrica.reportECommerce(event);
			}
		}

		// Collected items go out as one order keyed by orderId: begin-checkout for PurchaseStart,
		// purchase otherwise.
		if(cartItems.size() > 0) {
			ECommerceOrder order = new ECommerceOrder(String.valueOf(orderId), cartItems);
			AppMetrica.reportECommerce(action ==
					ECommerceAction.PurchaseStart ?
					ECommerceEvent.beginCheckoutEvent(order) :
					ECommerceEvent.purchaseEvent(order));
		}
	}

	public static void reportRevenue(List products, int gateId, String data, String signature) {
		if(products == null || products.isEmpty()) {
			return;
		}

		// One receipt is built only when data is non-empty and is attached to every product's
		// record.
		Revenue.Receipt receipt = StringUtils.isNotEmpty(data) ?
				Revenue.Receipt.newBuilder().withData(data).withSignature(signature).build() :
				null;

		for(Product product : (List<Product>)products) {
			if(!product.isSalable()) {
				continue;
			}

			// The amount is the discounted price cast to long, which drops any fraction. The
			// payload comes from a template with a {0} placeholder and gateId.
			AppMetrica.reportRevenue(
					Revenue.newBuilder((long) product.getPriceAfterDiscount(), Currency.getInstance("IRR"))
							.withProductID(String.valueOf(product.getId()))
							.withQuantity(product.getItemCount())
							.withReceipt(receipt)
							.withPayload(StringUtils.replacePositional(
									"{\"gateId\":{0}}", gateId))
							.build());
		}
	}

	public static ComponentName startServiceCompat(Context context, Intent intent) {
		// From API 26 the service is started in the foreground, and Android then expects it to
		// call startForeground promptly.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
				context.startForegroundService(intent) : context.startService(intent);
	}
}

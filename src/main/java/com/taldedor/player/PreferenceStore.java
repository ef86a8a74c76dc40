/*
 * Wraps one private SharedPreferences file in a lazily created singleton with typed getters and
 * setters for reading, display, currency, update, identity and locale settings. Most setters go
 * through putValue, which picks the matching typed editor call and applies the change.
 * getUserAgent builds a descriptor string once from device data, the version code and the first
 * referrer, and caches it; the clear methods drop that cache so the next call rebuilds it. Country
 * and language are stored as enum ordinals. getAppLanguage derives and persists a language from
 * getAppCountry, which detects the country once from an emulator check or the SIM operator code.
 */
package com.taldedor.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.taldedor.player.data_access.structure.Region;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.UserUtils;
import com.google.gson.Gson;

import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.StringResources;

import java.util.Calendar;
import java.util.Locale;

public class PreferenceStore
{
    public static boolean lightThemeDefault = true;
	/**
	 * Created on first getInstance call and then reused for the rest of the process.
	 */
	private static PreferenceStore instance;
	private SharedPreferences preferences;
	public String appVersionText = "";
	public String appTitle = "";
	/**
	 * Null means the user agent is rebuilt on the next getUserAgent call; clearFirstReferrer,
	 * clearViewerAndShop and clearUserIdentity set it back to null after changing keys that feed
	 * it.
	 */
	private String cachedUserAgent = null;
	private Context context;
	
	/**
	 * The preferences file is opened through the PlayerApp application context; the passed context
	 * is kept for resource and package manager lookups.
	 */
	private PreferenceStore(Context context) {
		if (preferences == null)
			preferences = PlayerApp.getAppContext().getSharedPreferences("com.taldedor.taldedor", Context.MODE_PRIVATE);
		this.context = context;
	}
	
	/**
	 * Synchronized so that two threads making the first call at once cannot create two instances.
	 */
	public static synchronized PreferenceStore getInstance() {
		if (instance == null)
			instance = new PreferenceStore(PlayerApp.getAppContext());
		return instance;
	}
	
	/**
	 * Accepts only boxed String, Integer, Float, Long or Boolean values; any other type throws
	 * IllegalArgumentException, and a null value fails at value.getClass(). apply updates the
	 * in-memory map at once and writes to disk in the background.
	 */
	private void putValue(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
	    if (value instanceof String) {
	        editor.putString(key, (String) value);
	    } else if (value instanceof Integer) {
	        editor.putInt(key, (Integer) value);
	    } else if (value instanceof Float) {
	        editor.putFloat(key, (Float) value);
	    } else if (value instanceof Long) {
	        editor.putLong(key, (Long) value);
	    } else if (value instanceof Boolean) {
	        editor.putBoolean(key, (Boolean) value);
	    } else
	        throw new IllegalArgumentException("Unsupported type: " + value.getClass().getSimpleName());
		editor.apply();
	}
	
	public boolean isCheckUseExternalMemory() {
		return preferences.getBoolean("check_use_external_memory", false);
	}
	
	public String getUserAgent() {
        if (cachedUserAgent == null) {
            // Locale.ENGLISH keeps the numbers in ASCII digits whatever the device locale is. The
            // referrer must stay the last field because getUserAgentWithReferrer cuts the string
            // at it. getFirstReferrer may store its default value as a side effect of this call.
            cachedUserAgent = String.format(Locale.ENGLISH, "os:Android;type:%s;viewer:%s;viewer_version:%s;os_version:%s;network:%s;player_version:%s;referrer:%s", PlayerApp.getDeviceType(), PlayerApp.getManufacturer(), PlayerApp.getDeviceModel(), Build.VERSION.SDK_INT, UrlHelper.getNetworkTypeName(), getInstance().getVersionCode(), getInstance().getFirstReferrer());
        }
        return cachedUserAgent;
	}
	
	// Replaces the referrer part of the user agent; numeric referrers are user ids
	public String getUserAgentWithReferrer(String _referrer) {
        String result = getUserAgent();
        if (_referrer == null) return result;
        String referrer = _referrer;
        if (referrer.matches("\\d+")) referrer = "user-" + referrer;
        // Worked example: a cached "...;player_version:5;referrer:X" with argument "42" becomes
        // "...;player_version:5;referrer:user-42". An empty argument does not match \d+, so the
        // result ends with an empty "referrer:" value.
        return result.substring(0, result.lastIndexOf("referrer:")) + "referrer:" + referrer;
	}
	
	public String getViewerId() {
		// The value is seeded only when the key is missing, which is true on first use and again
		// after clearViewerAndShop or clearUserIdentity removes it.
		if (!getPreferences().contains("viewer_id")) {
			if ("1".equals(getShopId()))
				putValue("viewer_id", "1");
			else
				putValue("viewer_id", "1");
		}
		return preferences.getString("viewer_id", "1");
	}
	
	public String getFirstReferrer() {
		// Seeded on first read from the shop id: an empty referrer when shop_id is "1", otherwise
		// a fixed store name. clearFirstReferrer stores an empty string, so the key stays present
		// and no re-seeding happens. clearUserIdentity removes the key, so the next call seeds it
		// again.
		if (!getPreferences().contains("first_referrer")) {
			if ("1".equals(getShopId()))
				putValue("first_referrer", "");
			else
				putValue("first_referrer", "Myket.ir");
		}
		return preferences.getString("first_referrer", "Myket.ir");
	}

	public java.util.Calendar getLastGraffitiDate() {
        long timeInMileSeconds = preferences.getLong("lastGraffitiDate", 0);
        // A stored 0 is the "never set" marker, so a date at epoch millisecond 0 would also read
        // back as null.
        if (timeInMileSeconds == 0)
            return null;
        final java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeInMileSeconds);
        return calendar;
	}

    public java.util.Calendar getLastWhatsNewsDate()
    {
        // Same 0-means-unset rule as getLastGraffitiDate.
        long timeInMileSeconds = preferences.getLong("lastWhatsNewsDate", 0);
        if (timeInMileSeconds == 0)
            return null;
        final java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeInMileSeconds);
        return calendar;
    }

    public String getUpdateUrl() {
        // With no stored URL, the default is the official-site string resource with "download"
        // appended.
        return preferences.getString("isUpdateUrl", context.getString(StringResources.public_url_official_site) + "download");
    }

    public long getLastDownloadedApkDate() {
        return preferences.getLong("last_downloaded_apk_date", 0);
    }

    public boolean isGlyphRendering() {
        return preferences.getBoolean("glyphRendering", false);
    }

    /**
     * Example: if dpToPxApp turns the default 18 dp into 36 px, the spacing is (int)(36 × 1.3) =
     * (int)46.8 = 46 px.
     */
    public int getLineSpacing() { return (int) (getFontSizePixels() * 1.3f); }

    public int getFontSizePixels() { return ScreenUtils.dpToPxApp(getFontSize()); }

    public int getFontSize() {
        return preferences.getInt("fontSize", 18);
    }

    public void setFontSize(int fontSize) {
        putValue("fontSize", fontSize);
    }

    public String getFaraketabDirectory() {
        return preferences.getString("faraketab_directory", "");
    }

    // Common things like app color, ...

	public int getReadingBackgroundColor() {
		// Night mode picks the dark reading background; otherwise the light one is used.
		if (isNightMode()) return context.getResources().getColor(ColorRes.Black_Reading); 
		return context.getResources().getColor(ColorRes.White_Reading);
	}
	
	public int getReadingTextColor() {
		// Text is black unless lightThemeDefault is false and night mode is on.
		if (lightThemeDefault || !isNightMode()) return context.getResources().getColor(ColorRes.Black_Reading);
		return context.getResources().getColor(ColorRes.White_Reading);
	}
	
	// The added constant sets a partial alpha on the colour
	public int getAppColor() {
		return context.getResources().getColor(ColorRes.app_color) + 0x64000000;
	}
	
	public int getBlackColor() {
		return context.getResources().getColor(ColorRes.Black) + 0x64000000;
	}
	
	public int getBlueColor() {
		// Unlike the other colour getters, blue is returned exactly as defined in resources, with
		// no constant added.
		return context.getResources().getColor(ColorRes.Blue);
	}
	
	public int getOrangeColor() {
		return context.getResources().getColor(ColorRes.Orange) + 0x64000000;
	}
	
	public int getMagentaColor() {
		return context.getResources().getColor(ColorRes.Magenta) + 0x64000000;
	}
	
	public int getYellowLightColor() {
		return context.getResources().getColor(ColorRes.YellowLight) + 0x64000000;
	}
	
	public boolean isRtlLanguage() {
		Language language = getAppLanguage();
		// Direction depends only on the app language: fa or ar give right-to-left.
		return language == Language.fa || language == Language.ar;
	}
	
	public boolean isEnglishLanguage() {
		return Language.en==getAppLanguage();
	}

	public String getCurrency() {
		return getCurrencyLabel(false);
	}
	
	public String getCurrencyLabel(boolean abbr) {
		int rId;
        if (abbr) rId = StringResources.payment_lbl_currency_abbreviation;
        else rId = StringResources.payment_lbl_currency;
		// A currency id of 0 or less, including the unset default -1, ignores any stored label and
		// returns the resource text.
		if (getCurrencyId() <= 0) return context.getString(rId);
		return preferences.getString("currency", context.getString(rId));
	}
	
	public int getCurrencyRoundDigits() {
		// Only an id of exactly -1 forces 0 digits; any other id, 0 included, reads the stored
		// value.
		if (getCurrencyId() == -1) return 0;
		return preferences.getInt("currency_round_digits", 0);
	}
	
	public int getVersionCode() {
		try {
			// On NameNotFoundException the error is logged and 0 is returned, and that 0 then
			// appears as player_version in the user agent.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	PlayerApp.logException("CONFIGURATION", e.getMessage(), e.fillInStackTrace());
        	return 0;
        }
	}

	public String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			PlayerApp.logException("CONFIGURATION", e.getMessage(), e.fillInStackTrace());
			// Returns null when the package lookup fails, so callers must handle a null name.
			return null;
		}
	}

	public int getBrightness() {
		// -1 is the default when no brightness has been stored.
		return preferences.getInt("brightness", -1);
	}

	public int getScrollSpeed() {
		return preferences.getInt("scroll_speed", 50);
	}

	public void setScrollSpeed(int scrollSpeed) {
		putValue("scroll_speed", scrollSpeed);
	}

	public int getServerLastVersion() {
		return preferences.getInt("server_last_version", 0);
	}

	public int getLastVersion() {
		return preferences.getInt("last_version", 0);
	}

	public String getShopId() {
		return preferences.getString("shop_id", "");
	}

	public String getFontFamilyLabel() {
		// The value and label arrays must be parallel. The loop finds the stored font's position
		// in the value array, and its label is returned. If there is no match, index ends at
		// fonts.length and the first label is used. Example: a stored font at position 2 returns
		// labels[2].
		String[] fonts = com.taldedor.player.PlayerApp.getAppContext().getResources().getStringArray(ArrayRes.vFontFamilies);
		String fontPref = PreferenceStore.getInstance().getFontFamily();
		int index = 0;
		for(String value : fonts) {
			if (value.equals(fontPref))
				break;
			index++;
		}

		String[] labels = com.taldedor.player.PlayerApp.getAppContext().getResources().getStringArray(ArrayRes.lFontFamilies);
		return labels[index < fonts.length ? index : 0];
	}

	public String getFontFamily() {
		return preferences.getString("fontFamily", "IRANYekanMobileRegular.ttf");	// Default
	}

	public boolean isLoginSkipped() {
		return preferences.getBoolean("isLoginSkipped", false);
	}

	public void setLoginSkipped(boolean isLoginSkipped) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isLoginSkipped", isLoginSkipped);
		editor.apply();
	}

	public Long getLastDelayedSync() {
		// The key ends with the current user id, so each user keeps a separate timestamp, and a
		// user with none reads 0.
		return preferences.getLong("lastDeayedSync" + UserUtils.getUserId(), 0);
	}

	public void setDoNotAskAgain(boolean value) {
		putValue("do_not_ask_again", value);
	}

	public void setCurrencyId(int value) {
		putValue("currency_id", value);
	}

	public void setUpdateUrl(String value) {
		putValue("isUpdateUrl", value);
	}

	public void setCurrencyRoundDigits(int value) {
		putValue("currency_round_digits", value);
	}

	public void setLastGraffitiDate(java.util.Calendar lastLabel) {
		// Stored as epoch milliseconds, so the time zone is not kept; getLastGraffitiDate rebuilds
		// the Calendar in the default zone.
		putValue("lastGraffitiDate", lastLabel.getTimeInMillis());
	}

	public void setFloatingLocation(Region region) {
		final SharedPreferences.Editor editor = preferences.edit();
		// Saved as Gson JSON so that getFloatingLocation can rebuild the Region from the same
		// string.
		editor.putString("floating_location", new Gson().toJson(region));
		editor.apply();
	}

	public void setServerLastVersion(int serverLastVersion) {
		putValue("server_last_version", serverLastVersion);
	}

	public void setLastVersion(int lastVersion) {
		putValue("last_version", lastVersion);
	}

	public void setLastWhatsNewsDate(java.util.Calendar lastWhatsNewsDate) {
		putValue("lastWhatsNewsDate", lastWhatsNewsDate.getTimeInMillis());
	}

	public void setUpdateRequired(boolean isUpdateRequired) {
		putValue("isUpdateRequired", isUpdateRequired);
	}

	public boolean isUpdateRequired() {
		return preferences.getBoolean("isUpdateRequired", false);
	}

	public void setFaraketabDirectory(String faraketabDirectory) {
		putValue("faraketab_directory", faraketabDirectory);
	}

	public void setLastDownloadedApkDate(long lastCh) {
		putValue("last_downloaded_apk_date", lastCh);
	}

	public void setCurrency(String currencyLabel) {
		putValue("currency", currencyLabel);
	}

	public void setLastDelayedSync(long lastDelayedSync) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("lastDeayedSync" + UserUtils.getUserId(), lastDelayedSync);
		editor.apply();
	}

	public void setFontFamily(String fontFamily) {
		putValue("fontFamily", fontFamily);
	}

	public void setGlyphRendering(boolean isGlyphRendering) {
		putValue("glyphRendering", isGlyphRendering);
	}

	public void setContinueReading(boolean enabled) {
		putValue("continueReading", enabled);
	}

	public boolean isContinueReading() {
		return preferences.getBoolean("continueReading", false);
	}

	public boolean isDoNotAskAgain() {
		return preferences.getBoolean("do_not_ask_again", false);
	}

	public boolean isAttributed() {
		return preferences.getBoolean("is_attributed", false);
	}

	public void setAttributed(boolean attributed) {
		putValue("is_attributed", attributed);
	}

	public int getCurrencyId() {
		return preferences.getInt("currency_id", -1);
	}

	public String getBasketActivityAlternative() {
		return preferences.getString("basket_activity_alternative", "");
	}

	public boolean isScoredBefore() {
		return preferences.getBoolean("isScoredBefore", false);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public int getShareClickCount() {
		return preferences.getInt("share_click_count", 0);
	}

	public void setShareClickCount(int shareClickCount) {
		putValue("share_click_count", shareClickCount);
	}

	public void clearFirstReferrer() {
		final SharedPreferences.Editor editor = preferences.edit();
		// Writes an empty string instead of removing the key, which keeps getFirstReferrer from
		// seeding its default again.
		editor.putString("first_referrer", "");
		editor.apply();
		cachedUserAgent = null;
	}

	public void clearViewerAndShop() {
		final SharedPreferences.Editor editor = preferences.edit();
		// Removing both keys makes getViewerId seed viewer_id again and makes getShopId return ""
		// until a new shop id is set.
		editor.remove("viewer_id");
		editor.remove("shop_id");
		editor.apply();
		cachedUserAgent = null;
	}

	public void clearUserIdentity() {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.remove("viewer_id");
		editor.remove("shop_id");
		editor.remove("first_referrer");
		editor.apply();
		cachedUserAgent = null;
	}

	public void setShopId(String shopId) {
		putValue("shop_id", shopId);
	}

	public void setBrightness(int value) {
		// Skips the write when the stored value already matches.
		if (getBrightness() != value)
			putValue("brightness", value);
	}

    public boolean isNightMode() {
        return preferences.getBoolean("nightMode", false);
    }

    public void setNightMode(boolean isNightMode) {
        putValue("nightMode", isNightMode);
    }

	public void setScoredBefore() {
		putValue("isScoredBefore", true);
	}

	public void setBasketActivityAlternative(String basketActivityAlternative) {
		putValue("basket_activity_alternative", basketActivityAlternative);
	}

	public void clearBasketActivityAlternative() {
		// After removal, getBasketActivityAlternative returns its "" default.
		preferences.edit().remove("basket_activity_alternative").apply();
	}

	public Region getFloatingLocation() {
		String regionString = preferences.getString("floating_location", "");
		// A missing key and an empty stored string both give null.
		if (regionString.equals("")) return null;
		return new Gson().fromJson(regionString, Region.class);
	}

	public void setCheckUseExternalMemory(boolean value) {
		putValue("check_use_external_memory", value);
	}

	public void setFirstReferrer(String value) {
		putValue("first_referrer", value);
	}

	public void setDefaultRingtone(boolean value) {
		putValue("default_ringtone", value);
	}

	public boolean isDefaultRingtone() {
		return preferences.getBoolean("default_ringtone", false);
	}

	public void setAppCountry(Country value) {
		// Stored as an ordinal, so reordering or inserting Country constants changes what existing
		// stored values mean.
		putValue("app_country", value.ordinal());
	}

	// Detects the country once from the SIM's network operator code; emulators default to IR
	public Country getAppCountry() {
		// Detection runs only while no country is stored; once any value is saved, it is never
		// repeated.
		if (!preferences.contains("app_country")) {
			boolean isEmulator = false;
			String fingerprint = Build.FINGERPRINT;
			String hardware = Build.HARDWARE;
			// Build-property markers of common emulator images mark the device as an emulator.
			if ((fingerprint != null && (fingerprint.contains("generic") || fingerprint.contains("vbox"))) || "ranchu".equals(hardware) ||
					"goldfish".equals(hardware) || "sdk_gphone64_x86_64".equals(Build.PRODUCT) || "emulator".equals(Build.MODEL)) isEmulator = true;
			if (isEmulator) setAppCountry(Country.IR);	// Emulator
			else {
				Country country = null;
				Context appContext = PlayerApp.getAppContext();
				TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				// The network operator string starts with the mobile country code. Resource codes
				// are tried in order and the first prefix match wins. The mobileCountries entry at
				// the same index must name a Country constant exactly, or valueOf throws
				// IllegalArgumentException.
				if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					String mobileCC = tm.getNetworkOperator();
					if (mobileCC != null) {
						String[] resCC = appContext.getResources().getStringArray(ArrayRes.mobileCountryCode);
						String[] resCN = appContext.getResources().getStringArray(ArrayRes.mobileCountries);
						for (int i = 0; i < resCC.length; i++)
							if (mobileCC.startsWith(resCC[i])) {
								country = Country.valueOf(resCN[i]);
								break;
							}
					}
				}
				// With no SIM or no match, nothing is stored, so detection runs again on the next
				// call while the read below falls back to IR.
				if (country != null)
					setAppCountry(country);
			}
		}
		// byOrdinal indexes the cached values array, so a stored ordinal outside the enum's range
		// throws ArrayIndexOutOfBoundsException.
		return Country.byOrdinal(preferences.getInt("app_country", Country.IR.ordinal()));
	}

	// True for the countries whose default language (see getAppLanguage) is fa or ar
	public boolean isAppCountryRtl() {
		// Compares against en because countryLanguage returns only en, fa or ar.
		return countryLanguage(getAppCountry()) != Language.en;
	}

	public void setAppLanguage(Language value) {
		// Stored as an ordinal, like the country.
		putValue("app_language", value.ordinal());
	}

	public Language getAppLanguage() {
		if (!preferences.contains("app_language")) {
			// The language is derived from the country once and then stored, so later country
			// changes do not alter it.
			setAppLanguage(countryLanguage(getAppCountry()));
		}
		// Because apply updates the in-memory values at once, this read sees the language just
		// stored above; the fa default applies only if the key is still absent.
		return Language.byOrdinal(preferences.getInt("app_language", Language.fa.ordinal()));
	}

	// fa for AF and IR, ar for the listed Arab states, en for everything else
	private static Language countryLanguage(Country country) {
		// en is the fallback for every country not named in the switch.
		Language langId = Language.en;
		switch (country)
		{
			case AF:
			case IR:
				langId = Language.fa;
				break;
			case DZ:
			case BH:
			case EG:
			case IQ:
			case JO:
			case KW:
			case LB:
			case LY:
			case MA:
			case OM:
			case QA:
			case SA:
			case SD:
			case SY:
			case TN:
			case AE:
			case YE:
				langId = Language.ar;
				break;
		}
		return langId;
	}

	public void setNotificationLastId(int id) {
		// Keyed by the current user id, so each user tracks their own last notification.
		putValue("notificationLastId" + UserUtils.getUserId(), id);
	}

	public int getNotificationLastId() {
		// -1 means no notification id has been recorded for this user.
		return preferences.getInt("notificationLastId" + UserUtils.getUserId(), -1);
	}

    public void setShowPublicNotifications(boolean show) {
        putValue("show_public_notifications", show);
    }

    public boolean isShowPublicNotifications() {
        // Public notifications are shown unless they have been turned off explicitly.
        return preferences.getBoolean("show_public_notifications", true);
    }
}

/*
 * Holds one product's license record (content path, ids, encrypted key, usage limits and type) and
 * drives opening it. openProduct first asks ContentApi to sync the local product; on false it
 * calls fetchContentKey, which activates by server id or by local id with a fresh session key, and
 * createDownloadCallback decrypts the reply with that key, re-encrypts the key, type and limits
 * with local schemes and saves the record through ProductRepository. Activation errors branch to a
 * login prompt, or to loadShopConfig → requestPurchaseCheck → showNotBoughtDialog. Limits and type
 * stay encrypted in the fields and are decrypted only on each read, and openContent later maps the
 * format to a viewer activity.
 */
package com.taldedor.player.data_access.structure;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.AudioPlayerActivity;
import com.taldedor.player.activity.AvaaActivity;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.activity.MediaPlayerActivity;
import com.taldedor.player.activity.ReadActivity;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.EncryptionUtils;
import com.taldedor.player.utils.FileUtils;
import com.taldedor.player.utils.HexUtils;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.UserUtils;

import app.book.BookSource;
import app.book.FileBook;
import app.dialog.MessageDialog;
import app.notification.DownloadStateLogger;
import app.resources.StringResources;
import app.sync.ProductRepository;
import api.ApiCallback;
import api.ApiClient;
import api.ContentApi;
import callback.ResultConsumer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentPermissions extends ProductRecord
{
    /**
     * Set and checked only by showConnectionError, so a second connection dialog is not stacked
     * over one that is still showing.
     */
    private MessageDialog purchaseDialog;

    /**
     * Chosen by getSourceType from the prefix of contentPath alone.
     */
    public enum SourceType {CONTENT_PROVIDER, OFFLINE, ONLINE, UNKNOWN}

    ;

    /**
     * The int values are what fromValue matches on; createDownloadCallback only ever assigns
     * Permanent or Temporary, picked from the server's store_key flag.
     */
    public enum KeyStorage {UnKnown(0), Permanent(1), Local(2), Temporary(3);

        private final int value;

        KeyStorage(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over all constants; a value with no match, such as 5, returns null, so
         * callers must handle null.
         */
        public static KeyStorage fromValue(int value) {
            for (KeyStorage type : KeyStorage.values()) {
                if (type.getValue() == value)
                    return type;
            }

            return null;
        }
    }

    private String shopId;
    private long localId;
    private int contentId;
    /**
     * Besides the plain names, encryptedKey, playLimit, timeLimit, finishDate, pageLimit and
     * contentType hold ciphertext written by createDownloadCallback; the parse and
     * getDecryptedType methods decrypt them on each call.
     */
    private String name2, title, encryptedKey, subtitle, playLimit, timeLimit, finishDate, pageLimit, contentType;
    private KeyStorage keyStorage;
    /**
     * Public and settable; its prefix alone decides SourceType, and for OFFLINE it is treated as a
     * file path.
     */
    public String contentPath;

    /**
     * Paths that start with "content" are resolved to a display name through FileUtils first,
     * because a provider URI does not end with the file's extension; the lowercase uses Locale.US
     * so the check does not depend on the device locale.
     */
    public static boolean isAvaFile(String path) {
        if (path == null)
            return false;

        String filePath = path.startsWith("content") ? FileUtils.getFileName(PlayerApp.getAppContext(), Uri.parse(path)) : path;

        return filePath.toLowerCase(Locale.US).endsWith("ava");
    }

    /**
     * Online sources with no network fail at once with a dialog and false; everything else is
     * synced first, and only a false sync result leads to fetchContentKey, with autoClose passed
     * through as its silent flag.
     */
    public void openProduct(Context
                                    context, StartStopControl startStopControl, boolean autoClose, ResultConsumer<Boolean> callback) {
        if (getSourceType() == SourceType.ONLINE &&
                !UrlHelper.isNetworkAvailable()) {

            showConnectionError(context, StringResources.product_err_required_internet);
            if (callback != null)
                callback.accept(false);
        } else {
            // A true sync result reports success straight away without requesting a new key.
            ResultConsumer syncCallback = result -> {
                if ((boolean) result) {
                    if (callback != null)
                        callback.accept(true);
                } else {
                    fetchContentKey(context, startStopControl, callback, autoClose);
                }
            };

            ContentApi.syncLocalProduct(ContentPermissions.this, startStopControl, syncCallback);
        }
    }

    public boolean isAvaFileSource() {
        return isAvaFile(getContentPath());
    }

    /**
     * The context must be an Activity because of the cast; with id 0 the product record is fetched
     * from the server before the dialog, otherwise the dialog is shown directly.
     */
    private void requestPurchaseCheck(final Context context) {
        if (getId() == 0) {

            ProductRepository productStore = new ProductRepository();

            productStore.fetchRemoteProduct(PlayerApp.createProgressHandler((Activity) context), this, new ApiCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    showNotBought(ContentPermissions.this, context);
                }

                @Override
                public void onError(int code, String message) {
                    PlayerApp.showShortToast(message);
                }
            });

        } else {
            showNotBoughtDialog(context);
        }
    }

    /**
     * The local shopId shadows the field, which is neither read nor written here; an empty stored
     * shop id triggers a shop-info request, and any other value goes straight to
     * requestPurchaseCheck.
     */
    private void loadShopConfig(final Context context) {

        String shopId = PreferenceStore.getInstance().getShopId();
        if (shopId.equals(""))
            ApiClient.fetchShopInfo(PlayerApp.createProgressHandler((Activity) context), new ApiCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        JSONObject data = json.getJSONObject("data");
                        JSONObject shop = data.getJSONObject("shop");
                        PreferenceStore preferenceStore = PreferenceStore.getInstance();
                        preferenceStore.setShopId(shop.getString("id"));
                        JSONObject currency = shop.getJSONObject("currency");
                        preferenceStore.setCurrency(currency.getString("name"));
                        preferenceStore.setCurrencyId(currency.getInt("id"));
                        preferenceStore.setCurrencyRoundDigits(currency.getInt("round_digits"));
                        // Reached only after the shop id and all three currency preferences are
                        // stored; a JSON error before this point is logged and no dialog follows.
                        redoPurchaseCheck(ContentPermissions.this, context);
                    } catch (JSONException e) {
                        PlayerApp.logException("LOCAL_PRODUCT", e.getMessage(), e.fillInStackTrace());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    PlayerApp.showShortToast(message);
                }
            });
        else {
            requestPurchaseCheck(context);
        }
    }

    /**
     * The message argument is ignored; this just restarts the shop and purchase flow.
     */
    private void retryShopLoad(Context context, String message) {
        loadShopConfig(context);
    }

    /**
     * A null context returns without doing anything; with a known id the product is cached and the
     * login screen opened at once, otherwise the remote product is fetched first and the launch
     * happens in its success callback.
     */
    private void showLoginPrompt(final Context context, String message) {
        if (context == null)
            return;
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("description", "برای مطالعه کتاب، شماره تلفن همراه خود را وارد کنید");

        if (this.getId() != 0) {
            ProductRepository.addToCache(this);
            intent.putExtra("contentId", getContentId());
            intent.putExtra("productId", getId());
            context.startActivity(intent);

        } else {
            ProductRepository productStore = new ProductRepository();

            ApiCallback apiCallback = new ApiCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    ProductRepository.addToCache(ContentPermissions.this);
                    // The extras are read through the outer instance at callback time, so they
                    // carry whatever the fetch left in this object.
                    intent.putExtra("contentId", ContentPermissions.this.getContentId());
                    intent.putExtra("productId", ContentPermissions.this.getId());
                    context.startActivity(intent);
                }

                @Override
                public void onError(int code, String message) {
                    PlayerApp.showShortToast(message);
                }
            };
            // A progress handler is made only for an Activity, since createProgressHandler takes
            // one; other contexts pass null.
            productStore.fetchRemoteProduct(((context instanceof Activity)) ?
                            PlayerApp.createProgressHandler((Activity) context) : null,
                    ContentPermissions.this, apiCallback);
        }
    }

    /**
     * Requires an Activity context; a null reply or one without "data" shows nothing, and a JSON
     * error only prints the stack trace.
     */
    private void showNotBoughtDialog(final Context context) {
        Activity activity = (Activity) context;

        ContentApi.fetchProduct(PlayerApp.createProgressHandler(activity), getId(), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json != null && json.has("data"))
                    try {
                        Product product = Product.fromJson(json.getJSONObject("data"));
                        // The "price" placeholder in the not-bought message is replaced with the
                        // formatted discounted price, then the whole text is passed through
                        // ArabicText.shapeText.
                        String text = ArabicText.shapeText(StringUtils.replaceParams(context.getString(StringResources.shop_err_not_bought),
                                new String[]{"price"}, new String[]{ArabicText.formatMoney(product.getPriceAfterDiscount())}));
                        MessageDialog dialog = new MessageDialog(
                                (Activity) context, ArabicText.getLocalizedString(StringResources.public_lbl_notice), text);

                        dialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.shop_lbl_buy, view ->
                        {
                            // The purchase is started before the dialog is dismissed, using a new
                            // progress handler on the same activity.
                            product.purchase((Activity) context, PlayerApp.createProgressHandler(activity));
                            dialog.dismiss();
                        });
                        dialog.setButtonRes(DialogInterface.BUTTON_NEGATIVE, StringResources.public_lbl_cancel, view ->
                        {
                            dialog.dismiss();
                        });
                        dialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }

            @Override
            public void onError(int statusCode, String rawJson) {
                PlayerApp.showShortToast(rawJson);
            }
        });
    }

    /**
     * The reply's "data" is decrypted with the per-request session key, then each present field is
     * copied or re-encrypted locally; fields missing from the reply, or null for the limits, keep
     * their earlier values. JSON, encoding and runtime failures are logged and reported as false.
     */
    private ApiCallback createDownloadCallback(final Context context, final boolean silent, boolean abnState, final String sessionKey, final ResultConsumer callback) {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    ProductRepository productStore = new ProductRepository();

                    JSONObject data = new JSONObject(EncryptionUtils.decryptHc128WithIv(sessionKey,
                            json.getString("data")));

                    if (data.has("product_id"))
                        setId(data.getInt("product_id"));
                    if (data.has("format_id"))
                        setFormat(data.getInt("format_id"));
                    if (data.has("content_id"))
                        setContentId(data.getInt("content_id"));

                    // The type is stored CBC-encrypted and read back through getDecryptedType,
                    // which isSkim and isLend compare against.
                    if (data.has("type"))
                        setContentType(EncryptionUtils.encryptCbc(data.getString("type")));

                    if (data.has("store_key"))
                        setKeyStorage(data.getBoolean("store_key") ? KeyStorage.Permanent : KeyStorage.Temporary);

                    if (data.has("key")) {
                        String key = data.getString("key");
                        // Stored with the ECB helper, which decodeKey reverses with decryptEcb
                        // before turning the hex into bytes.
                        setEncryptedKey(EncryptionUtils.encryptEcbString(key));
                    }

                    if (data.has("page_limit") && !data.isNull("page_limit")) {
                        // The number becomes a decimal string before encryption, e.g. 120 → "120",
                        // and parsePageLimit later parses it back with Integer.parseInt.
                        String page_limit = String.valueOf(data.getInt("page_limit"));
                        setPageLimit(EncryptionUtils.encryptCbc(page_limit));
                    }
                    if (data.has("time_limit_ms") && !data.isNull("time_limit_ms")) {
                        // Read as a long and later parsed back with Long.parseLong in
                        // parseTimeLimit.
                        String time_limit = String.valueOf(data.getLong("time_limit_ms"));
                        setTimeLimit(EncryptionUtils.encryptCbc(time_limit));
                    }
                    if (data.has("play_limit") && !data.isNull("play_limit")) {
                        String play_limit = String.valueOf(data.getLong("play_limit"));
                        setPlayLimit(EncryptionUtils.encryptCbc(play_limit));
                    }
                    if (data.has("finish_date") && !data.isNull("finish_date")) {
                        String finish_date = data.getString("finish_date");
                        setFinishDate(EncryptionUtils.encryptCbc(finish_date));
                    }

                    // abnState is true only when activation went through the local id, so that
                    // path updates the existing record instead of saving a new one.
                    if (abnState)
                        productStore.updateProductByAbn(ContentPermissions.this);
                    else
                        productStore.saveProduct(ContentPermissions.this);

                    if (callback != null)
                        callback.accept(true);
                } catch (JSONException | UnsupportedEncodingException | RuntimeException e) {
                    PlayerApp.logException("LOCAL_PRODUCT", e.getMessage(), e.fillInStackTrace());
                    if (callback != null)
                        callback.accept(false);
                }
            }

            @Override
            public void onError(int statusCode, String rawJson) {
                // With silent set no UI is shown at all, but the callback below still receives
                // false.
                if (!silent) {
                    // 401 always leads to login; 406 leads to login when logged out and otherwise
                    // to the shop-config and purchase check; other codes show the connection
                    // dialog when offline, else a toast with the raw body.
                    if (statusCode == 401) {
                        showLoginRequired(ContentPermissions.this, context, rawJson);
                    } else if (statusCode == 406) {
                        if (UserUtils.isLoggedOut())
                            showLoginRequired(ContentPermissions.this, context, rawJson);
                        else
                            retryShop(ContentPermissions.this, context, rawJson);
                    } else if (!UrlHelper.isNetworkAvailable()) {
                        showConnectionError(context, StringResources.product_err_required_activation);
                    } else {
                        PlayerApp.showShortToast(rawJson);
                    }
                }
                if (callback != null)
                    callback.accept(false);
            }
        };
    }

    /**
     * Each call makes a new random session key with randomHex(32), and the same key is handed to
     * the request and to the callback that decrypts its reply.
     */
    public void fetchContentKey(final Context context, StartStopControl startStopControl, final ResultConsumer<Boolean> callback, boolean silent) {
        String sessionKey = EncryptionUtils.randomHex(32);

        String referrer = null;
        if (context instanceof Activity) {
            // The referrer comes from the launching activity's intent and stays null for any other
            // context.
            referrer = ((Activity) context).getIntent().getStringExtra("referrer");
        }
        // A positive server id takes priority over the local id; when both are zero or negative no
        // request is made and the callback is not called.
        if (this.getId() > 0) {
            ApiCallback apiCallback = createDownloadCallback(context, silent, false, sessionKey, callback);

            ContentApi.activateProduct(this.getId(), sessionKey, referrer, startStopControl, apiCallback);
        } else if (getLocalId() > 0) {
            ApiCallback apiCallback = createDownloadCallback(context, silent, true, sessionKey, callback);
            ContentApi.activateAbn(context, this.getLocalId(), sessionKey, referrer, startStopControl, apiCallback);

        }
    }

    /**
     * These static helpers only forward to the instance methods and are what the anonymous
     * callbacks call.
     */
    private static void showLoginRequired(ContentPermissions contentPermissions, Context context, String message) {
        contentPermissions.showLoginPrompt(context, message);
    }

    private static void retryShop(ContentPermissions contentPermissions, Context context, String message) {
        contentPermissions.retryShopLoad(context, message);
    }

    private static void showNotBought(ContentPermissions contentPermissions, Context context) {
        contentPermissions.showNotBoughtDialog(context);
    }


    private static void redoPurchaseCheck(ContentPermissions contentPermissions, Context context) {
        contentPermissions.requestPurchaseCheck(context);
    }

    /**
     * The return value reflects only the repository delete; the file is removed only after that
     * succeeds and deleteFile is true, and the result of File.delete is not checked.
     */
    public boolean clearLocalFile(boolean deleteFile) {
        boolean result = false;
        ProductRepository productStore = new ProductRepository();
        if (productStore.deleteProduct(this)) {
            result = true;
            if (deleteFile) {
                File f = new File(getContentPath());
                f.delete();
            }
        }
        return result;
    }

    public long getLocalId() {
        return localId;
    }

    public KeyStorage getKeyStorage() {
        return keyStorage;
    }

    public String getTitle() {
        return title;
    }

    public int getContentId() {
        return contentId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getPageLimit() {
        return pageLimit;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getPlayLimit() {
        return playLimit;
    }

    /**
     * A null bookType is derived from the format code; AvaStory, AvaAudio and Video go to the
     * media player, Audio to the audio player, and every other type, including Pdf, Epub and
     * AvaText, to ReadActivity.
     */
    public Class getActivityClass(BookSource.DocType bookType) {
        if (bookType == null)
            bookType = BookSource.DocType.fromCode(getFormat());
        if (bookType == BookSource.DocType.AvaStory || bookType == BookSource.DocType.AvaAudio
                || bookType == BookSource.DocType.Video)
            return MediaPlayerActivity.class;
        else if (bookType == BookSource.DocType.Audio)
            return AudioPlayerActivity.class;
        else
            return ReadActivity.class;
    }

    public SourceType getSourceType() {

        if (StringUtils.isNullOrEmpty(contentPath))
            return SourceType.UNKNOWN;
        else {
            if (contentPath.startsWith("content://"))
                return SourceType.CONTENT_PROVIDER;
            else if (contentPath.startsWith("http://") || contentPath.startsWith("https://"))
                return SourceType.ONLINE;
            else
                return SourceType.OFFLINE;
        }

    }

    public String getName2() {
        return name2;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public String getContentType() {
        return contentType;
    }

    public String getShopId() {
        return shopId;
    }

    // Compares the decoded key with the expected 16-byte key
    public boolean isKeyValid() {
        byte[] passKey = {
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00
        };
        // decodeKey clears the stored key for skim or lend content, so after one call those types
        // have no key left and a later call returns false.
        byte[] decodedKey = decodeKey();
        // Only a key of exactly 16 bytes is compared byte by byte; null or any other length fails.
        if (decodedKey != null && decodedKey.length == 16) {
            for (int i = 0; i < 16; i++)
                if (decodedKey[i] != passKey[i]) {
                    return false;
                }

            return true;
        }

        return false;
    }

    /**
     * The type is decrypted on each call and compared exactly, case included.
     */
    public boolean isLend() {
        return "lend".equals(this.getDecryptedType());
    }

    /**
     * Content-provider sources count as available only when contentId is negative; an empty path
     * is UNKNOWN and falls through to the file check, where new File("") does not exist, so it
     * returns false.
     */
    public boolean isAvailable() {
        if (getContentPath() == null)
            return false;

        if (getSourceType() == SourceType.ONLINE)
            return UrlHelper.isNetworkAvailable();
        else {
            if (getSourceType() == SourceType.CONTENT_PROVIDER)
                return contentId < 0;
            else {
                File f = new File(getContentPath());
                return (f.exists() && f.canRead());

            }
        }
    }

    public boolean isSkim() {
        return "skim".equals(this.getDecryptedType());
    }

    /**
     * A missing key or one shorter than 32 characters gives null; otherwise the ECB-decrypted hex
     * is converted to bytes, and for skim or lend content the in-memory key is cleared after
     * decrypting.
     */
    public byte[] decodeKey() {
        if (StringUtils.isNullOrEmpty(encryptedKey) || encryptedKey.length() < 32)
            return null;
        String decryptedKey = EncryptionUtils.decryptEcb(encryptedKey);
        if (isSkim() || isLend())
            setEncryptedKey("");
        return HexUtils.hexToBytes(decryptedKey);
    }

    /**
     * No stored limit and a decryption encoding error both give 0; a decrypted value that is not
     * an integer throws NumberFormatException to the caller.
     */
    public int parsePageLimit() {
        if (StringUtils.isNullOrEmpty(pageLimit))
            return 0;
        try {
            String limitString = EncryptionUtils.decryptCbc(pageLimit);
            return Integer.parseInt(limitString);
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }

    /**
     * Same rules as parsePageLimit but parsed as a long, matching the getLong used when it was
     * stored.
     */
    public long parseTimeLimit() {
        if (StringUtils.isNullOrEmpty(timeLimit))
            return 0;
        try {
            return Long.parseLong(EncryptionUtils.decryptCbc(timeLimit));
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }

    /**
     * Returns "" when no type is stored or decryption throws, so isSkim and isLend are then false.
     */
    public String getDecryptedType() {
        if (StringUtils.isNullOrEmpty(contentType))
            return "";
        try {
            return EncryptionUtils.decryptCbc(contentType);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setKeyStorage(KeyStorage keyStorage) {
        this.keyStorage = keyStorage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public void setPageLimit(String pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    public void setPlayLimit(String playLimit) {
        this.playLimit = playLimit;
    }


    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }


    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Shows nothing unless the context is a live AvaaActivity, and nothing while an earlier dialog
     * from this object is still showing.
     */
    public void showConnectionError(final Context context, int errorRersId) {
        if (context instanceof AvaaActivity && !((AvaaActivity) context).isDestroyed()) {
            final String message = ArabicText.getLocalizedString(errorRersId);

            if (purchaseDialog == null || !purchaseDialog.isShowing()) {
                purchaseDialog = new MessageDialog((Activity) context,
                        context.getString(StringResources.public_err_connection), message);
                purchaseDialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_confirm, view ->
                {
                    purchaseDialog.dismiss();
                });
                // The negative button opens the system Wi-Fi settings screen before dismissing.
                purchaseDialog.setButtonRes(DialogInterface.BUTTON_NEGATIVE, StringResources.player_lbl_wifi, view ->
                {

                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    purchaseDialog.dismiss();
                });
                purchaseDialog.show();
            }

        }
    }

    /**
     * Logs the download state, caches this product and adds its ids, then picks the viewer: a
     * "bookType" extra wins, OFFLINE files are inspected by FileBook, and all other sources are
     * mapped from the format code.
     */
    public void openContent(Context context, Intent intent) {
        DownloadStateLogger.logState(getId());

        if (intent == null)
            intent = new Intent();

        ProductRepository.addToCache(this);
        intent.putExtra("contentId", getContentId());
        intent.putExtra("productId", getId());

        try {
            // Stays AvaText, and so opens ReadActivity, when the format matches none of the codes
            // below, e.g. a content-provider source with an unlisted format.
            BookSource.DocType bookType = BookSource.DocType.AvaText;
            if (intent.hasExtra("bookType"))
                bookType = (BookSource.DocType) intent.getSerializableExtra("bookType");
            else {
                if (this.getSourceType() == SourceType.OFFLINE)
                    bookType = new FileBook(getContentPath(), null).getDocType();
                else {
                    int format = getFormat();

                    if (format == MediaFormat.AUDIO_FARAKETAB.getCode())
                        bookType = BookSource.DocType.AvaAudio;
                    else if (format == MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB.getCode())
                        bookType = BookSource.DocType.AvaStory;
                    else if (format == MediaFormat.VIDEO_FARAKETAB.getCode()
                            || format == MediaFormat.HTTP_Live_Streaming.getCode()
                            || format == MediaFormat.VIDEO_MP4.getCode()
                            || format == MediaFormat.VIDEO_MKV.getCode())
                        bookType = BookSource.DocType.Video;
                    else if (format == MediaFormat.AUDIO_FARAKETAB2.getCode()
                            || format == MediaFormat.AUDIO_MP3.getCode()
                            || format == MediaFormat.AUDIO_MP4.getCode())
                        bookType = BookSource.DocType.Audio;
                    else if (format == MediaFormat.TEXT_PDF_FARAKETAB.getCode()
                            || format == MediaFormat.TEXT_PDF.getCode())
                        bookType = BookSource.DocType.Pdf;
                    else if (format == MediaFormat.TEXT_EPUB_FARAKETAB.getCode()
                            || format == MediaFormat.TEXT_EPUB.getCode())
                        bookType = BookSource.DocType.Epub;
                }
            }

            intent.setClass(context, getActivityClass(bookType));
        } catch (Exception e) { // FileBook's constructor rethrows its IOException unchecked
            PlayerApp.showLongToast(ArabicText.getLocalizedString(StringResources.player_err_invalid_file_format));
            return;
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity and cannot
        // receive a result; setFlags also replaces any flags the caller had set.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else
            ((Activity) context).startActivityForResult(intent, 1991);
    }

}

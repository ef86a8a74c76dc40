/*
 * Shows one shop content item and wires its purchase, favorite, share, review and navigation
 * actions. onCreate prepares the views and reads the content id, and every onResume calls
 * loadContent. The response lands in onSuccess, which parses the content, builds all sections once
 * through setupViews2 while firstLoad is true, and then calls reloadProductDetails. That method
 * fetches user-specific data when logged in and ends in refreshContent, which updates the favorite
 * state, reloads reviews through ReviewsCallback and shows the format labels. The description
 * switches between a short preview and full HTML whose images arrive through getDrawable.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.fragment.CommentRowView;
import com.taldedor.player.activity.fragment.InfoBanner;
import com.taldedor.player.activity.fragment.PersonCard;
import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.data_access.structure.ContentImage;
import com.taldedor.player.data_access.structure.ContentItem;
import com.taldedor.player.data_access.structure.ContentSummary;
import com.taldedor.player.data_access.structure.Contributor;
import com.taldedor.player.data_access.structure.IdName;
import com.taldedor.player.data_access.structure.ItemRef;
import com.taldedor.player.data_access.structure.MediaFormat;
import com.taldedor.player.data_access.structure.MediaSlot;
import com.taldedor.player.data_access.structure.NamedValue;
import com.taldedor.player.data_access.structure.ProductRecord;
import com.taldedor.player.data_access.structure.ProductType;
import com.taldedor.player.data_access.structure.ShopViewModel;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.data_access.structure.TableRow;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.LabeledValue;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.UserUtils;
import com.taldedor.player.utils.ui.ShopProductBottomSheet;
import com.taldedor.player.widget.ShopBandPoolHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import app.dialog.AddCommentDialog;
import app.dialog.CommentDialog;
import app.dialog.ShareDialog;
import app.dialog.SubjectListDialog;
import app.dialog.TocDialog;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import app.ui.binding.ShopContentDetailBinding;

import adapters.ImageSliderAdapter;
import adapters.ShopContentAdapter;

import api.ApiCallback;
import api.ContentApi;

import parser.ContentParser;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own ApiCallback for the content-by-id request and the Html.ImageGetter for
 * the expanded description. Its own start and stop are empty.
 */
public class ShopContentDetailActivity extends AvaaActivity implements View.OnClickListener, ApiCallback, StartStopControl, Html.ImageGetter {


    /**
     * Holds the current user's review, copied from content.review in loadComments. ReviewsCallback
     * prepends it when it has text, and AddCommentDialog receives it so it can be edited.
     */
    Comment userComment;
    /**
     * Zero means the id is unknown. loadContent finishes the activity when the id is still zero
     * and the network is up.
     */
    int contentId = 0;
    boolean metaFlag = false;
    int leftRowCount = 0;
    int rightRowCount = 0;
    /**
     * Set true in onResume and cleared at the start of refreshContent.
     */
    public boolean resumed = false;
    public ShopContent content;
    /**
     * Raw list of products. refreshContent casts each entry to ProductRecord, and the list is
     * replaced after each parse.
     */
    public ArrayList contentItems;
    ArrayList<ContentImage> images;
    ArrayList<ContentImage> screenshots;
    ImageSliderAdapter imageAdapter;
    private ShopContentDetailBinding binding;
    ShopViewModel viewModel;
    ProductType contentType;
    /**
     * Gates setupViews2, so the sections are built only on the first successful load, even though
     * every resume fetches the content again.
     */
    private boolean firstLoad = true;
    /**
     * Starts collapsed. toggleDescription flips it, and it chooses both the description text color
     * and whether refreshDescription re-renders.
     */
    private boolean descriptionCollapsed = true;
    private boolean favorite = false;
    private PreferenceStore settings;
    private View similarItemsView;
    private View relatedItemsView;
    private View personItemsView;
    private int similarLabelRes;
    private int disabledBackgroundRes;
    private int similarPersonLabelRes;
    private String personRoleLabel;
    private String otherPersonsLabel;
    private String sectionTitle;
    private int accentColor;
    private int accentTransparentColor;
    private int primaryColor;
    private int patternColor;
    private int normalShadowRes;

    private int pressedShadowRes;
    private int bigNormalShadowRes;

    private int bigPressedShadowRes;

    private int rippleBackgroundRes;

    private int tocIconRes;

    private int homeIconRes;

    private ArrayList<ContentSummary> similarItems;
    private ArrayList<ContentSummary> relatedBooks;
    private ArrayList<ContentSummary> relatedPersons;
    private TextView similarTitle;
    private TextView relatedBooksTitle;
    private TextView personsTitle;
    private int scrollOffset = 0;
    /**
     * Slider pages in display order. setupImages fills it from images and reverses them for
     * right-to-left languages.
     */
    ArrayList<ContentImage> galleryImages = new  ArrayList<>();
    private String imdbText;
    private String subtitleText;
    /**
     * On every layout pass, this sizes the pager to the height of the current page's view. Pages
     * are found by the tag "view" plus their index, so the adapter's pages must carry that tag.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // When no page carries the tag yet, for example before the first layout, the height is
            // left unchanged.
            View view = binding.pagSlideImage.findViewWithTag("view" + binding.pagSlideImage.getCurrentItem());
            if (view != null) {
                int h = view.getHeight();
                if (binding.pagSlideImage.getLayoutParams().height != h) {
                    binding.pagSlideImage.getLayoutParams().height = h;
                    binding.pagSlideImage.requestLayout();
                }
            }
        }
    };
    /**
     * Description HTML after parseMedia has rewritten media tags. loadDescriptionHtml strips it
     * further and stores the result back here.
     */
    private String rawDescription;
    /**
     * The short preview shown while collapsed. setupViews2 builds it.
     */
    private String descriptionHtml;
    private String extraText;
    /**
     * A link span's onClick sets this to false. The click that then reaches the description view
     * is swallowed once by toggleDescription, which restores the flag to true, so tapping a link
     * does not also expand or collapse the text.
     */
    boolean ignoreNextClick = true;
    /**
     * Kept in insertion order, while each card's view sits at layout index 0. The strip's tap
     * handler converts a tap position to a list index using that reversal.
     */
    ArrayList<CommentRowView> commentViews = new ArrayList<>();
    /**
     * Same ordering rule as commentViews, applied to the person cards built by setupPersons.
     */
    ArrayList<PersonCard> personViews = new ArrayList<>();

    /**
     * Package-level access to the private binding, so that ReviewsCallback can rebuild the comment
     * strip.
     */
    static ShopContentDetailBinding getBinding(ShopContentDetailActivity activity) {
        return activity.binding;
    }

    /**
     * Package-level access to the settings, used by ReviewsCallback for the right-to-left check.
     */
    static PreferenceStore getSettings(ShopContentDetailActivity activity) {
        return activity.settings;
    }

    boolean isFavorite() {
        return favorite;
    }

    /**
     * Returns two comma-joined strings: the ids, then the names, of contributors whose role is 2,
     * 4 or 64. For example, (5, role 2, "A"), (9, role 1, "B") and (7, role 64, "C") give {"5,7",
     * "A,C"}. An empty list, or one with no matching roles, gives two empty strings.
     */
    private String[] collectIds(ArrayList<Contributor> contributors) {
        StringBuilder ids = new StringBuilder(), names = new StringBuilder();
        for (Contributor i : contributors) {
            if (i.role != 2 &&
                    i.role != 4 &&
                    i.role != 64)
                continue;
            if (ids.length() > 0)
                ids.append(",");
            ids.append(i.id);
            if (names.length() > 0)
                names.append(",");
            names.append(i.name);
        }
        return new String[]{ids.toString(), names.toString()};
    }
    /**
     * Runs on every click of a description view made by the factory in setupViews. Collapsing
     * shows the preview again and scrolls back if the text top has moved off screen; expanding
     * renders the full HTML.
     */
    private void toggleDescription() {

        // A tap that started on a link span is skipped here, and the flag is restored.
        if (!ignoreNextClick) {
            ignoreNextClick = true;
            return;
        }
        descriptionCollapsed = !descriptionCollapsed;
        ((AppCompatTextView) binding.txtDescription.getNextView()).setTextColor(getColorCompat(descriptionCollapsed ? ColorRes.gray1 : ColorRes.NightDark));
        // setCurrentText(null) blanks the visible view without animation, and the following
        // setText fades the preview in.
        if (descriptionCollapsed) {
            binding.txtDescription.setCurrentText(null);
            Spanned sp = Html.fromHtml(descriptionHtml);
            binding.txtDescription.setText(sp);
            scrollToDescription();
        } else {
            loadDescriptionHtml();
        }
    }
    /**
     * Needs contentType to be set, which setupViews2 does just before this call. It stores
     * drawable ids, theme colors and the labels for each type. Movie and Music have their own
     * labels, and every other type uses the book labels.
     */
    private void applyTypeStrings() {
        disabledBackgroundRes = DrawableIds.shape_rounded_disable;
        normalShadowRes = DrawableIds.shadow_button_normal;
        pressedShadowRes = DrawableIds.shadow_button_pressed;
        bigPressedShadowRes = DrawableIds.shadow_big_button_pressed;
        bigNormalShadowRes = DrawableIds.shadow_big_button_normal;
        rippleBackgroundRes = DrawableIds.ripple_gray_white_bg;
        tocIconRes = DrawableIds.ic_toc_selected;
        homeIconRes = DrawableIds.ic_home_selected;
        binding.txtActionText.setTextColor(getColorCompat(ColorRes.app_color));
        binding.txtActionText.setTextColor(getColorCompat(ColorRes.White));
        primaryColor = getColorCompat(ColorRes.app_color);
        accentColor = getColorCompat(ColorRes.app_color);
        accentTransparentColor = getColorCompat(ColorRes.app_color_trans);
        patternColor = getColorCompat(ColorRes.pattern_on_back);
        switch (contentType) {
            case Movie:
                sectionTitle = getResources().getString(StringResources.subject_lable_content_detail_act_movie);
                personRoleLabel = getResources().getString(StringResources.director_lable);
                otherPersonsLabel = getResources().getString(StringResources.behind_the_scenes_lable);
                similarLabelRes = StringResources.shop_lbl_similar_movie;
                similarPersonLabelRes = StringResources.shop_lbl_similar_person_movie;
                break;
            case Music:
                sectionTitle = getResources().getString(StringResources.subject_lable_content_detail_act_music);
                personRoleLabel = getResources().getString(StringResources.singer_lable);
                otherPersonsLabel = getResources().getString(StringResources.othre_pepole_lable);
                similarLabelRes = StringResources.shop_lbl_similar_music;
                similarPersonLabelRes = StringResources.shop_lbl_similar_person_music;
                break;
            default:
                sectionTitle = getResources().getString(StringResources.categoury_lbl);
                // Only an authors value that equals the empty string picks the collector label. A
                // null or non-empty value picks the writer label.
                if ("".equals(content.getAuthors())) {
                    personRoleLabel = getResources().getString(StringResources.collector_lable);
                } else {
                    personRoleLabel = getResources().getString(StringResources.writer_lable);
                }
                otherPersonsLabel = getResources().getString(StringResources.othre_pepole_lable);
                similarLabelRes = StringResources.shop_lbl_similar_books;
                similarPersonLabelRes = StringResources.shop_lbl_similar_person_books;
                break;
        }
    }
    /**
     * Does nothing for a missing or empty description. Because the stripped result is written back
     * to rawDescription, later calls rerun the patterns on already-cleaned text.
     */
    private void loadDescriptionHtml() {
        if (rawDescription == null || rawDescription.isEmpty())
            return;
        // Removes each <ul>...</ul> run that holds a link to an "#h_" anchor. The match ignores
        // case and spans line breaks.
        Pattern p = Pattern.compile("<ul>.*?(<a href=\"#h_).*?</ul>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher m = p.matcher(rawDescription);
        rawDescription = m.replaceAll("");
        // Every table is removed, matched non-greedily so that each table is taken separately.
        p = Pattern.compile("<table.*?</table>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        m = p.matcher(rawDescription);
        rawDescription = m.replaceAll("");
        // Passing this as the ImageGetter routes every image through getDrawable. An image that is
        // not loaded yet renders as nothing until refreshDescription runs again.
        Spanned sequence = Html.fromHtml(rawDescription, this, null);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Each URLSpan is swapped for a ClickableSpan, so links open through UrlHelper and set
        // ignoreNextClick.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceLinkSpan(strBuilder, span);
        }
        binding.txtDescription.setText(strBuilder);
        ((AppCompatTextView) binding.txtDescription.getNextView()).setTextColor(getColorCompat(descriptionCollapsed ? ColorRes.gray1 : ColorRes.NightDark));
    }
    /**
     * Runs once from onCreate, before any content exists. The scroll area stays hidden until
     * onSuccess shows it.
     */
    private void setupViews() {
        binding.lytScroll.setVisibility(View.GONE);
        settings = PreferenceStore.getInstance();
        // Outside right-to-left languages, the back arrow is turned around to point the other way.
        if (!settings.isRtlLanguage())
            binding.btnBack.setRotation(180);
        binding.vgTags.setLayoutDirection(settings.isEnglishLanguage() ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        binding.vgTags.setGravity(settings.isEnglishLanguage() ? Gravity.LEFT : Gravity.RIGHT);
        // Fade in and fade out of 300 ms each, used whenever the switcher changes text.
        Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(300);
        binding.txtDescription.setInAnimation(in);
        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(300);
        binding.txtDescription.setOutAnimation(out);
        //initialize connection error box
        ViewGroup lytConnectionError = binding.lytConnectionError;
        // The retry button only hides the error box and reloads when a network is available;
        // otherwise it shows the connection dialog again.
        View v = getLayoutInflater().inflate(LayoutRes.lyt_connection_err, lytConnectionError, false);
        lytConnectionError.addView(v);
        v.findViewById(ViewIds.btnRetry).setOnClickListener(v1 -> {
            if (!UrlHelper.isNetworkAvailable()) {
                showConnectionErrorDialog();
            } else {
                binding.lytConnectionError.setVisibility(View.GONE);
                loadContent();
            }
        });
        // TextSwitcher builds both of its views from this factory. Each is right-aligned, gray,
        // has a 23 dp line height, follows links and toggles the description when clicked.
        binding.txtDescription.setFactory(() -> {
                    AppCompatTextView t = new AppCompatTextView(ShopContentDetailActivity.this);
                    t.setMovementMethod(LinkMovementMethod.getInstance());
                    t.setClickable(true);
                    t.setFocusable(true);
                    t.setLineHeight(dpToPx(23.0f));
                    t.setTag("rtl");
                    t.setGravity(Gravity.RIGHT);
                    t.setFocusableInTouchMode(true);
                    t.setTextColor(getColorCompat(ColorRes.gray1));
                    t.setOnClickListener((v2) -> toggleDescription());
                    return t;
                }
        );
        // A tap stops auto-sliding and opens the tapped review in a CommentDialog. Auto-sliding
        // resumes when that dialog is dismissed.
        binding.lytCommentScroll.setOnClickListener(v1 -> {
            binding.lytCommentScroll.stopAutoSlide();
            if (commentViews.isEmpty())
                return;
            int w = commentViews.get(0).getRootView().getWidth();
            // The tapped column is (scrollX + getRawX) / card width, counted from the left. It is
            // mapped back to a list index because cards sit in reverse order. For example, 3 cards
            // 400 px wide, with no scroll and a tap at x 100, give 3 - 0 - 1 = 2. Positions
            // outside the list are ignored.
            int index = commentViews.size() - (binding.lytCommentScroll.getScrollX() + (int) binding.lytCommentScroll.getRawX()) / w - 1;
            if (index < 0 || index >= commentViews.size())
                return;
            CommentDialog dialog = new CommentDialog(ShopContentDetailActivity.this, commentViews.get(index).comment.getId(), content);
            dialog.setOnDismissListener(v13 -> binding.lytCommentScroll.setAutoSlide(true));
            dialog.show();
        });
        binding.lytCommentScroll.setAutoSlide(true);
        // Same column-to-index mapping as the comment strip. The chosen person's name and id open
        // the person content list.
        binding.scrollPersons.setOnClickListener(v1 -> {
            binding.scrollPersons.stopAutoSlide();
            if (personViews.size() == 0)
                return;
            final int w = personViews.get(0).getView().getWidth();
            int index = personViews.size() - (binding.scrollPersons.getScrollX() + (int) binding.scrollPersons.getRawX()) / w - 1;
            if (index < 0 || index >= personViews.size())
                return;
            Intent intent = new Intent(ShopContentDetailActivity.this, ShopListPersonActivity.class);
            intent.putExtra("content_list_title", personViews.get(index).getPerson().name);
            intent.putExtra("id", String.valueOf(personViews.get(index).getPerson().id));
            startActivity(intent);
        });
        binding.scrollPersons.setAutoSlide(true);
    }
    /**
     * The ids are the comma-joined string from collectIds. The list screen receives the names as
     * its title.
     */
    private View.OnClickListener personClickListener(String ids, String name) {
        return v1 -> {
            Intent intent = new Intent(ShopContentDetailActivity.this, ShopListPersonActivity.class);
            intent.putExtra("content_list_title", name);
            intent.putExtra("id", ids);
            startActivity(intent);
        };
    }
    /**
     * Loading indicator for the related-list requests. The imgLoading background must be an
     * AnimationDrawable, or the cast fails.
     */
    private StartStopControl createImageCallback() {
        return new StartStopControl() {
            @Override
            public void start() {
                binding.imgLoading.setVisibility(View.VISIBLE);
                AnimationDrawable ad = (AnimationDrawable) binding.imgLoading.getBackground();
                ad.start();
            }
            @Override
            public void stop() {
                binding.imgLoading.setVisibility(View.GONE);
            }
        };
    }
    /**
     * Opens the group's content list, titled with the group name.
     */
    private View.OnClickListener groupClickListener(String groupId, String groupName) {
        return v1 -> {
            Intent intent = new Intent(ShopContentDetailActivity.this, ShopListGroupActivity.class);
            intent.putExtra("id", groupId);
            intent.putExtra("content_list_title", groupName);
            startActivity(intent);
        };
    }
    /**
     * The referrer extra is forwarded when present. The list request asks for kind similar_v2 with
     * this content's id, and the title wraps the content description in parentheses.
     */
    private View.OnClickListener similarClickListener() {
        return v1 -> {
            Intent intent = new Intent(ShopContentDetailActivity.this, ShopListActivity.class);
            if (getIntent().hasExtra("referrer"))
                intent.putExtra("referrer", getIntent().getStringExtra("referrer"));
            intent.putExtra("content_list_title", getString(StringResources.similar_title) + " ( " + content.description + " ) ");
            intent.putExtra("content_list_request_params", "kind=similar_v2&content_id=" + contentId);
            startActivity(intent);
        };
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity in this task to the front and
     * finishes the activities above it.
     */
    private void openHome() {
        Intent intent = new Intent(ShopContentDetailActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * Posted so that it runs after the new text has been laid out and getTop reflects it.
     */
    private void scrollToDescription() {

        binding.lytScroll.post(() -> {
            // It only scrolls up, and only when the description's top is above the current scroll
            // position. fling(0) halts a running fling before the smooth scroll starts.
            if (binding.txtDescription.getTop() < binding.lytScroll.getScrollY()) {
                binding.lytScroll.fling(0);
                binding.lytScroll.smoothScrollTo(0, binding.txtDescription.getTop());
            }
            ((AppCompatTextView) binding.txtDescription.getNextView()).setTextColor(getColorCompat(descriptionCollapsed ? ColorRes.gray1 : ColorRes.NightDark));
        });
    }
    /**
     * Items run reversed for non-English languages, and the adapter gets the same flag. Slop
     * constant 1 is RecyclerView.TOUCH_SLOP_PAGING. All bands share this activity's view pool from
     * ShopBandPoolHolder.
     */
    private void setupHorizontalList(RecyclerView list, ArrayList items, Activity act) {
        LinearLayoutManager manager = new LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, !settings.isEnglishLanguage());
        list.setHasFixedSize(false);
        list.setLayoutManager(manager);
        list.setScrollingTouchSlop(1);
        list.setRecycledViewPool(ShopBandPoolHolder.poolFor(act));
        ShopContentAdapter adapter = new ShopContentAdapter(act, items, manager.getReverseLayout());
        list.setAdapter(adapter);
    }
    /**
     * Main images come in a fixed order: cover, back cover, then the trailer. Extra links go to
     * screenshots and not to the gallery. Needs imdbText and subtitleText from setupMeta, because
     * they are handed to the slider adapter.
     */
    private void setupImages() {
        this.images = new ArrayList<>();
        this.screenshots = new ArrayList<>();
        ContentImage ci;
        // The cover comes from the local cache file when it exists and is readable, given as a
        // file URI. Otherwise it comes from the remote cover link.
        if (StringUtils.isNotEmpty(content.getCoverLink())) {
            ci = new ContentImage();
            File iconFile = ContentItem.buildCacheFile(this.contentId, false, true, true);
            if (iconFile.exists() && iconFile.canRead())
                ci.setFirstLink(iconFile.toURI().toString());
            else
                ci.setFirstLink(content.getCoverLink());
            ci.setSecondLink(this.content.getLargeCoverLink(false));
            ci.setType(MediaSlot.Main);
            this.images.add(ci);
        }
        if (StringUtils.isNotEmpty(content.getBackCoverLink())) {
            ci = new ContentImage();
            ci.setFirstLink(content.getBackCoverLink());
            ci.setSecondLink(this.content.getLargeBackCoverLink(false));
            ci.setType(MediaSlot.Main);
            this.images.add(ci);
        }
        // A trailer is added only when both its preview image and its demo link are non-empty.
        if (StringUtils.isNotEmpty(this.content.getContentDemoImageLink()) && StringUtils.isNotEmpty(this.content.getDemoLink())) {
            ci = new ContentImage();
            ci.setFirstLink(this.content.getContentDemoImageLink());
            ci.setSecondLink(this.content.getDemoLink());
            ci.setType(MediaSlot.Trailer);
            this.images.add(ci);
        }
        ArrayList scl = this.content.getMoreLinks();
        for (int i = 0; i < scl.size(); i++) {
            TableRow row;
            try {
                // Each extra link is a JSON string. Entries that fail to parse are logged and
                // skipped.
                row = TableRow.fromJson(new JSONObject((String) scl.get(i)));
            } catch (JSONException e) {
                PlayerApp.logException("TALDEDOR_SHOP_CONTENT", e.getMessage(), e.fillInStackTrace());
                continue;
            }
            ci = new ContentImage();
            ci.setFirstLink(row.primary);
            ci.setSecondLink(row.secondary);
            ci.setType(MediaSlot.ScreenShot);
            this.screenshots.add(ci);
        }
        // For right-to-left languages the order is reversed and the pager starts at the last page.
        // For example, [cover, back, trailer] becomes [trailer, back, cover], and item 2, the
        // cover, shows first.
        if (settings.isRtlLanguage()) {
            for (int i = images.size() - 1; i >= 0; i--) {
                galleryImages.add(images.get(i));
            }
        } else {
            galleryImages.addAll(images);
        }
        imageAdapter = new ImageSliderAdapter(this, galleryImages, imdbText, subtitleText, content, createCommentCallback());
        binding.pagSlideImage.setAdapter(imageAdapter);
        if (settings.isRtlLanguage())
            binding.pagSlideImage.setCurrentItem(galleryImages.size() - 1);
        // Removing before adding keeps the layout listener registered only once, even if this runs
        // again.
        binding.pagSlideImage.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        binding.pagSlideImage.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // With zero or one page the indicator is hidden. The observer repeats the check whenever
        // the adapter data changes.
        if (imageAdapter.getCount() <= 1)
            binding.inkPageIndicator.setVisibility(View.GONE);
        binding.inkPageIndicator.setSliderColor(accentTransparentColor, accentColor);
        binding.inkPageIndicator.setSlideMode(4);
        binding.inkPageIndicator.setIndicatorStyle(4);
        binding.inkPageIndicator.setSliderHeight(20.0f);
        binding.inkPageIndicator.setSliderWidth(20.0f, 50.0f);
        binding.inkPageIndicator.setupWithViewPager(binding.pagSlideImage);
        imageAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (imageAdapter.getCount() <= 1)
                    binding.inkPageIndicator.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Needs loaded content. It takes the user's own review from it and asks for reviews starting
     * at offset 0 with a count of 20; ReviewsCallback rebuilds the strip.
     */
    private void loadComments() {
        if (content == null)
            return;
        userComment = content.review;
        ContentApi.fetchReviews(null, contentId, 0, 20, true, true, new ReviewsCallback(this));
    }
    /**
     * Rebuilds the banner row from scratch. An optional category banner comes first, then one
     * banner each for author, translator, narrator, publisher, provider and editor when found.
     * Person banners carry a site link ending in "p/" plus the person's id.
     */
    private void setupCreators() {
        if (content == null)
            return;
        binding.lytMainInfo.removeAllViews();
        final ArrayList<InfoBanner> infoBanners = new ArrayList<>();
        final ArrayList<ArrayList<IdName>> groups = content.getSubjectGroups();
        // The category banner uses the second entry of the first subject group, so it needs that
        // group to have at least two entries. Clicking it opens SubjectListDialog with every
        // group.
        if (!groups.isEmpty() && groups.get(0).size() > 1) {
            IdName group = groups.get(0).get(1);
            infoBanners.add(new InfoBanner(ShopContentDetailActivity.this, group.name, getString(StringResources.categoury_lbl),getString(StringResources.fa_folder_tree), v -> {
                SubjectListDialog subjectListDialog = new SubjectListDialog(ShopContentDetailActivity.this, groups);
                subjectListDialog.show();
            }));
        }
        Contributor actor = content.findAuthor();
        if (actor != null)
            infoBanners.add(new InfoBanner(ShopContentDetailActivity.this, actor.name, getString(StringResources.db_enum_person_role_author),getString(StringResources.fa_feather_alt_solid), getString(StringResources.public_url_official_site) + "p/" + actor.id));
        actor = content.findTranslator();
        if (actor != null)
            infoBanners.add(new InfoBanner(ShopContentDetailActivity.this, actor.name, getString(StringResources.db_enum_person_role_translator),getString(StringResources.fa_language_solid), getString(StringResources.public_url_official_site) + "p/" + actor.id));
        actor = content.findNarrator();
        if (actor != null)
            infoBanners.add(new InfoBanner(ShopContentDetailActivity.this, actor.name, getString(StringResources.db_enum_person_role_narator),getString(StringResources.fa_microphone_solid), getString(StringResources.public_url_official_site) + "p/" + actor.id));
        actor = content.findPublisher();
        if (actor != null)
            infoBanners.add(new InfoBanner(ShopContentDetailActivity.this, actor.name, getString(StringResources.db_enum_person_role_publisher),getString(StringResources.fa_registered), getString(StringResources.public_url_official_site) + "p/" + actor.id));
        actor = content.findProvider();
        if (actor != null)
            infoBanners.add(new InfoBanner(ShopContentDetailActivity.this, actor.name, getString(StringResources.db_enum_person_role_provider),getString(StringResources.fa_bullhorn_solid), getString(StringResources.public_url_official_site) + "p/" + actor.id));
        actor = content.findEditor();
        if (actor != null)
            infoBanners.add(new InfoBanner(ShopContentDetailActivity.this, actor.name, getString(StringResources.db_enum_person_role_editor),getString(StringResources.fa_pen_solid), getString(StringResources.public_url_official_site) + "p/" + actor.id));
        // Each banner is inserted at layout index 0, so the first one built ends up as the last
        // child.
        for (int i = 0; i < infoBanners.size(); i++) {
            InfoBanner banner = infoBanners.get(i);
            binding.lytMainInfo.addView(banner.getView(),  0);
            // Only the category banner has its own listener. The others open their link as a VIEW
            // intent limited to this app's package, with the referrer forwarded.
            if (banner.getListener() != null)
                banner.binding.getRoot().setOnClickListener(banner.getListener());
            else
                banner.binding.getRoot().setOnClickListener(v -> {
                    if (StringUtils.isNotEmpty(banner.getFooter())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getFooter()));
                        if (getIntent().hasExtra("referrer"))
                            intent.putExtra("referrer", getIntent().getStringExtra("referrer"));
                        intent.setPackage(getPackageName());
                        startActivity(intent);
                    }
                });
            // The divider is hidden on banner 0 for left-to-right layouts and on the last banner
            // for right-to-left ones.
            if (i == (settings.isRtlLanguage() ? infoBanners.size() - 1 : 0))
                banner.binding.divider.setVisibility(View.GONE);
        }
        // For right-to-left languages the row is right-aligned, and after layout it scrolls to the
        // right edge, where reading starts.
        if (settings.isRtlLanguage()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.lytMainInfo.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
            binding.lytMainScroll.post(() -> binding.lytMainScroll.fullScroll(View.FOCUS_RIGHT));
        }
    }
    /**
     * Called from both outcomes of reloadProductDetails. It syncs the favorite state, reloads
     * reviews, shows one label for each format family found among the products, and refreshes an
     * open product sheet.
     */
    private synchronized void refreshContent() {
        resumed = false;
        binding.txtActionText.setText(getString(StringResources.product_lbl_products));
        setFavorite(content.getFavorite());
        loadComments();
        boolean audiBook = false,
                eBook = false,
                audioOnly = false,
                videoOnly = false;
        for (int i = 0; i < contentItems.size(); i++) {
            ProductRecord pr = (ProductRecord) contentItems.get(i);
            MediaFormat mf = MediaFormat.fromCode(pr.getFormat());
            // Audio formats set the audio flag, TEXT_PRINTED sets the printed flag, the video
            // formats set the video flag, and any other format sets the digital flag. For example,
            // [AUDIO_MP3, TEXT_PRINTED] shows the audio and printed labels.
            switch (mf) {
                case TEXT_AUDIO_FARAKETAB:
                case AUDIO_FARAKETAB:
                case AUDIO_FARAKETAB2:
                case AUDIO_MP3:
                case TEXT_AUDIO_PICTURE_FARAKETAB:
                    audiBook = true;
                    break;
                case TEXT_PRINTED:
                    eBook = true;
                    break;
                case VIDEO_FARAKETAB:
                case VIDEO_MKV:
                case VIDEO_MP4:
                    videoOnly = true;
                    break;
                default:
                    audioOnly = true;
                    break;
            }
        }
        binding.txtFormatAudio.setVisibility(audiBook ? View.VISIBLE : View.GONE);
        binding.txtFormatDigital.setVisibility(audioOnly ? View.VISIBLE : View.GONE);
        binding.txtFormatPrinted.setVisibility(eBook ? View.VISIBLE : View.GONE);
        binding.txtFormatVideo.setVisibility(videoOnly ? View.VISIBLE : View.GONE);
        binding.lytFormat.setVisibility(View.VISIBLE);
        // With no products the default action button becomes INVISIBLE, so it keeps its space in
        // the layout.
        if (contentItems.isEmpty())
            binding.btnDefaultAction.setVisibility(View.INVISIBLE);
        // A sheet opened earlier gets the refreshed content.
        if (productSheet != null && content != null)
            productSheet.refresh(content);
    }
    /**
     * Null until showProductSheet creates one. Each call creates a new sheet, and this field keeps
     * the latest.
     */
    ShopProductBottomSheet productSheet;
    public void dismissProductSheet() {
        if (productSheet != null)
            productSheet.dismiss();
    }
    /**
     * Builds one rendered card per contributor. setupViews2 calls it only when the list is
     * non-empty. Cards go to layout index 0, so their layout order is the reverse of personViews.
     */
    private void setupPersons() {
        final ArrayList<Contributor> actorList = content.getPeople();
        for (Contributor act : actorList) {
            PersonCard lstCard = new PersonCard(this, act);
            lstCard.render();
            personViews.add(lstCard);
            binding.lytPersons.addView(lstCard.getView(), 0);
            binding.scrollPersons.setSize(personViews.size());
            ViewGroup.LayoutParams lp = lstCard.getView().getLayoutParams();
            // Width rule as for review cards: the full app screen width in portrait, half of it in
            // landscape.
            lp.width = ScreenUtils.getAppScreenWidth() / (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
            if (settings.isRtlLanguage()) {
                FrameLayout.LayoutParams lpe = (FrameLayout.LayoutParams) binding.lytPersons.getLayoutParams();
                lpe.gravity = Gravity.RIGHT;
                binding.scrollPersons.post(() -> binding.scrollPersons.fullScroll(View.FOCUS_RIGHT));
            }
        }
    }
    /**
     * Id sources in priority order: the int extra "contentId", the string extra "id", an already
     * loaded content, then the launching URI. A non-zero id is reported for campaign attribution
     * with the referrer extra, and that response is ignored.
     */
    private void readContentId() {
        Intent intent = getIntent();
        if (intent.hasExtra("contentId"))
            contentId = intent.getIntExtra("contentId", 0);
        else if (intent.hasExtra("id"))
            contentId = Integer.parseInt(intent.getStringExtra("id"));
        else if (content != null) {
            contentId = content.contentId;
        } else {
            contentId = readIdFromUri();
        }
        if (contentId != 0)
            ContentApi.sendCampaignAttribution(null, contentId, getIntent().getStringExtra("referrer"), new ApiCallback() {
                @Override
                public void onError(int errorCode, String errorDesc) {

                }
                @Override
                public void onSuccess(JSONObject jsonResponse) {

                }
            });
    }
    /**
     * With no tags, the tag group, its separator and its title are hidden. Otherwise each tag
     * becomes a 12 sp, 30 dp high, single-line chip with 15 dp by 2 dp padding and 3 dp margins.
     */
    private void setupTags() {
        binding.vgTags.removeAllViewsInLayout();
        if (content.getTags().size() <= 0) {
            binding.vgTags.setVisibility(View.GONE);
            binding.txtTagsSeparate.setVisibility(View.GONE);
            binding.txtTagsTitle.setVisibility(View.GONE);
        } else {
            final int margin = ScreenUtils.dpToPx(this, 3.0f);
            final int spaceX = ScreenUtils.dpToPx(this, 15.0f);
            final int spaceY = ScreenUtils.dpToPx(this, 2.0f);
            for (final LabeledValue nv : (ArrayList<LabeledValue>) content.getTags()) {
                System.out.println(nv.value + " : " + nv.label);
                TextView tag = new TextView(this);
                tag.setText(nv.label);
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tag.setBackgroundResource(rippleBackgroundRes);
                tag.setTextColor(getColorCompat(ColorRes.gray_normal_text));
                tag.setGravity(Gravity.CENTER_VERTICAL);
                tag.setPadding(spaceX, spaceY, spaceX, spaceY);
                ViewGroup.MarginLayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, dpToPx(30.0f));
                lp.setMargins(margin, margin, margin, margin);
                tag.setLayoutParams(lp);
                tag.setSingleLine(true);
                // Only tags with a non-empty label are added, and the first one added makes the
                // section visible.
                if (StringUtils.isNotEmpty(nv.label)) {
                    binding.vgTags.setVisibility(View.VISIBLE);
                    binding.txtTagsTitle.setVisibility(View.VISIBLE);
                    binding.vgTags.addView(tag);
                }
                // A tap opens the tag list with the label as title and the tag value as id.
                tag.setOnClickListener(v1 -> {
                    TextView txt = (TextView) v1;

                    Intent intent = new Intent(ShopContentDetailActivity.this, ShopListTagActivity.class);
                    intent.putExtra("content_list_title", txt.getText());
                    intent.putExtra("id", nv.value);
                    startActivity(intent);
                });
            }
            ArabicText.applyDefaultFontToView(binding.vgTags);
        }
    }
    /**
     * A marquee only scrolls while the view is selected, which is why setSelected(true) is needed.
     * It runs 5 times and then stops.
     */
    private void enableMarquee(TextView view) {
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setSingleLine(true);
        view.setMarqueeRepeatLimit(5);
        view.setSelected(true);
    }
    /**
     * Clears all meta and person rows, then lays out attributes followed by systag pairs.
     * Attribute 146 is skipped, attribute 127 is kept as imdbText with its literal prefix, and
     * attribute 119 is kept as extraText instead of becoming a row.
     */
    private void setupMeta() {
        binding.lytMetaContentRow2.removeAllViews();
        binding.lytMetaContentRow1.removeAllViews();
        binding.lytPersonRow2.removeAllViews();
        binding.lytPersonRow1.removeAllViews();
        binding.lytActorRow1.removeAllViews();
        binding.lytActorRow2.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this);
        metaFlag = false;
        rightRowCount = 0;
        leftRowCount = 0;
        // With no attributes the detail title and its top divider are hidden, even if systag pairs
        // still add rows below.
        if (content.getAttributes().isEmpty()) {
            binding.txtDetailTitle.setVisibility(View.GONE);
            binding.topTheTxtDetailTitle.setVisibility(View.GONE);
        }
        int rowIndex = 0;
        for (NamedValue nv : (ArrayList<NamedValue>) (ArrayList) content.getAttributes()) {
            // The id checks come first, so these attributes never become rows.
            if (nv.id == 146)
                continue;
            if (nv.id == 127) {
                imdbText = "IMDB " + nv.value;
            } else if (nv.id == 119) {
                extraText = nv.value;
            } else {
                View metaLayout = inflater.inflate(LayoutRes.content_detail_meta, null);
                ImageView bullet = metaLayout.findViewById(ViewIds.txtBullet);
                final View sep = metaLayout.findViewById(ViewIds.viewSeprator);
                sep.setBackgroundColor(patternColor);
                TextView metaTexttxtAttributes = metaLayout.findViewById(ViewIds.txtAttributesMeta);
                metaTexttxtAttributes.setText(String.format("%s: %s", nv.name, nv.value));
                metaTexttxtAttributes.setClickable(true);
                // Values containing "href" are rendered as multi-line HTML with clickable links.
                // Others stay plain single-line "name: value" text.
                if (nv.value!=null&&nv.value.contains("href")) {
                    metaTexttxtAttributes.setSingleLine(false);
                    metaTexttxtAttributes.setText(Html.fromHtml(String.format("%s: %s", nv.name, nv.value)));
                    metaTexttxtAttributes.setMovementMethod(LinkMovementMethod.getInstance());
                }
                bullet.setBackgroundResource(disabledBackgroundRes);
                // Rows alternate between two columns by a shared index: even goes to row 1 and odd
                // to row 2. For example, 5 rows put 0, 2 and 4 in row 1 and 1 and 3 in row 2.
                if (rowIndex % 2 == 0) binding.lytMetaContentRow1.addView(metaLayout, LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(35.0f));
                else binding.lytMetaContentRow2.addView(metaLayout, LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(35.0f));
                rowIndex++;
            }
        }

        // Continues the same rowIndex, so the alternation carries on from the attributes. Pair id
        // 8 is kept as subtitleText instead of becoming a row.
        for (ItemRef nv : (ArrayList<ItemRef>) content.getSystagPairs()) {
            if (nv.id == 8)
                subtitleText = nv.subtitle;
            else {
                View metaLayout = inflater.inflate(LayoutRes.content_detail_meta, null);
                ImageView bullet = metaLayout.findViewById(ViewIds.txtBullet);
                final View sep = metaLayout.findViewById(ViewIds.viewSeprator);
                sep.setBackgroundColor(patternColor);
                TextView metaTexttxtAttributes = metaLayout.findViewById(ViewIds.txtAttributesMeta);
                metaTexttxtAttributes.setText(nv.title + ": " + nv.subtitle);
                bullet.setBackgroundResource(disabledBackgroundRes);
                if (rowIndex % 2 == 0) binding.lytMetaContentRow1.addView(metaLayout, LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(35.0f));
                else binding.lytMetaContentRow2.addView(metaLayout, LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(35.0f));
                rowIndex++;
            }
        }
    }
    /**
     * When fromCore is true it fetches content for the people's ids from the server. When it is
     * false it reuses the relatedPersons already held. The band is hidden when nothing is left to
     * show.
     */
    private void loadRelatedPersons(boolean fromCore) {
        final RecyclerView list = personItemsView.findViewById(ViewIds.lstContents);
        if (fromCore) {
            //Load from web
            final ArrayList<Contributor> actors = content.getPeople();
            if (actors.isEmpty()) {
                personItemsView.setVisibility(View.GONE);
                return;
            }
            // The ids and names are comma-joined by collectIds. The header opens the full list for
            // those ids.
            String[] bundle = collectIds(actors);
            String groupId = bundle[0];
            String groupName = bundle[1];
            personItemsView.findViewById(ViewIds.lytHeaderContents).setOnClickListener(personClickListener(groupId, groupName));
            personsTitle.setText(similarPersonLabelRes);
            // Requests offset 0 with a count of 20, with the ids passed as one string.
            ContentApi.listContentByPerson(createImageCallback(), 0, 20, String.valueOf(groupId), "", new ApiCallback() {
                @Override
                public void onError(int errorCode, String errorDesc) {
                    if (!UrlHelper.isNetworkAvailable())
                        showConnectionErrorDialog();
                    personItemsView.setVisibility(View.GONE);
                    PlayerApp.showShortToast(errorDesc);
                }
                @Override
                public void onSuccess(JSONObject jsonResponse) {

                    try {
                        // "data" holds a JSON array encoded as a string, so it is parsed a second
                        // time.
                        JSONArray row = new JSONArray(jsonResponse.getString("data"));
                        if (row.length() == 0)
                            personItemsView.setVisibility(View.GONE);
                        else {
                            relatedPersons = ContentParser.parseContentList(row);
                            // Only the first entry with this content's id is removed, so the item
                            // does not list itself. For example, a one-item response that is this
                            // content hides the band.
                            for (int i = 0; i < relatedPersons.size(); i++) {
                                if (relatedPersons.get(i).getId() == content.contentId) {
                                    relatedPersons.remove(i);

                                    break;
                                }

                            }
                            if (relatedPersons == null || relatedPersons.size() <= 0)
                                personItemsView.setVisibility(View.GONE);
                            else
                                setupHorizontalList(list, relatedPersons, ShopContentDetailActivity.this);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged, and the band keeps its current state.
                        PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", e.getMessage(), e.fillInStackTrace());
                    }
                }
            });
        } else {
            //Was loaded from core before && kept in cache
            if (relatedPersons == null || relatedPersons.isEmpty())
                personItemsView.setVisibility(View.GONE);
            else {
                setupHorizontalList(list, relatedPersons, ShopContentDetailActivity.this);
            }
        }
    }
    /**
     * Same fetch, cache and hide pattern as loadRelatedPersons, keyed by the content's group.
     */
    private void loadRelatedBooks(boolean fromCore) {
        RecyclerView list = relatedItemsView.findViewById(ViewIds.lstContents);
        if (fromCore) {
            final String groupId = content.getGroupId();
            final String groupName = content.getGroupName();
            // A null group or the group "0" hides the band without making a request.
            if (groupId == null || "0".equals(groupId)) {
                relatedItemsView.setVisibility(View.GONE);
                return;
            }
            ContentApi.fetchContentByGroup(createImageCallback(), groupId, 0, 20, "", new ApiCallback() {
                @Override
                public void onError(int errorCode, String errorDesc) {
                    if (!UrlHelper.isNetworkAvailable())
                        showConnectionErrorDialog();
                    relatedItemsView.setVisibility(View.GONE);
                    PlayerApp.showShortToast(errorDesc);
                }
                @Override
                public void onSuccess(JSONObject jsonResponse) {
                    try {
                        JSONArray row = new JSONArray(jsonResponse.getString("data"));
                        if (row.length() == 0)
                            relatedItemsView.setVisibility(View.GONE);
                        else {
                            // The header link and the title are set only once results exist. The
                            // title is formatted with the group name.
                            relatedItemsView.findViewById(ViewIds.lytHeaderContents).setOnClickListener(groupClickListener(groupId, groupName));
                            relatedBooksTitle.setText(StringUtils.getFormattedString(StringResources.shop_lbl_related_books, groupName));
                            relatedBooks = ContentParser.parseContentList(row);
                            for (int i = 0; i < relatedBooks.size(); i++) {
                                if (relatedBooks.get(i).getId() == content.contentId) {
                                    relatedBooks.remove(i);
                                    break;
                                }
                            }
                            // Hidden when removing this content itself left the list empty.
                            if (relatedBooks == null || relatedBooks.size() <= 0)
                                relatedItemsView.setVisibility(View.GONE);
                            else {
                                setupHorizontalList(list, relatedBooks, ShopContentDetailActivity.this);
                            }
                        }
                    } catch (JSONException e) {
                        PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", e.getMessage(), e.fillInStackTrace());
                        relatedItemsView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            //Was loaded from core before && kept in cache
            if (relatedBooks == null || relatedBooks.size() <= 0)
                relatedItemsView.setVisibility(View.GONE);
            else {
                setupHorizontalList(list, relatedBooks, ShopContentDetailActivity.this);
            }
        }
    }
    /**
     * Always fetches the similar_v2 list. Errors leave the band untouched, and an empty or
     * unparsable response hides it.
     */
    private void loadSimilarItems(boolean fromCore) {
        final RecyclerView list = similarItemsView.findViewById(ViewIds.lstContents);
        String detailsId = String.valueOf(content.contentId);
        ContentApi.fetchContentByKind(createRefreshCallback(), detailsId, "similar_v2", new ApiCallback() {
            @Override
            public void onError(int errorCode, String errorDesc) {

            }

            @Override
            public void onSuccess(JSONObject jsonResponse) {

                try {
                    JSONArray row = new JSONArray(jsonResponse.getString("data"));
                    if (row.length() == 0)
                        similarItemsView.setVisibility(View.GONE);
                    else {
                        similarItems = ContentParser.parseContentList(row);
                        similarTitle.setText(similarLabelRes);
                        similarItemsView.findViewById(ViewIds.lytHeaderContents).setOnClickListener(similarClickListener());
                        for (int i = 0; i < similarItems.size(); i++) {
                            if (similarItems.get(i).getId() == content.contentId) {
                                similarItems.remove(i);
                                break;
                            }
                        }
                        if (similarItems == null || similarItems.size() <= 0)
                            similarItemsView.setVisibility(View.GONE);
                        else {
                            setupHorizontalList(list, similarItems, ShopContentDetailActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", e.getMessage(), e.fillInStackTrace());
                    similarItemsView.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Logged-out users see the content as already loaded. Logged-in users first fetch their own
     * data for this id. Either way the viewModel is updated and refreshContent runs.
     */
    protected void reloadProductDetails() {
        if (content == null)
            return;
        if (UserUtils.isLoggedOut()) {
            viewModel.setItem(content);
            refreshContent();
        } else {
            // On error a toast is shown, the message is logged, and the main scroll is swapped for
            // the error layout. refreshContent still runs, so the favorite state and formats match
            // the content held.
            ContentApi.listMyContent(createRefreshCallback(), contentId, new ApiCallback() {
                @Override
                public void onError(int errorCode, String errorDesc) {
                    PlayerApp.showShortToast(errorDesc);
                    PlayerApp.logMessage("CONTENT_COMMENT_FRAGMENT", errorDesc);
                    binding.lytScroll.setVisibility(View.GONE);
                    binding.lytError.setVisibility(View.VISIBLE);
                    refreshContent();
                }
                @Override
                public void onSuccess(JSONObject jsonResponse) {
                    try {
                        JSONObject row = new JSONObject(jsonResponse.getString("data"));
                        // The response is parsed into the existing content object, so the fields
                        // set by setupViews2 stay valid, and the product list is read again from
                        // it.
                        content.parseJson(row);
                        contentItems = content.getProducts();
                    } catch (JSONException | NullPointerException e) {
                        PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", e.getMessage(), e.fillInStackTrace());
                    }
                    viewModel.setItem(content);
                    refreshContent();
                }
            });
        }
    }
    /**
     * Called from every onResume, the retry button and the refresh button. Offline, it only shows
     * the connection box. Online with id 0 it finishes, and otherwise it requests the content with
     * this activity as the callback.
     */
    private void loadContent() {
        if (!UrlHelper.isNetworkAvailable())
            binding.lytConnectionError.setVisibility(View.VISIBLE);
        else {
            if (contentId != 0) {
                binding.lytConnectionError.setVisibility(View.GONE);
                ContentApi.fetchContentById(createRefreshCallback(), contentId, this);
            } else
                finish();
        }
    }
    /**
     * Replaces the URLSpan with a ClickableSpan over the same range and with the same flags, so
     * the text view's link handling calls this onClick instead.
     */
    protected void replaceLinkSpan(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // Set before the URL check, so even "#" anchors and empty links swallow the
                // description toggle that follows.
                ignoreNextClick = false;
                final String url = span.getURL();
                if (StringUtils.isNullOrEmpty(url) || url.startsWith("#"))
                    return;
                UrlHelper.openUrl(ShopContentDetailActivity.this, url);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }
    /**
     * Only used while no content is loaded and the intent carries a URI. It drops "/view/id",
     * keeps the text after "content" plus one separator, cuts at the last "/", and returns the
     * number only if all that is left is digits. For example, "/content/1234/title" gives
     * "1234/title", then "1234", then 1234. Anything else returns 0.
     */
    protected int readIdFromUri() {
        if (content == null && getIntent().getData() != null) {
            String path = getIntent().getData().getPath();
            path = path.replace("/view/id", "");
            path = path.substring(path.indexOf("content") + 8);
            if (path.contains("/"))
                path = path.substring(0, path.lastIndexOf("/"));
            try {
                if (path.matches("\\d+"))
                    return NumberFormat.getInstance().parse(path).intValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
    /**
     * Request code 1 with RESULT_OK restarts this screen with the same intent, so it loads again
     * from scratch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
            if (resultCode == Activity.RESULT_OK) {
                // Restart this screen
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
    }
    /**
     * Finishes directly instead of calling the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void onClick(View view) {
        // When content is not loaded yet, it checks once more after 1500 ms and opens the sheet
        // only if content has arrived by then. Otherwise the tap does nothing.
        if (view.getId() == ViewIds.btnDefaultAction) {

            if (content == null) {
                //Wait for data to load.
                new Handler().postDelayed(() -> {
                    if (content != null)
                        showProductSheet(false);
                }, 1500);
                return;
            }
            showProductSheet(false);
        } else if (view.getId() == ViewIds.btnBasket) {
            // Logged-out users go to login with an explanatory message. Others go to the basket,
            // with the referrer and product id forwarded when either one is set.
            final Intent intent;
            if (UserUtils.isLoggedOut()) {
                intent = new Intent(ShopContentDetailActivity.this, LoginActivity.class);
                intent.putExtra("description", getString(StringResources.player_msg_login_description));
            } else {
                intent = new Intent(ShopContentDetailActivity.this, BasketActivity.class);
                String referrer = getIntent().getStringExtra("referrer");
                long productId = getIntent().getLongExtra("productId", 0);
                if (referrer != null || productId != 0) {
                    intent.putExtra("referrer", referrer);
                    intent.putExtra("productId", productId);
                }
            }
            startActivity(intent);
        } else if (view.getId() == ViewIds.btnBack)
            finish();

        else if (view.getId() == ViewIds.txtShare) {
            // The share counter only grows while it is below 5, so it stops at 5.
            if (settings.getShareClickCount() < 5)
                settings.setShareClickCount(settings.getShareClickCount() + 1);
            shareContent();
        } else if (view.getId() == ViewIds.btnRefresh)
            loadContent();
        else if (view.getId() == ViewIds.btnMenu)
            openHome();
        else if (view.getId() == ViewIds.txtToc) {
            TocDialog dialog = new TocDialog(this, content);
            dialog.show();
        } else if (view.getId() == ViewIds.txtGift) {
            if (UserUtils.isLoggedOut()) {
                Intent intent = new Intent(ShopContentDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            } else
                showProductSheet(true);
        } else
            super.onClick(view);
    }
    /**
     * The sheet is built with no arguments. The content and the flag are put on the activity's
     * ShopViewModel before it is shown.
     */
    private void showProductSheet(boolean show2Buy) {
        viewModel.setItem(content);
        viewModel.setLoaded(show2Buy);
        productSheet = new ShopProductBottomSheet();
        productSheet.show(getSupportFragmentManager(), "ShopProductBottomSheet");
    }
    private void shareContent() {
        if (content == null)
            return;
        ShareDialog shareDialog = new ShareDialog(this, content, null, null);
        shareDialog.show();
    }
    /**
     * The review cards are resized to the new orientation, using the same full-width or half-width
     * rule. For right-to-left languages the strip is scrolled back to its right edge.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (CommentRowView cardView : commentViews) {
            ViewGroup.LayoutParams lp = cardView.getRootView().getLayoutParams();
            lp.width = ScreenUtils.getAppScreenWidth() / (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        }
        if (commentViews.size() > 0)
            if (settings.isRtlLanguage())
                binding.lytCommentScroll.post(() -> binding.lytCommentScroll.fullScroll(View.FOCUS_RIGHT));
    }

    /**
     * Loading indicator for the content, similar-items and user-data requests. The imgLoading
     * background must be an AnimationDrawable.
     */
    StartStopControl createRefreshCallback() {
        return new StartStopControl() {
            @Override
            public void start() {
                binding.imgLoading.setVisibility(View.VISIBLE);
                AnimationDrawable ad = (AnimationDrawable) binding.imgLoading.getBackground();
                ad.start();

            }
            @Override
            public void stop() {

                binding.imgLoading.setVisibility(View.GONE);

            }
        };
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ShopContentDetailBinding.inflate(getLayoutInflater());
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewModel = new ViewModelProvider(this).get(ShopViewModel.class);
        setContentView(binding.getRoot());
        // The views are set up before the id is read. Loading itself waits for onResume.
        setupViews();
        readContentId();
       ArabicText.applyDefaultFontToActivity(this);
    }
    @Override
    protected void onPause() {
        binding.lytCommentScroll.stopAutoSlide();
        super.onPause();
    }
    /**
     * Each resume fetches the content again. A NullPointerException during this is logged instead
     * of crashing.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            resumed = true;
            loadContent();
        } catch (NullPointerException e) {
            PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", e.getMessage(), e.fillInStackTrace());
        }
    }
    /**
     * Logged-out users are sent to login. Otherwise the user's review opens in AddCommentDialog,
     * and auto-sliding pauses until the dialog is dismissed.
     */
    public void addComments(View v) {
        binding.lytCommentScroll.stopAutoSlide();
        if (UserUtils.isLoggedOut()) {
            startLoginActivity();
        } else {
            AddCommentDialog dialog = new AddCommentDialog(this, content, userComment, "");
            dialog.setOnDismissListener(v13 -> binding.lytCommentScroll.setAutoSlide(true));
            // On a result, the product details and the reviews are reloaded, and the header is
            // switched to the others-reviews state right away.
            dialog.setCallback(result -> {
                reloadProductDetails();
                loadComments();
                binding.lytMoreComment.setVisibility(View.VISIBLE);
                binding.txtCommentTitle.setText(StringResources.product_lbl_others_review);
            });
            dialog.show();
        }
    }
    /**
     * Runs once, on the first successful load. It builds every content section in order, and
     * setupMeta must come before setupImages because it fills imdbText and subtitleText.
     */
    void setupViews2() {
        ProductType[] typeValues = ProductType.values();
        // The type id indexes ProductType.values(), and any id at or beyond its length maps to
        // Unknown. For example, with 5 values, type id 7 gives Unknown.
        contentType = typeValues.length > content.getTypeId() ? typeValues[content.getTypeId()] : ProductType.Unknown;
        applyTypeStrings();
        binding.txtContentName.setText(content.description);
        // The second line shows the title when it is non-empty and the authors otherwise.
        if (StringUtils.isNotEmpty(content.title))
            binding.txtContentDescName.setText(content.title);
        else{
            binding.txtContentDescName.setText(content.getAuthors());
        }
        binding.txtActionText.setText("...");

        if (StringUtils.isNullOrEmpty(content.getDescription()))
        {

            binding.txtDescription.setVisibility(View.GONE);
            binding.txtDescriptionTitle.setVisibility(View.GONE);

        }

        if (content.isSubscriptable())
            binding.iconFaratar.setVisibility(View.VISIBLE);
        else binding.iconFaratar.setVisibility(View.GONE);

        // The three bands share inner view ids, so their list and title views are looked up inside
        // each band.
        similarItemsView = findViewById(ViewIds.lytSimilarItems);
        relatedItemsView = findViewById(ViewIds.lytRelatedItems);
        personItemsView = findViewById(ViewIds.lytPersonItems);
        similarTitle = similarItemsView.findViewById(ViewIds.txtGridTitle);
        relatedBooksTitle = relatedItemsView.findViewById(ViewIds.txtGridTitle);
        personsTitle = personItemsView.findViewById(ViewIds.txtGridTitle);
        setupCreators();
        enableMarquee(binding.txtContentName);
        enableMarquee(binding.txtContentDescName);
        // The three requests run at the same time, and each band is filled when its own response
        // arrives.
        loadSimilarItems(true);
        loadRelatedBooks(true);
        loadRelatedPersons(true);
        setupMeta();
        setupTags();
        binding.txtOtherPersonsTitle.setText(otherPersonsLabel);
        // A US-locale "0.0" pattern always gives one decimal with a dot. For example, 3.86 becomes
        // "3.9" and 4 becomes "4.0".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("0.0");
        binding.txtTotalRate.setText(String.format(Locale.US, "<h>%s", df.format(content.getRate())));
        PlayerApp.setDescription(binding.txtTotalRate, getString(StringResources.product_lbl_rate) + df.format(content.getRate()));
        // Logged-out users go to login. Otherwise it requests the opposite of the current state,
        // and FavoriteCallback flips the state on success.
        binding.txtFavorite.setOnClickListener(view -> {
            if (content == null)
                return;
            if (UserUtils.isLoggedOut()) {
                startActivity(new Intent(ShopContentDetailActivity.this, LoginActivity.class));
            } else {
                ContentApi.setFavorite(null, ShopContentDetailActivity.this.content.contentId, !favorite, new FavoriteCallback(ShopContentDetailActivity.this));
            }
        }
        );
        // Strips the HTML and removes the first fixed leading phrase followed by the content's
        // description, together with any ordinary or non-breaking spaces around it. Pattern.quote
        // keeps regex symbols in the description literal. Line breaks become <br/>.
        descriptionHtml = StringUtils.stripHtml(content.getDescription()).replaceFirst("[\\s\u00A0]*" + "معرفی" + "[\\s\u00A0]+" + "کتاب" + "[\\s\u00A0]+" + Pattern.quote(content.description) + "[\\s\u00A0]*", "").replace("\n", "<br/>");
        // The preview is cut at the first space at or after index 200 and gets a colored "more"
        // label. For example, 350 characters with a space at index 212 keep 212 characters.
        // Shorter text, or text with no such space, shows the raw description unchanged.
        int idx = descriptionHtml.indexOf(" ", 200);
        if (descriptionHtml.length() > 200 && idx >= 0) {
            descriptionHtml = ArabicText.shapeText(descriptionHtml.substring(0, idx));
            descriptionHtml += "<font color='" + getColorCompat(ColorRes.app_color) + "'> " + getString(StringResources.public_lbl_more) + " ... </font>";
        } else descriptionHtml = content.getDescription();
        // Both switcher views receive the preview, and setCurrentText applies it without
        // animation.
        binding.txtDescription.setCurrentText(descriptionHtml);
        binding.txtDescription.setText(descriptionHtml);
        // Prepares rawDescription for the expanded view. It must run before any toggle expands the
        // text.
        parseMedia();

       binding.btnBack.setOnClickListener(this);
        ArabicText.applyFontToActivity(this, "IRANYekanMobileRegular.ttf");
        binding.txtContentName.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        binding.txtDescriptionTitle.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        binding.txtFilesTitle.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        binding.txtDetailTitle.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        binding.txtPersonsTitle.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        binding.txtCommentTitle.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        binding.txtTagsTitle.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        binding.txtOtherPersonsTitle.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        binding.txtToc.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        binding.txtTotalRate.setTypeface(ArabicText.loadTypeface("IRANYekanMobileLight.ttf"));
        ArabicText.applyDefaultFontToView(findViewById(ViewIds.descriptionTextView));
        ArabicText.applyFontToView(binding.lytMetaContentRow1, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(binding.lytMetaContentRow2, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(binding.lytPersonRow2, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(binding.lytPersonRow1, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(binding.lytActorRow1, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(binding.lytActorRow2, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(similarTitle, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(relatedBooksTitle, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(personsTitle, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(binding.lytMainInfo, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(binding.lytCommentInfo, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(binding.lytPerson, "IRANSansX-Regular.ttf");
        // Runs after setupMeta, so the slider adapter gets imdbText and subtitleText.
        setupImages();
        firstLoad = false;
        // With no people, the person section, its title and its divider view are hidden.
        int count = content.getPeople().size();
        if (count == 0) {
            binding.lytPerson.setVisibility(View.GONE);
            binding.txtPersonsTitle.setVisibility(View.GONE);
            binding.viewAct.setVisibility(View.GONE);
        } else {
            setupPersons();

        }
    }
    /**
     * Update UI states based on the favorite state of current product
     *
     * @param fav true if marked as favorite
     */
    public void setFavorite(boolean fav) {
        // Called by refreshContent with the loaded value and by FavoriteCallback with the flipped
        // value.
        favorite = fav;
        if (fav) {
            binding.txtFavorite.setTextColor(getColorCompat(ColorRes.app_color));
            binding.txtFavorite.setSolidIcon(true);
        } else {
            binding.txtFavorite.setTextColor(getColorCompat(ColorRes.action_icon));
            binding.txtFavorite.setSolidIcon(false);
        }
    }
    /**
     * Does nothing until content is loaded.
     */
    public void showComments(View v) {
        Intent intent = new Intent(this, CommentActivity.class);
        if (content == null)
            return;
        intent.putExtra("content_name", content.description);
        intent.putExtra("content_id", content.contentId);
        startActivity(intent);
    }
    /**
     * Failure of the content-by-id request: a toast is shown and the main scroll is replaced by
     * the error layout.
     */
    @Override
    public void onError(int errorCode, String errorDesc) {
        PlayerApp.showShortToast(errorDesc);
        binding.lytScroll.setVisibility(View.GONE);
        binding.lytError.setVisibility(View.VISIBLE);
    }
    /**
     * Parses the "data" object, may redirect by its SEO entries, stores the content and products,
     * builds the sections on the first load, and then fetches user-specific details.
     */
    @Override
    public void onSuccess(JSONObject jsonResponse) {
        try {
            JSONObject msg = jsonResponse.getJSONObject("data");

            if (msg.has("seo")) {
                JSONArray seo = msg.getJSONArray("seo");
                for (int i = 0; i < seo.length(); i++) {
                    JSONObject objectAttributes = seo.getJSONObject(i);
                    // Only the SEO entry with id 137 is checked.
                    if (objectAttributes.getInt("id") == 137) {
                        String seoValue = objectAttributes.getString("value");
                        if (StringUtils.isNotEmpty(seoValue)) {
                            // This is a plain substring test on the id's digits. A non-empty value
                            // without them opens that URL and closes this screen. For example, id
                            // 12 counts as present in a value holding 123.
                            if (!seoValue.contains(String.valueOf(contentId))) {
                                // Redirect when the SEO url does not belong to this content
                                UrlHelper.openUrl(this, objectAttributes.getString("value"));
                                finish();
                                return;
                            }
                        }
                    }
                }
            }
            //Load Product details from JSON
            content = ContentParser.parseShopContent(msg);
            contentItems = content.getProducts();
            // Building the views and reporting the product-view event happen only on the first
            // load.
            if (firstLoad) {
                setupViews2();
                AnalyticsUtils.ECommerceAction actionType = AnalyticsUtils.ECommerceAction.ProductView;
                AnalyticsUtils.reportEcommerceEvent(this, actionType, content, content.getProducts(), 0L, null);
            }
            binding.lytScroll.setVisibility(View.VISIBLE);
            binding.lytError.setVisibility(View.GONE);
            reloadProductDetails();
        } catch (JSONException e) {
            // A malformed response closes the screen.
            PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", e.getMessage(), e.fillInStackTrace());
            finish();
        } catch (NullPointerException e) {
            // A NullPointerException is only logged, so the screen stays as it was.
            PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", e.getMessage(), e.fillInStackTrace());
        }
    }
    /**
     * The activity's own start and stop do nothing.
     */
    @Override
    public void start() {

    }
    @Override
    public void stop() {

    }
    /**
     * Given to ImageSliderAdapter. It drives the separate imgLoadingPlay indicator, whose
     * background must be an AnimationDrawable.
     */
    StartStopControl createCommentCallback() {
        return new StartStopControl() {
            @Override
            public void start() {
                binding.imgLoadingPlay.setVisibility(View.VISIBLE);
                AnimationDrawable ad = (AnimationDrawable) binding.imgLoadingPlay.getBackground();
                ad.start();
            }
            @Override
            public void stop() {
                binding.imgLoadingPlay.setVisibility(View.GONE);
            }
        };
    }
    /**
     * Rewrites rawDescription in stages: embedded players become poster links, audio and video
     * tags become links, leftover iframe tags go, playable poster URLs are collected, and scripts
     * and styles are removed.
     */
    private void parseMedia() {
        rawDescription = content.getDescription();
        if (rawDescription == null)
            return;
        // A form or iframe with data-src and data-poster is replaced by a link to data-src
        // wrapping an img of class "playable" whose src is the poster. The template uses {0} for
        // the source and {1} for the poster.
        Pattern p = Pattern.compile("<(form|iframe).*data-src=\"([^\"]+)\".*data-poster=\"([^\"]+)\".*></(form|iframe)>");
        Matcher m = p.matcher(rawDescription);
        // After each replacement the string has changed, so the matcher is rebuilt on the new
        // text.
        while (m.find()) {
            String[] groups = {m.group(2), m.group(3)};
            rawDescription = new StringBuilder().append(rawDescription.substring(0, m.start())).append(StringUtils.replaceKeyValues("<a href=\"{0}\"><img class=\"playable\" src=\"{1}\" width=\"70%\" height=\"\"></a>", groups)).append(rawDescription.substring(m.end())).toString();
            m = p.matcher(rawDescription);
        }
        // Turn audio and video tags into links
        p = Pattern.compile("<(video|audio)[^>]*>([\\s\\S]*?)</(video|audio)>");
        // Matches a <source> tag with a quoted src and captures the URL.
        Pattern src = Pattern.compile("<source\\s+src=['\"]([^'\"]+)['\"][^>]*>");
        m = p.matcher(rawDescription);
        // Each audio or video block becomes a link whose text is its inner markup. For example,
        // <video><source src="a.mp4">Play</video> becomes <a href='a.mp4'>Play</a>.
        while (m.find()) {
            // This local content is the block's inner markup, not the content field.
            String content = m.group(2);
            Matcher srcM = src.matcher(content);
            String url = "";
            // Every source tag is stripped from the text. When there are several, the last src
            // wins, and with none the href stays empty.
            while (srcM.find()) {
                url = srcM.group(1);
                content = new StringBuilder().append(content.substring(0, srcM.start())).append(content.substring(srcM.end())).toString();
                srcM = src.matcher(content);
            }
            rawDescription = String.format(Locale.US, "%s<a href='%s'>%s</a>%s", rawDescription.substring(0, m.start()), url, content, rawDescription.substring(m.end()));
            m = p.matcher(rawDescription);
        }
        //Remove iframes
        rawDescription = Pattern.compile("<[/]?iframe[^>]*>").matcher(rawDescription).replaceAll("");
        // Collect urls of playable images
        p = Pattern.compile("<img.*class=['\"].*playable.*['\"].*src=[\"']([^'\"]*)['\"].*>");
        // Collects the src of each img whose class contains "playable", without duplicates.
        // getDrawable puts a play icon on these.
        m = p.matcher(rawDescription);
        while (m.find()) {
            String url = m.group(1);
            if (!playableUrls.contains(url))
                playableUrls.add(url);
        }
        //remove scripts
        rawDescription = Pattern.compile("<script.*?>.*?</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(rawDescription).replaceAll("");
        //remove styles
        rawDescription = Pattern.compile("<style.*?>.*?</style>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(rawDescription).replaceAll("");
    }
    /**
     * Maps an image URL to its drawable. A key with a null value marks a load that has started but
     * not finished.
     */
    HashMap<String, Drawable> drawableCache = new HashMap<>();
    /**
     * Playable image URLs found by parseMedia. getDrawable reads this list.
     */
    ArrayList<String> playableUrls = new ArrayList<>();
    /**
     * Re-renders the full description so that loaded images appear. Nothing happens while
     * collapsed.
     */
    Runnable refreshDescription = () -> {
        if (!descriptionCollapsed)
            loadDescriptionHtml();
    };
    /**
     * Html calls this for each img. A cached URL returns its drawable, or null while loading.
     * Otherwise it starts a Glide load, marks the URL, and returns null, so the image appears only
     * after refreshDescription re-renders.
     */
    @Override
    public Drawable getDrawable(String url) {
        final String fUrl = url;
        if (drawableCache.containsKey(url))
            return drawableCache.get(url);
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                Drawable d = new BitmapDrawable(bitmap);

                double imageWidth = d.getIntrinsicWidth();
                double imageHeight = d.getIntrinsicHeight();
                // The image is scaled by the smaller of two ratios, text width to image width and
                // screen height to image height, up or down. For example, 400x300 with a width of
                // 1000 and a height of 2000 gives min(2.5, 6.67), so it is drawn at 1000x750.
                double rx = binding.txtDescription.getWidth() / imageWidth;
                double ry = ScreenUtils.getAppScreenHeight() / imageHeight;

                rx = Math.min(rx, ry);
                imageWidth *= rx;
                imageHeight *= rx;
                d.setBounds(0, 0, (int) imageWidth, (int) imageHeight);
                LayerDrawable ld = null;
                if (playableUrls.contains(fUrl)) {
                    VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), DrawableIds.ic_video_play, getTheme());
                    if (icon != null) {
                        // For playable images the play icon is centered with equal insets. For
                        // example, a 1000 px wide image and a 48 px icon give (1000 - 48) / 2 =
                        // 476 on each side.
                        int sx = (int) (imageWidth - icon.getIntrinsicWidth()) / 2;
                        int sy = (int) (imageHeight - icon.getIntrinsicHeight()) / 2;
                        ld = new LayerDrawable(new Drawable[]{d, icon});
                        ld.setLayerInset(1, sx, sy, sx, sy);
                        ld.setBounds(0, 0, (int) imageWidth, (int) imageHeight);
                    }
                }
                drawableCache.put(fUrl, ld != null ? ld : d);
                // The pending refresh is removed before a new one is posted 1000 ms later, so
                // images that finish close together cause one re-render.
                binding.txtDescription.removeCallbacks(refreshDescription);
                binding.txtDescription.postDelayed(refreshDescription, 1000);
            }
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        };
        // The application context ties the load to the application's lifetime instead of this
        // activity's.
        Context ctx = PlayerApp.getAppContext();
        Glide.with(ctx).load(url).asBitmap().into(target);
        // A failed load keeps this null entry, so that URL is never requested again.
        drawableCache.put(url, null);// Prevents loading the same url more than once
        return null;
    }
}

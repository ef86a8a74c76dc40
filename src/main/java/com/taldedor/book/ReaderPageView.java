/*
 * Draws one book page as a bitmap rendered by MuPdfPage, and on top of it handles zoom, text
 * selection, highlights, notes, search hits, links and page-turn taps. setPageView renders a small
 * bitmap in the background into a static cache that all instances share. onMeasure derives the
 * zoom limits from that bitmap, and onDraw blits it: scaled when sizes differ, with a sharper
 * render at the current width scheduled in the background. Touches switch between READING and
 * SELECTED modes, and a pinch changes the zoom. A global layout listener keeps the parent
 * TwoDScrollView anchored to the pinch point. Page changes, measuring and drawing lock the
 * interned literal "", and renders lock a second string literal, so both locks are shared across
 * instances.
 */
package com.taldedor.book;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.book.BookSource;
import app.book.MuPdfPage;
import app.book.TextLine;

import com.artifex.mupdf.fitz.Link;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.AvaaActivity;
import com.taldedor.player.activity.ImageViewerActivity;
import com.taldedor.player.activity.SearchActivity;
import com.taldedor.player.activity.fragment.LocalContentAnnotationTabFragment;
import com.taldedor.player.data_access.structure.ContentImage;
import com.taldedor.player.data_access.structure.ContentPermissions;
import com.taldedor.player.data_access.structure.GitProduct;
import com.taldedor.player.data_access.structure.Highlight2;
import com.taldedor.player.data_access.structure.MediaSlot;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.BitmapCache;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.WebViewBottomSheet;
import com.taldedor.player.utils.ui.TwoDScrollView;
import com.taldedor.player.widget.AudioFloating;
import com.taldedor.player.widget.Glyph;
import com.taldedor.player.widget.ImageRegion;
import com.taldedor.player.widget.BandPopup;
import com.taldedor.player.widget.Selectable;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import app.sync.AnnotationRepository;

import io.appmetrica.analytics.AppMetrica;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderPageView extends View {

    private final String emptyText = "";
    private final AvaaActivity activity;
    private final StartStopControl callbacks;
    private final Runnable onNextPage;
    private final Runnable onPreviousPage;
    /**
     * View widths (boxed Integers) for which a full-resolution background render is already
     * queued, so onDraw does not start the same render twice; an entry is removed when that job
     * swaps in a bitmap or finds the render unneeded.
     */
    private ArrayList renderedWidths = new ArrayList();
    /**
     * When true, the page keeps its scale: computeZoomLimits pins zoom to 1 (max 2) and
     * computeContentBounds skips the white-margin scan.
     */
    public boolean fixedScale;
    Paint filterPaint;
    Paint searchPaint;
    Paint activeSearchPaint;
    private TwoDScrollView scrollParentView;
    private MuPdfPage pageView; // the current MuPDF page view
    private boolean pageChanging = false;
    private List searchResults; // for search results
    private String lastSearchUrl;   // prefix of the last web search
    /**
     * Set when the layout or zoom changed and the horizontal scroll should be realigned; onDraw
     * then calls alignScroll, which clears it once the scroll parent has finished laying out.
     */
    private boolean layoutPending = false;
    /**
     * Width from the last measure pass that triggered computeZoomLimits; a different non-zero
     * width triggers a new zoom computation.
     */
    int lastMeasuredWidth = -1;
    /**
     * Content height at the fit zoom, taken in onMeasure; fitScrollTask uses it as a ceiling on
     * the scroll parent's height.
     */
    int maxScrollHeight = -1;
    /**
     * Posted from onMeasure with a 500 ms delay, and removed and reposted on each measure, so it
     * runs only after measuring settles. It shrinks the scroll parent to min(maxScrollHeight,
     * current content height): for example, with 1800 px max and 1200 px content the parent gets
     * 1200 px. It changes the parent's layout only when the value differs, and marks layoutPending
     * so the next draw realigns the scroll.
     */
    Runnable fitScrollTask = () -> {
        if (maxScrollHeight > 0) {
            int layoutHeight = computeHeight();
            TwoDScrollView scrollView = getScrollParent();
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();

            int newHeight = Math.min(maxScrollHeight, layoutHeight);
            if (params.height != newHeight) {
                params.height = newHeight;
                layoutPending = true;
                scrollView.requestLayout();
            }
        }
    };
    /**
     * READING or SELECTED; setMode also locks the parent's scrolling while SELECTED, so finger
     * drags reach the selection handles.
     */
    private Selection.SelectionMode mode;
    private Selection selection;
    private BandPopup actionMenu;
    /**
     * Last primary pointer position in this view's coordinates, as updated by setLastMotion; null
     * when no event has been recorded.
     */
    private PointF touchPoint;
    private PointF secondTouchPoint;
    /**
     * Focal point of the last tap or pinch relative to the visible viewport (view coordinates
     * minus scroll). Together with scrollOffsetPoint it lets the global layout listener keep that
     * point fixed on screen while zoom changes.
     */
    private PointF touchOffset;
    private Point scrollOffsetPoint;
    Rect clipRect = new Rect();
    Rect srcRect = new Rect();
    boolean nightMode = false;
    /**
     * Width and height of the cached page bitmap in pixels, not of the PDF page; zoom multiplies
     * these to give the view size.
     */
    private int pageWidth;
    private int pageHeight;
    /**
     * Width of the inked content plus margins, found by computeContentBounds; the fit zoom scales
     * this width to fill the measured width.
     */
    private int fitWidth;
    /**
     * Left and top offsets in bitmap pixels of the first non-white column and row, minus a small
     * margin; alignScroll scrolls horizontally to leftBound scaled by fitZoom.
     */
    private int leftBound;
    private int topBound;
    /**
     * The first alignment after a page change jumps straight to the target; later ones scroll
     * smoothly.
     */
    boolean firstScroll = true;

    Bitmap leftNoteBitmap = null;
    Bitmap rightNoteBitmap = null;

    /**
     * zoom is the live scale applied to the bitmap size. baseZoom is the scale committed at the
     * end of the last pinch or toggle; onDraw draws scaled while the two differ. fitZoom fills the
     * width with the content, and minZoom and maxZoom clamp pinching.
     */
    float zoom = 1f; // the zoom of the widget
    float baseZoom = 1f;
    float fitZoom = 1f;
    float minZoom = 1f;
    float maxZoom = 1f;

    public static int viewId = 1320497128;

    /**
     * 1 while a two-finger pinch is in progress (set on ACTION_POINTER_DOWN), 0 otherwise.
     */
    private int pinchState = 0;
    private float pinchStartDistance = 1f;

    /**
     * Offset from the finger to the dragged handle, measured on the first move of a drag and reset
     * on each ACTION_DOWN, so the handle does not jump under the finger.
     */
    PointF dragOffset = null;

    /**
     * Static, so every ReaderPageView reads and writes the same page-number-keyed bitmap store;
     * clearBitmapCache empties it for all of them.
     */
    private static BitmapCache bitmapCache = new BitmapCache();

    /**
     * Starts with an empty selection; pageView stays null until setPageView is called, and until
     * then the touch, tap and drawing paths return early.
     */
    public ReaderPageView(AvaaActivity activity, StartStopControl callbacks, boolean fixedScale, Runnable onNextPage, Runnable onPreviousPage) {
        super(activity);
        setId(viewId);
        this.activity = activity;
        this.callbacks = callbacks;
        this.fixedScale = fixedScale;
        this.selection = new Selection(new ArrayList(), true);
        this.onNextPage = onNextPage;
        this.onPreviousPage = onPreviousPage;
    }

    /**
     * Moves whichever selection end is active toward the finger. The target point is the finger
     * plus dragOffset, and the glyph search is bounded so the start can never pass the end or the
     * end the start: the start searches [0, endIndex+1) and the end searches [startIndex, glyph
     * count). The view is redrawn only when a glyph was found.
     */
    private void dragSelection(PointF p) {
        // DO NOT ALLOW SCROLL PARENT TO STEAL OUR TOUCH EVENTS.
        getParent().requestDisallowInterceptTouchEvent(true);

        Glyph g;

        boolean selStart = selection.isStartSelected();

        // On first move, determine the offset between finger and handle.
        if (dragOffset == null) {
            if (selStart) {
                RectF circle = selection.getStartHandle().getScaledRect(zoom);
                // The horizontal offset aims at the handle's centre. The vertical offset uses the
                // initial touchPoint rather than p, and the start handle's bottom or the end
                // handle's top edge, so the aim sits just beside the text line.
                dragOffset = new PointF((circle.left + circle.right) / 2 - p.x, circle.bottom - touchPoint.y);
            } else {
                RectF circle = selection.getEndHandle().getScaledRect(zoom);
                dragOffset = new PointF((circle.left + circle.right) / 2 - p.x, circle.top - touchPoint.y);
            }
        }

        float fx = p.x + dragOffset.x;
        float fy = p.y + dragOffset.y;

        if (selStart) {
            // clip range so that we can't cross the end
            g = pageView.findNearestGlyph(fx, fy, zoom, 0, selection.getEndIndex() + 1, true);
            selection.setStart(g);
        } else {
            // clip range so that we can't cross the start
            g = pageView.findNearestGlyph(fx, fy, zoom, selection.getStartIndex(), pageView.getGlyphs().size(), false);
            selection.setEnd(g);
        }
        if (g != null) redraw();
    }

    private void redraw() {
        invalidate();
    }

    /**
     * Records the current scroll position and the focal point relative to it. For one finger at
     * (500,300) with scroll (200,0), touchOffset becomes (300,300). With two fingers the midpoint
     * of both is used, so a pinch zooms around the point between them.
     */
    private void captureScrollOffset() {
        try {
            if (touchPoint == null)
                return;

            TwoDScrollView scrollView = getScrollParent();
            scrollOffsetPoint = new Point(scrollView.getScrollX(), scrollView.getScrollY());

            float dx = touchPoint.x - scrollOffsetPoint.x;
            float dy = touchPoint.y - scrollOffsetPoint.y;
            if (secondTouchPoint != null) {
                dx = ((touchPoint.x + secondTouchPoint.x) / 2) - scrollOffsetPoint.x;
                dy = ((touchPoint.y + secondTouchPoint.y) / 2) - scrollOffsetPoint.y;
            }

            touchOffset = new PointF(dx, dy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a tap in three passes and stops at the first hit: PDF link bounds, then a note's
     * pointer icon, then any glyph inside a note's range. It returns true when the tap was
     * consumed, so handleTap skips page turning.
     */
    private boolean handleLinkTap() {
        // Page view اگر هنوز بارگذاری نشده باشد
        if (pageView == null)
            return false;

        // Step 1: Check external/internal PDF links
        if (pageView.getLinks() != null && touchPoint != null) {
            // Link bounds are in unzoomed page units, so the touch is divided by zoom. The 10 dp
            // tolerance is added directly to those page units.
            float tX = touchPoint.x / zoom;
            float tY = touchPoint.y / zoom;
            int allowedInaccuracy = ScreenUtils.dpToPxApp(10);

            for (Link link : pageView.getLinks()) {
                com.artifex.mupdf.fitz.Rect r = link.bounds;
                if (tX >= Math.min(r.x0, r.x1) - allowedInaccuracy && tX <= Math.max(r.x0, r.x1) + allowedInaccuracy
                        && tY >= Math.min(r.y0, r.y1) - allowedInaccuracy && tY <= Math.max(r.y0, r.y1) + allowedInaccuracy) {
                    // Floating audio is turned off before leaving the page for a link target.
                    AudioFloating.setFloatingEnabled(false);
                    if (link.isExternal()) {
                        Uri uri = Uri.parse(link.uri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception ignored) {
                            // no app can open the link
                        }
                    } else {
                        // Internal links reopen this same activity with the target page index;
                        // CLEAR_TOP and SINGLE_TOP reuse the existing instance instead of stacking
                        // a new one.
                        int pageNumber = pageView.getDocument().pageForLink(link.uri);
                        Intent intent = new Intent(activity,
                                activity.getClass());
                        intent.putExtra("pageIndex", pageNumber);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                    }
                    return true;
                }
            }
        }

        // Step 2: Check highlight (note/annotation) tap
        List glyphs = pageView.getGlyphs();
        for (Highlight2 note : (List<Highlight2>) pageView.getNotes()) {
            if (note.getEnd() < glyphs.size()) {
                // isRTL is true when the note's first glyph and the next one share a top and the
                // first lies left of the second. It picks which edge of the end glyph the icon
                // sits on.
                boolean isRTL = note.getStart() + 1 < glyphs.size() &&
                        ((Glyph) glyphs.get(note.getStart())).getTop() == ((Glyph) glyphs.get(note.getStart() + 1)).getTop()
                        && ((Glyph) glyphs.get(note.getStart())).getLeft() < ((Glyph) glyphs.get(note.getStart() + 1)).getLeft();

                Glyph g = (Glyph) glyphs.get(note.getEnd());
                int allowedInaccuracy = ScreenUtils.dpToPxApp(20);
                // Hit box of the note icon at the note's last glyph, in zoomed pixels, widened by
                // 20 dp on every side. For glyph height 10 and zoom 2: height is 30, offset is 7
                // when isRTL and 20 otherwise (integer division), and radius is 15. The box spans
                // 30 + 40 px each way.
                int height = (int) (g.getHeight() * 1.5 * zoom);
                float offset = isRTL ? height / 4 : height / 3 * 2;
                float radius = height / 2;
                int x = (int) ((isRTL ? g.getRight() : g.getLeft()) * zoom - offset) - allowedInaccuracy;
                int y = (int) (g.getTop() * zoom - radius) - allowedInaccuracy;
                int x1 = x + height + allowedInaccuracy * 2;
                int y1 = y + height + allowedInaccuracy * 2;
                if (touchPoint.y >= y && touchPoint.y <= y1 && touchPoint.x >= x && touchPoint.x <= x1) {
                    openAnnotation(note);
                    return true;
                }
            }
        }

        // Step 3: Check selectable item under touch (e.g. glyph)
        Selectable item = getSelectableItemAtTouchPoint();
        if (item instanceof Glyph) {
            int pos = getPageView().getGlyphs().indexOf(item);
            if (pos != -1) {
                // check if it is within a note's start & end
                for (Highlight2 note : (List<Highlight2>) pageView.getNotes()) {
                    if (note.getStart() <= pos && pos <= note.getEnd()) {
                        openAnnotation(note);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Rebuilds the floating action menu above the current selection, replacing any menu already
     * open. Each button works on the current selection text, and most of them clear the selection
     * first. Web search and wiki text are cut to 100 characters, translate text is sent whole, and
     * wiki and translate pick their language from ArabicText.isRtlText.
     */
    private void showSelectionMenu() {
        // Page view اگر هنوز بارگذاری نشده باشد
        if (pageView == null)
            return;

        if (actionMenu != null)
            actionMenu.dismiss();
        actionMenu = new BandPopup(this);
        actionMenu.inflateContent(LayoutRes.qa_read_actions);
        actionMenu.setClickListener(v -> {
            BookSource doc = pageView.getDocument();
            // Copy and share below need the product's local permissions; with no library item,
            // localProduct stays null and both actions only show the limit toast.
            ContentPermissions localProduct = doc != null && doc.getLibraryItem() != null ? doc.getLibraryItem().getProduct().getLocalProduct() : null;
            SharedPreferences prefs = PreferenceStore.getInstance().getPreferences();
            // Time of the last copy or share made without a valid key; 0 when none has been
            // recorded yet.
            long lastCopyTime = prefs.getLong("lastCopyTime", 0L);
            Random random = new Random();

            if (v.getId() == ViewIds.imgHighlight) //highlight
            {
                addHighlight();
            } else if (v.getId() == ViewIds.imgAnnotation) //annotation
                openAnnotationTab();
            else if (v.getId() == ViewIds.btnGoogleSearch) { //google
                String selectedText = StringUtils.truncateWithEllipsis(getSelectedText(), 100);
                clearSelection();
                lastSearchUrl = "https://www.google.com/search?q=";
                openWebSearch(lastSearchUrl, selectedText);
            } else if (v.getId() == ViewIds.btnWikiSearch) { //wiki
                String selectedText = StringUtils.truncateWithEllipsis(getSelectedText(), 100);
                clearSelection();
                lastSearchUrl = ArabicText.isRtlText(selectedText) ? "https://fa.wikipedia.org/wiki/" : "https://en.wikipedia.org/wiki/";
                openWebSearch(lastSearchUrl, selectedText);
            } else if (v.getId() == ViewIds.btnTranslate) {  //translate
                String selectedText = getSelectedText();
                clearSelection();
                lastSearchUrl = ArabicText.isRtlText(selectedText)
                        ? "https://translate.google.com/?sl=fa&tl=en&op=translate&text="
                        : "https://translate.google.com/?sl=en&tl=fa&op=translate&text=";
                openWebSearch(lastSearchUrl, selectedText);
            } else if (v.getId() == ViewIds.btnCopyClipboard) //copy
            {
                // Copy is allowed when the key is valid, when nothing was copied before, or when a
                // random wait in [0, defaultTimeoutMs) since the last copy has passed. Without a
                // valid key, each copy doubles the shared timeout (for example 60000 to 120000
                // ms), stores the time and cuts the text to 400 characters.
                if (localProduct != null && (localProduct.isKeyValid() || lastCopyTime <= 0L || lastCopyTime + (long) random.nextInt(AnalyticsUtils.defaultTimeoutMs) < new Date().getTime())) {
                    String selectedText = getSelectedText();
                    if (!localProduct.isKeyValid()) {
                        // افزایش تصاعدی زمان
                        AnalyticsUtils.defaultTimeoutMs *= 2;
                        prefs.edit().putLong("lastCopyTime", new Date().getTime()).commit();
                        selectedText = StringUtils.truncateWithEllipsis(selectedText, 400); //قابلیت کپی 400 کارکتر
                    }
                    clearSelection();
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData c = ClipData.newPlainText(selectedText, selectedText);
                    clipboard.setPrimaryClip(c);
                    PlayerApp.showLongToast(StringResources.player_msg_copy2clipboard);
                } else {
                    PlayerApp.showLongToast(StringResources.player_msg_copy2clipboard_limit);
                }
            } else if (v.getId() == ViewIds.btnShare) //share
            {
                // Share follows the same gate as copy and also doubles the timeout and records the
                // time; here the time is written with apply() rather than commit().
                if (localProduct != null && (localProduct.isKeyValid() || lastCopyTime <= 0L || lastCopyTime + (long) random.nextInt(AnalyticsUtils.defaultTimeoutMs) < new Date().getTime())) {
                    String msg = getSelectedText();
                    if (!localProduct.isKeyValid()) {
                        // افزایش تصاعدی زمان
                        AnalyticsUtils.defaultTimeoutMs *= 2;
                        prefs.edit().putLong("lastCopyTime", new Date().getTime()).apply();
                        msg = StringUtils.truncateWithEllipsis(msg, 400); //قابلیت کپی 400 کارکتر
                    }
                    clearSelection();
                    Intent sendIntent = new Intent();

                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    try {
                        AudioFloating.setFloatingEnabled(false);
                        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(StringResources.share_with)));
                    } catch (Exception e) {
                        PlayerApp.log("Exception", e.getLocalizedMessage());
                        PlayerApp.showLongToast(e.toString());
                    }
                } else {
                    PlayerApp.showLongToast(StringResources.player_msg_copy2clipboard_limit);
                }
            }
        });
        actionMenu.bindClickListeners(ViewIds.imgHighlight, ViewIds.imgAnnotation, ViewIds.btnGoogleSearch, ViewIds.btnWikiSearch, ViewIds.btnTranslate, ViewIds.btnShare,
                ViewIds.btnCopyClipboard);

        String sText = getSelectedText();
        // With a fixed-scale page or printable selection, only the delete button is hidden.
        // Otherwise, search, translate, share and copy are hidden too, leaving highlight and
        // annotation.
        if (fixedScale || StringUtils.isPrintable(sText, true)) {
            actionMenu.hideViews(ViewIds.btnDelete);
        } else {
            actionMenu.hideViews(ViewIds.btnDelete, ViewIds.btnGoogleSearch, ViewIds.btnWikiSearch, ViewIds.btnTranslate, ViewIds.btnShare, ViewIds.btnCopyClipboard);
        }

        actionMenu.setDragHandle(ViewIds.btnHandle);
        // Clears the field on dismiss, so the next dismiss call in showSelectionMenu or
        // addHighlight skips an already closed menu.
        actionMenu.setOnDismissListener(() -> actionMenu = null);
        RectF area = selection.getBounds(zoom);
        actionMenu.showAboveRect(area, ScreenUtils.dpToPxApp(40));
    }

    /**
     * Any sheet already shown under the same tag is removed with commitNow, so it is gone before
     * the new one is shown under that tag. The search text is URL-encoded and appended to the
     * given prefix.
     */
    private void openWebSearch(String url, String selectedText) {
        final String TAG = "webViewBottomSheet";
        WebViewBottomSheet fragment = (WebViewBottomSheet) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null)
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        WebViewBottomSheet.newInstance(url + Uri.encode(selectedText)).show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Straight-line distance in pixels between the first two pointers. It returns 0 when the event
     * lacks a second pointer and getX(1) throws.
     */
    private float pinchDistance(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private Glyph getGlyphNearTouchPoint() {
        if (touchPoint == null)
            return null;
        // Both this lookup and findWidgetAt below take view-pixel coordinates plus the zoom, and
        // map the touch into page space themselves.
        return getPageView().findGlyphAt(touchPoint.x, touchPoint.y, zoom);
    }

    /**
     * The note pointer icons are decoded once on first use and then reused for every draw.
     */
    private Bitmap getLeftNoteBitmap() {
        if (leftNoteBitmap == null)
            leftNoteBitmap = BitmapFactory.decodeResource(PlayerApp.getAppContext().getResources(), DrawableIds.note_pointer_left);
        return leftNoteBitmap;
    }

    private Bitmap getRightNoteBitmap() {
        if (rightNoteBitmap == null)
            rightNoteBitmap = BitmapFactory.decodeResource(PlayerApp.getAppContext().getResources(), DrawableIds.note_pointer_right);
        return rightNoteBitmap;
    }

    private Selectable getSelectableItemAtTouchPoint() {
        if (touchPoint == null)
            return null;

        return getPageView().findWidgetAt(touchPoint.x, touchPoint.y, zoom);
    }

    /**
     * Before a page bitmap exists, the view claims the full screen height (and computeWidth the
     * full width). After that the size is the bitmap size times zoom: for example, an 800 px tall
     * bitmap at zoom 2.245 measures 1796 px.
     */
    private int computeHeight() {
        if (pageView == null || getCachedBitmap() == null)
            return ScreenUtils.getRealScreenHeight();
        return (int) (pageHeight * zoom);
    }

    /**
     * Finds the page's inked area by scanning for pixels that are not opaque white (ARGB -1).
     * Columns are scanned from the left, then from the right, then rows from the top. Each bound
     * is then widened by a margin of 1/30 of the width or 1/50 of the height. A fully white page
     * falls back to the whole bitmap.
     */
    private void computeContentBounds(Bitmap bitmap) {
        if (bitmap == null)
            return;

        pageWidth = bitmap.getWidth();
        pageHeight = bitmap.getHeight();

        if (fixedScale) {
            fitWidth = pageWidth;
            leftBound = 0;
            topBound = 0;
        } else {
            // Scan each column until we find a non-white pixel
            {
                int[] columnBuffer = new int[pageHeight];
                int x;
                for (x = 0; x < pageWidth; x++) {
                    bitmap.getPixels(columnBuffer, 0, 1, x, 0, 1, pageHeight);
                    int y = 0;
                    for (; y < pageHeight && columnBuffer[y] == -1; y++)
                        ;
                    if (y < pageHeight)
                        break;
                }
                // Example: 600 px wide with ink first at column 80 gives 80 - 20 = 60. With no ink
                // found, x ends at pageWidth and the bound becomes 0.
                leftBound = x < pageWidth ? x : 0;
                // extend leftBound to leave some margin
                leftBound = Math.max(leftBound - pageWidth / 30, 0);
            }

            // Scan each column from the right until we find a non-white pixel
            {
                int[] columnBuffer = new int[pageHeight];
                int x;
                for (x = pageWidth - 1; x >= 0; x--) {
                    bitmap.getPixels(columnBuffer, 0, 1, x, 0, 1, pageHeight);
                    int y = 0;
                    for (; y < pageHeight && columnBuffer[y] == -1; y++)
                        ;
                    if (y < pageHeight)
                        break;
                }
                // A blank page leaves x at -1 (and ink only in column 0 leaves 0); both are
                // treated as the rightmost column.
                if (x <= 0)
                    x = pageWidth - 1;
                // extend right bound and subtract left bound
                fitWidth = Math.max(Math.min(x + pageWidth / 30, pageWidth - 1) - leftBound + 1, pageWidth / 2);
            }

            {
                // Scan each horizontal line until a non-white is found.
                int[] lineBuffer = new int[pageWidth];
                int y;
                for (y = 0; y < pageHeight; y++) {
                    bitmap.getPixels(lineBuffer, 0, pageWidth, 0, y, pageWidth, 1);
                    int x = 0;
                    for (; x < pageWidth && lineBuffer[x] == -1; x++)
                        ;
                    if (x < pageWidth)
                        break;
                }
                topBound = y < pageHeight ? y : 0;

                // Example: 800 px tall with the first inked row at 50 gives 50 - 16 = 34.
                topBound = Math.max(topBound - pageHeight / 50, 0);
            }

        }
    }

    private int computeWidth() {
        if (pageView == null || getCachedBitmap() == null)
            return ScreenUtils.getRealScreenWidth();
        return (int) (pageWidth * zoom);
    }

    /**
     * Copies the first pointer, and the second when present, into reused PointF objects; passing
     * null forgets both points.
     */
    private void setLastMotion(MotionEvent e) {
        if (e == null) {
            touchPoint = null;
            secondTouchPoint = null;
        } else {
            if (touchPoint == null)
                touchPoint = new PointF(e.getX(0), e.getY(0));
            else
                touchPoint.set(e.getX(0), e.getY(0));

            // read x,y of second pointer
            if (e.getPointerCount() >= 2) {
                if (secondTouchPoint == null)
                    secondTouchPoint = new PointF(e.getX(1), e.getY(1));
                else
                    secondTouchPoint.set(e.getX(1), e.getY(1));
            } else {
                secondTouchPoint = null;
            }
        }
    }

    /**
     * Clears the shared static cache, so every instance loses its page bitmap; the next onDraw of
     * each shown view sees no bitmap and starts a new render.
     */
    public static void clearBitmapCache() {
        if (bitmapCache != null)
            bitmapCache.clear();
    }

    /**
     * Opens the edit dialog on a fresh Highlight2. When the dialog closes, an annotation is added
     * from the current selection with the dialog's text and colour, but only if the dialog marked
     * the note synced. The selection is cleared in both cases.
     */
    private void openAnnotationTab() {
        Highlight2 highlight = new Highlight2();
        LocalContentAnnotationTabFragment.showEditDialog(activity, highlight, () -> {
            if (highlight.isSynced()) addAnnotation(highlight.getText(), highlight.getColor());
            clearSelection();
        });
    }

    /**
     * For each note on the page, draws an underline (colour 0) or a rounded coloured box over its
     * text, then a pointer icon at its end if the note has text. The box geometry comes from a
     * JSON array of page-unit rectangles in the selected text when that parses, otherwise from the
     * glyph range.
     */
    private void drawAnnotations(Canvas canvas) {
        if (pageView == null)
            return;

        Paint linePaint = new Paint();
        linePaint.setColor(PreferenceStore.getInstance().getBlackColor());
        linePaint.setStrokeWidth(3);

        Paint paint = new Paint();

        int padding = ScreenUtils.dpToPxApp(5);

        List glyphs = pageView.getGlyphs();
        for (Highlight2 note : (List<Highlight2>) pageView.getNotes()) {
            if (note.getPaletteColor() != null)
                paint.setColor(note.getPaletteColor());

            int g1 = note.getStart();
            int g2 = note.getEnd();
            String rawGlyph = note.getSelectedText();
            boolean isRTL;
            if (!note.isRangeEmpty()) {
                try {
                    // the selected text may hold a list of rectangles to draw
                    JSONArray json = new JSONArray(rawGlyph);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject object = json.getJSONObject(i);
                        float x = (float) object.getDouble("x");
                        float y = (float) object.getDouble("y");
                        float width = (float) object.getDouble("width");
                        float height = (float) object.getDouble("height");

                        if (note.getColor() == 0) {
                            canvas.drawLine(x * zoom, (y + height) * zoom + (fixedScale ? 0 : 0), (x + width) * zoom, (y + height) * zoom + (fixedScale ? 0 : 0), linePaint);
                        } else {
                            canvas.drawRoundRect(new RectF(x * zoom, y * zoom - (fixedScale ? 0 : 0), (x + width) * zoom, (y + height) * zoom + (fixedScale ? 0 : 0)), padding, padding, paint);
                        }
                    }
                    // Rectangles from JSON are complete, so the glyph-based pass and the icon are
                    // skipped for this note.
                    continue;
                } catch (JSONException e) {
                    // not a list of rectangles, draw over the glyphs instead
                }
                // Out-of-range notes are ignored, and the end index is clamped to the last glyph,
                // so a note stored against a longer glyph list still draws partly.
                if (g1 < glyphs.size() && !glyphs.isEmpty()) {
                    for (RectF rect : getSelectionRects(g1, Math.min(g2, glyphs.size() - 1))) {
                        if (note.getColor() == 0)
                            canvas.drawLine(rect.left, rect.bottom + (fixedScale ? 0 : 0), rect.right, rect.bottom + (fixedScale ? 0 : 0), linePaint);
                        else
                            canvas.drawRoundRect(new RectF(rect.left, rect.top - (fixedScale ? 0 : 0), rect.right, rect.bottom + (fixedScale ? 0 : 0)), padding, padding, paint);
                    }
                }
            }

            if (!note.hasText() || glyphs.isEmpty())
                continue;

            isRTL = g1 + 1 < glyphs.size() && (((Glyph) glyphs.get(g1)).getTop() == ((Glyph) glyphs.get(g1 + 1)).getTop())
                    && (((Glyph) glyphs.get(g1)).getLeft() < ((Glyph) glyphs.get(g1 + 1)).getLeft());

            // The icon is a square of side height (glyph height times zoom, times 1.5 on
            // fixed-scale pages). Its vertical position centres on the glyph's top edge, and it is
            // pulled left of the glyph's right edge by a quarter of the height when isRTL, or left
            // of its left edge by two thirds of the height otherwise.
            Glyph g = (Glyph) glyphs.get(Math.min(g2, glyphs.size() - 1));
            int height = (int) (g.getHeight() * (fixedScale ? 1.5 : 1) * zoom);
            float offset = isRTL ? height / 4f : height / 3f * 2f;
            float diameter = height;
            int x = (int) (g.getTop() * zoom - diameter / 2);
            int y = (int) ((isRTL ? g.getRight() : g.getLeft()) * zoom - offset);
            Bitmap bitmap = isRTL ? getLeftNoteBitmap() : getRightNoteBitmap();

            canvas.drawBitmap(bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(y, x, y + height, x + height),
                    filterPaint);
        }
    }

    /**
     * Paints every search hit from SearchActivity's static results that lies on this page and on
     * an existing text line; the hit at SearchActivity.selectedIndex is painted in the stronger
     * colour. A hit's glyph range is line.start + offset through offset + length - 1.
     */
    private void drawSearchHighlights(Canvas canvas) {
        List results = SearchActivity.getResults();
        if (pageView == null || results == null || results.isEmpty())
            return;

        List lines = pageView.getLines();
        if (lines == null)
            return;

        int verticalPadding = ScreenUtils.dpToPxApp(2);
        int horizontalPadding = ScreenUtils.dpToPxApp(5);

        // Both search paints are created together on first use, so their colours are read from
        // preferences once per view.
        if (searchPaint == null) {
            searchPaint = new Paint();
            searchPaint.setColor(PreferenceStore.getInstance().getYellowLightColor());

            activeSearchPaint = new Paint();
            activeSearchPaint.setColor(PreferenceStore.getInstance().getOrangeColor());
        }

        for (int i = 0; i < results.size(); i++) {
            SearchResult result = (SearchResult) results.get(i);
            if (result.page != pageView.getPageNumber() || result.lineIndex >= lines.size())
                continue;

            TextLine line = (TextLine) lines.get(result.lineIndex);
            for (RectF rect : getSelectionRects(line.start + result.getOffset(), line.start + result.getOffset() + result.getLength() - 1)) {
                canvas.drawRoundRect(new RectF(rect.left, rect.top - verticalPadding, rect.right, rect.bottom + verticalPadding), horizontalPadding, horizontalPadding, i == SearchActivity.selectedIndex ? activeSearchPaint : searchPaint);
            }
        }
    }

    /**
     * Turns an inclusive glyph range into one rectangle per text line, already multiplied by zoom.
     */
    private List<RectF> getSelectionRects(int g1, int g2) {
        return Selection.groupLines(pageView.getGlyphs(), g1, g2, zoom);
    }

    /**
     * Entry point for a completed tap, which records it as the last motion. On Epub pages an image
     * tap opens the image viewer. Otherwise, outside SELECTED mode, links and notes get the tap
     * first; the left and right eighths of the visible width then turn the page, and any other tap
     * is a normal click. In SELECTED mode the tap reopens the selection menu.
     */
    public boolean handleTap(MotionEvent ev) {
        setLastMotion(ev);

        if (pageView == null)
            return false;

        Selectable widget = getSelectableItemAtTouchPoint();

        BookSource document = pageView.getDocument();
        ContentPermissions localProduct = document.getLibraryItem().getProduct().getLocalProduct();

        if (document.getDocType() == BookSource.DocType.Epub && widget instanceof ImageRegion && localProduct != null) {
            ArrayList<ContentImage> images = new ArrayList<>();
            images.add(new ContentImage("", ((ImageRegion) widget).getImageUri().toString(), MediaSlot.Main));
            AudioFloating.setFloatingEnabled(false);
            Intent intent = new Intent(activity, ImageViewerActivity.class);
            intent.putParcelableArrayListExtra("images", images);
            intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
            // The image is marked free when there is no library item or the key is valid.
            intent.putExtra("isFree", document.getLibraryItem() == null || localProduct.isKeyValid());
            activity.startActivity(intent);
        } else {
            TwoDScrollView mainScrollView = getScrollParent();

            // outside of a selection, links and notes get the tap first, then the page edges turn the page
            if (getMode() != Selection.SelectionMode.SELECTED && !handleLinkTap()) {
                int ratio = 8;
                // Tap x relative to the visible viewport. With an 8 ratio on a 1080 px wide
                // scroller, x < 135 goes back and x > 945 goes forward.
                int pageTapDistance = (int) ev.getX() - mainScrollView.getScrollX();

                if (pageTapDistance < mainScrollView.getWidth() / ratio && onPreviousPage != null) {
                    onPreviousPage.run();
                } else if (pageTapDistance > mainScrollView.getWidth() * (ratio - 1) / ratio && onNextPage != null) {
                    onNextPage.run();
                } else {
                    performClick();
                }
            } else if (getMode() == Selection.SelectionMode.SELECTED) {
                showSelectionMenu();
            } else {
                actionMenu = null;
            }
        }
        return true;
    }

    /**
     * Double-tap style zoom for non-Epub pages: it switches between fitZoom and maxZoom around the
     * last touch point, and returns false when zoom does not apply. The work is posted to the
     * scroll parent so it runs after the current event.
     */
    public boolean toggleZoom() {
        if (pageView == null || pageView.getDocument() == null || pageView.getDocument().getDocType() == BookSource.DocType.Epub)
            return false;

        ReaderPageView readerPageView = this;
        getScrollParent().post(() -> {
            if (zoom == fitZoom) {
                // Captures the anchor point before the zoom changes. The layout listener uses it
                // to keep that point under the finger, and 100 ms later the new zoom is committed
                // as baseZoom and the anchor is dropped.
                captureScrollOffset();
                zoom = maxZoom;
                requestLayout();
                invalidate();

                getScrollParent().postDelayed(() -> {
                    baseZoom = readerPageView.zoom;
                    scrollOffsetPoint = null;
                    touchOffset = null;
                    requestLayout();
                    invalidate();
                }, 100);
            } else {
                captureScrollOffset();
                zoom = fitZoom;
                requestLayout();
                invalidate();

                getScrollParent().postDelayed(() -> {
                    baseZoom = readerPageView.zoom;
                    scrollOffsetPoint = null;
                    touchOffset = null;
                    layoutPending = true;
                    requestLayout();
                    invalidate();
                }, 100);
            }
        });
        return true;
    }

    /**
     * Starts a selection on the glyph under the last touch and widens it to the whole visual line.
     * It walks left and right while glyphs share the touched glyph's top and bottom and are not
     * line breaks, so for example a touch on glyph 12 of a line spanning 5..20 selects 5..20. A
     * glyph at either end of the list ends the walk there.
     */
    public void startSelection() {
        if (pageView == null)
            return;

        Glyph g = getGlyphNearTouchPoint();
        if (g == null)
            return;

        setMode(Selection.SelectionMode.SELECTED);
        List glyphList = getPageView().getGlyphs();

        int start = glyphList.indexOf(g);
        if (start != -1) {
            int end = start;
            // extend the selection to the whole line of the touched glyph
            for (int i = end - 1; i >= 0; i--) {
                Glyph glyph1 = (Glyph) glyphList.get(i);
                if (g.getTop() != glyph1.getTop() || g.getBottom() != glyph1.getBottom() || glyph1.isLineBreak()) {
                    start = i + 1;
                    break;
                }
                if (i == 0) {
                    start = i;
                    break;
                }
            }
            for (int i = end + 1; i < glyphList.size(); i++) {
                Glyph glyph1 = (Glyph) glyphList.get(i);
                if (g.getTop() != glyph1.getTop() || g.getBottom() != glyph1.getBottom() || glyph1.isLineBreak()) {
                    end = i - 1;
                    break;
                }
                if (i == glyphList.size() - 1) {
                    end = glyphList.size() - 1;
                }
            }

            selection.reset();

            // first set both ends of the selection then reset the mode
            // to properly toggle start / end marker drawing
            selection.setStartIndex(start, false);
            selection.setEndIndex(end, false);
            redraw();
        }
    }

    /**
     * Joins the raw characters of the inclusive selection range, inserting a space wherever two
     * neighbouring glyphs come from different sources. It expects a loaded page and valid
     * selection indices.
     */
    String getSelectedText() {
        int a = selection.getStartIndex();
        int b = selection.getEndIndex();
        List glyphs = pageView.getGlyphs();

        StringBuilder sb = new StringBuilder();
        for (int i = a; i <= b; i++) {
            Glyph g = (Glyph) glyphs.get(i);
            if (i > a && g.getSource() != ((Glyph) glyphs.get(i - 1)).getSource())
                sb.append(" ");
            sb.append(g.getRawChar());
        }
        return sb.toString();
    }

    /**
     * Once the scroll parent has finished laying out and the content overflows it, scrolls
     * horizontally to the content's left edge at the fit zoom, keeping the vertical scroll. For
     * example, leftBound 60 at fitZoom 2.245 scrolls to x 134. The first call after a page change
     * jumps, later calls animate, and layoutPending is cleared.
     */
    public void alignScroll() {
        synchronized ("") {
            TwoDScrollView scrollView = getScrollParent();
            if (!scrollView.isLayoutRequested() && getCachedBitmap() != null && (scrollView.getWidth() < getWidth() || scrollView.getHeight() < getHeight())) {
                int x = ((int) (leftBound * fitZoom));

                if (firstScroll) {
                    scrollView.scrollTo(x, scrollView.getScrollY());
                    firstScroll = false;
                } else
                    scrollView.smoothScrollTo(x, scrollView.getScrollY());

                layoutPending = false;
            }
        }
    }

    /**
     * Opens the edit dialog for an existing note. When the dialog closes it syncs the note, clears
     * the product cache and redraws, as long as the page, document and library item are still
     * present.
     */
    void openAnnotation(Highlight2 note) {
        LocalContentAnnotationTabFragment.showEditDialog(activity, note, () -> {
            if (pageView != null) {
                BookSource document = pageView.getDocument();
                if (document != null && document.getLibraryItem() != null) {
                    GitProduct product = document.getLibraryItem().getProduct();
                    // Only synced notes are sent to the repository. A note flagged active (for
                    // deletion) is removed, another one is updated.
                    if (note.isSynced()) {
                        if (note.isActive())
                            AnnotationRepository.removeAnnotation(product.getContentId(), product.getId(), note);
                        else
                            AnnotationRepository.updateAnnotation(product.getContentId(), product.getId(), note);
                    }

                    product.clearCache();
                    invalidate();
                }
            }
        });
    }

    public Selection.SelectionMode getMode() {
        return mode;
    }

    public MuPdfPage getPageView() {
        return pageView;
    }

    /**
     * Returns the bitmap paint and rebuilds it only when the night-mode preference has changed
     * since the last build. In night mode a colour matrix maps each RGB channel to 255 minus its
     * value and leaves alpha unchanged, inverting the page.
     */
    Paint getPaint() {
        if (filterPaint == null || nightMode != PreferenceStore.getInstance().isNightMode()) {
            nightMode = PreferenceStore.getInstance().isNightMode();
            filterPaint = new Paint();
            if (nightMode) {
                float NEGATIVE[] = {
                        -1.0f, 0.0f, 0.0f, 0.0f, 255.0f,
                        0.0f, -1.0f, 0.0f, 0.0f, 255.0f,
                        0.0f, 0.0f, -1.0f, 0.0f, 255.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
                ColorFilter filterInvert = new ColorMatrixColorFilter(NEGATIVE);
                filterPaint.setColorFilter(filterInvert);
            }
        }
        return filterPaint;
    }

    /**
     * Lazily takes the parent as a TwoDScrollView, so this view must be placed directly inside
     * one. The first call also registers the global layout listener that re-anchors the scroll
     * after zoom changes.
     */
    protected synchronized TwoDScrollView getScrollParent() {
        if (scrollParentView == null) {
            scrollParentView = (TwoDScrollView) getParent();

            ReaderPageView readerPageView = this;
            scrollParentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (touchOffset != null && scrollOffsetPoint != null) {
                    // ratio is the current view width over the bitmap width, about equal to zoom.
                    // Example: scroll 100 and touch offset 200 at baseZoom 1, then zoom 2, gives
                    // (300 × 2 / 1) - 200 = 400. The content point that was under the finger stays
                    // 200 px into the viewport.
                    double ratio = ((double) readerPageView.getWidth()) / pageWidth;

                    int x = Math.max(0, (int) (((scrollOffsetPoint.x + touchOffset.x) * ratio / baseZoom) - touchOffset.x));
                    int y = Math.max(0, (int) (((scrollOffsetPoint.y + touchOffset.y) * ratio / baseZoom) - touchOffset.y));

                    if (x != scrollParentView.getScrollX() || y != scrollParentView.getScrollY()) {
                        scrollParentView.scrollTo(x, y);
                    }
                }
            });
        }
        return scrollParentView;
    }

    /**
     * Turns the current selection into a highlight with empty note text and a fixed colour, adds
     * it to the page, redraws and clears the selection. The stored selected text is empty for
     * non-printable text and cut to 1000 characters otherwise.
     */
    public void addHighlight() {
        if (pageView == null || !hasSelection())
            return;

        Highlight2 note = new Highlight2();
        note.setStart(selection.getStartIndex());
        note.setEnd(selection.getEndIndex());
        String sText = getSelectedText();
        note.setText("");
        note.setColor(-2510081);
        if (!StringUtils.isPrintable(sText, false))
            note.setSelectedText("");
        else if (sText.length() > 1000)
            note.setSelectedText(sText.substring(0, 1000));
        else
            note.setSelectedText(sText);

        pageView.addHighlight(note);
        invalidate();
        clearSelection();

        if (actionMenu != null) actionMenu.dismiss();
    }

    /**
     * Same as addHighlight but with caller-supplied note text and colour; a colour of 0 is drawn
     * as an underline by drawAnnotations.
     */
    public void addAnnotation(String text, int color) {
        if (pageView == null || !hasSelection())
            return;

        Highlight2 note = new Highlight2();
        note.setStart(selection.getStartIndex());
        note.setEnd(selection.getEndIndex());
        note.setText(text);
        note.setColor(color);
        String sText = getSelectedText();
        if (!StringUtils.isPrintable(sText, false))
            note.setSelectedText("");
        else if (sText.length() > 1000)
            note.setSelectedText(sText.substring(0, 1000));
        else
            note.setSelectedText(sText);

        pageView.addHighlight(note);
        invalidate();
        clearSelection();

        if (actionMenu != null) actionMenu.dismiss();
    }

    /**
     * Looks up the current page's bitmap in the shared cache; requires pageView to be non-null.
     */
    Bitmap getCachedBitmap() {
        return bitmapCache.get(pageView.pageNumber);
    }

    /**
     * The drawing pass. The page is captured before the lock and rechecked inside it, so a page
     * swap mid-draw is skipped, and nothing is drawn while pageChanging is set. A missing bitmap
     * restarts the page load. Otherwise one of three blits is chosen: scaled plus a background
     * sharpen, a 1:1 copy, or a scaled copy while a pinch is in progress.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        MuPdfPage currentPage = pageView;
        if (currentPage == null) {
            return;
        }

        synchronized ("") {
            if (currentPage != pageView || pageChanging)
                return;

            // if bitmap is cleared
            if (getCachedBitmap() == null) {
                // we don't have bitmap (maybe page is changed), draw again
                bitmapCache.evictLeastRecentlyUsed(currentPage.pageNumber);
                // pageView is set to null first so the equality check in setPageView does not skip
                // the reload of the same page.
                this.pageView = null;
                setPageView(currentPage);
                return;
            }

            if (layoutPending) {
                alignScroll();
            }

            if (zoom == fitZoom) {
                getScrollParent().setFitScrolling();
            } else {
                getScrollParent().setZoomScrolling();
            }

            int viewWidth = computeWidth();
            int viewHeight = computeHeight();

            canvas.getClipBounds(clipRect);

            // The bitmap width differs from the zoomed view width with no pinch in progress. The
            // clip is mapped back into bitmap space for a scaled draw: a 600 px bitmap in a 1347
            // px view gives ratio 0.445, so a 0..1080 clip reads source columns 0..481. A render
            // at the exact width is then queued.
            if (getCachedBitmap().getWidth() != viewWidth && baseZoom == zoom) {
                // bitmap size doesn't match the view: draw it scaled and render
                // a bitmap of the right size in the background.
                double adjustRatio = ((double) getCachedBitmap().getWidth()) / ((double) viewWidth);
                srcRect.set((int) (clipRect.left * adjustRatio),
                        (int) (clipRect.top * adjustRatio),
                        (int) (clipRect.right * adjustRatio),
                        (int) (clipRect.bottom * adjustRatio));

                try {
                    canvas.drawBitmap(getCachedBitmap(), srcRect, clipRect, getPaint());
                } catch (RuntimeException ex) {
                    //------------  سرور گزارش دهی کرشهای باگ
                    AppMetrica.reportError("خطای عدم توانایی کشیدن تصاویر بزرگ روی کانواس", ex);
                }
                if (mode == Selection.SelectionMode.SELECTED)
                    selection.drawScaled(canvas, zoom);

                drawSearchHighlights(canvas);

                // At most one render per width is queued; a draw arriving while it is pending
                // stops here.
                if (renderedWidths.contains(viewWidth))
                    return;
                renderedWidths.add(viewWidth);

                MuPdfPage pv = currentPage;
                ReaderPageView readerPageView = this;
                // Background sharpening job. It first shrinks the current bitmap to the
                // minimum-zoom size, retrying after an eviction on out-of-memory. Under the render
                // lock it renders at the view size, evicting and retrying on out-of-memory. The
                // result is swapped into the cache only if the page is still shown and the width
                // still mismatches; otherwise it is recycled and garbage collection is requested.
                PlayerApp.runWithProgress(() -> {
                    if (pv != readerPageView.pageView)
                        return;

                    Bitmap entire;
                    synchronized ("") {
                        if (pv != readerPageView.pageView)
                            return;

                        if (readerPageView.getCachedBitmap() == null || readerPageView.getCachedBitmap().getWidth() == viewWidth) {
                            // Casting to Integer makes remove() drop the width value rather than
                            // the element at that index.
                            readerPageView.renderedWidths.remove((Integer) viewWidth);
                            return;
                        }
                    }

                    // shrink the current bitmap to the minimum zoom size
                    int imageWidth = (int) (minZoom * pv.getWidth());
                    int imageHeight = (int) (minZoom * pv.getHeight());
                    Bitmap smallerBitmap = readerPageView.getCachedBitmap();
                    if (smallerBitmap != null && imageWidth < smallerBitmap.getWidth()) {
                        while (!smallerBitmap.isRecycled()) {
                            try {
                                bitmapCache.put(pv.pageNumber, Bitmap.createScaledBitmap(smallerBitmap, imageWidth, imageHeight, false));
                                break;
                            } catch (OutOfMemoryError ex) {
                                if (!bitmapCache.evictLeastRecentlyUsed(pv.pageNumber))
                                    break;
                            }
                        }
                    }

                    {
                        synchronized ("TALDEDOR_TALDEDOR_VIEW") {
                            if (pv != readerPageView.pageView)
                                return;
                            Bitmap bmp = null;
                            boolean success = false;
                            // The loop ends on success, on a non-memory error, or when the cache
                            // has nothing left to evict; in the last two cases bmp stays null.
                            while (!success) {
                                try {
                                    bmp = pv.renderBitmap(viewWidth, viewHeight, null, false, true);
                                    success = true;
                                } catch (OutOfMemoryError ex) {
                                    if (!bitmapCache.evictLeastRecentlyUsed(pv.pageNumber))
                                        success = true;
                                } catch (Exception ex) {
                                    success = true;
                                }
                            }
                            entire = bmp;
                        }
                    }

                    synchronized ("") {
                        if (entire != null && pv == readerPageView.pageView && readerPageView.getCachedBitmap() != null && readerPageView.getCachedBitmap().getWidth() != viewWidth) {
                            bitmapCache.put(pv.pageNumber, entire);
                            readerPageView.renderedWidths.remove((Integer) viewWidth);
                            readerPageView.postInvalidate();
                        } else {
                            if (entire != null)
                                entire.recycle();

                            System.gc();
                            System.runFinalization();
                            readerPageView.renderedWidths.remove((Integer) viewWidth);
                        }
                    }
                }, null, null);
            } else if (baseZoom == zoom) {
                canvas.drawBitmap(getCachedBitmap(), clipRect, clipRect, getPaint());
            } else {
                double adjustRatio = ((double) getCachedBitmap().getWidth()) / ((double) viewWidth);
                srcRect.set((int) (clipRect.left * adjustRatio),
                        (int) (clipRect.top * adjustRatio),
                        (int) (clipRect.right * adjustRatio),
                        (int) (clipRect.bottom * adjustRatio));
                canvas.drawBitmap(getCachedBitmap(), srcRect, clipRect, getPaint());
            }

            // Overlays are painted after the page bitmap, in this order: selection, search hits,
            // then notes on top.
            if (mode == Selection.SelectionMode.SELECTED)
                selection.drawScaled(canvas, zoom);
            drawSearchHighlights(canvas);
            drawAnnotations(canvas);
        }
    }

    /**
     * Measures as the bitmap size times zoom. When the page just changed or the width changed,
     * zoom limits and the fit height are recomputed first, pageChanging is cleared and alignment
     * is requested. fitScrollTask is rescheduled on each measure with a loaded bitmap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        synchronized ("") {
            if (pageView != null && getCachedBitmap() != null) {
                if (pageChanging || (lastMeasuredWidth != width && width > 0 && pageWidth > 0)) {
                    lastMeasuredWidth = width;
                    computeZoomLimits();
                    maxScrollHeight = computeHeight();
                    pageChanging = false;
                    layoutPending = true;
                }

                removeCallbacks(fitScrollTask);
                postDelayed(fitScrollTask, 500);
            }
        }

        int height = computeHeight();
        setMeasuredDimension(computeWidth(), height);
    }

    /**
     * Returns false with no page so touches fall through to the parent; otherwise it returns true
     * only for events it acts on. ACTION_DOWN in SELECTED mode moves or clears the selection, and
     * ACTION_MOVE drags a handle or pinches. Any lift reopens the menu or commits the pinch zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pageView == null) {
            return false;
        }

        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                setLastMotion(e);
                pinchState = 0;
                dragOffset = null; // fresh down, clear drag offset estimate
                if (getMode() == Selection.SelectionMode.SELECTED) {
                    boolean hit1 = selection.hitTestHandle(touchPoint, zoom);

                    // A touch inside the selection moves the active end straight to the touched
                    // glyph; a touch outside both the selection and its handles cancels it.
                    if (selection.containsPoint(touchPoint, zoom)) {
                        // move the selected end of the selection to the touched glyph
                        if (selection.isStartSelected()) {
                            Glyph g = pageView.findNearestGlyph(touchPoint.x, touchPoint.y, zoom, 0, selection.getEndIndex() + 1, true);
                            selection.setStart(g);
                        } else {
                            Glyph g = pageView.findNearestGlyph(touchPoint.x, touchPoint.y, zoom, selection.getStartIndex(), getPageView().getGlyphs().size(), false);
                            selection.setEnd(g);
                        }
                    } else {
                        if (!hit1) {
                            // User touched an area out of the handles and text selection
                            clearSelection();
                        }
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                setLastMotion(e);
                pinchStartDistance = pinchDistance(e);
                // A pinch starts only on non-Epub pages and when the two fingers are more than 10
                // px apart. The current zoom becomes the base, and the focal point is captured for
                // anchoring.
                if (pageView.getDocument().getDocType() != BookSource.DocType.Epub && pinchStartDistance > 10f) {
                    baseZoom = zoom;
                    captureScrollOffset();
                    pinchState = 1;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (getMode() == Selection.SelectionMode.SELECTED) {
                    PointF newPoint = new PointF(e.getX(), e.getY());
                    dragSelection(newPoint);
                    return true;
                } else if (pageView.getDocument().getDocType() != BookSource.DocType.Epub && pinchState == 1) {
                    float dist = pinchDistance(e);
                    if (dist > 10f && pinchStartDistance != 0) {
                        // New zoom is proportional to finger spread: base 2, start 200 px and now
                        // 260 px gives 2.6. It is applied only inside [minZoom, maxZoom] and when
                        // it moves by more than 0.05, which limits relayouts.
                        float newZoom = (baseZoom * (dist / pinchStartDistance));
                        if (newZoom >= minZoom && newZoom <= maxZoom && Math.abs(newZoom - zoom) > 0.05) {
                            synchronized (this) {
                                zoom = newZoom;
                                requestLayout();
                                invalidate();
                            }

                        }
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                if (getMode() == Selection.SelectionMode.SELECTED) {
                    // the selection is still active, bring up the menu again
                    showSelectionMenu();
                    return true;
                } else if (pageView.getDocument().getDocType() != BookSource.DocType.Epub && pinchState == 1) {
                    // Commits the pinch. Once baseZoom equals zoom, onDraw stops stretching and
                    // queues a render at the new width, and clearing the anchor stops the layout
                    // listener from re-scrolling.
                    baseZoom = zoom;
                    scrollOffsetPoint = null;
                    touchOffset = null;
                    synchronized (this) {
                        requestLayout();
                        invalidate();
                    }
                    pinchState = 0;
                    return true;
                }
                break;
            }
        }

        return false;
    }

    /**
     * Derives zoom limits from the measured width and the bitmap size. Example: width 1080, bitmap
     * 600×800, screen height 2000, fitWidth 481. minZoom is min(1.8, 2.5) = 1.8, the fit zoom is
     * min(7.2, 2.245) = 2.245, and maxZoom is min(4.49, 9) = 4.49. zoom, baseZoom and fitZoom are
     * all reset, which discards any pinch zoom.
     */
    void computeZoomLimits() {
        if (fixedScale) {
            minZoom = 1f;
            zoom = 1f;
            baseZoom = 1f;
            fitZoom = 1f;
            maxZoom = 2f;
        } else {
            minZoom = Math.min((float) lastMeasuredWidth / pageWidth, (float) ScreenUtils.getRealScreenHeight() / pageHeight);
            zoom = Math.min(minZoom * 4f, ((float) lastMeasuredWidth / fitWidth));
            baseZoom = zoom;
            fitZoom = zoom;
            maxZoom = Math.min(zoom * 2f, minZoom * 5f);
        }
    }

    public void setMode(Selection.SelectionMode mode) {
        this.mode = mode;
        getScrollParent().setLockScroll(mode == Selection.SelectionMode.SELECTED);
    }

    /**
     * Switches to a new page; the same page is ignored. Under the shared lock it marks the change,
     * removes the old page's bitmap and pending widths, and resets the first-scroll jump. A new
     * selection and READING mode are set up, then a small bitmap is rendered in the background. If
     * the page is still current, that bitmap's bounds are computed and it is cached. Completion
     * triggers layout and redraw, through which onMeasure clears pageChanging.
     */
    public void setPageView(MuPdfPage pageView) {
        if (this.pageView == pageView)
            return;

        synchronized ("") {
            pageChanging = true;
            // remove the previous page's bitmap from the cache
            if (this.pageView != null) {
                bitmapCache.remove(this.pageView.pageNumber);
                firstScroll = true;
                renderedWidths.clear();
            }
        }

        this.pageView = pageView;
        if (pageView != null) {
            selection = new Selection(pageView.getGlyphs(), true);
            setMode(Selection.SelectionMode.READING);

            MuPdfPage pv = pageView;
            ReaderPageView readerPageView = this;
            PlayerApp.runWithProgress(() -> {
                if (readerPageView.pageView == pageView) {
                    Bitmap pageBitmap;
                    {
                        synchronized ("TALDEDOR_TALDEDOR_VIEW") {
                            // Shrink factor fitting the page to the screen in both directions,
                            // never above 1, so the first bitmap is at most screen-sized and
                            // renders quickly.
                            float minZoom = Math.min(Math.min(ScreenUtils.getRealScreenWidth() / pageView.getWidth(), ScreenUtils.getRealScreenHeight() / pageView.getHeight()), 1f);
                            int shrinkWidth = (int) (pageView.getWidth() * minZoom);
                            int shrinkHeight = (int) (minZoom * pageView.getHeight());

                            Bitmap bmp = null;
                            try {
                                bmp = pageView.renderBitmap(shrinkWidth, shrinkHeight, null, false, true);
                            } catch (Exception ex) {
                                // leave the page without a bitmap
                            }
                            pageBitmap = bmp;
                        }
                    }

                    if (readerPageView.pageView == pv && pageBitmap != null) {
                        synchronized ("") {
                            readerPageView.computeContentBounds(pageBitmap);
                            bitmapCache.put(pv.pageNumber, pageBitmap);
                        }
                    }
                }
            }, () -> {
                if (readerPageView.pageView == pv) {
                    synchronized ("") {
                        readerPageView.requestLayout();
                        readerPageView.invalidate();
                    }
                }
            }, callbacks);
        }
    }

    public void setSearchResult(List<SearchResult> searchResults) {
        this.searchResults = searchResults;
    }

    /**
     * A selection exists when both ends hold a glyph index; reset() evidently sets them to -1.
     */
    public boolean hasSelection() {
        int g1 = selection.getStartIndex();
        int g2 = selection.getEndIndex();
        return (g1 != -1 && g2 != -1);
    }

    /**
     * Resetting returns to READING, which also unlocks the parent's scrolling.
     */
    public void clearSelection() {
        selection.reset();
        setMode(Selection.SelectionMode.READING);
        redraw();
    }

    public float getPosition() {
        return 0F;
    }
}

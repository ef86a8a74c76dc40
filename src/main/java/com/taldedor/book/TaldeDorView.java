/*
 * Draws one laid-out book page with its reading overlays and turns touches on it into reading
 * actions. A PageLayout given through setPageView supplies the glyphs, sentences, highlights and
 * footnote links. onDraw paints the background, highlights, the selection, the current sentence
 * and search hits beneath the page text, then footnote pointers above it. Touches go first to a
 * gesture detector for taps, double taps and long presses; other touches drive a Selection whose
 * start and end are indices into the page's glyph list. A selected range opens a popup whose
 * actions highlight, annotate, search, translate, copy or share the text.
 */
package com.taldedor.book;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.book.BookSource;
import app.book.PageText;
import app.book.TextLine;
import app.dialog.DetailDialog;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.sync.AnnotationRepository;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.AvaaActivity;
import com.taldedor.player.activity.ImageViewerActivity;
import com.taldedor.player.activity.SearchActivity;
import com.taldedor.player.activity.fragment.LocalContentAnnotationTabFragment;
import com.taldedor.player.data_access.structure.ContentImage;
import com.taldedor.player.data_access.structure.GitProduct;
import com.taldedor.player.data_access.structure.Highlight2;
import com.taldedor.player.data_access.structure.ProductFile;
import com.taldedor.player.data_access.structure.MediaSlot;
import com.taldedor.player.data_access.structure.ContentPermissions;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.FileUtils;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.WebViewBottomSheet;
import com.taldedor.player.widget.AudioFloating;
import com.taldedor.player.widget.BandPopup;
import com.taldedor.player.widget.BookImageBlock;
import com.taldedor.player.widget.ImageElement;
import com.taldedor.player.widget.PageLayout;
import com.taldedor.player.widget.Glyph;
import com.taldedor.player.widget.Selectable;
import com.taldedor.player.widget.TextBlock;
import com.taldedor.player.widget.TextLine2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * A custom view over one page. Most methods do nothing or return early while no page has been set,
 * because nearly every path reads pageView.
 */
public class TaldeDorView extends View {

    /**
     * Search-hit paints. They are created on the first drawSearchResults call that has results and
     * reused afterwards, so their colors are read from preferences only once.
     */
    Paint highlightPaint;
    Paint currentHighlightPaint;
    /**
     * Page being shown. It is null until setPageView, and drawing, touch handling and the note and
     * selection methods return early while it is null.
     */
    private PageLayout pageView;
    /**
     * Start and end are glyph indices into the list this was built on. setPageView rebuilds it for
     * each page so the indices match that page.
     */
    private Selection selection;
    private AvaaActivity activity;
    /**
     * Last position stored by onTouchEvent. The hit tests in the gesture callbacks read this point
     * rather than the coordinates of their own event.
     */
    private PointF touchPoint = new PointF();
    /**
     * Null until setPageView or clearSelection sets READING. A null mode counts as not SELECTED in
     * every check here.
     */
    private Selection.SelectionMode mode;

    /**
     * Current action popup, or null. Its dismiss listener clears the field, and showActionPanel
     * dismisses any earlier popup before building a new one.
     */
    private BandPopup actionPanel;
    int measuredWidth, measuredHeight;
    /**
     * Page-turn callbacks, set only by the three-argument constructor. When they are null, edge
     * taps fall through to performClick.
     */
    private Runnable nextPageAction;
    private Runnable previousPageAction;

    /**
     * Handles taps, double taps and long presses. onTouchEvent passes each event here first and
     * stops when the detector consumes it.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            return handleDoubleTap();
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press starts a selection on the glyph under the stored touch point.
            startSelection();
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Selectable selectable = getSelectableItemAtTouchPoint();
            // An image block opens in the viewer when it carries bytes. An image block without
            // bytes falls through to the final return, so the tap is still consumed.
            if (selectable instanceof BookImageBlock) {
                byte[] img = ((BookImageBlock) selectable).getImage();
                if (img != null)
                    return openImage(img, (TextBlock) selectable);
            } else if (getMode() != Selection.SelectionMode.SELECTED && !handleNoteTap(e.getX(), e.getY())) {
                // taps near the left or right edge turn the page
                int leftTapWidth = getWidth() / 8;
                // Example: on an 800 px wide view the left zone is x < 100 and the right zone is x
                // > 700. A tap in the middle 600 px is a plain click.
                int rightTapWidth = getWidth() * 7 / 8;
                if ((int) e.getX() < leftTapWidth && previousPageAction != null) {
                    previousPageAction.run();
                } else if ((int) e.getX() > rightTapWidth && nextPageAction != null) {
                    nextPageAction.run();
                } else {
                    performClick();
                }
            } else {
                // Reached when a selection exists or a note tap was already handled. Only the
                // first case reopens the popup.
                if (getMode() == Selection.SelectionMode.SELECTED) {
                    showActionPanel();
                } else {
                    actionPanel = null;
                }
            }
            return true;
        }
    });

    /**
     * Base address of the last web search or translation, kept between clicks. The selected text
     * is appended to it URL-encoded.
     */
    private String searchUrl;

    /**
     * Saves the decoded bytes as a JPEG named from the page index and block height. It then opens
     * ImageViewerActivity with that file's URI, the current orientation and the free flag. Any
     * exception is only logged, and the tap still counts as handled.
     */
    private boolean openImage(byte[] img, TextBlock block) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            Bitmap bp = BitmapFactory.decodeByteArray(img, 0, img.length, options);
            String filename = pageView.getPageIndex() + "_" + block.getHeight() + ".jpg";
            // Stays true when the page has no document or library item. Otherwise it is true only
            // without a local product or with a valid key.
            boolean isFree = true;
            int h = 0;
            if (pageView != null && pageView.getPage().getDocument() != null
                    && pageView.getPage().getDocument().getLibraryItem() != null) {
                ProductFile p = pageView.getPage().getDocument().getLibraryItem();
                if (p != null) {
                    // The library item's hash is passed to saveBitmap alongside the file name.
                    h = p.hashCode();
                    isFree = p.getProduct().getLocalProduct() == null || p.getProduct().getLocalProduct().isKeyValid();
                }
            }
            Uri uri = FileUtils.saveBitmap(h, bp, filename);
            ArrayList<ContentImage> images = new ArrayList<>();
            images.add(new ContentImage("", uri.toString(), MediaSlot.Main));
            Intent intent = new Intent(activity, ImageViewerActivity.class);
            intent.putParcelableArrayListExtra("images", images);
            intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
            intent.putExtra("isFree", isFree);
            activity.startActivity(intent);
        } catch (Exception e) {
            PlayerApp.log("Exception", e.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Tries three targets in order and stops at the first hit. A footnote link opens its text in a
     * dialog, the last glyph of a highlight opens that highlight's editor, and any glyph inside a
     * highlight's range does the same. Returning false lets the single-tap handler treat the tap
     * as a page turn or a click.
     */
    private boolean handleNoteTap(float x, float y) {
        if (pageView == null)
            return false;
        for (PageText pt : (List<PageText>) pageView.collectGlyphs()) {

            // The hit box is the link's bounds grown by half of 48 dp on every side, so even a
            // small link gets a target at least 48 dp across.
            float t = ScreenUtils.dpToPxApp(48) / 2;
            float top = pt.link.getTop() - t;
            float bottom = pt.link.getBottom() + t;
            float left = pt.link.getLeft() - t;
            float right = pt.link.getRight() + t;
            if (y >= top && y <= bottom && x >= left && x <= right) {

                DetailDialog dlg = new DetailDialog(getActivity());
                dlg.setTitle(activity.getString(StringResources.product_lbl_footnote));
                dlg.setIconResource(DrawableIds.star);
                dlg.setMessage(pt.text);
                dlg.hideActions();
                dlg.setCloseText(activity.getString(StringResources.public_lbl_close));
                dlg.setShowList(false);
                dlg.show();
                return true;
            }
        }

        List<Glyph> glyphs = pageView.getGlyphs();
        for (Highlight2 h : pageView.loadHighlights()) {
            // Highlights whose end lies past this page's glyph list are skipped instead of
            // indexed.
            if (h.getEnd() >= glyphs.size())
                continue;
            Glyph end = glyphs.get(h.getEnd());
            float t = ScreenUtils.dpToPxApp(48) / 2;
            float top = end.getTop() - t;
            float bottom = end.getBottom() + t;
            float left = end.getLeft() - t;
            float right = end.getRight() + t;
            if (y >= top && y <= bottom && x >= left && x <= right) {
                toggleHighlight(h);
                return true;
            }
        }

        Selectable selectable = getSelectableItemAtTouchPoint();
        if (selectable instanceof Glyph) {
            // The glyph's position in the page list is what highlight ranges are compared against.
            // Both start and end are inclusive.
            int i = getPageView().getGlyphs().indexOf(selectable);
            if (i == -1)
                return false; // not found

            for (Highlight2 h : pageView.loadHighlights()) {
                if (h.getStart() <= i && i <= h.getEnd()) {
                    toggleHighlight(h);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Rebuilds the popup for the current selection on every call. Each action reads the selected
     * text before clearSelection, because clearing resets the indices that getTextRange needs.
     */
    private void showActionPanel() {
        if (pageView == null)
            return;
        if (actionPanel != null)
            actionPanel.dismiss();
        actionPanel = new BandPopup(this);
        actionPanel.inflateContent(LayoutRes.qa_read_actions);
        actionPanel.setClickListener(v -> {
            BookSource doc = TaldeDorView.this.pageView.getPage().getDocument();
            // Null when the page has no document or library item. In that case both copy and share
            // show the limit message.
            ContentPermissions content = doc != null && doc.getLibraryItem() != null ? doc.getLibraryItem().getProduct().getLocalProduct() : null;
            long lastCopyTime = PreferenceStore.getInstance().getPreferences().getLong("lastCopyTime", 0);
            Random random = new Random();

            if (v.getId() == ViewIds.imgHighlight) {
                addHighlight();
            } else if (v.getId() == ViewIds.imgAnnotation) {
                openAnnotationEditor();
            } else if (v.getId() == ViewIds.btnGoogleSearch) {
                // Search text is cut to 100 characters with an ellipsis before encoding. The
                // translate action below sends the full text.
                String selectedText = StringUtils.truncateWithEllipsis(getPageView().getTextRange(selection.getStartIndex(), selection.getEndIndex()),100);
                clearSelection();
                searchUrl = "https://www.google.com/search?q=";
                WebViewBottomSheet.newInstance(searchUrl + Uri.encode(selectedText)).show(activity.getSupportFragmentManager(), "Show Bottom Sheet");
            } else if (v.getId() == ViewIds.btnWikiSearch) {
                String selectedText = StringUtils.truncateWithEllipsis(getPageView().getTextRange(selection.getStartIndex(), selection.getEndIndex()),100);
                clearSelection();
                // When the text is not RTL, the English wiki is used.
                if (ArabicText.isRtlText(selectedText)) {
                    searchUrl = "https://fa.wikipedia.org/wiki/";
                } else {
                    searchUrl = "https://en.wikipedia.org/wiki/";
                }
                WebViewBottomSheet.newInstance(searchUrl + Uri.encode(selectedText)).show(activity.getSupportFragmentManager(), "Show Bottom Sheet");
            } else if (v.getId() == ViewIds.btnTranslate) {
                String selectedText = getPageView().getTextRange(selection.getStartIndex(), selection.getEndIndex());
                clearSelection();
                // Right-to-left text is translated from Persian to English, and all other text
                // from English to Persian.
                if (ArabicText.isRtlText(selectedText)) {
                    searchUrl = "https://translate.google.com/?sl=fa&tl=en&op=translate&text=";
                } else {
                    searchUrl = "https://translate.google.com/?sl=en&tl=fa&op=translate&text=";
                }
                WebViewBottomSheet.newInstance(searchUrl + Uri.encode(selectedText)).show(activity.getSupportFragmentManager(), "Show Bottom Sheet");
            } else if (v.getId() == ViewIds.btnCopyClipboard) {
                // without full access, copying is rate-limited and the text is shortened
                if (content != null && (content.isKeyValid() || (lastCopyTime <= 0) || (lastCopyTime + random.nextInt(AnalyticsUtils.defaultTimeoutMs) < new Date().getTime()))) {
                    String selectedText = getPageView().getTextRange(selection.getStartIndex(), selection.getEndIndex());
                    if (!content.isKeyValid()) {
                        AnalyticsUtils.defaultTimeoutMs *= 2;
                        PreferenceStore.getInstance().getPreferences().edit()
                                .putLong("lastCopyTime", new Date().getTime()).apply();
                        // Limited copies keep at most 400 characters.
                        selectedText = StringUtils.truncateWithEllipsis(selectedText, 400);
                    }
                    clearSelection();
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(selectedText, selectedText);
                    clipboard.setPrimaryClip(clip);
                    PlayerApp.showLongToast(StringResources.player_msg_copy2clipboard);
                } else {
                    PlayerApp.showLongToast(StringResources.player_msg_copy2clipboard_limit);
                }
            } else if (v.getId() == ViewIds.btnShare) {
                // Uses the same gate, timeout doubling and 400-character cut as the clipboard
                // copy, so sharing and copying draw on one stored time.
                if (content != null && (content.isKeyValid() || (lastCopyTime <= 0) || (lastCopyTime + random.nextInt(AnalyticsUtils.defaultTimeoutMs) < new Date().getTime()))) {
                    String selectedText = getPageView().getTextRange(selection.getStartIndex(), selection.getEndIndex());
                    if (!content.isKeyValid()) {
                        AnalyticsUtils.defaultTimeoutMs *= 2;
                        PreferenceStore.getInstance().getPreferences().edit()
                                .putLong("lastCopyTime", new Date().getTime()).apply();
                        selectedText = StringUtils.truncateWithEllipsis(selectedText, 400);

                    }
                    clearSelection();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, selectedText);
                    try {
                        // The floating audio control is turned off before the chooser opens.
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
        // Only these ids reach the click listener. The delete button is hidden in this popup.
        actionPanel.bindClickListeners(ViewIds.imgHighlight, ViewIds.imgAnnotation, ViewIds.btnGoogleSearch, ViewIds.btnWikiSearch, ViewIds.btnTranslate, ViewIds.btnShare, ViewIds.btnCopyClipboard);
        actionPanel.hideViews(ViewIds.btnDelete);
        actionPanel.setDragHandle(ViewIds.btnHandle);
        actionPanel.setOnDismissListener(() -> {
            actionPanel = null;
        });
        // The popup is placed 40 dp above the selection's bounds, measured at scale 1.
        RectF selRect = selection.getBounds(1.0f);
        actionPanel.showAboveRect(selRect, ScreenUtils.dpToPxApp(40));
    }

    /**
     * The context must be an AvaaActivity, or the cast throws. The first Selection is built over
     * an empty list and is replaced in setPageView.
     */
    private void init(Context context) {
        activity = (AvaaActivity) context;
        selection = new Selection(new ArrayList<>());
    }

    public TaldeDorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TaldeDorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Used when the host supplies page-turn actions for edge taps. The XML constructors leave both
     * actions null.
     */
    public TaldeDorView(Context context, Runnable nextPageAction, Runnable previousPageAction) {
        super(context);
        this.nextPageAction = nextPageAction;
        this.previousPageAction = previousPageAction;
        init(context);
    }

    /**
     * Does nothing while a selection is showing. Otherwise the mode becomes SELECTED as soon as a
     * glyph is hit. When that glyph is in the page list, the selection spans the first through
     * last glyph of the TextLine2 returned by its getLine.
     */
    public void startSelection() {
        if (pageView == null)
            return;
        if (getMode() != Selection.SelectionMode.SELECTED) {
            Selectable selectable = getSelectableItemAtTouchPoint();
            if (selectable instanceof Glyph) {
                setMode(Selection.SelectionMode.SELECTED);
                if (getPageView().getGlyphs().indexOf(selectable) != -1) {
                    // select the whole word under the touch point
                    TextLine2 word = ((Glyph) selectable).getLine();
                    Glyph first = word.getFirstGlyph();
                    Glyph last = word.getLastGlyph();
                    selection.reset();
                    selection.setStartIndex(indexOfItem(first), false);
                    selection.setEndIndex(indexOfItem(last), false);
                    redraw();
                }
            }
        }
    }

    /**
     * Opens the edit dialog on a blank Highlight2. When the dialog closes with the note marked
     * synced, its text and color are saved over the current selection. The selection is cleared
     * either way, so the save has to come before the clear.
     */
    private void openAnnotationEditor() {
        Highlight2 annotation = new Highlight2();
        LocalContentAnnotationTabFragment.showEditDialog(activity, annotation, () -> {
            if (annotation.isSynced()) {
                addAnnotation(annotation.getText(), annotation.getColor());
            }
            clearSelection();
        });
    }

    /**
     * Opens the editor for an existing highlight. On close, a synced highlight is deleted from the
     * repository when active and saved otherwise. The product cache is then cleared and the view
     * redrawn so the change shows.
     */
    void toggleHighlight(Highlight2 h) {
        LocalContentAnnotationTabFragment.showEditDialog(activity, h, () -> {
            if (pageView == null || pageView.getPage() == null) {
                return;
            }
            BookSource bookSource = pageView.getPage().getDocument();
            if (bookSource == null || bookSource.getLibraryItem() == null) {
                return;
            }
            GitProduct product = bookSource.getLibraryItem().getProduct();

            if (h.isSynced()) {
                if (h.isActive()) AnnotationRepository.deleteAnnotation(product.getId(), product.getContentId(), h);
                else AnnotationRepository.saveAnnotation(product.getId(), product.getContentId(), h);
            }
            product.clearCache();
            TaldeDorView.this.invalidate();
        });
    }

    /**
     * Example: content of 5 000 px on a 2 000 px screen gives 5 000, while content of 1 200 px
     * still gives 2 000, so a short page fills the screen.
     */
    private int computeHeight() {
        int screenHeight = ScreenUtils.getScreenHeight();
        if (pageView == null)
            return screenHeight;
        return Math.max((int) pageView.getContentHeight(), screenHeight);
    }

    /**
     * Paints each stored highlight glyph by glyph. It then draws a note pointer at the end glyph
     * of each highlight that carries text.
     */
    private void drawNotes(Canvas canvas) {
        if (pageView == null)
            return;

        Paint underlinePaint = new Paint();
        underlinePaint.setColor(PreferenceStore.getInstance().getBlackColor());
        underlinePaint.setStrokeWidth(3.0f);
        Paint fillPaint = new Paint();
        int padding = ScreenUtils.dpToPxApp(2);
        int radius = ScreenUtils.dpToPxApp(5);
        fillPaint.setColor(PreferenceStore.getInstance().getYellowLightColor());
        List<Glyph> glyphs = pageView.getGlyphs();
        for (Highlight2 h : pageView.loadHighlights()) {
            fillPaint.setColor(h.getColor());
            // The range must be non-empty with both ends on this page. Start and end are
            // inclusive.
            if (!h.isRangeEmpty() && h.getStart() < glyphs.size() && h.getEnd() < glyphs.size()) {
                for (int n = h.getStart(); n <= h.getEnd(); n++) {
                    Glyph glyph = glyphs.get(n);
                    // The mark reaches 6 × 2 dp = 12 dp below the glyph's bottom. A filled mark
                    // also starts 2 dp above the glyph's top.
                    float bottom = padding * 6 + glyph.getBottom();
                    // a highlight without color is drawn as an underline
                    if (h.getColor() == 0) {
                        canvas.drawLine(glyph.getLeft(), bottom, glyph.getRight(), bottom, underlinePaint);
                    } else {
                        RectF rect = new RectF(glyph.getLeft(), glyph.getTop() - padding, glyph.getRight(), bottom);
                        float r = radius;
                        canvas.drawRoundRect(rect, r, r, fillPaint);
                    }
                }
            }
            // The pointer needs only the end glyph to be on this page, even when the range itself
            // was skipped above.
            if (h.hasText() && h.getEnd() < glyphs.size()) {
                Paint paint = pageView.getTextPaint();
                int pointerSize = getPointerSize(paint);
                Glyph last = glyphs.get(h.getEnd());
                int direction = last.getSource().getParent().getDirection();
                int id = DrawableIds.note_pointer_right;
                float tp;
                float lp;
                // For direction -1, the right-hand pointer is centered on the glyph's top-left
                // corner. Otherwise the left-hand pointer sits half its size to the right of the
                // glyph's left edge and its full height above the top.
                if (direction == -1) {
                    tp = pointerSize / 2.0f;
                    lp = tp;
                } else {
                    id = DrawableIds.note_pointer_left;
                    lp = -pointerSize / 2.0f;
                    tp = pointerSize;
                }
                Bitmap bmp = loadScaledBitmap(pointerSize, id);
                canvas.drawBitmap(bmp, last.getLeft() - lp, last.getTop() - tp, paint);
            }
        }
    }

    /**
     * Fills each glyph of the current sentence, from start inclusive to end exclusive, with the
     * app color. It uses the same 2 dp top and 12 dp bottom margins as highlights.
     */
    private void drawSentenceHighlight(Canvas canvas) {
        if (pageView != null && pageView.getCurrentSentence() != null) {
            TextLine sentence = pageView.getCurrentSentence();
            if (sentence != null) {
                for (int index = sentence.start; index < sentence.end; index++) {
                    Glyph glyph = pageView.getGlyphs().get(index);
                    Paint paint = new Paint();
                    paint.setColor(PreferenceStore.getInstance().getAppColor());
                    int padding = ScreenUtils.dpToPxApp(2);
                    int radius = ScreenUtils.dpToPxApp(5);
                    RectF rect = new RectF(glyph.getLeft(), glyph.getTop() - padding,
                            glyph.getRight(), glyph.getBottom() + padding * 6);
                    float r = radius;
                    canvas.drawRoundRect(rect, r, r, paint);
                }
            }
        }
    }

    /**
     * Draws a pointer at each footnote link. It runs after the page text, so the pointer stays on
     * top of the glyphs.
     */
    private void drawFootnotes(Canvas canvas) {
        if (pageView == null)
            return;

        Paint paint = pageView.getTextPaint();
        int pointerSize = getPointerSize(paint);
        for (PageText pt : (List<PageText>) pageView.collectGlyphs()) {
            int id = DrawableIds.footnote_pointer_right;
            float tp;
            float lp;
            // The horizontal offset here is half the text size, not half the pointer size used for
            // note pointers.
            if (pt.link.getSource().getParent().getDirection() == -1) {
                lp = paint.getTextSize() / 2;
                // pointerSize / 2 is integer division, so an odd size rounds down before it
                // becomes a float.
                tp = pointerSize / 2;
            } else {
                id = DrawableIds.footnote_pointer_left;
                lp = -paint.getTextSize() / 2;
                tp = pointerSize;
            }
            Bitmap bmp = loadScaledBitmap(pointerSize, id);
            canvas.drawBitmap(bmp, pt.link.getLeft() - lp, pt.link.getTop() - tp, paint);
        }
    }

    /**
     * Marks each search hit on this page glyph by glyph. A hit is located by its sentence index,
     * then by an offset and length within that sentence's glyphs.
     */
    private void drawSearchResults(Canvas canvas) {
        List<SearchResult> searchResults = SearchActivity.getResults();
        if (pageView == null || searchResults == null || searchResults.isEmpty()) {
            return;
        }
        int padding = ScreenUtils.dpToPxApp(2);
        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setColor(PreferenceStore.getInstance().getYellowLightColor());
            currentHighlightPaint = new Paint();
            currentHighlightPaint.setColor(PreferenceStore.getInstance().getOrangeColor());
        }
        for (int x = 0; x < searchResults.size(); x++) {
            SearchResult result = searchResults.get(x);
            if (result.pageIndex == pageView.getPageIndex()) {
                TextLine line = pageView.getSentences().get(result.sentenceIndex);
                // Example: a sentence starting at glyph 40, with offset 3 and length 5, marks
                // glyphs 43 through 47.
                for (int ti = line.start + result.getOffset(); ti < line.start + result.getOffset() + result.getLength(); ti++) {
                    Glyph selectable = getPageView().getGlyphs().get(ti);
                    RectF rect = new RectF(selectable.getLeft(), selectable.getTop() - padding,
                            selectable.getRight(), selectable.getBottom() + 6 * padding);
                    // The hit at SearchActivity.selectedIndex gets the orange paint; every other
                    // hit gets the light yellow one.
                    canvas.drawRoundRect(rect, 0, 0, x == SearchActivity.selectedIndex ? currentHighlightPaint : highlightPaint);
                }
            }
        }
    }

    /**
     * Decodes the drawable on each call and scales it to a size × size square.
     */
    private Bitmap loadScaledBitmap(int size, int resId) {
        Bitmap bm = BitmapFactory.decodeResource(PlayerApp.getAppContext().getResources(), resId);
        return Bitmap.createScaledBitmap(bm, size, size, true);
    }

    /**
     * The pointer side is 1.3 × the text size, with a floor of 26 dp. If 26 dp is 78 px, a 40 px
     * text size gives 78, and an 80 px text size gives 104.
     */
    private int getPointerSize(Paint paint) {
        int pointerSize = (int) (paint.getTextSize() * 1.3);
        int minimum = ScreenUtils.dpToPxApp(26);
        if (pointerSize < minimum)
            pointerSize = minimum;
        return pointerSize;
    }

    /**
     * Moves whichever handle is active to the glyph nearest the finger. The finger point is offset
     * by 0.7 of the handle's height: downward for the start handle, upward for the end handle.
     */
    private void dragSelectionHandle() {
        // Keeps the parent from taking the move as its own scroll while a handle is dragged.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        float x, y;
        if (selection.isStartSelected()) {
            x = getTouchPoint().x;
            y = getTouchPoint().y + selection.getStartHandle().getRect().height() * 0.7f;
        } else {
            x = getTouchPoint().x;
            y = getTouchPoint().y - selection.getEndHandle().getRect().height() * 0.7f;
        }
        Glyph newpart = pageView.findNearestGlyph((int) x, (int) y);
        // A move that would put the start after the end, or the end before the start, is ignored.
        // With start 10 and end 20, dragging the start to glyph 25 leaves the selection unchanged.
        if (newpart == null
                || (selection.isStartSelected() && indexOfItem(newpart) > selection.getEndIndex())
                || (selection.isEndSelected() && indexOfItem(newpart) < selection.getStartIndex())) {
            return;
        }

        PlayerApp.log("TALDEDOR_TALDEDOR_VIEW", "selected element: " + newpart.getChar());
        if (selection.isStartSelected()
                && selection.getStartIndex() != pageView.getGlyphs().indexOf(newpart)) {
            selection.setStart(newpart);
            redraw();
        } else if (selection.isEndSelected()
                && selection.getEndIndex() != pageView.getGlyphs().indexOf(newpart)) {
            selection.setEnd(newpart);
            redraw();
        } else {
            PlayerApp.log("TALDEDOR_TALDEDOR_VIEW", "no anchor is now selected");
        }
    }

    private void redraw() {
        this.invalidate();
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Returns what the page reports at the stored touch point, which may be null when nothing is
     * there.
     */
    private Selectable getSelectableItemAtTouchPoint() {
        PointF point = getTouchPoint();
        if (point == null)
            return null;
        return getPageView().hitTest(point.x, point.y);
    }

    private int indexOfItem(Glyph e) {
        return getPageView().getGlyphs().indexOf(e);
    }

    private void setTouchPoint(MotionEvent e) {
        touchPoint.set(e.getX(), e.getY());
    }

    public Selection.SelectionMode getMode() {
        return mode;
    }

    public PageLayout getPageView() {
        return pageView;
    }

    /**
     * Returns zero when no page is set.
     */
    public float getPosition() {
        PageLayout pageLayout = getPageView();
        return pageLayout != null ? pageLayout.getScrollPosition() : 0;
    }

    public PointF getTouchPoint() {
        return touchPoint;
    }

    /**
     * Saves the selection as a highlight with no note and a fixed nonzero color, so drawNotes
     * fills it instead of underlining it. The saved text is capped at 1000 characters, and any
     * open popup is closed.
     */
    public void addHighlight() {
        if (pageView == null)
            return;

        if (!hasSelection())
            return;
        String hlText = getPageView().getTextRange(selection.getStartIndex(), selection.getEndIndex());
        Highlight2 h = new Highlight2();
        h.setStart(selection.getStartIndex());
        h.setEnd(selection.getEndIndex());
        h.setText("");
        h.setColor(-2510081);
        if (hlText.length() > 1000)
            hlText = hlText.substring(0, 1000);
        h.setSelectedText(hlText);
        pageView.saveAnnotation(h);
        clearSelection();
        invalidate();
        if (actionPanel != null) {
            actionPanel.dismiss();
        }
    }

    /**
     * Works like addHighlight but uses the caller's note and color. A color of 0 makes drawNotes
     * underline the range.
     */
    public void addAnnotation(String note, int color) {
        if (pageView == null)
            return;

        if (!hasSelection())
            return;
        String hlText = getPageView().getTextRange(selection.getStartIndex(), selection.getEndIndex());

        Highlight2 h = new Highlight2();
        h.setStart(selection.getStartIndex());
        h.setEnd(selection.getEndIndex());
        h.setText(note);
        h.setColor(color);
        if (hlText.length() > 1000)
            hlText = hlText.substring(0, 1000);
        h.setSelectedText(hlText);

        pageView.saveAnnotation(h);
        clearSelection();
        invalidate();
    }

    /**
     * True only when neither index is -1.
     */
    public boolean hasSelection() {
        int start = selection.getStartIndex();
        int end = selection.getEndIndex();
        return start != -1 && end != -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageView == null)
            return;

        // The order matters. Fills and marks are painted before the page text so the glyphs stay
        // on top of them, and footnote pointers are painted after it so they sit above the text.
        canvas.drawColor(PreferenceStore.getInstance().getReadingBackgroundColor());

        drawNotes(canvas);
        if (mode == Selection.SelectionMode.SELECTED)
            selection.draw(canvas);

        drawSentenceHighlight(canvas);
        drawSearchResults(canvas);

        if (getPageView() != null)
            getPageView().draw(canvas);

        drawFootnotes(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The page is laid out at the given size before the height is computed, because
        // computeHeight reads its content height.
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (pageView != null) {
            pageView.layoutIfNeeded(measuredWidth, measuredHeight);
        }
        int finalHeight = computeHeight();
        setMeasuredDimension(measuredWidth, finalHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Only events it does not consume update the touch
        // point and reach the selection logic below.
        if (gestureDetector.onTouchEvent(event))
            return true;

        if (pageView == null)
            return false;

        setTouchPoint(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getMode() == Selection.SelectionMode.SELECTED) {
                PointF point = getTouchPoint();
                // A touch on a handle or inside the selection keeps it; a touch anywhere else
                // clears it.
                if (selection.handleTouch(point) || selection.containsPoint(point, 1.0f)) {
                } else {
                    clearSelection();
                }
            }
            // Down events are always consumed here, so the later move and up events of the gesture
            // are delivered to this view.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getMode() == Selection.SelectionMode.SELECTED) {
                dragSelectionHandle();
                return true;
            }
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getMode() == Selection.SelectionMode.SELECTED) {
                // Lifting the finger after a drag reopens the popup at the new selection bounds.
                showActionPanel();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns to reading mode with an empty selection and redraws.
     */
    public void clearSelection() {
        selection.reset();
        setMode(Selection.SelectionMode.READING);
        redraw();
    }

    public void setMode(Selection.SelectionMode mode) {
        this.mode = mode;
    }

    /**
     * Sets the page to draw and handle touch events for.
     *
     * @param pageView the page to draw and handle touch events for.
     */
    public void setPageView(PageLayout pageView) {
        this.pageView = pageView;
        // A null page keeps the old selection, and onDraw then paints nothing.
        if (pageView == null)
            return;

        // The selection is rebuilt over the new page's glyphs and the mode returns to READING. A
        // new layout is requested because the view's height follows the content height.
        selection = new Selection(pageView.getGlyphs());
        setMode(Selection.SelectionMode.READING);
        invalidate();
        requestLayout();
    }

    /**
     * An image under the touch point opens in the viewer. A glyph instead sends the host
     * activity's class an intent with the page index and the index of the glyph's sentence. The
     * CLEAR_TOP and SINGLE_TOP flags make an existing instance receive the intent rather than a
     * new one being stacked.
     */
    public boolean handleDoubleTap() {
        if (pageView == null)
            return false;

        Selectable selectable = getSelectableItemAtTouchPoint();
        if (selectable instanceof ImageElement) {
            byte[] img = ((ImageElement) selectable).getImage();
            if (img != null)
                return openImage(img, (TextBlock) selectable);
        }

        if (selectable != null && selectable instanceof Glyph) {
            TextLine sentence = ((Glyph) selectable).getSource();
            Intent i = new Intent(activity, activity.getClass());
            i.putExtra("pageIndex", pageView.getPageIndex());
            i.putExtra("sentenceIndex", pageView.indexOfSentence(sentence));
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(i);
        }
        // False is returned after the glyph case as well, so the detector does not report the
        // double tap as consumed.
        return false;
    }
}

/*
 * Shows a book one page per list item. getItemCount returns bookSource.getPageCount(), and the
 * view type is fixed for all positions by the document type read in the constructor. On bind,
 * getPage takes the page from pageLoader. If the page is not ready and loading is enabled, it
 * requests the page and calls notifyItemChanged when it arrives, so the item binds again with the
 * loaded page. Binds with payloads only redraw the existing page view. Each page view sits in a
 * CardView colored with the reading background from PreferenceStore.
 */
package adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.book.BookSource;
import app.book.MuPdfPage;
import app.book.PageContents;
import app.book.loader.PageLoader;

import com.taldedor.book.TaldeDorView;
import com.taldedor.book.ReaderPageView;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.AvaaActivity;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.ui.TwoDScrollView;
import com.taldedor.player.widget.PageLayout;

import java.util.List;

public class PageAdapter extends RecyclerView.Adapter {

    /**
     * Read once from bookSource in the constructor. getItemViewType decides every item's type from
     * this value alone.
     */
    BookSource.DocType bookType;
    BookSource bookSource;
    PageLoader pageLoader;
    /**
     * When false, getPage returns only pages the loader already holds and requests nothing new.
     */
    boolean loadingEnabled = true;

    AvaaActivity activity;
    StartStopControl pageContext;
    private final Runnable onLoaded;
    private final Runnable onError;

    public PageAdapter(AvaaActivity activity, BookSource bookSource, StartStopControl pageContext,
                       PageLoader pageLoader, Runnable onLoaded, Runnable onError) {
        this.bookSource = bookSource;
        this.activity = activity;
        this.pageContext = pageContext;
        this.pageLoader = pageLoader;
        this.onLoaded = onLoaded;
        this.onError = onError;
        this.bookType = bookSource.getDocType();
    }

    /**
     * Returns the loader's page object for `position`, or null while it is not ready. Any
     * exception is printed and also yields null, so the holder is bound with null until a later
     * rebind.
     */
    public Object getPage(final int position) {
        try {
            Object object = pageLoader.getPage(position);
            if (object != null)
                return object;
            // The request's render callbacks notify this position without a payload. That leads to
            // a full bind, which calls getPage again and now finds the page in the loader.
            if (loadingEnabled)
                pageLoader.requestPage(position, pageContext, new PageLoader.PageListener() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onUnavailable() {
                    }

                    @Override
                    public void onRenderedPage(PageContents page, PageLayout layout) {
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onRawPage(MuPdfPage page) {
                        notifyItemChanged(position);
                    }
                });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void bindPageViewHolder(PageViewHolder holder, int position) {
        // The result is cast to MuPdfPage for the PDF-style holder and to PageLayout for the other
        // holder, so the loader must return the type matching bookType.
        Object obj = getPage(position);
        if (holder instanceof PdfPageViewHolder) {
            PdfPageViewHolder pdfHolder = (PdfPageViewHolder) holder;
            pdfHolder.pdfView.setPageView((MuPdfPage) obj);
        } else if (holder instanceof BookPageViewHolder) {
            BookPageViewHolder bookViewHolder = (BookPageViewHolder) holder;
            bookViewHolder.epubView.setPageView((PageLayout) obj);
        }
    }

    public void bindPagePayloads(PageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload only invalidates the existing page view, without fetching the page
        // again. An empty payload goes to the base adapter, which routes to the two-argument
        // onBindViewHolder and so to a full bind.
        if (payloads.size() > 0) {
            if (holder instanceof PdfPageViewHolder) {
                PdfPageViewHolder pdfHolder = (PdfPageViewHolder) holder;
                pdfHolder.pdfView.invalidate();
            } else if (holder instanceof BookPageViewHolder) {
                BookPageViewHolder bookViewHolder = (BookPageViewHolder) holder;
                bookViewHolder.epubView.invalidate();
            }
        } else
            super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        // Type 0 (PDF and EPUB) uses ReaderPageView; every other doc type uses TaldeDorView.
        if (viewType == 0) {
            // Taps on the page view are forwarded to the parent RecyclerView via performClick, so
            // the list's own click handling receives them.
            PdfPageViewHolder pdfHolder = new PdfPageViewHolder(new ReaderPageView(activity, pageContext, bookSource.isReflowable(), onLoaded, onError));
            pdfHolder.pdfView.setOnClickListener((v) -> {
                viewGroup.performClick();
            });
            return pdfHolder;
        } else {
            BookPageViewHolder bookViewHolder = new BookPageViewHolder(new TaldeDorView(activity, onLoaded, onError));
            bookViewHolder.epubView.setOnClickListener((v) -> {
                viewGroup.performClick();
            });
            return bookViewHolder;
        }
    }

    /**
     * Turns page requests in getPage on or off without affecting pages the loader already holds.
     */
    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    @Override
    public int getItemCount() {
        return bookSource.getPageCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (bookType == BookSource.DocType.Pdf || bookType == BookSource.DocType.Epub)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPageViewHolder((PageViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindPagePayloads((PageViewHolder) holder, position, payloads);
    }

    /**
     * Every page holder's item view is a CardView created in the subclass constructor, and the
     * page view is wrapped inside it.
     */
    static abstract class PageViewHolder extends RecyclerView.ViewHolder {
        public PageViewHolder(CardView itemView) {
            super(itemView);
        }
    }

    static class PdfPageViewHolder extends PageViewHolder {
        ReaderPageView pdfView;

        public PdfPageViewHolder(final ReaderPageView v) {
            // The reader view fills a TwoDScrollView (-1 is MATCH_PARENT), and the scroll view is
            // added to the card at wrap-content size (-2). A page larger than the card can then be
            // scrolled in both directions.
            super(new CardView(v.getContext()));
            pdfView = v;
            CardView cardView = (CardView) itemView;
            ViewGroup scrollView = new TwoDScrollView(v.getContext());
            scrollView.addView(v, -1, -1);
            cardView.setRadius(4);
            cardView.setCardBackgroundColor(PreferenceStore.getInstance().getReadingBackgroundColor());
            cardView.setCardElevation(10f);
            cardView.setUseCompatPadding(true);
            cardView.addView(scrollView, -2, -2);
        }
    }

    static class BookPageViewHolder extends PageViewHolder {
        TaldeDorView epubView;

        public BookPageViewHolder(final TaldeDorView v) {
            // Unlike the PDF-style holder, this page view is added straight into the card with
            // match-parent size and no scroll wrapper.
            super(new CardView(v.getContext()));
            CardView cardView = (CardView) itemView;
            cardView.setRadius(4);
            cardView.setCardBackgroundColor(PreferenceStore.getInstance().getReadingBackgroundColor());
            cardView.setCardElevation(10f);
            cardView.setUseCompatPadding(true);
            cardView.addView(v, -1, -1);
            epubView = v;
        }
    }
}

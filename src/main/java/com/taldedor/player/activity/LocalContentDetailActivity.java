/*
 * Shows the side panels of an open book (comments, highlights, notes, bookmarks and table of
 * contents) as five ViewPager pages driven by a row of tab icons. The product, its reader and the
 * initial tab live in static fields that callers set through the static setters before starting
 * the activity, and onCreate finishes at once when no product is set. If no reader was supplied,
 * onCreate builds one from the product's first chapter and opens PDF and EPUB documents. Page
 * swipes and icon clicks both go through selectTab, which keeps icon selection, title and action
 * bar in step with the pager.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.book.BookSource;
import app.book.BookSource.DocType;
import app.book.FileBook;
import app.book.ProtectedBook;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.fragment.AvaaFragment;
import com.taldedor.player.activity.fragment.LocalContentAnnotationTabFragment;
import com.taldedor.player.activity.fragment.LocalContentCommentFragment;
import com.taldedor.player.activity.fragment.LocalContentTOCTabFragment;
import com.taldedor.player.data_access.structure.GitProduct;
import com.taldedor.player.data_access.structure.ProductFile;
import com.taldedor.player.utils.ArabicText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import adapters.FragmentTabAdapter;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Views for a book
 *
 * This is a place to call book fragments
 */
public class LocalContentDetailActivity extends AvaaActivity implements View.OnClickListener {
    /**
     * These three fields are static, so they are shared by every instance and outlive it;
     * onDestroy clears only the reader, so product and initial tab carry over to later launches.
     */
    private static GitProduct currentProduct;
    private static BookSource currentReader;
    private static int initialTab;
    private ImageView tocButton,highlightButton,annotationButton,bookmarkButton,commentButton,backButton;
    private LinearLayout actionBar;
    private TextView pageTitle;
    private ViewPager pager;
    private FloatingActionButton submitButton;
    /**
     * Pager pages in tab order: index 0 comments, 1 to 3 the annotation fragment with kinds 1, 2
     * and 3, and 4 the table of contents.
     */
    List fragments;

    /**
     * Must run after setContentView and before initTabButtons, which attaches a listener to the
     * backButton found here.
     */
    private  void initToolbarViews() {
        pager = (ViewPager) super.findViewById(ViewIds.vpShopBookPager);
        pageTitle = (TextView) findViewById(ViewIds.txtPageTitle);
        submitButton = (FloatingActionButton) findViewById(ViewIds.btnSubmitComment);
        backButton = (ImageView) findViewById(ViewIds.btnBack);
        submitButton.setOnClickListener(this);
        // The toolbar title gets the bold font after the whole activity gets the medium one, so
        // the title's font wins.
        ArabicText.applyFontToActivity(this,"IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(pageTitle,"IRANSansX-Bold.ttf");
    }


    private void initTabButtons() {
        commentButton = (ImageView) findViewById(ViewIds.imgComment);
        highlightButton = (ImageView) findViewById(ViewIds.imgHighlight);
        annotationButton = (ImageView) findViewById(ViewIds.imgAnnotation);
        bookmarkButton = (ImageView) findViewById(ViewIds.imgBookmark);
        tocButton = (ImageView) findViewById(ViewIds.imgTOC);
        actionBar = (LinearLayout) findViewById(ViewIds.lytActionBar);
        commentButton.setOnClickListener(this);
        highlightButton.setOnClickListener(this);
        annotationButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        tocButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Here the back arrow is rotated for RTL languages, unlike the comment screen, which
        // rotates it for LTR ones.
        if (PreferenceStore.getInstance().isRtlLanguage())
            backButton.setRotation(180);
    }

    /**
     * Needs both init methods to have run, because selectTab touches every tab icon, the title,
     * the action bar and the submit button.
     */
    private void setupPager() {
        fragments = new Vector();
        fragments.add(Fragment.instantiate(this, LocalContentCommentFragment.class.getName()));
        // The arguments 1, 2 and 3 line up with the highlights, notes and bookmarks titles that
        // selectTab shows for pages 1, 2 and 3.
        fragments.add(LocalContentAnnotationTabFragment.newInstance(1));
        fragments.add(LocalContentAnnotationTabFragment.newInstance(2));
        fragments.add(LocalContentAnnotationTabFragment.newInstance(3));
        fragments.add(Fragment.instantiate(this, LocalContentTOCTabFragment.class.getName()));
        // An empty titles array is passed, so the adapter gets no page titles.
        FragmentTabAdapter adapter = new FragmentTabAdapter(super.getSupportFragmentManager(), fragments, new String[0]);
        pager.setAdapter(adapter);
        // The initial tab is applied directly because the page-change listener is attached only
        // afterwards; a direct call is needed for initialTab 0, since the pager already sits on
        // page 0.
        selectTab(initialTab);
        pager.setOnPageChangeListener(createPageChangeListener());
    }

    /**
     * Every call clears all five icons and hides the submit button before marking one tab. Tab 0
     * hides the action bar and leaves the title text as it was. Tabs 1 to 3 set and centre a
     * title. Tab 4 sets its title but not its gravity, so it keeps the previous one. An index
     * outside 0 to 4 only moves the pager and leaves every icon unselected.
     */
    private void selectTab(int tab) {
        pager.setCurrentItem(tab, true);
        commentButton.setSelected(false);
        highlightButton.setSelected(false);
        annotationButton.setSelected(false);
        bookmarkButton.setSelected(false);
        tocButton.setSelected(false);
        submitButton.setVisibility(View.GONE);
        switch (tab) {
            case 0:
                commentButton.setSelected(true);
                actionBar.setVisibility(View.GONE);
                break;
            case 1:
                highlightButton.setSelected(true);
                pageTitle.setText(getResources().getString(StringResources.product_lbl_highlights));
                actionBar.setVisibility(View.VISIBLE);
                pageTitle.setGravity(Gravity.CENTER);
                break;
            case 2:
                annotationButton.setSelected(true);
                pageTitle.setText(getResources().getString(StringResources.product_lbl_notes));
                actionBar.setVisibility(View.VISIBLE);
                pageTitle.setGravity(Gravity.CENTER);
                break;
            case 3:
                bookmarkButton.setSelected(true);
                pageTitle.setText(getResources().getString(StringResources.player_lbl_my_bookmark1));
                actionBar.setVisibility(View.VISIBLE);
                pageTitle.setGravity(Gravity.CENTER);
                break;
            case 4:
                tocButton.setSelected(true);
                pageTitle.setText(getResources().getString(StringResources.product_lbl_table_of_contents));
                actionBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Read only in setupPager, so it must be set before the activity is created; the value
     * persists for later launches.
     */
    public static void setInitialTab(int initialTab) {
        LocalContentDetailActivity.initialTab = initialTab;
    }

    private ViewPager.OnPageChangeListener createPageChangeListener() {
        return  new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override

            public void onPageSelected(int i) {
               // A swipe runs selectTab, which calls setCurrentItem again for the page already
               // shown.
               selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
    }
    /**
     * Must be set before the activity starts; onCreate finishes at once if this is null.
     */
    public static void setCurrentProduct(GitProduct product) {
        LocalContentDetailActivity.currentProduct = product;
    }

    public static BookSource getCurrentReader() {
        return currentReader;
    }

    public static void setCurrentReader(BookSource reader) {
        LocalContentDetailActivity.currentReader = reader;
    }

    public static GitProduct getCurrentProduct() {
        return currentProduct;
    }

    @Override
    public void finish() {
        // Every pager page is cast to AvaaFragment, so each must extend it or finishing throws a
        // ClassCastException. If any page reports full screen, the result is RESULT_OK; otherwise
        // no result is set here.
        if (fragments != null) {
            for (Object i : fragments) {
                Fragment f = (Fragment) i;
                AvaaFragment g = (AvaaFragment) f;
                if(g.isFullScreen()){
                    setResult(Activity.RESULT_OK);
                }

            }
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Each icon maps to the page index that selectTab uses; clicks on other views, including
        // back and the submit button, go to the parent's handler.
        if (v == commentButton) {
            selectTab(0);
            actionBar.setVisibility(View.GONE);
        }

        else if (v == highlightButton) {
            selectTab(1);
            actionBar.setVisibility(View.VISIBLE);
        }
        else if (v == annotationButton){
            selectTab(2);
            actionBar.setVisibility(View.VISIBLE);
        }
        else if (v==bookmarkButton){
            selectTab(3);
            actionBar.setVisibility(View.VISIBLE);
        }
        else if(v == tocButton){
            selectTab(4);
            actionBar.setVisibility(View.VISIBLE);

        }
        else
            super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView, or the framework
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(LayoutRes.act_local_content_detail);

        // A reader already set by a caller is reused as it is and not reopened here.
        if (currentProduct != null) {
            if (currentReader == null) {
                try {
                    // Both readers are built from the first lazy chapter: a file-based reader when
                    // a local file exists, otherwise a protected one; an empty chapter list throws
                    // and is caught below.
                    if (currentProduct.findLocalFile() != null)
                        currentReader = new FileBook((ProductFile) currentProduct.getLazyChapters().get(0));
                    else
                        currentReader = new ProtectedBook((ProductFile) currentProduct.getLazyChapters().get(0));
                    // Only PDF and EPUB documents have their buffer and document opened here;
                    // other types are left unopened.
                    if (currentReader.getDocType() == DocType.Pdf ||
                            currentReader.getDocType() == DocType.Epub) {
                        try {
                            currentReader.openBuffer();
                            currentReader.openDocument();
                        } catch (IOException | SecurityException e) {
                            e.printStackTrace();
                            // For a PDF the open failure is only printed and the screen carries
                            // on; an EPUB shows an error and finishes. The message is the
                            // connection error when there is no local file and file-not-found when
                            // there is one.
                            if (currentReader.getDocType() == DocType.Epub) {
                                PlayerApp.showLongToast(getString(currentProduct.findLocalFile() == null ?
                                        StringResources.public_err_connection : StringResources.public_err_file_not_found));
                                finish();
                                return;
                            }
                        }
                    }
                } catch (Exception e) { // the readers' constructors rethrow their IOException unchecked
                    PlayerApp.showLongToast(getString(currentProduct.findLocalFile() == null ?
                            StringResources.public_err_connection : StringResources.public_err_file_not_found));
                    finish();
                    return;
                }
                catch (OutOfMemoryError outOfMemoryError){
                    // Running out of memory shows a format error but does not return, so the views
                    // and pager are still set up with whatever reader was assigned.
                    PlayerApp.showLongToast(getString(StringResources.player_err_invalid_file_format));
                }

            }
            initToolbarViews();
            initTabButtons();
            setupPager();
        } else
            finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the reader makes the next launch build and open a fresh one from the current
        // product.
        setCurrentReader(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

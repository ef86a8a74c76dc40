/*
 * Search screen for the current book: a query of three or more characters starts a SearchTask,
 * whose batches come back through appendResults to fill a list and a percentage. Query, selected
 * index, results and book are static, so they outlive this activity and are shown again when it
 * reopens; onDestroy clears only the book. The search button has two modes, 0 to start and 1 to
 * cancel, and setMode switches its icon. Tapping a result opens ReadActivity at that entry's page
 * and sentence.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.book.TocEntry;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.ArabicText;

import adapters.SearchResultAdapter;

import app.book.BookSource;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AvaaActivity implements AdapterView.OnItemClickListener {
    private ImageView searchButton;
    private EditText queryEdit;
    private ListView resultList;
    private TextView progressText;

    private SearchResultAdapter resultAdapter;
    private SearchTask searchTask;

    private ProgressBar progressBar;
    private RelativeLayout waitPanel;
    /**
     * 0 shows the magnifier and starts searches; 1 shows a cross and cancels.
     */
    private int mode = 0;
    public static String query;
    public static int selectedIndex;
    private static List results;
    private static BookSource currentBook;
    /**
     * Number of appendResults calls in the current search, counted against the book's page count.
     */
    private int loadedCount;

    /**
     * A running task is only flagged to stop, and its results stay; with no task the selection and
     * results are reset.
     */
    private void resetSearch() {
        if (searchTask != null) {
            searchTask.cancelled = true;
        } else {
            selectedIndex = 0;
            getResults().clear();
        }
        resultList.setEnabled(true);
        waitPanel.setVisibility(View.GONE);
        setMode(0);
    }

    private void setMode(int m) {
        mode = m;
        if (mode == 0) {
             searchButton.setImageResource(DrawableIds.ic_magnifying_glass_gery);
             searchButton.invalidate();
        }
        else {
            searchButton.setImageResource(DrawableIds.ic_cross);
            searchButton.invalidate();
        }
    }

    public static void clearResults() {
        getResults().clear();
        SearchActivity.query = null;
    }

    public static BookSource getCurrentBook() {
        return currentBook;
    }

    /**
     * Created lazily so the static callers and the adapter share one list.
     */
    public static List getResults() {
        if (results == null)
            results = new ArrayList();
        return results;
    }

    public static void setCurrentBook(BookSource book) {
        currentBook = book;
    }

    void appendResults(List lst) {
        // Batches are dropped when no book is set, since the page count is needed.
        if (getCurrentBook() != null) {
            // Each call counts as one page; e.g. a 4-page book gives 25, 50, 75 and 100 percent,
            // and the last call ends the search because n/n times 100 is exactly 100.
            float p = ((float) (++loadedCount) / (float) (getCurrentBook().getPageCount())) * 100f;
            progressText.setText(ArabicText.shapeText(String.valueOf((int) p) + " %"));
            getResults().addAll(lst);
            progressBar.setProgress((int) p);
            resultAdapter.notifyDataSetChanged();
            if (p == 100) {
                searchTask = null;
                resultList.setEnabled(true);
                waitPanel.setVisibility(View.GONE);
                setMode(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        resetSearch();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if ((view == searchButton) && (mode == 0)) {
            query = queryEdit.getText().toString();
            // Shorter queries show a toast and start nothing.
            if (query.length() >= 3) {
                resultList.setEnabled(false);
                waitPanel.setVisibility(View.VISIBLE);
                selectedIndex = 0;
                // Old results are cleared and the list refreshed before the new task starts.
                getResults().clear();
                resultAdapter.notifyDataSetChanged();
                loadedCount = 0;
                progressText.setText(ArabicText.shapeText("0"+" %"));
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(100);
                progressBar.setMax(100);
                setMode(1);
                searchTask = new SearchTask(this);
                searchTask.execute(query);
                PlayerApp.hideKeyboard(this);
            } else {
                PlayerApp.showLongToast(getString(StringResources.public_msg_search_character_count_limit));
            }
        } else if ((view == searchButton) && (mode == 1)) {
            resetSearch();
        } else if (view.getId() == ViewIds.btnBack) {
            finish();
        } else if (view.getId() == ViewIds.btnHome) {
            finish();
        } else if (view.getId() == ViewIds.btnCancellSearch) {
            resetSearch();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.act_search);
        if (PreferenceStore.getInstance().isRtlLanguage()) {
            findViewById(ViewIds.btnBack).setRotation(180);
        }

        ImageView btnCancellSearch = findViewById(ViewIds.btnCancellSearch);

        progressBar = findViewById(ViewIds.circularProgressbar);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(100);
        progressBar.setMax(100);

        searchButton = findViewById(ViewIds.btnSearch); 

        btnCancellSearch.setOnClickListener(this);
        queryEdit = findViewById(ViewIds.edtSearch);
        // A query kept from an earlier visit is put back into the box.
        if (StringUtils.isNotEmpty(query)) {
            queryEdit.setText(query);
        }
        queryEdit.setSelectAllOnFocus(true);
        queryEdit.setSelection(queryEdit.getText().length());
        // Enter on key down acts as a click on the search button, so in mode 1 it cancels;
        // returning false lets the edit box handle the key as well.
        queryEdit.setOnKeyListener((view,keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER))
            { // user press the enter button
                SearchActivity.this.onClick(searchButton);
            }
            return false;
        });
        resultList = findViewById(ViewIds.lstResult);
        TextView emptyText = findViewById(ViewIds.txtEmpty);
        progressText = findViewById(ViewIds.txtProgress);
        waitPanel = findViewById(ViewIds.panelWait);
        resultList.setCacheColorHint(0);
        resultAdapter = new SearchResultAdapter(this, LayoutRes.row_search, getResults());
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        resultList.setEmptyView(emptyText);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            SearchActivity.this.showSoftKeyboard(queryEdit);
        }, 500);
        ArabicText.applyFontToActivity(this, "IRANYekanMobileRegular.ttf");
    }

    @Override
    protected void onDestroy() {
        // A running search is stopped and the book is cleared; the static query and results stay
        // for the next open.
        if (searchTask != null) {
            searchTask.cancelled = true;
            searchTask = null;
        }
        setCurrentBook(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int idx, long l) {
        // Results are TocEntry items whose level and order are passed as the page and sentence
        // indices.
        TocEntry te = (TocEntry) getResults().get(idx);
        selectedIndex = idx;
        Intent intent = new Intent(this, ReadActivity.class);
        intent.putExtra("pageIndex", te.level);
        intent.putExtra("sentenceIndex", te.order);
        // With these flags an existing ReadActivity in the task is brought to the top, clearing
        // activities above it, and receives the extras through onNewIntent instead of a new
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = getSystemService(InputMethodManager.class);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

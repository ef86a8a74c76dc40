/*
 * Searches the current book's text on a background thread and passes itself to the book as the
 * filter that receives each batch of matching records. Each batch is published and appended to the
 * activity on the UI thread. When the task finishes, the activity reference is cleared, so
 * showResults ignores anything that arrives afterwards. If there is no current book, nothing is
 * searched and the result is null.
 */
package com.taldedor.player.activity;

import android.os.AsyncTask;

import com.taldedor.book.ListFilter;

import java.util.List;

class SearchTask extends AsyncTask implements ListFilter {
	private SearchActivity activity;
	public volatile boolean cancelled = false;

	public SearchTask(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(List records) {
		// Once cancelled is set, batches are no longer published and true is returned to the
		// book's search instead of false.
		if (cancelled)
			return true;
		publishProgress(new List[] { records });
		return false;
	}

	protected String runSearch(String... strings) {
		String query = strings[0];
		if (SearchActivity.getCurrentBook() != null) {
			SearchActivity.getCurrentBook().searchText(query, this);
		}
		return null;
	}

	protected void finishSearch(String string) {
		super.onPostExecute(string);
		this.activity = null;
	}

	protected final void showResults(List... result) {
		List res = result[0];
		if (activity != null) {
			activity.appendResults(res);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runSearch((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSearch((String) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		showResults((List[]) values);
	}

}

/*
 * Opens a product file off the main thread and reports the outcome through BookOpenListener.
 * doInBackground picks FileBook when the file has a local copy and ProtectedBook otherwise, and
 * keeps any exception thrown. onPostExecute then runs on the main thread and calls exactly one of
 * onOpened or onOpenError.
 */
package app.book.loader;

import android.os.AsyncTask;

import app.book.BookSource;
import app.book.FileBook;
import app.book.ProtectedBook;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.ProductFile;

import app.resources.StringResources;

public class BookOpenTask extends AsyncTask<Void, Void, Void>
{
	public interface BookOpenListener
	{
		void onOpened(BookSource source);

		void onOpenError(String message);
	}

	private final ProductFile source;
	private final BookOpenListener listener;
	private BookSource book;
	private Exception error;

	public BookOpenTask(ProductFile file, BookOpenListener listener)
	{
		super();
		source = file;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// A null file leaves book null, which onPostExecute reports as an invalid-format error.
		if (source == null)
			return null;

		try
		{
			if (source.getLocalFile() != null)
				book = new FileBook(source);
			else
				book = new ProtectedBook(source);
		}
		catch(Exception exception)
		{
			error = exception;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		if (error != null || book == null)
		{
			String errorMessage = null;
			// An exception that has no message falls back to the same invalid-format string.
			if (error != null && error.getMessage() != null)
				errorMessage = error.getMessage();
			else
				errorMessage = PlayerApp.getAppContext().getString(StringResources.player_err_invalid_file_format);

			listener.onOpenError(errorMessage);
		}
		else
			listener.onOpened(book);
	}
}

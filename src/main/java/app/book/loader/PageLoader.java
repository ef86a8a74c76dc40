/*
 * Caches up to MAX_PAGES book pages, loads them one at a time on an AsyncTask and hands the
 * results to per-page listeners. requestPage creates or reuses a slot and starts a PageLoadTask
 * when none is running. Each finished task chains the next pending slot while holding the shared
 * lock. Recency comes from a rising seq counter: requests and reads stamp slots, and the lowest
 * seq is evicted when the cache is full. After 2000 ms idle, evictRunnable preloads the page after
 * the most recently read one. requestPage must be called before the other methods, since it
 * creates the list and the Handler they use.
 */
package app.book.loader;

import android.os.AsyncTask;
import android.os.Handler;

import app.book.BookSource;
import app.book.MuPdfPage;
import app.book.PageContents;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ReaderCallbacks;
import com.taldedor.player.widget.PageLayout;

import callback.ResultConsumer;

import java.util.ArrayList;

public class PageLoader
{
	// Shared lock and log tag
	private static final String PAGE_LOADER = "TALDEDOR_BOOK_PAGE_LOADER";

	/**
	 * Cap on cached slots; requestPage and the idle preload evict the lowest-seq slot to stay
	 * within it.
	 */
	private static final int MAX_PAGES = 12;

	public interface PageListener
	{
		void onError();

		void onUnavailable();

		void onRawPage(MuPdfPage page);

		void onRenderedPage(PageContents pg, PageLayout layout);
	}

	/**
	 * One page's cache entry: Pdf and Epub books fill page, other types fill rawPage and view;
	 * listeners wait here until the load finishes.
	 */
	private static class PageSlot
	{
		public int index;
		public MuPdfPage page;
		public PageContents rawPage;
		public int seq;
		public PageLayout view;
		public ReaderCallbacks player;
		public OutOfMemoryError memoryError;
		public boolean loaded;
		public ArrayList<PageListener> listeners = new ArrayList<>();
	}

	private static class PageLoadTask extends AsyncTask<Void, Void, Void>
	{
		PageSlot slot;
		PageLoader owner;

		PageLoadTask(PageLoader host, PageSlot worker)
		{
			super();
			owner = host;
			slot = worker;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// A load is now running, so any pending idle preload is cancelled; the last load in a
			// chain posts it again.
			owner.handler.removeCallbacks(owner.evictRunnable);

			if(slot.player != null)
				slot.player.start();

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// An already loaded slot returns at once, so rerunning a task on it only dispatches
			// its waiting listeners in onPostExecute.
			if (slot.loaded)
				return null;

			try
			{
				if(owner.source.getDocType() == BookSource.DocType.Pdf || owner.source.getDocType() == BookSource.DocType.Epub)
				{
					slot.page = owner.source.loadPage(slot.index);
					slot.loaded = true;
				}
				else
				{
					// Other types fetch the contents and build the PageLayout here, off the main
					// thread; a null result leaves the slot unloaded.
					slot.rawPage = owner.source.getTrackInfo(slot.index);

					if(slot.rawPage != null)
					{
						slot.view = new PageLayout(slot.rawPage, owner.source.getDocType(), slot.index);
						slot.loaded = true;
					}
				}
			}
			catch (Exception err)
			{
				// Other failures leave loaded false and memoryError null, so the listeners get
				// onUnavailable.
				PlayerApp.log(PAGE_LOADER, "Error in loading page");
			}
			catch (OutOfMemoryError err)
			{
				PlayerApp.log(PAGE_LOADER, "Error in loading page - OutOfMemoryError");
				slot.memoryError = err;
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			if (slot.player != null)
				slot.player.stop();

			boolean freed;
			// Loads run one at a time: the pending slot with the highest seq starts next, or the
			// idle preload is scheduled after 2000 ms (only after a successful load).
			synchronized (PAGE_LOADER)
			{
				PageSlot test = owner.findSlot(slot.index);
				// freed is true when this slot was evicted while it loaded; its listeners are then
				// not called.
				freed = test == null;

				// A failed load is dropped so it is not picked again; a later request retries it.
				if (!slot.loaded)
					owner.pages.remove(slot);

				// Loaded slots with listeners added during another load are served first.
				PageSlot next = null;
				for (PageSlot waiting : owner.pages)
					if (waiting != slot && waiting.loaded && !waiting.listeners.isEmpty())
						next = waiting;
				// Otherwise the unloaded slot with the highest seq, the most recently requested
				// page, loads next.
				if (next == null)
					next = owner.findMostRecent(false);
				if (next == null)
				{
					owner.loadTask = null;
					// No idle preload after a failed load, so a page that cannot load is not
					// retried in the background every 2000 ms; the next read schedules it again.
					if (slot.loaded)
						owner.handler.postDelayed(owner.evictRunnable, 2000);
				}
				else
				{
					owner.loadTask = new PageLoadTask(owner, next);
					owner.loadTask.execute(new Void[0]);
				}
			}

			if (slot.listeners != null && !freed)
			{
				// Each listener gets exactly one callback: a rendered view wins over a raw page,
				// then an out-of-memory error, and otherwise unavailable.
				for (PageListener listener : slot.listeners)
				{
					if (slot.rawPage != null && slot.view != null)
						listener.onRenderedPage(slot.rawPage, slot.view);
					else if (slot.page != null)
						listener.onRawPage(slot.page);
					else if (slot.memoryError != null)
						listener.onError();
					else
						listener.onUnavailable();
				}

				// Cleared so that a later rerun on this slot does not call the same listeners
				// twice.
				slot.listeners.clear();
			}

			// When the float stored by configure equals this slot's index, the consumer receives
			// the view, which stays null for Pdf and Epub pages.
			if (owner.scale == slot.index && owner.consumer != null)
				owner.consumer.accept(slot.view);
		}
	}

	private ArrayList<PageSlot> pages;
	private BookSource source;
	/**
	 * Non-null while a PageLoadTask runs; every path that starts one checks this first, so only
	 * one runs at a time.
	 */
	private AsyncTask loadTask;
	private float scale;
	private Handler handler;
	/**
	 * Rising counter that requests and reads stamp onto slots; a higher seq means more recently
	 * used.
	 */
	private int nextSeq = 0;
	private ResultConsumer consumer;

	// While idle, preloads the page following the most recently used loaded page
	private final Runnable evictRunnable = () -> {
		synchronized (PAGE_LOADER)
		{
			// Skipped while a load runs, because the load chain posts this runnable again when it
			// ends.
			if (loadTask != null)
				return;

			PageSlot mostRecent = findMostRecent(true);
			// There is nothing to preload before any page has loaded, or when the newest page is
			// the last one.
			if (mostRecent == null || mostRecent.index >= source.getPageCount() - 1)
				return;

			int index = mostRecent.index + 1;
			PageSlot target = findSlot(index);
			if (target != null)
				return;

			// A loaded slot exists, so eviction is never null here; that slot is dropped only when
			// the cache is full and it is not the page being read.
			PageSlot eviction = leastRecentSlot();
			if (eviction != null && eviction != mostRecent && pages.size() >= MAX_PAGES)
				pages.remove(eviction);

			PageSlot next = new PageSlot();
			next.index = index;
			// The preload takes a seq one below the least-recent slot, for example 4 when that
			// slot had 5, so it is evicted first unless a read or request stamps it.
			next.seq = eviction != null ? (eviction.seq - 1) : nextSeq++;
			// With no ReaderCallbacks attached, a preload starts and stops no player.
			next.player = null;
			pages.add(next);

			loadTask = new PageLoadTask(PageLoader.this, next);
			loadTask.execute(new Void[0]);
		}
	};

	public PageLoader(BookSource book)
	{
		super();
		source = book;
	}

	private PageSlot findSlot(float index)
	{
		if (pages == null || pages.size() == 0)
			return null;

		for (PageSlot slot : pages)
			if (slot.index == index)
				return slot;

		return null;
	}

	private PageSlot leastRecentSlot()
	{
		if (pages == null || pages.size() <= 0)
			return null;

		// On equal seq values, the earliest slot in list order is kept.
		int leastIndex = 0;
		for (int order = 1; order < pages.size(); ++order)
			if (pages.get(order).seq < pages.get(leastIndex).seq)
				leastIndex = order;

		return pages.get(leastIndex);
	}

	private void evictLeastRecent()
	{
		PageSlot slot = leastRecentSlot();

		if (slot != null)
			pages.remove(slot);
	}

	public PageSlot findMostRecent(boolean ready)
	{
		if (pages == null || pages.size() == 0)
			return null;

		// mostSeq holds a list position, not a seq; -1 means no slot has matched yet.
		int mostSeq = -1;
		for (int order = 0; order < pages.size(); ++order)
		{
			PageSlot slot = pages.get(order);

			// ready selects loaded slots when true and pending ones when false.
			if (slot.loaded != ready)
				continue;

			if (mostSeq < 0 || slot.seq > pages.get(mostSeq).seq)
				mostSeq = order;
		}

		if (mostSeq < 0)
			return null;

		return pages.get(mostSeq);
	}

	public Object getPage(int pageIndex)
	{
		synchronized (PAGE_LOADER)
		{
			if (pages == null)
				return null;

			PageSlot ready = findSlot(pageIndex);

			// A loaded hit is stamped with the next seq, which marks it as most recent.
			if (ready == null || !ready.loaded)
				return null;
			else
				ready.seq = nextSeq++;

			// Every read restarts the 2000 ms idle timer, but the timer is only armed when no load
			// is running.
			handler.removeCallbacks(evictRunnable);
			if (loadTask == null)
				handler.postDelayed(evictRunnable, 2000);

			// Pdf and Epub slots return the MuPdfPage; other types return the PageLayout.
			if (ready.page != null)
				return ready.page;
			else
				return ready.view;
		}
	}

	public void requestPage(int pageIndex, ReaderCallbacks back, PageListener listener)
	{
		synchronized (PAGE_LOADER)
		{
			// The list and the Handler are created lazily here; new Handler() binds to the calling
			// thread's Looper, so the call must come from a Looper thread.
			if (pages == null)
				pages = new ArrayList<>();

			if (handler == null)
				handler = new Handler();

			PageSlot existing = findSlot(pageIndex);
			if (existing != null)
			{
				// A repeat request refreshes recency and queues the listener; if the slot is
				// loaded and no load runs, the task started below only dispatches.
				existing.seq = nextSeq++;
				existing.listeners.add(listener);
			}
			else
			{
				PageSlot worker = new PageSlot();
				worker.index = pageIndex;
				worker.seq = nextSeq++;
				worker.player = back;
				worker.listeners.add(listener);

				// When the cache is full, the lowest-seq slot is evicted before adding, and that
				// can be a slot that is still loading.
				if (pages.size() < MAX_PAGES)
					pages.add(worker);
				else
				{
					evictLeastRecent();
					pages.add(worker);
				}
			}

			if (loadTask == null)
			{
				// A new slot was appended, so the last element is the one just created.
				loadTask = new PageLoadTask(PageLoader.this, existing != null ? existing : pages.get(pages.size() - 1));
				loadTask.execute(new Void[0]);
			}
		}
	}

	/**
	 * Works like getPage but does not stamp seq, and returns only the view, which is null for Pdf
	 * and Epub slots.
	 */
	public PageLayout getPageView(float pageIndex)
	{
		synchronized (PAGE_LOADER)
		{
			if (pages == null)
				return null;

			PageSlot ready = findSlot(pageIndex);

			if (ready == null || !ready.loaded)
				return null;

			handler.removeCallbacks(evictRunnable);
			if (loadTask == null)
				handler.postDelayed(evictRunnable, 2000);

			return ready.view;
		}
	}

	public void configure(float pageIndex, ResultConsumer resultConsumer)
	{
		// Stored for onPostExecute, which compares pageIndex with the index of each finished slot.
		consumer = resultConsumer;
		scale = pageIndex;
	}
}

/*
 * Binds a raw list of download entries to RecyclerView rows and casts each element to DownloadItem
 * when it binds it. The list must therefore hold only DownloadItem objects, or binding throws
 * ClassCastException. The holder looks up its three views once at creation, and each bind
 * overwrites the title, the bar and the percentage text.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.data_access.structure.DownloadItem;
import com.taldedor.player.utils.ArabicText;

import java.util.List;

import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * Rows of the downloads list: the file's title, its progress bar and percentage. A changed item
 * is shown again through notifyItemChanged.
 */
public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.DownloadHolder> {
    private final Activity activity;
    /**
     * The list is kept by reference, so changes the caller makes to it appear only after the
     * adapter is notified of them.
     */
    private final List downloads;

    static class DownloadHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ProgressBar progressBar;
        final TextView progressView;

        DownloadHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.txtFileName);
            progressBar = view.findViewById(ViewIds.prgPercentage);
            progressView = view.findViewById(ViewIds.txtProcess);
        }
    }

    public DownloadsAdapter(Activity activity, List downloads) {
        this.activity = activity;
        this.downloads = downloads;
    }

    @Override
    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(LayoutRes.row_download, parent, false);
        ArabicText.applyDefaultFontToView(view);
        return new DownloadHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadHolder holder, int position) {
        DownloadItem item = (DownloadItem) downloads.get(position);
        holder.titleView.setText(item.getTitle());
        int progress = item.getProgress();
        // The maximum is fixed at 100, so progress counts as a percentage. For example, a progress
        // of 42 fills 42% of the bar and shows as the localized 42 followed by " %".
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(progress);
        holder.progressView.setText(ArabicText.localizeNumber(progress) + " %");
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }
}

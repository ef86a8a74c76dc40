package com.taldedor.player.data_access.structure;

/**
 * A row of the downloads list: the download id, its title, its state and its progress in percent.
 */
public class DownloadItem {
    public long id;
    public int state;
    private String title;
    private int progress;

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

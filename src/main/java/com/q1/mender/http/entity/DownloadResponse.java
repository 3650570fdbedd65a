package com.q1.mender.http.entity;

import com.q1.mender.http.callback.DownloadListener;

/** What one download got back; the error is the exception that stopped the transfer. */
public class DownloadResponse extends HttpResponse {
    private DownloadListener downloadListener;

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}

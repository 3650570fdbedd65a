package com.q1.mender.http.callback;

/** Told the progress of a running download, in percent. */
public interface DownloadListener {
    void onProgressUpdate(int progress);
}

/*
 * Stand-in for the TapTap SDK (TapTapShareBuilder), written from the calls this project makes.
 * TapTap is not part of this build: it has no share module (no com.taptap.sdk.share.TapTapShare,
 * which the project probes for), and a share built here is not sent.
 */
package com.taptap.sdk.share;

import android.app.Activity;

public class TapTapShareBuilder {

    /** What Content.share answers: TapTap sharing is not available. */
    private static final int NOT_AVAILABLE = -1;

    private String title;
    private CharSequence contents;
    private String hashtagIds;
    private String groupLabelId;
    private String footerImageUrls;

    public TapTapShareBuilder addTitle(String title) {
        this.title = title;
        return this;
    }

    public TapTapShareBuilder addContents(CharSequence contents) {
        this.contents = contents;
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String hashtagIds) {
        this.hashtagIds = hashtagIds;
        return this;
    }

    public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
        this.groupLabelId = groupLabelId;
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(String footerImageUrls) {
        this.footerImageUrls = footerImageUrls;
        return this;
    }

    public Content build() {
        return new Content();
    }

    /** A built share. */
    public static final class Content {
        private Content() {
        }

        public int share(Activity activity) {
            return NOT_AVAILABLE;
        }
    }
}

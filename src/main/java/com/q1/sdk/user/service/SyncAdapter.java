/*
 * Sync adapter whose onPerformSync returns at once without touching syncResult. SyncAdapterService
 * builds it with autoInitialize set to true and exposes its binder.
 */
package com.q1.sdk.user.service;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import robust.ChangeQuickRedirect;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient contentProviderClient, SyncResult syncResult) {
    }
}

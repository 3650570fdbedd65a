/*
 * Lists the places the visitor upgrade dialog can be opened from. VisitorUpgradeDialog stores the
 * chosen value in LoginContext.
 */
package com.q1.sdk.user.ui.visitor;

import robust.ChangeQuickRedirect;

public enum PageFrom {

    PAGE_FROM_SDK,

    PAGE_FROM_GAME,

    PAGE_FROM_ADDICTION,

    PAGE_FROM_USER_CENTER,

    PAGE_FROM_SDK_FREE;

    public static ChangeQuickRedirect changeQuickRedirect;
}

/*
 * Wires the top bar of a login dialog: a back button, a logo image and a close button found in the
 * dialog's decor view. A Builder collects the dialog, a page type, two report tags and the back
 * and logo flags, while the close flag is read from ConfigUseCase at construction. The constructor
 * looks up the views first and only then sets visibility and click handlers. A view that is not
 * found is skipped, and callers can swap the default back or close handler afterwards.
 */
package com.q1.sdk.user.helper;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.BitmapUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.usecase.ShanyanLogin;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class LogoTopViewHelper {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private Dialog dialog;
    private String backTag;
    private String closeTag;
    private boolean showBack;
    private boolean showLogo;
    /**
     * Unlike the other flags, this comes from ConfigUseCase.showLoginClose and cannot be set
     * through the Builder.
     */
    private boolean showClose;
    private ImageView backButton;
    private ImageView closeButton;
    private ImageView logoView;
    
    private LogoTopViewHelper(Builder builder) {
        dialog = builder.dialog;
        backTag = builder.backTag;
        closeTag = builder.closeTag;
        showBack = builder.showBack;
        showLogo = builder.showLogo;
        showClose = CacheFactory.obtainUseCase(ConfigUseCase.class).showLoginClose();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "LogoTopViewHelp -> showBack:" + showBack + "; showLogo:" + showLogo + "; showClose:" + showClose);
        // findViews must run before bindClickListeners, because binding reads backButton, logoView
        // and closeButton; in the other order all three would still be null and nothing would be
        // shown or bound.
        findViews(builder.pageType);
        bindClickListeners();
    }
    
    /**
     * Sets each found view's visibility from its flag and installs the default handlers; a view
     * that findViews left null is skipped entirely.
     */
    private void bindClickListeners() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 346, new Class[] {}, void.class);
        if (result.isSupported) {
            return;
        }
        if (backButton != null) {
            backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
    
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 351, new Class[] { View.class }, void.class);
                    if (result.isSupported) {
                        return;
                    }
                    // Reports backTag under the login tag before navigating, so the report is sent
                    // whichever branch follows.
                    Q1Logger.report(backTag, null, getLogTag());
                    StateRepository stateRepo = CacheFactory.obtainRepository(StateRepository.class);
                    // When the state repository is ready, back releases every page and opens
                    // the one-key auth page. Otherwise it returns to the login page.
                    if (stateRepo.isReady()) {
                        UIManager.getInstance().releaseALl();
                        CacheFactory.obtainUseCase(ShanyanLogin.class).openLoginAuth();
                    } else {
                        UIManager.getInstance().show(UserPages.LOGIN);
                    }
                }
            });
        }
        if (logoView != null) {
            // With showLogo set, the image at ConfigUseCase's login image path is loaded into
            // logoView by BitmapUtils, using the activity from ContextRepository.
            if (showLogo) {
                logoView.setVisibility(View.VISIBLE);
                BitmapUtils.getBitmap(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), CacheFactory.obtainUseCase(ConfigUseCase.class).getLoginImagePath(), logoView);
            } else {
                logoView.setVisibility(View.GONE);
            }
        }
        if (closeButton != null) {
            closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(new View.OnClickListener() {
    
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 352, new Class[] { View.class }, void.class);
                    if (result.isSupported) {
                        return;
                    }
                    // Close reports closeTag, releases every page through UIManager, then
                    // dispatches a login result with code 1000 and the q1_login_response_cancal
                    // string resource.
                    Q1Logger.report(closeTag, null, getLogTag());
                    UIManager.getInstance().releaseALl();
                    LoginResultDispatcher.dispatchLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                }
            });
        }
    }
    
    /**
     * Looks up views in the dialog's window decor view, so the dialog must already have a window,
     * and pageType must be non-null because it is lower-cased.
     */
    private void findViews(String pageType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { pageType }, this, changeQuickRedirect, false, 345, new Class[] { String.class }, void.class);
        if (result.isSupported) {
            return;
        }
        View decorView = dialog.getWindow().getDecorView();
        backButton = decorView.findViewById(R.id.iv_login_back);
        logoView = decorView.findViewById(R.id.iv_login_logo);
        // The close id is resolved by name: pageType LOGIN gives iv_login_close_bc_login98. When
        // the decor view holds no view with that id, closeButton stays null and close handling is
        // skipped.
        closeButton = decorView.findViewById(ResUtils.getId("iv_login_close_bc_" + pageType.toLowerCase() + "98"));
    }
    
    /**
     * Supplies the Q1Tag from Q1Object.Q1LoginObject that both default click handlers pass to
     * Q1Logger.report.
     */
    private Q1Tag getLogTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 347, new Class[] {}, Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag)result.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }
    
    /**
     * Replaces the default back handler, dropping its report and navigation unless the new
     * listener does them. Visibility set from showBack is left as is. Does nothing when the back
     * view was not found.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { listener }, this, changeQuickRedirect, false, 348, new Class[] { View.OnClickListener.class }, void.class);
        if (result.isSupported) {
            return;
        }
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }
    
    /**
     * Replaces the default close handler, so the closeTag report and the cancel dispatch no longer
     * run unless the new listener does them. Ignored when closeButton is null.
     */
    public void setOnCloseClickListener(View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { listener }, this, changeQuickRedirect, false, 349, new Class[] { View.OnClickListener.class }, void.class);
        if (result.isSupported) {
            return;
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }
    
    /**
     * Collects the settings for one helper. Views are looked up during build, so any view not yet
     * in the dialog at that moment is treated as absent.
     */
    public static class Builder {
        
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Dialog dialog;
        private final String pageType;
        private String backTag;
        private String closeTag;
        /**
         * Back is shown unless setShowBack(false) is called; the logo stays hidden unless
         * setShowLogo(true) is called.
         */
        private boolean showBack = true;
        private boolean showLogo = false;
        
        public Builder(Dialog dialog, String pageType) {
            this.dialog = dialog;
            this.pageType = pageType;
        }
        
        public Builder setBackTag(String tag) {
            this.backTag = tag;
            return this;
        }
        
        public Builder setCloseTag(String tag) {
            this.closeTag = tag;
            return this;
        }
        
        public Builder setShowBack(boolean show) {
            this.showBack = show;
            return this;
        }
        
        public Builder setShowLogo(boolean show) {
            this.showLogo = show;
            return this;
        }
        
        public LogoTopViewHelper build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 353, new Class[] {}, LogoTopViewHelper.class);
            if (result.isSupported) {
                return (LogoTopViewHelper)result.result;
            }
            return new LogoTopViewHelper(this);
        }
    }
}

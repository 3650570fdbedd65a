/*
 * Inflates one navigation tab item from a layout and keeps references to its tab container, icon,
 * title and background views. A caller creates one holder per tab, adds the item to its own
 * container, then sets the id, title, icon, selection state and click listener through this
 * holder. Each setter only forwards its value to the matching view, and the holder keeps no state
 * beyond those view references.
 */
package com.q1.sdk.user.ui.weight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.common.image.ImageLoaderManager;
import com.q1.sdk.user.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class NavigationItemHolder {
    // Set by an installed hotfix patch to redirect the methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout tabLayout;
    private ImageView iconView;
    private TextView titleView;
    private LinearLayout backgroundLayout;

    public NavigationItemHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, so the item is not yet added to parent; parent only
        // supplies the context and layout params, and the caller must add the item to a container
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.q1_user_item_navigation_image_text, parent, false);
        // The four views are looked up once here, and every setter below assumes the inflated
        // layout contains these ids.
        tabLayout = (LinearLayout) view.findViewById(R.id.ly_tab);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_bg);
    }

    public View getTabLayout() {
        return tabLayout;
    }

    public void setTabId(int tabId) {
        // When the hotfix hook reports that it handled the call, the method returns without
        // touching the view; the same guard opens each setter below.
        if (PatchProxy.proxy(new Object[]{new Integer(tabId)}, this, changeQuickRedirect, false, 2073,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        tabLayout.setId(tabId);
    }

    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2072,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        titleView.setText(title);
    }

    public void setTabSelected(boolean selected) {
        // The boolean is passed to the hook boxed as a Byte, 1 for true and 0 for false, while the
        // declared parameter type stays boolean.
        if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                2075, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        tabLayout.setSelected(selected);
    }

    public View getBackgroundLayout() {
        return backgroundLayout;
    }

    public void setBackgroundLayoutRes(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2074,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        backgroundLayout.setBackgroundResource(resId);
    }

    public void loadIcon(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 2078,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Loading is delegated to the shared image loader singleton, which fills the icon view
        // from the given uri.
        ImageLoaderManager.getInstance().displayImageForView(iconView, uri);
    }

    public void setIconBackgroundRes(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2077,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        iconView.setBackgroundResource(resId);
    }

    /**
     * The listener goes on the background layout, not the tab layout, so taps are received by that
     * inner view.
     */
    public void onChangeListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2076,
                new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        backgroundLayout.setOnClickListener(listener);
    }
}

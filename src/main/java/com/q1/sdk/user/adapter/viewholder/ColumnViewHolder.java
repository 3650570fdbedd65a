/*
 * Grid cell that shows a menu item's icon and title. Binding goes through the base class's
 * bindItem, whose loadData ends in refreshView here.
 */
package com.q1.sdk.user.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.q1.common.image.ImageLoaderManager;
import com.q1.sdk.user.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ColumnViewHolder extends BaseItemViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView iconView;
    public TextView nameView;

    public int index;

    public ColumnViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name_submenu_head);
        iconView = itemView.findViewById(R.id.iv_submenu_head);
    }

    @Override
    public void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 158, new Class[0], void.class).isSupported) {
            return;
        }
        // Nothing is drawn until bindItem has stored an item.
        if (item == null) {
            return;
        }
        // Only the icon and title are shown; the text list filled by the base class is not
        // displayed by this holder.
        ImageLoaderManager.getInstance().displayImageForView(iconView, item.getIcon());
        // 刷新文本标题
        nameView.setText(item.getTitle());
    }
}

/*
 * Base holder for user-center menu cells whose text list is filled from local parameter values or
 * from second-level network requests. bindItem stores the item, resets loaded when the object
 * changes, and calls loadData. loadData runs refreshTextList unless the holder is already loaded,
 * then calls the subclass's refreshView. refreshTextList sets local texts at once and sends
 * network ones through requestSecondMenu, whose success callback writes into the same text bean
 * and repaints. The shared preference q1_onItemId marks one item for forced reload: loadData
 * always reloads it, a result code of 0 rebinds it, and a successful request clears the key.
 */
package com.q1.sdk.user.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.usecase.ParamsValueForKeyUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.listener.ResultCodeCallback;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * <p>Title: BaseItemViewHolder</p>
 * <p>Description: 抽取ItemData的load与刷新逻辑</p>
 */
public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder implements ResultCodeCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Item last passed to bindItem. refreshView in subclasses and onResultCode both read it.
     */
    UserCenterMenuEntity.MenuEntryBean.SubItemsBean item;

    public BaseItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // Registers every new holder with UserManagerUseCase, which then delivers result codes to
        // onResultCode.
        CacheFactory.obtainUseCase(UserManagerUseCase.class).addListener(this);
    }

    public String url;
    public String title;
    public boolean enabled;

    /**
     * Set once a second-level request succeeds; after that, loadData no longer re-reads the text
     * list for this holder unless its id is the stored q1_onItemId. Reset when bound to another item.
     */
    private boolean loaded = false;

    @Override
    public void onResultCode(int resultCode) {
        if (PatchProxy.proxy(new Object[]{resultCode}, this, changeQuickRedirect, false, 145, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Only result code 0 triggers work. The holder rebinds only when its own item id equals
        // the stored q1_onItemId, so other cells are left untouched.
        if (resultCode == 0) {
            String onItemId = SpUtils.getString("q1_onItemId");
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, onItemId + "BaseItemViewHolder userCenterStateChanged:" + item.getItemId());
            if (!TextUtils.isEmpty(onItemId) && item.getItemId().equals(onItemId)) {
                bindItem(item);
            }
        }
    }

    /**
     * 二级菜单请求
     *
     * @param modelType 类型
     * @param paras     入参数
     */
    public void requestSecondMenu(final int modelType, String paras, final UserCenterMenuEntity.MenuEntryBean.TextListBean textListBean) {
        if (PatchProxy.proxy(new Object[]{modelType, paras, textListBean}, this, changeQuickRedirect, false, 147,
                new Class[]{int.class, String.class, UserCenterMenuEntity.MenuEntryBean.TextListBean.class}, void.class).isSupported) {
            return;
        }
        // Builds the request parameters from paras. Example: "a,b" becomes {a: value of a, b:
        // value of b}, each value looked up through ParamsValueForKeyUseCase; a name without a
        // comma gives a one-entry map.
        final HashMap<String, Object> requestMap = new HashMap<>();
        if (paras.contains(",")) {
            String[] split = paras.split(",");
            for (String p : split) {
                String paramValueForKey = CacheFactory.obtainUseCase(ParamsValueForKeyUseCase.class).getParamValueForKey(p);
                requestMap.put(p, paramValueForKey);
            }
        } else {
            String paramValueForKey = CacheFactory.obtainUseCase(ParamsValueForKeyUseCase.class).getParamValueForKey(paras);
            requestMap.put(paras, paramValueForKey);
        }
        UserApi.getInstance().requestSecondMenu(modelType, requestMap, new InnerCallback<UserCenterMenuEntity.MenuEntryBean.TextListBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Failures are ignored, so the text bean keeps its earlier text and url and no repaint
            // happens.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(UserCenterMenuEntity.MenuEntryBean.TextListBean data, String msg) {
                if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 150,
                        new Class[]{UserCenterMenuEntity.MenuEntryBean.TextListBean.class, String.class}, void.class).isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1Tag.Q1_USER_CENTER, "menuSecondRequest onSuccess:" + data);
                // A null payload changes nothing. Otherwise the text and url are copied into the
                // bean that belongs to the bound item's text list, so the next refreshView shows
                // them.
                if (data != null) {
                    loaded = true;
                    // 标题、图标和后缀不刷新，通用相关配置即可
                    textListBean.setText(data.getText());
                    textListBean.setUrl(data.getUrl());
                    refreshView();
                    // Clears the forced-reload marker once any request succeeds, so later loadData
                    // calls fall back to the loaded check.
                    SpUtils.putString("q1_onItemId", "");
                }
            }
        });
    }

    /**
     * 数据加载
     */
    public void loadData(UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemsBean) {
        if (PatchProxy.proxy(new Object[]{subItemsBean}, this, changeQuickRedirect, false, 146,
                new Class[]{UserCenterMenuEntity.MenuEntryBean.SubItemsBean.class}, void.class).isSupported) {
            return;
        }
        // The item named by q1_onItemId always re-reads its text list, even if already loaded, then
        // repaints and returns.
        String onItemId = SpUtils.getString("q1_onItemId");
        // The marker is only honoured when it is non-empty. An empty string means no item is
        // forced.
        if (!TextUtils.isEmpty(onItemId) && subItemsBean.getItemId().equals(onItemId)) {
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, onItemId + "refresh:load date'" + subItemsBean.getTitle() + subItemsBean.getItemId());
            refreshTextList(subItemsBean);
            refreshView();
            return;
        }
        if (!loaded) {
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, onItemId + "all load date:'" + subItemsBean.getTitle() + subItemsBean.getItemId());
            refreshTextList(subItemsBean);
        }
        // Runs on every path. For network texts this first repaint happens before the response
        // arrives, and onSuccess repaints again.
        refreshView();
    }

    /**
     * 刷新View
     */
    public abstract void refreshView();

    /**
     * 赋值View，用于刷新
     */
    public void bindItem(UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemsBean) {
        if (PatchProxy.proxy(new Object[]{subItemsBean}, this, changeQuickRedirect, false, 148,
                new Class[]{UserCenterMenuEntity.MenuEntryBean.SubItemsBean.class}, void.class).isSupported) {
            return;
        }
        // Compares by reference: rebinding the same object keeps loaded, while any other instance,
        // even with equal content, forces the text list to be read again.
        if (item != subItemsBean) {
            loaded = false;
        }
        item = subItemsBean;
        loadData(subItemsBean);
    }

    /**
     * 核心逻辑，解析配置的textList
     */
    public void refreshTextList(UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemsBeans) {
        if (PatchProxy.proxy(new Object[]{subItemsBeans}, this, changeQuickRedirect, false, 149,
                new Class[]{UserCenterMenuEntity.MenuEntryBean.SubItemsBean.class}, void.class).isSupported) {
            return;
        }
        // 遍历配置的textList
        for (UserCenterMenuEntity.MenuEntryBean.TextListBean textListBean : subItemsBeans.getTextList()) {
            if (textListBean == null) {
                continue;
            }
            String paras = textListBean.getParas();
            if (TextUtils.isEmpty(paras)) {
                continue;
            }
            // 不同的类型，调用不同的逻辑：1，加载本地数据；2，加载网络数据
            int modelType = textListBean.getModelType();
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, subItemsBeans.getTitle() + "refreshTextListBean modelType:" + modelType + "paras:" + paras);
            if (modelType == 1) {
                String paramValueForKey = CacheFactory.obtainUseCase(ParamsValueForKeyUseCase.class).getParamValueForKey(paras);
                textListBean.setText(paramValueForKey);
            } else if (modelType == 2 || modelType == 3) {
                requestSecondMenu(textListBean.getModelValue(), paras, textListBean);
            }
        }
    }
}

/*
 * Looks up the address for an agreement type from ConfigUseCase and opens it in
 * PrivacyPolicyWebActivity on the current activity. An unknown type shows a tip instead. Each
 * method first offers its call to the patch proxy and returns early when a patch handles it.
 */
package com.q1.sdk.common.usecase;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.PrivacyPolicyWebActivity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PrivacyUseCase implements IUseCase {
    // 热修复补丁入口，每个方法先交给补丁处理
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the log tag from Q1Object.Q1PrivacyObject unless a patch supplies one.
     */
    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1990, new Class[]{}, Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1PrivacyObject.getTag();
    }

    /**
     * @param agreementType 协议类型  例如0用户协议 1 隐私政策 2 用户中心 3 特定人群协议 6 隐私摘要
     * @param pageType      页面类型
     */
    public void showAgreement(int agreementType, int pageType) {
        if (PatchProxy.proxy(new Object[]{new Integer(agreementType), new Integer(pageType)}, this, changeQuickRedirect, false, 1989, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The default branch returns before the launch, so launch only receives an address chosen
        // by one of the five handled cases.
        String url = "";
        switch (agreementType) {
            case 0:
                url = CacheFactory.obtainUseCase(ConfigUseCase.class).getUserProtocal();
                break;
            case 1:
                url = CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicy();
                break;
            case 2:
                url = CacheFactory.obtainUseCase(ConfigUseCase.class).getUserCenterUrl();
                break;
            case 3:
                url = CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyChildren();
                break;
            case 6:
                url = CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicyDigest();
                break;
            default:
                // Any type other than 0, 1, 2, 3 or 6, such as 4 or 5, shows a tip on the current
                // activity and opens nothing.
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "协议类型未知，url为空");
                return;
        }
        // pageType is only logged here; it is not used to choose the address.
        Q1LogUtils.d(getTag(),"page_type"+pageType);
        // Forwards the chosen address and pageType unchanged, together with the fixed arguments
        // true and 2, on the same activity the tip would use.
        PrivacyPolicyWebActivity.launch(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), url, true, 2, pageType);
    }

    public PrivacyUseCase() {
    }

}

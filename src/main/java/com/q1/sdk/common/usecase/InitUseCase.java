/*
 * Reports an SDK initialisation failure as a "q1SdkInit" event through Q1Logger, tagged with the
 * init tag. The report map bundles a fixed init_error status entity with the caller's message and
 * error code.
 */
package com.q1.sdk.common.usecase;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.usecase.interf.IUseCase;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class InitUseCase implements IUseCase {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1875, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1InitObject.getTag();
    }

    /**
     * 错误上报
     */
    public void reportInitError(String code, String message) {
        if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 1874,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The status entity is built from constants, so every report from here carries the same
        // status whatever code is passed in.
        InitModuleEntity initStatus = new InitModuleEntity(
                "init_error",
                true,
                "Q1SDK初始化错误",
                true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("initStatus", initStatus);
        map.put("message", message);
        // The code is kept as the caller's string and is not parsed, so a null or non-numeric code
        // is reported as given.
        map.put("error_code", code);
        Q1Logger.report("q1SdkInit", map, getTag());
    }


}

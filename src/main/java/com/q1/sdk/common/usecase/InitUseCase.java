package com.q1.sdk.common.usecase;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.usecase.interf.IUseCase;

import java.util.HashMap;

import l0.a_2;
import l0.f_2;
import l0.g_2;

public class InitUseCase implements IUseCase {
    public static a_2 changeQuickRedirect;

    private Q1Tag getTag() {
        g_2 patchResult = f_2.h(new Object[0], this, changeQuickRedirect, false, 1875, new Class[0], Q1Tag.class);
        if (patchResult.a) {
            return (Q1Tag) patchResult.b;
        }
        return Q1Object.Q1InitObject.getTag();
    }

    /**
     * 错误上报
     */
    public void reportInitError(String code, String message) {
        if (f_2.h(new Object[]{code, message}, this, changeQuickRedirect, false, 1874,
                new Class[]{String.class, String.class}, void.class).a) {
            return;
        }
        InitModuleEntity initStatus = new InitModuleEntity(
                "init_error",
                true,
                "Q1SDK初始化错误",
                true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("initStatus", initStatus);
        map.put("message", message);
        map.put("error_code", code);
        Q1Logger.report("q1SdkInit", map, getTag());
    }


}

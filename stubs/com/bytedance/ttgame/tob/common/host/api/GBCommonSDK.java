/*
 * Stand-in for the Douyin game SDK (GBCommonSDK), written from the calls this project makes.
 * Douyin is not part of this build: init reports failure, the game never runs in the Douyin cloud,
 * no link is handled, and the services answer as for a player who has not signed in with Douyin
 * and was not attributed (sign-in and role reports fail, data-link events are not sent).
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

public final class GBCommonSDK {

    /** The error code of every failure: Douyin is not available. */
    private static final int NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE_MESSAGE = "Douyin is not available in this build";

    private GBCommonSDK() {
    }

    public static void onCreate(Application application) {
    }

    public static void init(Activity activity, InitCallback callback, InitConfig config) {
        if (callback != null) {
            callback.onFailed(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
        }
    }

    public static void setGameActivity(Activity activity) {
    }

    public static boolean isRunningCloud() {
        return false;
    }

    public static boolean handleOpenURL(String url) {
        return false;
    }

    /** The streamer information Douyin opens the game with; there is none. */
    public static String getOpenExtraInfo() {
        return "";
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == IAwemeService.class) {
            return (T) AWEME;
        }
        if (service == IGameRoleService.class) {
            return (T) GAME_ROLE;
        }
        if (service == IDataLinkService.class) {
            return (T) DATA_LINK;
        }
        return null;
    }

    private static final IAwemeService AWEME = new IAwemeService() {
        @Override
        public void authorize(Activity activity, String scope, AwemeAuthCallback callback) {
            if (callback != null) {
                callback.onResponse(new AuthResponse(false, false, null, NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE));
            }
        }

        @Override
        public void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate) {
        }

        @Override
        public void clearDouYinAuthInfo() {
        }
    };

    private static final IGameRoleService GAME_ROLE = (userId, role, result) -> {
        if (result != null) {
            result.onFailed(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
        }
    };

    private static final IDataLinkService DATA_LINK = new IDataLinkService() {
        @Override
        public boolean onGameActive() {
            return false;
        }

        @Override
        public boolean onAccountRegister(String userId) {
            return false;
        }

        @Override
        public boolean onAccountLogin(String userId, int type) {
            return false;
        }

        @Override
        public boolean onRoleRegister(String userId, String roleId) {
            return false;
        }

        @Override
        public boolean onRoleLogin(String userId, String roleId, int lastLoginTime) {
            return false;
        }

        @Override
        public boolean onPay(String userId, String roleId, String orderId, long amountInCents, String productId,
                             String productName, String productDesc) {
            return false;
        }
    };
}

/*
 * Calls the red packet endpoints through UserApi and turns their answers into SDK state: whether
 * the activity is open or closed, the float ball's icon and style, the RedRepository flags, and
 * the float button percentage. queryRedPacketExist is the only path that changes status. reset and
 * refresh both run that query and then either reset the float ball or open the red packet center.
 * getRedPacketState combines status with gameRedEnabled. Most methods, including the callbacks,
 * first call PatchProxy.proxy and return early when its result is marked supported.
 */
package com.q1.sdk.user.service.impl;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.RedPacketEntity;
import com.q1.sdk.user.entity.RedPacketIconEntity;
import com.q1.sdk.user.event.login.RedPacketState;
import com.q1.sdk.user.listener.LoginResultCallback;
import com.q1.sdk.user.repository.RedRepository;
import com.q1.sdk.user.service.RedPacketService;
import com.q1.sdk.user.usecase.FloatBallManager;
import com.q1.sdk.user.usecase.LoginFlow;

import java.util.Arrays;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Tracks the red packet activity. status starts as UNKNOWN and becomes OPEN or CLOSE after
 * queryRedPacketExist's query; isReady and getRedPacketState read it. floatBtnPercentage stays
 * 100 until a fetchRedPackets call succeeds.
 */
public class RedPacketServiceImpl implements RedPacketService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only a success with non-null data in queryRedPacketExist sets OPEN, and only its failure
     * path sets CLOSE; a success with null data, or a query that is never sent, leaves the value
     * unchanged.
     */
    private RedPacketState status = RedPacketState.UNKNOWN;
    /**
     * Set only through setGameRedEnabled, and it matters only while status is OPEN, where
     * getRedPacketState then reports GAME_RED.
     */
    private boolean gameRedEnabled;
    private int floatBtnPercentage = 100;

    public RedPacketServiceImpl() {
    }

    /**
     * showLoading is passed straight to the request. The listener may be null, and then only the
     * stored percentage, the failure tip and the failure report take effect.
     */
    @Override
    public void fetchRedPackets(InnerCallback<RedPacketEntity> listener, boolean showLoading) {
        // The boolean is boxed as a Byte holding 1 or 0 for the proxy's argument array, while the
        // declared parameter class stays boolean.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{listener, new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1033, new Class[]{InnerCallback.class, boolean.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // The red packet main request goes out with the current role and server id from
        // GameDataManager.
        UserApi.getInstance().getRedPacketMain(GameDataManager.getInstance().getRoleId(), GameDataManager.getInstance().getServerId(), showLoading, new InnerCallback<RedPacketEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(RedPacketEntity data, String rawData) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, rawData}, this, changeQuickRedirect, false, 1043, new Class[]{Object.class, String.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // onSuccess hands off to handleSuccess, so the proxy checks in both methods must
                // fall through before the listener runs.
                handleSuccess(data, rawData);
            }

            @Override
            public void onFailure(int errorCode, String e) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(errorCode), e}, this, changeQuickRedirect, false, 1042, new Class[]{int.class, String.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // A failure is reported, shown as a tip on the current activity, and only then
                // passed to the listener.
                Q1Logger.report(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportUtils.getPropertiesMap(e, errorCode), getTag());
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), e);
                if (listener != null) {
                    listener.onFailure(errorCode, e);
                }
            }

            public void handleSuccess(RedPacketEntity data, String rawData) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, rawData}, this, changeQuickRedirect, false, 1041, new Class[]{RedPacketEntity.class, String.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(data, rawData);
                }
                // The percentage is stored after the listener runs, so a listener that reads
                // getFloatBtnPercentage inside onSuccess still sees the previous value.
                floatBtnPercentage = data.getFloatBtnPercentage();
            }
        });
    }

    @Override
    public void queryRedPacketExist(LoginResultCallback<String> listener) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1030, new Class[]{LoginResultCallback.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // When the server id is zero or below, no request is sent and the listener is never
        // called, so status and the float ball keep their current values and the callbacks in
        // reset and refresh never run.
        int serverId = GameDataManager.getInstance().getServerId();
        if (serverId > 0) {
            UserApi.getInstance().queryRedPacketExist(serverId, new InnerCallback<RedPacketIconEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(RedPacketIconEntity data, String rawData) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, rawData}, this, changeQuickRedirect, false, 1040, new Class[]{Object.class, String.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    handleSuccess(data, rawData);
                }

                @Override
                public void onFailure(int errorCode, String e) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(errorCode), e}, this, changeQuickRedirect, false, 1039, new Class[]{int.class, String.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    // A null message becomes an empty string, so both the report map and the
                    // listener receive a non-null value.
                    String failureMsg = e == null ? "" : e;
                    Q1LogUtils.i(Q1Tag.Q1_RED_PACKET, "红包活动暂未开启");
                    // RedRepository is marked closed here, before the report is sent, while status
                    // changes only at the end of this method.
                    CacheFactory.obtainRepository(RedRepository.class).setOpenRed(false);
                    Q1Logger.report(ReportConstants.REQUEST_REDPACKET_EXIST_FAILED, ReportUtils.getPropertiesMap(failureMsg, errorCode), getTag());
                    // With the activity closed, the float ball shows the company logo, tucked at a
                    // hide scale of 0.65 with alpha 0.7.
                    CacheFactory.obtainUseCase(FloatBallManager.class).setIcon(CacheFactory.obtainUseCase(ConfigUseCase.class).getCompanyLogo());
                    CacheFactory.obtainUseCase(FloatBallManager.class).setStyle(0.65f, 0.7f);
                    // The listener runs before status becomes CLOSE, so a listener that calls
                    // getRedPacketState or isReady here still sees the previous state, for example
                    // UNKNOWN on the first query.
                    listener.onFailure(failureMsg);
                    status = RedPacketState.CLOSE;
                }

                public void handleSuccess(RedPacketIconEntity data, String rawData) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, rawData}, this, changeQuickRedirect, false, 1038, new Class[]{RedPacketIconEntity.class, String.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    // A success with null data changes no state but still calls listener.onSuccess
                    // with the raw text, so reset still resets the float ball and refresh still
                    // opens the center.
                    if (data != null) {
                        // Open red packet
                        Q1LogUtils.i(Q1Tag.Q1_RED_PACKET, "红包活动已开启" + data.toString());
                        // status becomes OPEN before the listener runs, which is the reverse of
                        // the order on the failure path.
                        status = RedPacketState.OPEN;
                        Q1Logger.report(ReportConstants.REQUEST_REDPACKET_EXIST_SUC, ReportUtils.getPropertiesMap(rawData, 0), getTag());
                        CacheFactory.obtainRepository(RedRepository.class).setOpenRed(true);
                        // All three icon URLs are stored even when empty; only the collapse URL
                        // decides the float ball icon below.
                        CacheFactory.obtainRepository(RedRepository.class).setIconExpand(data.getIconExpand());
                        CacheFactory.obtainRepository(RedRepository.class).setIconCollapse(data.getIconCollapse());
                        CacheFactory.obtainRepository(RedRepository.class).setIconBanner(data.getIconBanner());
                        // An empty or null collapse URL falls back to the bundled redpacket_icon
                        // mipmap.
                        if (!TextUtils.isEmpty(data.getIconCollapse())) {
                            CacheFactory.obtainUseCase(FloatBallManager.class).setIconUrl(data.getIconCollapse());
                        } else {
                            CacheFactory.obtainUseCase(FloatBallManager.class).setIcon(R.mipmap.redpacket_icon);
                        }
                        // With the activity open, the float ball takes hide scale 0.5 and alpha 1.
                        CacheFactory.obtainUseCase(FloatBallManager.class).setStyle(0.5f, 1f);
                    }
                    listener.onSuccess(rawData);
                }
            });
        }
    }

    @Override
    public void submitRedPacket(long packetId, int userId, Integer[] integers, InnerCallback<String> listener) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(packetId), new Integer(userId), integers, listener}, this, changeQuickRedirect, false, 1036, new Class[]{long.class, int.class, Integer[].class, InnerCallback.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // When the network check fails, the method returns without calling the listener, so the
        // caller gets neither success nor failure for that attempt.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_RED_PACKET, "领取红包" + userId + ",integers：" + Arrays.toString(integers));
        // packetId, userId and the integers array go to the wallet reward request as they are, and
        // the listener receives its result directly.
        UserApi.getInstance().receiveWalletReward(packetId, userId, integers, listener);
    }

    @Override
    public void setGameRedEnabled(boolean isChecked) {
        this.gameRedEnabled = isChecked;
    }

    @Override
    public boolean isReady() {
        // True only while status is OPEN. Unlike getRedPacketState it ignores gameRedEnabled, and
        // it skips the PatchProxy check.
        return this.status == RedPacketState.OPEN;
    }

    @Override
    public RedPacketState getRedPacketState() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1032, new Class[0], RedPacketState.class);
        if (patchResult.isSupported) {
            return (RedPacketState) patchResult.result;
        }
        // status itself is never GAME_RED; that value exists only here, as OPEN combined with
        // gameRedEnabled. CLOSE and UNKNOWN are returned unchanged whatever the flag says.
        if (RedPacketState.OPEN.equals(this.status) && this.gameRedEnabled) {
            return RedPacketState.GAME_RED;
        }
        return status;
    }

    @Override
    public void reset() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1034, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        // Runs the existence query again; only a successful answer goes on to reset the float
        // ball.
        queryRedPacketExist(new LoginResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1046, new Class[]{Object.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // The casts to String hold because queryRedPacketExist passes rawData on success
                // and the non-null message on failure.
                handleSuccess((String) data);
            }

            public void handleSuccess(String data) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1044, new Class[]{String.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                CacheFactory.obtainUseCase(FloatBallManager.class).reset();
            }

            @Override
            public void onFailure(Object data) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1045, new Class[]{Object.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                handleFailure((String) data);
            }

            public void handleFailure(String data) {
            }
        });
    }

    @Override
    public int getFloatBtnPercentage() {
        return this.floatBtnPercentage;
    }

    @Override
    public void refresh() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1035, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        queryRedPacketExist(new LoginResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1050, new Class[]{Object.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                handleSuccess((String) data);
            }

            public void handleSuccess(String data) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1047, new Class[]{String.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // The raw response text of the existence query is handed to the red packet center
                // as it is.
                CacheFactory.obtainUseCase(LoginFlow.class).showRedPacketCenter(data);
            }

            @Override
            public void onFailure(Object data) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1049, new Class[]{Object.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                handleFailure((String) data);
            }

            public void handleFailure(String data) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1048, new Class[]{String.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // On failure the center is not opened; the message, which queryRedPacketExist has
                // already made non-null, is only logged.
                Q1LogUtils.i(Q1Tag.Q1_RED_PACKET, data);
            }
        });
    }

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1031, new Class[0], Q1Tag.class);
        // Every report in this class uses this tag, which comes from Q1Object.Q1RedPacketObject
        // unless the proxy supplies one.
        return patchResult.isSupported ? (Q1Tag) patchResult.result : Q1Object.Q1RedPacketObject.getTag();
    }
}

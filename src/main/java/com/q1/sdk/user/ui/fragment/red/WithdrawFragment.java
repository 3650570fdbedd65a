/*
 * Runs the withdrawal page of the red-packet wallet. It shows the amount it was given, asks the
 * server which WeChat and Alipay accounts are bound, and lets the player bind, rebind or withdraw
 * to either one. The bind states in wxBindState and zfbBindState are set by the two refresh
 * methods after loadWalletInfo gets an answer, and they decide whether a button click starts
 * binding or withdrawal. For Alipay with an openType other than 1, the clicked red packets are
 * claimed first through receiveRedPacket, and its success then calls withdraw. Every withdrawal
 * answer shows a toast and pops back to the "RedFragment" back-stack entry.
 */
package com.q1.sdk.user.ui.fragment.red;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.LoginResultCallback;
import com.q1.sdk.user.entity.WalletWayEntity;
import com.q1.sdk.user.usecase.AlipayAuthManager;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.WeChatAuthManager;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;

/**
 * 提现主页
 */
@SuppressLint("ValidFragment")
public class WithdrawFragment extends BaseFragment {
    public static final String TAG = "b";
    /** 关闭，提现记录 */
    private TextView closeView;
    /**
     * Made visible in init; nothing else in this class touches it.
     */
    private LinearLayout topLayout;
    /** 标题 */
    private TextView titleView;
    /**
     * Rebind links, made visible only while the matching account is bound; clicking one starts
     * binding again.
     */
    private TextView wxReplaceView, zfbReplaceView;
    /** 总金额 */
    private TextView totalPriceView;
    /** 微信提现 */
    private TextView wxWithdrawalView;
    /** 支付宝提现 */
    private TextView zfbWithdrawalView;
    /** 微信绑定的账号 */
    private TextView wxAccountView;
    /** 支付宝绑定的账号 */
    private TextView zfbAccountView;
    /** 支付宝提现，后面的提示*/
    private TextView tvZfbTipname;
    /** 微信提现，后面的提示*/
    private TextView tvWxTipname;

    /**
     * Last wallet entity from loadWalletInfo; the Alipay bind success report reads the account
     * from it.
     */
    private WalletWayEntity walletWay;
    /**
     * Read from preferences in init. A negative value skips the wallet load and makes withdraw
     * return before sending anything. The bind requests also send it.
     */
    private long redPacketId;
    // 微信绑定状态，1表已绑定微信，2表未绑定微信
    private int wxBindState = 1;
    // 支付宝绑定状态，1表已绑定支付宝，2表未绑定支付宝
    private int zfbBindState = 1;

    /**
     * 打开方式，1表直接提现，否则先领取红包再提现
     */
    private int openType;
    /** 点击领取的红包id */
    private Integer[] integers;
    /** 点击领取红包的个数 */
    private int redPacketNum;
    /** 提现金额 */
    private double amount;

    /**
     * The system recreates the fragment through this constructor; init reads the fields back from
     * the arguments.
     */
    public WithdrawFragment() {
    }

    /**
     * Arguments are kept in a Bundle, which init reads into the fields.
     */
    @SuppressLint("ValidFragment")
    public WithdrawFragment(int openType, Integer[] integers, int redPacketNum, double amount) {
        // The keys here must match the ones init reads back. The Integer[] goes in as a
        // Serializable and init casts it back.
        Bundle arguments = new Bundle();
        arguments.putInt("openType", openType);
        arguments.putSerializable("integers", integers);
        arguments.putInt("redPacketNum", redPacketNum);
        arguments.putDouble("amount", amount);
        setArguments(arguments);
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain every id that init looks up, or findViewById returns null and
        // the setters fail.
        return R.layout.q1_user_fragment_wallet;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Needs arguments set by the four-argument constructor; if none were set, getArguments()
        // returns null.
        openType = getArguments().getInt("openType");
        integers = (Integer[]) getArguments().getSerializable("integers");
        redPacketNum = getArguments().getInt("redPacketNum");
        amount = getArguments().getDouble("amount");
        Q1Logger.report(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI, null, reportTag());
        redPacketId = SpUtils.getLong("q1_redpacket_id");
        topLayout = findViewById(R.id.ly_top);
        topLayout.setVisibility(View.VISIBLE);
        totalPriceView = findViewById(R.id.tv_total_price);
        wxWithdrawalView = findViewById(R.id.tv_wx_withdrawal);
        wxReplaceView = findViewById(R.id.tv_wx_replace);
        wxAccountView = findViewById(R.id.tv_wx_account);
        zfbWithdrawalView = findViewById(R.id.tv_zfb_withdrawal);
        zfbReplaceView = findViewById(R.id.tv_zfb_replace);
        zfbAccountView = findViewById(R.id.tv_zfb_account);
        tvZfbTipname = findViewById(R.id.tv_zfb_tip_name);
        tvWxTipname = findViewById(R.id.tv_wx_tip_name);
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        titleView.setText(R.string.q1_withdrawal);
        closeView.setText(R.string.q1_withdrawal_record);
        // Formats with two decimals in the default locale, so an amount of 1.5 shows as "1.50".
        totalPriceView.setText(String.format("%.2f",amount));

        // Despite its field name, closeView carries the records text and opens the withdrawal
        // record page.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提现记录
                Q1Logger.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_RECORD, null, reportTag());
                nextFragment(new WithdrawalRecordFragment());
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // State 2 means unbound, so the click starts binding. Otherwise it withdraws with type 1
        // right away; this button does not check openType or claim packets the way the Alipay
        // button does.
        wxWithdrawalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未绑定微信时先绑定，否则微信提现
                if (wxBindState == 2) {
                    bindWechat();
                } else {
                    withdraw(1);
                }
            }
        });

        zfbWithdrawalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未绑定支付宝时先绑定，否则支付宝提现
                if (zfbBindState == 2) {
                    Q1Logger.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_BIND, null, reportTag());
                    bindAlipay();
                } else {
                    Q1Logger.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_WITHDRAWAL, null, reportTag());
                    // With openType 1 the money is withdrawn at once. Otherwise the clicked
                    // packets are claimed first, and withdraw(2) runs only after that succeeds. If
                    // integers is null, the click sends only the report.
                    if (openType == 1) {
                        withdraw(2);
                    } else {
                        // 先领取红包，再提现
                        if (integers != null) {
                            receiveRedPacket(redPacketNum, integers);
                        }
                    }
                }
            }
        });

        zfbReplaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Logger.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_MODIFY, null, reportTag());
                bindAlipay();
            }
        });

        wxReplaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更换绑定的微信
                bindWechat();
            }
        });

        // Giving the root a click listener makes it clickable, so taps on empty areas are consumed
        // here and do not reach views beneath the page.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // With a negative id the bind states keep their default of 1, so both buttons try to
        // withdraw, and withdraw then returns early for the same reason.
        if (redPacketId < 0) {
            Q1LogUtils.i(reportTag(), "未获取红包活动");
        } else {
            loadWalletInfo(0);
        }

    }

    /**
     * 提现
     * @param type 1 = 微信，2 = 支付宝
     */
    private void withdraw(int type) {
        // The click is reported before the id and network checks, so it is logged even when no
        // request follows.
        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportConstants.WITHDRAWAL_TYPE, type);
        map.put(ReportConstants.AMOUNT, amount + "");
        Q1Logger.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL, map, reportTag());

        if (redPacketId < 0) return;
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) return;

        String roleid = GameDataManager.getInstance().getRoleId();
        // An empty role id is sent as "0".
        String roleId = !TextUtils.isEmpty(roleid) ? roleid : "0";

        // The withdrawal type id comes from preferences under this key; it is only logged and
        // forwarded.
        int typeId = SpUtils.getInt("q1_wallet_typeid");
        // 金额换算成分并取整数部分
        String amountStr = String.valueOf((double) Math.round(amount * 100));
        // Converts yuan to cents by rounding amount * 100 and cutting its text at the decimal
        // point, so 0.29 (28.999999999999996 fen in binary) becomes "29.0" and then 29.
        String centsStr = amountStr.substring(0, amountStr.indexOf("."));

        Q1LogUtils.d(reportTag(), "getWithdraw typeid:" + typeId);
        // If the cents text will not parse, 0 is sent. The type argument (1 WeChat, 2 Alipay) is
        // passed through.
        UserApi.getInstance().withdraw(
                roleId, typeId, GameDataManager.getInstance().getServerId(), redPacketId, ParseUtils.stringToInt(centsStr, 0),type,
                new InnerCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data, String msg) {
                        Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_SUC, ReportUtils.getPropertiesMap(msg, 0), reportTag());

                        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
                        // Success and failure both leave this page for the red-packet page once
                        // the toast is shown.
                        popToRedFragment();
                    }

                    @Override
                    public void onFailure(int resultCode, String errorMsg) {
                        Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_FAILED, ReportUtils.getPropertiesMap(errorMsg, resultCode), reportTag());

                        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errorMsg);
                        popToRedFragment();
                    }
                });
    }

    /**
     * An account counts as bound only when the Alipay entry exists and its account is non-empty.
     * That sets state 1, shows the account, the rebind link and the withdrawal style. Anything
     * else sets state 2, clears the account and turns the button into a bind button.
     */
    private void refreshAlipayBinding(WalletWayEntity walletWayEntity) {
        if (walletWayEntity.getWithdrawAlipay() != null && !TextUtils.isEmpty(walletWayEntity.getWithdrawAlipay().getAccount())) {
            zfbBindState = 1;
            tvZfbTipname.setText(ResUtils.getString(R.string.q1_binding_account));
            zfbAccountView.setText(walletWayEntity.getWithdrawAlipay().getAccount() + "");
            zfbReplaceView.setVisibility(View.VISIBLE);
            zfbWithdrawalView.setText(R.string.q1_withdrawal);
            zfbWithdrawalView.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
        } else {
            zfbBindState = 2;
            zfbAccountView.setText("");
            tvZfbTipname.setText(ResUtils.getString(R.string.q1_not_bind));
            zfbReplaceView.setVisibility(View.GONE);
            zfbWithdrawalView.setText(R.string.q1_go_bind);
            zfbWithdrawalView.setBackgroundResource(R.drawable.drawable_bind_bg);
        }

    }

    /**
     * Works the same way as refreshAlipayBinding, but for the WeChat entry and its views.
     */
    private void refreshWechatBinding(WalletWayEntity walletWayEntity) {
        if (walletWayEntity.getWithdrawWeChat() != null && !TextUtils.isEmpty(walletWayEntity.getWithdrawWeChat().getAccount())) {
            wxBindState = 1;
            tvWxTipname.setText(ResUtils.getString(R.string.q1_binding_account));
            wxAccountView.setText(walletWayEntity.getWithdrawWeChat().getAccount() + "");
            wxReplaceView.setVisibility(View.VISIBLE);
            wxWithdrawalView.setText(R.string.q1_withdrawal);
            wxWithdrawalView.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
        } else {
            wxBindState = 2;
            tvWxTipname.setText(ResUtils.getString(R.string.q1_not_bind));
            wxAccountView.setText("");
            wxReplaceView.setVisibility(View.GONE);
            wxWithdrawalView.setText(R.string.q1_go_bind);
            wxWithdrawalView.setBackgroundResource(R.drawable.drawable_bind_bg);
        }
    }

    /**
     * Binding needs the Alipay app installed and a network. The auth code from the app is sent
     * with redPacketId. On success the wallet is reloaded with type 2, which refreshes both
     * bindings and reports the new account.
     */
    private void bindAlipay() {
        //检测本地是否已经安装支付宝客户端
        if (!AppUtils.isAlipayInstalled()) {
            Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), ResUtils.getString(R.string.q1_not_install_alipay));
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) return;
        //支付宝授权
        CacheFactory.obtainUseCase(AlipayAuthManager.class).auth(new InnerCallback<String>() {

            @Override
            public void onSuccess(String authCode, String msg) {
                Q1LogUtils.i(reportTag(), "onSuccess authcode:" + authCode);
                //将authcode传给sdk后台
                UserApi.getInstance().bindAlipay(authCode, redPacketId, new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        Q1LogUtils.i(reportTag(), "postBindAlipay：" + data);
                        loadWalletInfo(2);
                        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
                    }

                    @Override
                    public void onFailure(int resultCode, String errorMsg) {
                        Q1Logger.report(ReportConstants.REQUEST_ALIPAY_BIND_FAILED, ReportUtils.getPropertiesMap(errorMsg, resultCode), reportTag());

                        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errorMsg);
                    }
                });
            }

            // A failed or cancelled auth ends the flow with no toast and no state change.
            @Override
            public void onFailure(int resultCode, String errorMsg) {
                // 授权失败或取消，不做处理
            }
        });
    }

    /**
     * Binding needs the WeChat app installed and a network. The login token is sent with
     * redPacketId. On success the wallet is reloaded with type 1, which refreshes the views but
     * sends no report.
     */
    private void bindWechat() {
        //检测本地是否已经安装微信客户端
        if (!CacheFactory.obtainUseCase(WeChatAuthManager.class).isAppInstalled()) {
            Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), ResUtils.getString(R.string.q1_not_install_wechat));
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) return;
        //微信登录
        CacheFactory.obtainUseCase(WeChatAuthManager.class).login(new LoginResultCallback() {
            @Override
            public void onSuccess(String token, String msg) {
                //将token传给sdk后台
                UserApi.getInstance().bindWechat(token, redPacketId, new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        Q1LogUtils.i(reportTag(), "postBindAlipay：" + data);
                        loadWalletInfo(1);
                        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
                    }

                    @Override
                    public void onFailure(int resultCode, String errorMsg) {

                        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errorMsg);
                    }
                });
            }

            @Override
            public void onLoginResult(String data, String msg, int code, String extra) {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
            }
        });
    }

    /**
     * Flags 0 pops every entry above the one named "RedFragment" and keeps that entry on top.
     * Nothing happens if no entry has that name.
     */
    private void popToRedFragment() {
        // An answer that comes after the player left this page has no page to pop.
        if (!isAdded()) return;
        getFragmentManager().popBackStack("RedFragment", 0);
    }

    /**
     * 获取钱包信息查询支付宝/微信绑定状态
     * 0 = 获取 、1 = 绑定微信后调用 、2 = 绑定支付宝后调用
     */
    private void loadWalletInfo(int type) {

        String rolid = GameDataManager.getInstance().getRoleId();
        String roleid = !TextUtils.isEmpty(rolid) ? rolid : "0";
        // A non-numeric role id ends the load without a request, so the views keep their earlier
        // bind state.
        if (!Q1Utils.isNumeric(roleid)){
            Q1LogUtils.w(reportTag(),"roleId 非纯数字类型，不符合原设定");
            return;
        }
        // ParseUtils returns 0 if parsing fails, though the numeric check above has already passed
        // by this point.
        long roleId = ParseUtils.stringToLong(roleid,0);
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) return;
        UserApi.getInstance().getWithdrawMain(redPacketId, roleId, new InnerCallback<WalletWayEntity>() {
            @Override
            public void onSuccess(WalletWayEntity walletWayEntity, String msg) {
                Q1LogUtils.i(reportTag(),"data:'" + walletWayEntity.toString());
                // Stored before the refresh so that the type 2 report below can read the Alipay
                // account from it.
                walletWay = walletWayEntity;
                // 刷新微信绑定状态
                refreshWechatBinding(walletWayEntity);
                // 刷新支付宝绑定状态
                refreshAlipayBinding(walletWayEntity);

                if (type == 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(ReportConstants.RESULT, walletWayEntity.toString());
                    map.put(ReportConstants.MSG, msg);
                    map.put("result_code", 0);
                    Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC, map, reportTag());
                }

                // Runs after an Alipay bind; the account reported is the one the server now
                // returns.
                if (type == 2) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(ReportConstants.MSG, msg);
                    map.put("result_code", 0);
                    map.put(ReportConstants.AILPAY_ACCOUNT, walletWay.getWithdrawAlipay().getAccount());
                    Q1Logger.report(ReportConstants.REQUEST_ALIPAY_BIND_SUC, map, reportTag());
                }
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                // On failure the earlier bind state and views stay as they were, and only a toast
                // is shown.
                Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportUtils.getPropertiesMap(errorMsg, resultCode), reportTag());

                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errorMsg);
            }
        });
    }

    /**
     * Claims receiveCount packets with the given ids under redPacketId. Success goes straight on
     * to an Alipay withdrawal. Failure shows the error, calls UIManager.releaseALl and then opens
     * the user center through LoginFlow instead of staying on this page.
     */
    public void receiveRedPacket(int receiveCount, Integer[] integers) {
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) return;

        // Concatenating the array prints its default Object text, not its elements.
        Q1LogUtils.d(reportTag(), "领取红包" + receiveCount + ",integers：" + integers.toString());
        UserApi.getInstance().receiveWalletReward(redPacketId, receiveCount, integers, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                // More than one id is reported as a one-key claim and a single id as a normal
                // claim; the failure branch below splits the same way.
                if (integers.length > 1) {
                    Q1Logger.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportUtils.getPropertiesMap(msg, 0), reportTag());
                } else {
                    Q1Logger.report(ReportConstants.REQUEST_RECEIVE_SUC, ReportUtils.getPropertiesMap(msg, 0), reportTag());
                }
                // 直接提现
                withdraw(2);
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                if (integers.length > 1) {
                    Q1Logger.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportUtils.getPropertiesMap(errorMsg, resultCode), reportTag());
                } else {
                    Q1Logger.report(ReportConstants.REQUEST_RECEIVE_FAILED, ReportUtils.getPropertiesMap(errorMsg, resultCode), reportTag());
                }
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errorMsg);
                UIManager.getInstance().releaseALl();
                CacheFactory.obtainUseCase(LoginFlow.class).showUserCenter();
            }
        });

    }


    /**
     * Every report and log line in this page uses this single red-packet tag.
     */
    private Q1Tag reportTag() {
        return Q1Object.Q1RedPacketObject.getTag();
    }
}

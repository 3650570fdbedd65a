/*
 * Shows a wallet balance and a grid of withdrawal amount templates fetched for the stored
 * red-packet id, then moves to the withdraw step with the chosen amount. init reads the balance
 * from the arguments, builds a three-column grid and its adapter, and requests templates unless
 * the stored id is negative. The template callback and each grid tap both go through
 * updateSubmitState, which stores the amount in price and either greys out or enables the submit
 * button. The submit click passes that price to WithdrawFragment. Page views, taps and request
 * outcomes are reported under the red-packet tag.
 */
package com.q1.sdk.user.ui.fragment.red;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.MoneyAdapter;
import com.q1.sdk.user.adapter.SpacesItemDecoration;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.WithdrawTemplateEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 钱包提现页面
 */
@SuppressLint("ValidFragment")
public class WalletWithdrawFragment extends BaseFragment {
    public static final String TAG = "e";

    private TextView submitButton;
    /**
     * Balance in the same units as the divided template amounts. It is compared against them to
     * decide whether a withdrawal is allowed.
     */
    private double walletAmount;
    private long redPacketId;
    private MoneyAdapter moneyAdapter;
    /**
     * Last amount passed to updateSubmitState, whether or not it passed the check. The submit
     * click forwards it, but the button is clickable only when the check passed.
     */
    private double price;
    /**
     * Starts empty so the adapter can be built before the request returns. A successful response
     * replaces the whole list.
     */
    private List<WithdrawTemplateEntity> templates;

    /**
     * The system recreates the fragment through this constructor; init reads the balance back from
     * the arguments.
     */
    public WalletWithdrawFragment() {
        templates = new ArrayList<>();
    }

    /**
     * The balance is taken through the constructor and kept in the fragment arguments, which is
     * why ValidFragment is suppressed on the class.
     */
    public WalletWithdrawFragment(double wallet_amount) {
        templates = new ArrayList<>();
        Bundle arguments = new Bundle();
        arguments.putDouble("wallet_amount", wallet_amount);
        setArguments(arguments);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_fragment_wallet_to_wx_zfb;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Reads the balance stored by the one-argument constructor.
        walletAmount = getArguments().getDouble("wallet_amount");
        Q1Logger.report(ReportConstants.SHOW_WITHDRAWAL_UI, null, getLogTag());
        // Red-packet id from shared preferences. A negative value stops init before the template
        // request and before the submit listener is set.
        redPacketId = SpUtils.getLong("q1_redpacket_id");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        TextView totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        submitButton = (TextView) findViewById(R.id.tv_tx);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.q1_withdrawal);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Item spacing depends on the orientation of the activity from the context repository: 20
        // in portrait, 11 otherwise.
        if (CacheFactory.obtainRepository(ContextRepository.class).getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        } else {
            recyclerView.addItemDecoration(new SpacesItemDecoration(11));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        moneyAdapter = new MoneyAdapter(getContext(), templates);

        recyclerView.setAdapter(moneyAdapter);
        moneyAdapter.setOnRecyclerViewListener(new MoneyAdapter.MoneyItemClickListener() {
            @Override
            public void onItemClick(WithdrawTemplateEntity templateEntity, RecyclerView.ViewHolder holder) {
                // Server amounts are divided by 100, so a template amount of 500 becomes 5.0 here.
                double amount = templateEntity.getAmount() / 100.0;
                HashMap map = new HashMap<>();
                map.put(ReportConstants.AMOUNT, amount + "");
                Q1Logger.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_AMOUNT, map, getLogTag());
                boolean validity = templateEntity.isIsValidity();
                updateSubmitState(validity, amount);
                // An unaffordable pick ends here with the button greyed and no toast, e.g. a
                // balance of 3.0 and a pick of 5.0. Only an affordable but invalid template shows
                // the upper-limit tip.
                if (walletAmount < amount) return;

                if (!validity) {
                    Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), ResUtils.getString(R.string.q1_withdrawal_upper_limit));
                }
            }
        });
        // Two decimals, so a balance of 12.5 shows as 12.50.
        totalPriceView.setText(String.format("%.2f", walletAmount));

        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  拦截点击事件，防止穿透
            }
        });
        if (redPacketId < 0) {
            return;
        }
        requestTemplates();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextFragment(new WithdrawFragment(1, null, 0, price));
            }
        });
        // Setting the listener made the button clickable; only a valid, affordable template makes
        // it so (updateSubmitState).
        submitButton.setClickable(false);
    }

    private Q1Tag getLogTag() {
        Q1Tag pageTag = Q1Object.Q1RedPacketObject.getTag();
        return pageTag;
    }

    /**
     * 根据 后台返回的提现金额值，更新提交按钮状态
     *
     * @param isValidity 该分组是否有效
     * @param price      所选的价格
     */
    private void updateSubmitState(boolean isValidity, double price) {
        // Stored before the check, so the submit click sends the amount that was last evaluated.
        this.price = price;
        Q1LogUtils.d(Q1Tag.Q1_RED_PACKET, "isValidity:" + isValidity + "wallet_amount:" + walletAmount + "price:" + price);
        // Disabled when the template is invalid or the balance is below the price. An equal
        // balance and price is allowed, e.g. 5.0 against 5.0.
        if (!isValidity || walletAmount < price) {
            submitButton.setBackgroundResource(R.drawable.drawable_center_gary_btn);
            submitButton.setClickable(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
            submitButton.setClickable(true);
        }
    }

    private void requestTemplates() {
        // With no network the request is skipped, leaving the grid empty and the button not
        // clickable.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) {
            return;
        }
        // The wallet type id from shared preferences is sent with the red-packet id in the
        // template request.
        int typeId = SpUtils.getInt("q1_wallet_typeid");
        UserApi.getInstance().getWithdrawTemplate(redPacketId, typeId, new InnerCallback<List<WithdrawTemplateEntity>>() {
            @Override
            public void onSuccess(List<WithdrawTemplateEntity> data, String msg) {
                Q1LogUtils.i(Q1Tag.Q1_RED_PACKET, "get Template onSuccess data:" + data.toString());
                templates.clear();
                Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_SUC, ReportUtils.getPropertiesMap(msg, 0), getLogTag());
                templates = data;
                // An empty list returns before setItems, so the adapter is never handed it and the
                // button state is left unchanged.
                if (templates.size() <= 0) {
                    return;
                }
                // The first template acts as the default choice: its amount and validity set price
                // and the button state before any tap.
                double amount = templates.get(0).getAmount() / 100.0;
                boolean validity = templates.get(0).isIsValidity();
                updateSubmitState(validity, amount);
                moneyAdapter.setItems(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_FAILED, ReportUtils.getPropertiesMap(msg, code), getLogTag());
                // On failure the server message is shown as a tip, and the grid and button are
                // left as they were.
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
            }
        });
    }
}

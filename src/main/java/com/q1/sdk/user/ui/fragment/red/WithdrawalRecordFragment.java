/*
 * Lists the player's withdrawal records for the stored red-packet id, with an empty-state text and
 * pull-to-refresh. init wires the back button and views, then initList binds the adapter to the
 * records list and the empty view. Unless the stored id is negative, a posted runnable starts the
 * spinner and issues the first request, and each swipe repeats it. Every outcome of requestRecords
 * stops the spinner. Success refills records in place and passes them to the adapter; failure
 * shows the server message.
 */
package com.q1.sdk.user.ui.fragment.red;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.WalletRecordAdapter;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.WithdrawalRecordEntity;
import com.q1.sdk.user.ui.weight.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 提现记录
 */
public class WithdrawalRecordFragment extends BaseFragment {
    public static final String TAG = "d";
    private EmptyRecyclerView recyclerView;
    private WalletRecordAdapter adapter;
    /**
     * One list is kept for the fragment's whole life. The adapter receives it at construction, and
     * the success callback refills it rather than replacing it.
     */
    private List<WithdrawalRecordEntity> records;
    private TextView titleView;
    private TextView emptyView;
    private long redPacketId;
    private SwipeRefreshLayout refreshLayout;

    public WithdrawalRecordFragment() {
        records = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_fragment_wallet_record;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.q1_withdrawal_record);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        Q1Logger.report(ReportConstants.SHOW_WITHDRAWAL_RECORD_UI, null, getLogTag());
        // A negative stored id leaves only the empty list, with no spinner colours, no first load
        // and no swipe listener.
        redPacketId = SpUtils.getLong("q1_redpacket_id");
        recyclerView = (EmptyRecyclerView) findViewById(R.id.record_recycler);
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  拦截点击事件，防止穿透
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Bound before the id check, so the list and its empty view are set up even when no
        // request is made.
        initList();
        if (redPacketId < 0) {
            return;
        }
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        // Posted so the spinner starts after the layout is attached. Calling setRefreshing on a
        // SwipeRefreshLayout that has not been laid out may not show the indicator.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestRecords();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRecords();
            }
        });
    }

    private Q1Tag getLogTag() {
        Q1Tag pageTag = Q1Object.Q1RedPacketObject.getTag();
        return pageTag;
    }

    /**
     * Must run before any request, because the success callback passes records to this adapter.
     */
    public void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //创建adapter，并且传递list进去
        adapter = new WalletRecordAdapter(records, getContext());
        //设置无数据提示信息
        recyclerView.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    private void requestRecords() {
        // The spinner is stopped here as well; otherwise a pull with no network would leave it
        // turning.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        String roleId = GameDataManager.getInstance().getRoleId();
        // A missing or empty role id is sent as "0".
        if (TextUtils.isEmpty(roleId)) {
            roleId = "0";
        }
        UserApi.getInstance().getWithdrawRecord(roleId, redPacketId, new InnerCallback<List<WithdrawalRecordEntity>>() {
            @Override
            public void onSuccess(List<WithdrawalRecordEntity> data, String msg) {
                Q1LogUtils.d(getLogTag(),"redList:" + records.toString());
                Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_RECORD_SUC, ReportUtils.getPropertiesMap(msg, 0), getLogTag());
                // Cleared and refilled rather than reassigned, so the list the adapter was given
                // at construction keeps matching the server data.
                records.clear();
                refreshLayout.setRefreshing(false);
                records.addAll(data);
                if (adapter != null) {
                    adapter.setRecords(records);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_RECORD_FAILED, ReportUtils.getPropertiesMap(msg, code), getLogTag());
                refreshLayout.setRefreshing(false);
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
            }
        });
    }
}

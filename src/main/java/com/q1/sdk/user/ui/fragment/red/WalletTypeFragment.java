/*
 * Shows the red-packet withdrawal types returned by the server and opens the withdraw screen for
 * the one the user picks. init reports the page view, reads the red-packet id from preferences and
 * binds the adapter to the shared typeList. It then starts the first load through a posted
 * runnable and reloads on every swipe. loadWalletTypes checks the role id and the network, calls
 * getWithdrawMain, replaces typeList in place and reports success or failure under the red-packet
 * tag.
 */
package com.q1.sdk.user.ui.fragment.red;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.q1.sdk.user.adapter.RedPacketWallerTypeAdapter;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.WalletWayEntity;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletTypeFragment extends BaseFragment {

    public static final String TAG = "f";

    private TextView titleView;
    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private RedPacketWallerTypeAdapter adapter;
    /**
     * The same list instance is given to the adapter and refilled in place by loadWalletTypes.
     */
    private List<WalletWayEntity.TypeListBean> typeList = new ArrayList<>();
    /**
     * Read once in init and sent with every withdraw-main request, so a change to the stored id
     * has no effect until the fragment is rebuilt.
     */
    private long redPacketId;

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_fragment_wallet_type;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Q1Logger.report(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI, null, getRedPacketTag());

        redPacketId = SpUtils.getLong("q1_redpacket_id");

        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.list_type);
        refreshLayout = findViewById(R.id.swipeRefresh);

        titleView.setText(R.string.q1_withdrawal);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        adapter = new RedPacketWallerTypeAdapter(getActivity(), typeList);
        listView.setAdapter(adapter);

        // The refresh is posted so the spinner is turned on, and the first load starts, from the
        // UI queue after init returns rather than during it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadWalletTypes();
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_ed4));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWalletTypes();
            }
        });

        adapter.setListener(new RedPacketWallerTypeAdapter.OnWalletTypeClickListener() {
            @Override
            public void onItemClick(int position, View v, WalletWayEntity.TypeListBean data) {
                // The chosen type id is saved under q1_wallet_typeid before the next fragment
                // opens.
                SpUtils.putInt("q1_wallet_typeid", data.getTypeId());
                // The amount is divided by 100.0 so the result is a double with decimals: an
                // amount of 1050 becomes 10.5.
                nextFragment(new WalletWithdrawFragment(data.getAmount() / 100.0));
            }
        });

    }

    private void loadWalletTypes() {
        String roleId = GameDataManager.getInstance().getRoleId();
        // An empty role id becomes "0", so it passes the numeric check below and the request is
        // sent with role 0.
        if (TextUtils.isEmpty(roleId)) {
            roleId = "0";
        }
        // roleId非纯数字类型，不符合原设定
        if (!Q1Utils.isNumeric(roleId)) {
            Q1LogUtils.w(Q1Tag.Q1_RED_PACKET, "roleId 非纯数字类型，不符合原设定");
            // Every early exit clears the spinner itself, because no callback will arrive to do
            // it.
            refreshLayout.setRefreshing(false);
            return;
        }
        // The numeric check has already run, and 0 is the value ParseUtils falls back to.
        long roleId_long = ParseUtils.stringToLong(roleId, 0L);
        // When the network check fails, no request is sent.
        if (!NetWorkUtils.getNetworkStatus(
                ToastCode.CodeModule.OTHER,
                ToastCode.CodeFrom.BC
        )) {
            refreshLayout.setRefreshing(false);
            return;
        }

        UserApi.getInstance().getWithdrawMain(redPacketId, roleId_long, new InnerCallback<WalletWayEntity>() {
            @Override
            public void onSuccess(WalletWayEntity data, String rsp) {
                refreshLayout.setRefreshing(false);
                Q1LogUtils.i(Q1Tag.Q1_RED_PACKET, "getRedPacketWithdrawMain onSuccess:'" + data.toString());
                // Clearing and then adding all keeps the same list instance the adapter holds, so
                // the list is replaced rather than appended to.
                typeList.clear();

                // The report properties are built from the raw response, and the parsed entity's
                // text is added as the result.
                HashMap<String, Object> reportData = ReportUtils.getPropertiesMap(rsp, 0);
                reportData.put(ReportConstants.RESULT, data.toString());
                Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC, reportData, getRedPacketTag());
                typeList.addAll(data.getTypeList());
                Q1LogUtils.i(Q1Tag.Q1_RED_PACKET, "getRedPacketWithdrawMain list:'" + typeList.size());

                if (adapter != null) {
                    adapter.updateData(typeList);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                refreshLayout.setRefreshing(false);
                // The failure is reported with the server's code and message before the same
                // message is shown as a toast.
                Q1Logger.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportUtils.getPropertiesMap(errorMessage, errorCode), getRedPacketTag());
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errorMessage);
            }

        });
    }

    /**
     * Every report from this page uses this red-packet tag.
     */
    private Q1Tag getRedPacketTag() {
        return Q1Object.Q1RedPacketObject.getTag();
    }
}

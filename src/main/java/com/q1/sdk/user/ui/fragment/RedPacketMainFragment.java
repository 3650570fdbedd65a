/*
 * Shows one red-packet task's reward records in a pull-to-refresh list and lets the user claim
 * them one at a time or all at once. The host builds it with newInstance, passing in the task, its
 * own balance TextView, its withdraw button and a RedPacketTaskLoader. init sets up the list and
 * posts the first load. loadRedPacketTasks fetches records and rebuilds taskDetails,
 * oneKeyRecordIds and totalMoney in place, then hands the list to the adapter and the loader. A
 * claim either opens WithdrawFragment when the task's mode is 1, or goes through receiveRecords,
 * whose success path refreshes the host's balance views and reloads the list; every method first
 * asks PatchProxy.proxy and returns its result instead of running its body when isSupported is
 * true.
 */
package com.q1.sdk.user.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.q1.sdk.common.helper.WebHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.ItemLineDecoration;
import com.q1.sdk.user.adapter.RedPacketAdapter;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.RedPacketTaskLoader;
import com.q1.sdk.user.entity.RedPacketEntity;
import com.q1.sdk.user.entity.RedPacketTaskDetailEntity;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.ui.fragment.red.WithdrawFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

@SuppressLint("ValidFragment")
public class RedPacketMainFragment extends BaseFragment {
    /**
     * Static redirect passed to every PatchProxy.proxy call made by this class's own methods; each
     * anonymous class below declares its own copy for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;
    private RedPacketAdapter adapter;
    /**
     * Task whose records this page lists. Its mode decides between the withdraw flow (mode 1) and
     * a direct claim, and its typeId goes into both requests. Set only by newInstance.
     */
    private RedPacketEntity.RedPacketTasksBean redPacketTask;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read from SpUtils in init and sent with both the task-detail request and the claim request.
     */
    private long redPacketId;
    /**
     * Ids of records that one-key claim can take, rebuilt on each successful load: only records
     * with status 1 and type 0.
     */
    private List<Integer> oneKeyRecordIds = new ArrayList<>();
    /**
     * Reused for single-record claims; it is cleared before each add, so it never holds more than
     * the record tapped last.
     */
    private List<Integer> clickRecordIds = new ArrayList<>();
    private TextView amountView;
    private TextView withdrawButton;
    /**
     * Host-supplied loader that receives taskDetails after each successful load.
     */
    private RedPacketTaskLoader taskAdapter;
    /**
     * A single list instance, passed to the adapter's constructor and setItems, to the loader, and
     * returned by getTaskDetailList. It is cleared and refilled in place and never reassigned.
     */
    private List<RedPacketTaskDetailEntity> taskDetails = new ArrayList<>();
    /**
     * Sum of amount / 100 over the records collected in oneKeyRecordIds; receiveOneKey passes it
     * to WithdrawFragment.
     */
    private double totalMoney = 0;

    public static RedPacketMainFragment newInstance(RedPacketEntity.RedPacketTasksBean task , TextView withdrawButton, TextView amountView, RedPacketTaskLoader taskAdapter) {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{task , withdrawButton, amountView, taskAdapter}, null , changeQuickRedirect,true,1526,new Class[]{RedPacketEntity.RedPacketTasksBean.class,TextView.class,TextView.class,RedPacketTaskLoader.class},RedPacketMainFragment.class);
        if (patchRes.isSupported)
            return (RedPacketMainFragment)patchRes.result;
        // The task, views and loader go into fields, not into the arguments Bundle, so they are
        // set only on instances built by this factory; init and the loaders dereference
        // redPacketTask and taskAdapter.
        RedPacketMainFragment main = new RedPacketMainFragment();
        main.redPacketTask = task;
        main.amountView = amountView ;
        main.withdrawButton = withdrawButton;
        main.taskAdapter = taskAdapter;
        return main;
    }

    private Q1Tag getLogTag() {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{}, this , changeQuickRedirect,false,1528,new Class[]{},Q1Tag.class);
        if (patchRes.isSupported)
            return (Q1Tag)patchRes.result;
        // Tag attached to every log line and report event this fragment sends.
        return Q1Object.Q1RedPacketObject.getTag();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_fr_simple_card;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{savedInstanceState}, this , changeQuickRedirect,false,1527,new Class[]{Bundle.class},void.class);
        if (patchRes.isSupported)
            return;
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ItemLineDecoration decoration = new ItemLineDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // The divider drawable follows the orientation of ContextRepository's activity rather than
        // getActivity(): portrait uses wallet_item_line, any other orientation uses
        // land_wallet_item_line.
        if (CacheFactory.obtainRepository(ContextRepository.class).getActivity().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            decoration.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_item_line));
        } else {
            decoration.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.land_wallet_item_line));
        }
        recyclerView.addItemDecoration(decoration);
        redPacketId = SpUtils.getLong("q1_redpacket_id");
        // redPacketTask must already be set by newInstance here; its mode is handed to the adapter
        // along with the still-empty taskDetails list.
        adapter = new RedPacketAdapter(taskDetails, redPacketTask.getMode());
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new RedPacketAdapter.RedPacketItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, final RedPacketTaskDetailEntity entity) {
                PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{new Integer(position), entity}, this , changeQuickRedirect,false,1541,new Class[]{int.class,RedPacketTaskDetailEntity.class},void.class);
                if (patchRes.isSupported)
                    return ;
                // Taps only act on records with status 1; a null entity or any other status
                // returns without doing anything.
                if (entity == null) {
                    return;
                }
                if (entity.getStatus() != 1) {
                    return;
                }
                // Type 1 records are not claimed here: the entity is stored in the memory cache
                // under "RED_RECORD" and the address page is opened for its record id.
                if (entity.getType() == 1) {//去一个地址页面 再去领取
                    Q1CacheUtils.setMemoryData("RED_RECORD", entity);
                    openAddressUrl(entity.getRecordId());
                } else {
                    // Every other type reports the claim click with its record id before claiming.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put(ReportConstants.REWARD_ID, entity.getRecordId());
                    Q1Logger.report(ReportConstants.REDPACKET_MAIN_CLICK_RECEIVE, params, getLogTag());//埋点

                    // Clearing first means integers ends up holding exactly this one record id.
                    clickRecordIds.clear();
                    clickRecordIds.add(Integer.valueOf(entity.getRecordId()));
                    Q1LogUtils.d(getLogTag(), "click onAdapter taskId:" +  clickRecordIds.size());
                    final Integer[] integers = clickRecordIds.toArray(new Integer[clickRecordIds.size()]);
                    // Mode 1 sends the single record to WithdrawFragment with its amount / 100;
                    // any other mode, including a missing task, claims directly with
                    // receiveRecords in mode 2 (single claim).
                    if(redPacketTask != null && redPacketTask.getMode() == 1){//红包模式
                        nextFragment(new WithdrawFragment(0 ,integers, entity.getTypeId(), entity.getAmount() / 100));
                    }else{
                        receiveRecords(entity.getTypeId(), integers, 2);
                    }
                }
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_ed4));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{}, this , changeQuickRedirect,false,1542,new Class[]{},void.class);
                if (patchRes.isSupported)
                    return;
                // Pull-to-refresh reloads for the current role id; the spinner is stopped by the
                // request callbacks, or at once when there is no network.
                loadRedPacketTasks(GameDataManager.getInstance().getRoleId());
            }
        });
        // Runs last, after the adapter and the refresh listener are in place.
        scheduleInitialLoad();
    }

    private void openAddressUrl( int recordId) {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{new Integer(recordId)}, this , changeQuickRedirect,false,1529,new Class[]{int.class},void.class);
        if (patchRes.isSupported)
            return;
        // The H5 URL is built from the current session id and the record id, then opened through
        // WebHelper.
        String sid = UserData.getInstance().getUserInfo().getSession();
        String url = UserApi.getInstance().buildRedPacketH5Url(sid, recordId);
        Q1LogUtils.i(getLogTag(),"收货地址的url:"+url);
        WebHelper.openH5Url(url, true, 2, 0, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{savedInstanceState}, this , changeQuickRedirect,false,1530,new Class[]{Bundle.class},void.class);
        if (patchRes.isSupported)
            return;
        super.onCreate(savedInstanceState);

    }

    private void scheduleInitialLoad() {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{}, this , changeQuickRedirect,false,1533,new Class[]{},void.class);
        if (patchRes.isSupported)
            return;
        Q1LogUtils.d(getLogTag(), "getRedPacketMainTask  initData" + refreshLayout);
        if (refreshLayout != null) {
            Q1LogUtils.d(getLogTag(), "getRedPacketMainTask  initData1");
            // Posting to refreshLayout makes the spinner and the first load run from the view's
            // message queue after init returns. If refreshLayout is null, no initial load is
            // scheduled.
            refreshLayout.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{}, this , changeQuickRedirect,false,1543,new Class[]{},void.class);
                    if (patchRes.isSupported)
                        return ;
                    refreshLayout.setRefreshing(true);
                    Q1LogUtils.d(getLogTag(), "getRedPacketMainTask  initData2");
                    loadRedPacketTasks(GameDataManager.getInstance().getRoleId());
                }
            });
        }
    }

    public int getMode() {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{}, this , changeQuickRedirect,false,1534,new Class[]{},int.class);
        if (patchRes.isSupported)
            return (Integer)patchRes.result;
        // Both getters fall back to 0 when no task was supplied.
        return redPacketTask==null?0:redPacketTask.getMode();
    }

    public int getTypeId() {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{}, this , changeQuickRedirect,false,1535,new Class[]{},int.class);
        if (patchRes.isSupported)
            return (Integer)patchRes.result;
        return redPacketTask==null?0:redPacketTask.getTypeId();
    }

    /**
     * 只获取当前redPacketId下的列表数据
     */
    public void loadRedPacketTasks(String roleId) {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{roleId}, this , changeQuickRedirect,false,1536,new Class[]{String.class},void.class);
        if (patchRes.isSupported)
            return;
        // With no network the spinner is stopped and no request is sent, so the list already shown
        // stays unchanged.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        Q1LogUtils.d(getLogTag(), "xxxxxx getRedPacketMainTask redPacketId" + redPacketId + ",type:" + redPacketTask.getTypeId() + "," + SpUtils.getLong("q1_deadLine_time"));
        // The request is keyed by role id, server id, redPacketId, the task's typeId and a
        // deadline time read from SpUtils.
        UserApi.getInstance().getRedPacketTaskDetail(roleId, GameDataManager.getInstance().getServerId(), redPacketId, redPacketTask.getTypeId(), SpUtils.getLong("q1_deadLine_time"), new InnerCallback<List<RedPacketTaskDetailEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(List<RedPacketTaskDetailEntity> data, String msg) {
                PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{data, msg}, this , changeQuickRedirect,false,1546,new Class[]{Object.class,String.class},void.class);
                if (patchRes.isSupported)
                    return ;
                onTasksLoaded(data, msg);
            }

            public void onTasksLoaded(List<RedPacketTaskDetailEntity> list, String msg) {
                PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{list, msg}, this , changeQuickRedirect,false,1544,new Class[]{List.class,String.class},void.class);
                if (patchRes.isSupported)
                    return ;
                Q1LogUtils.i(getLogTag(), "xxxx getRedPacketMainTask onSuccess" + list.toString());
                // Totals, one-key ids and the list are reset before refilling, so repeated loads
                // never stack up entries or money.
                totalMoney = 0;
                oneKeyRecordIds.clear();
                taskDetails.clear();
                refreshLayout.setRefreshing(false);
                taskDetails.addAll(list);
                // Example: records (status 1, type 0), (status 1, type 1) and (status 0, type 0)
                // all show in the list, but only the first adds its id and amount / 100 to the
                // one-key totals.
                for (RedPacketTaskDetailEntity item : taskDetails) {
                    if (item.getStatus() == 1 && item.getType() == 0) {
                        oneKeyRecordIds.add(Integer.valueOf(item.getRecordId()));
                        Q1LogUtils.d(getLogTag(), "all money:" + item.getAmount() / 100);
                        Q1LogUtils.d(getLogTag(), "all money:" + oneKeyRecordIds.toString());
                        totalMoney += item.getAmount() / 100;
                    }
                }
                Q1LogUtils.d(getLogTag(), "all taskId size:" + oneKeyRecordIds.size() + ",money:" + totalMoney + "," + "mRedPacketAdapter：" + adapter);
                // adapter is created in init, so the null check matters only if a load finishes
                // before init has run.
                if (adapter != null) {
                    adapter.setItems(taskDetails);
                }
                // The loader gets the same list instance the adapter got.
                taskAdapter.dispatchTasks(taskDetails);
            }

            @Override
            public void onFailure(int errCode, String errStr) {
                PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{new Integer(errCode), errStr}, this , changeQuickRedirect,false,1545,new Class[]{int.class,String.class},void.class);
                if (patchRes.isSupported)
                    return ;
                // On failure the list, the ids and the total keep the values from the last
                // successful load; the error is reported and shown as a toast.
                refreshLayout.setRefreshing(false);
                Q1Logger.report(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportUtils.getPropertiesMap(errStr, errCode), getLogTag());
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errStr);
            }
        });
    }

    /**
     * 一键领取所有可领取的奖励
     */
    public void receiveOneKey() {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{}, this , changeQuickRedirect,false,1531,new Class[]{},void.class);
        if (patchRes.isSupported)
            return;
        // Does nothing when the last load found no claimable record.
        if (oneKeyRecordIds.size() > 0) {
            final Integer[] integers = oneKeyRecordIds.toArray(new Integer[oneKeyRecordIds.size()]);
            // Mode 1 hands every one-key id and totalMoney to WithdrawFragment and returns without
            // sending the one-key click report.
            if(redPacketTask != null && redPacketTask.getMode() == 1){//红包模式
                Q1LogUtils.d(getLogTag(), "click one key  bean:" + redPacketTask.getMode() + "money," + totalMoney);
                nextFragment(new WithdrawFragment(0 ,integers, redPacketTask.getTypeId(), totalMoney));
                return;
            }
            Q1Logger.report(ReportConstants.REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE, null, getLogTag());//埋点
            Q1LogUtils.i(getLogTag(), "integers:" + integers.toString());
            // Any other mode claims all ids directly as mode 1 (one-key).
            receiveRecords(redPacketTask.getTypeId(), integers, 1);
        }
    }

    /**
     * 领取奖励
     * mode 1:一键领取
     * mode 2:领取单个
     */
    public void receiveRecords(int typeId, final Integer[] integers, final int mode) {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{new Integer(typeId), integers, new Integer(mode)}, this , changeQuickRedirect,false,1537,new Class[]{int.class,Integer[].class,int.class},void.class);
        if (patchRes.isSupported)
            return;
        // Without network this returns with no request sent and no callback run.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) {
            return;
        }
        // All ids in integers go in one request under the current redPacketId and the given
        // typeId.
        UserApi.getInstance().receiveWalletReward(redPacketId, typeId, integers, new InnerCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String data, String msg) {
                PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{data, msg}, this , changeQuickRedirect,false,1549,new Class[]{Object.class,String.class},void.class);
                if (patchRes.isSupported)
                    return ;
                onReceiveDone(data, msg);
            }

            @Override
            public void onFailure(int errorCode, String errStr) {
                PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{new Integer(errorCode), errStr}, this , changeQuickRedirect,false,1548,new Class[]{int.class,String.class},void.class);
                if (patchRes.isSupported)
                    return ;
                // The failure event name depends on mode: 1 means one-key, any other value means
                // single.
                if (mode == 1) {
                    Q1Logger.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportUtils.getPropertiesMap(errStr, errorCode), getLogTag());//埋点
                } else {
                    Q1Logger.report(ReportConstants.REQUEST_RECEIVE_FAILED, ReportUtils.getPropertiesMap(errStr, errorCode), getLogTag());//埋点
                }
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errStr);
            }

            // onSuccess passes (data, msg) here as (msg, errCode), so errCode holds the callback's
            // message; it is used both as the report property and as the toast text.
            public void onReceiveDone(String msg, String errCode) {
                PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{msg, errCode}, this , changeQuickRedirect,false,1547,new Class[]{String.class,String.class},void.class);
                if (patchRes.isSupported)
                    return ;
                if (mode == 1) {
                    Q1Logger.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportUtils.getPropertiesMap(errCode, 0), getLogTag());//埋点
                } else {
                    Q1Logger.report(ReportConstants.REQUEST_RECEIVE_SUC, ReportUtils.getPropertiesMap(errCode, 0), getLogTag());//埋点
                }
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errCode);
                // The balance is refreshed only when the host supplied amountView, and any failure
                // of that fetch is ignored. The list reload below runs either way and does not
                // wait for this fetch.
                if (amountView != null) {//更新余额
                    ServiceFactory.getRedPacketService().fetchRedPackets(new InnerCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object result, String errCode) {
                            PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{result, errCode}, this , changeQuickRedirect,false,1551,new Class[]{Object.class,String.class},void.class);
                            if (patchRes.isSupported)
                                return ;
                            refreshAmountViews((RedPacketEntity) result, errCode);
                        }

                        @Override
                        public void onFailure(int errorCode, String errStr) {
                        }

                        public void refreshAmountViews(RedPacketEntity result, String errCode) {
                            PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{result, errCode}, this , changeQuickRedirect,false,1550,new Class[]{RedPacketEntity.class,String.class},void.class);
                            if (patchRes.isSupported)
                                return ;
                            // amount stays 0 unless the wallet amount is above 0.
                            float amount = 0.0f;
                            if (result.getVirtualWalletAmount() > 0) {
                                amount = result.getVirtualWalletAmount() / 100;
                            }
                            if (amountView != null) {
                                amountView.setText(amount + ResUtils.getString(R.string.q1_element) + " 明细>>");
                            }
                            if (withdrawButton != null) {
                                // Example: an amount of 0 makes the button unclickable with the
                                // expired background; any positive amount makes it clickable again
                                // with the withdrawal background.
                                if (amount <= 0) {
                                    withdrawButton.setClickable(false);
                                    withdrawButton.setBackgroundResource(R.drawable.drawable_expire_bg);
                                } else {
                                    withdrawButton.setClickable(true);
                                    withdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
                                }
                            }
                        }
                    }, false);
                }
                // Reloading fetches the new record statuses and so recomputes oneKeyRecordIds and
                // totalMoney.
                loadRedPacketTasks(GameDataManager.getInstance().getRoleId());
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this , changeQuickRedirect,false,1532,new Class[]{boolean.class},void.class);
        if (patchRes.isSupported)
            return;
        super.setUserVisibleHint(isVisibleToUser);
        Q1LogUtils.d(getLogTag(), "getRedPacketMainTask setUserVisibleHint:" + isVisibleToUser);
        // adapter exists only after init, so visibility hints that arrive earlier are skipped and
        // the first load comes from scheduleInitialLoad; each later hint that the page is visible
        // reloads the list.
        if (isVisibleToUser && adapter != null) {
            loadRedPacketTasks(GameDataManager.getInstance().getRoleId());
        }
    }

    public List<RedPacketTaskDetailEntity> getTaskDetailList() {
        PatchProxyResult patchRes = PatchProxy.proxy(new Object[]{}, this , changeQuickRedirect,false,1538,new Class[]{},List.class);
        if (patchRes.isSupported)
            return (List<RedPacketTaskDetailEntity>)patchRes.result;
        // Returns the field's own list instance, which later loads clear and refill.
        Q1LogUtils.i(getLogTag(), "xxxx getRedPacketMainTask onSuccess" + "==" + taskDetails.toString());
        return taskDetails;
    }
}

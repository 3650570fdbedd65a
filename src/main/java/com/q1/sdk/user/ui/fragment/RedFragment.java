/*
 * Shows the red packet main screen: role title, prize pool, wallet balance, a deadline countdown,
 * a horizontal list of recommended tasks and one pager tab per red packet task type. init binds
 * the views and listeners, builds the pager adapter over the shared tabFragments list and calls
 * refreshTabs. refreshTabs fetches the red packet data, and the callback rebuilds redPacketTasks
 * and tabFragments in the same order and rebinds the pager on the UI thread. Claiming a reward
 * either submits it at once or first opens an address web page, whose confirm event arrives on the
 * LiveDataBus and is matched with the task cached in memory under RED_RECORD_KEY. Tab fragments
 * report loaded tasks through the shared loader, which calls back onTasksLoaded to refresh the
 * one-key button.
 */
package com.q1.sdk.user.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.helper.TimeHelper;
import com.q1.sdk.common.helper.WebHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.RedPacketTaskCallback;
import com.q1.sdk.user.callback.RedPacketTaskLoader;
import com.q1.sdk.user.entity.RedPacketEntity;
import com.q1.sdk.user.entity.RedPacketTaskDetailEntity;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.ui.fragment.red.RedPacketDetailsFragment;
import com.q1.sdk.user.ui.fragment.red.RuleDescriptionFragment;
import com.q1.sdk.user.ui.fragment.red.WalletTypeFragment;
import com.q1.sdk.user.ui.fragment.red.WithdrawFragment;
import com.q1.sdk.user.ui.weight.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the loader's listener: init hands this fragment to presenter, so task loads in any tab
 * come back to onTasksLoaded.
 */
public class RedFragment extends BaseFragment implements RedPacketTaskCallback {

    /**
     * Activity taken from ContextRepository rather than getActivity(); every pager rebind runs
     * through its runOnUiThread and is skipped while it is null.
     */
    private Activity hostActivity;

    private TextView oneKeyReceiveText, withdrawalText;

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    //提现规则
    private TextView ruleText, exchangeText;

    //收货地址
    private TextView addressText;

    //奖池金额
    private TextView poolAmountText;

    //倒计时
    private TextView countDownText;

    //钱包余额
    private TextView myMoneyText;

    private TextView titleText;

    private String describeUrl;

    private RedPacketEntity redPacketEntity;

    /**
     * Tab pages, kept index-aligned with redPacketTasks because both are cleared and refilled
     * together from the same response list; the pager adapter holds this same list object.
     */
    private ArrayList<RedPacketMainFragment> tabFragments = new ArrayList<>();

    //推荐任务
    private RecommendAdapter recommendAdapter;

    private RecyclerView recommendList;

    /**
     * Raw wallet amount from the last response, stored before any division by 100 for display.
     */
    private float walletAmount = 0;

    private TimeHelper countDownHelper;

    private MyPagerAdapter pagerAdapter;

    /**
     * Exchange page URL from the last response; the exchange link is hidden whenever it is empty.
     */
    private String exchangeH5Url = "";

    /**
     * Task types of the last response; MyPagerAdapter takes its tab titles from here by position.
     */
    private List<RedPacketEntity.RedPacketTasksBean> redPacketTasks = new ArrayList<>();

    /**
     * 装载一个red_packet的任务记录id，用于收货结果给后台
     */
    private List<Integer> recordIds = new ArrayList<>();

    public static final String TAG = "RedFragment";


    /**
     * 数据记录
     */
    public static final String RED_RECORD_KEY = "RED_RECORD";

    private ViewManager viewManager;

    private String cachedKey;

    private Q1Tag getLogTag(){
        return Q1Object.Q1RedPacketObject.getTag();
    }

    RedPacketTaskCallback listener;

    /**
     * One loader shared by every tab fragment created in handleRedPacketMain; its listener is set
     * at the end of init.
     */
    RedPacketTaskLoader presenter = new RedPacketTaskLoader();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Q1LogUtils.d(getLogTag(),"RedFragment onAttach");
        // Drops the observer from the bus so that the registration made in init, with this
        // fragment as lifecycle owner, is the active one.
        LiveDataBus.get().with(CommonBusConstant.RedPacket.receive, Boolean.class).removeObserver(receiveObserver);
    }

    @Override
    public void onDestroyView() {
        Q1LogUtils.d(getLogTag(),"RedFragment onDestroyView");
        super.onDestroyView();
        if (countDownHelper != null) {
            // Releases the countdown helper, which was built around countDownText from this view
            // hierarchy.
            countDownHelper.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Q1LogUtils.d(getLogTag(),"RedFragment onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Q1LogUtils.d(getLogTag(),"RedFragment onHiddenChanged" + hidden);
        if(!hidden) {
            // Coming back into view requests the data again with isInit true, so the current
            // adapter is kept and refilled in the callback.
            refreshTabs(true);
        }
        // Pauses the countdown while hidden and restarts it when shown again.
        toggleCountDown(hidden);
    }

    private Observer<Boolean> receiveObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            // Fires after the address web page confirms. The memory cache holds the task from the
            // last type 1 recommend click, or null after the address link was used, in which case
            // nothing is submitted.
            if(aBoolean) {
                Q1LogUtils.d(getLogTag(), " 收到H5的收货地址确认事件");
                RedPacketTaskDetailEntity roleData = Q1CacheUtils.getMemoryData(RED_RECORD_KEY, RedPacketTaskDetailEntity.class);
                if(roleData != null) {
                    Q1LogUtils.d(getLogTag(), " 执行领取红包接口");
                    recordIds.clear();
                    recordIds.add(roleData.getRecordId());
                    Integer[] mRecords = recordIds.toArray(new Integer[recordIds.size()]);
                    // Mode 1 tasks open the withdraw page with the amount divided by 100, e.g. 250
                    // becomes 2.5; other modes are submitted right away.
                    if(roleData.getMode() == 1) {
                        WithdrawFragment withdrawFragment = new WithdrawFragment(0, mRecords, roleData.getTypeId(), roleData.getAmount() / 100d);
                        nextFragment(withdrawFragment);
                    } else {
                        // Reads the red packet id from redPacketEntity, which is set by the last
                        // successful fetch.
                        postRedPacketWalletReceive(redPacketEntity.getRedpacketid(), roleData.getTypeId(), mRecords, 1);
                    }
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Q1LogUtils.d(getLogTag(),"RedFragment setUserVisibleHint" + isVisibleToUser);
    }

    //切换倒计时显示状态
    private void toggleCountDown(boolean hidden) {
        // Stays null until the first response has started a countdown, so early hide or show
        // events do nothing.
        if (countDownHelper != null) {
            if (hidden) {
                countDownHelper.stop();
            } else {
                countDownHelper.restart();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_fragment_red;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        shouldShowBack(false);
        Q1LogUtils.d(getLogTag(),"RedFragment init");
        hostActivity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        ruleText = (TextView) findViewById(R.id.tv_rule);
        addressText = (TextView) findViewById(R.id.tv_address);
        poolAmountText = (TextView) findViewById(R.id.tv_pool_amount);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        myMoneyText = (TextView) findViewById(R.id.tv_my_money);
        oneKeyReceiveText = (TextView) findViewById(R.id.tv_onekey_receive);
        withdrawalText = (TextView) findViewById(R.id.tv_withdrawal);
        tabLayout = (SlidingTabLayout) findViewById(ResUtils.getId("tl_sliding"));
        exchangeText = (TextView) findViewById(R.id.tv_exchange);
        titleText = (TextView) findViewById(R.id.tv_tile);
        recommendList = (RecyclerView) findViewById(R.id.rv_recommend);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        poolAmountText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        addressText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Title is the role name followed by the role id in brackets.
        titleText.setText(GameDataManager.getInstance().getRoleName() + "(" + GameDataManager.getInstance().getRoleId() + ")");
        Q1Logger.report(ReportConstants.SHOW_REDPACKET_MAIN_UI, null, getLogTag());
        recommendAdapter = new RecommendAdapter();
        recommendList.setAdapter(recommendAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(linearLayoutManager);
        recommendAdapter.setOnRecyclerViewListener(new RecommendAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position, RedPacketTaskDetailEntity entity) {
                // Type 1 entries need an address first: the entity is cached so receiveObserver
                // can submit it once the web page confirms.
                if (entity.getType() == 1) { //跳收货地址界面
                    Q1CacheUtils.setMemoryData(RED_RECORD_KEY, entity);
                    openReceiveAddress(entity.getRecordId());
                } else { //直接领实物或领现金
                    recordIds.clear();
                    recordIds.add(entity.getRecordId());
                    Integer[] mRecords = recordIds.toArray(new Integer[recordIds.size()]);
                    // Other types are submitted directly with this single record id.
                    postRedPacketWalletReceive(redPacketEntity.getRedpacketid(), entity.getTypeId(), mRecords, 0);
                }
            }
        });
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any cached task so a confirm event after only editing the address submits
                // nothing.
                Q1CacheUtils.setMemoryData(RED_RECORD_KEY, null);
                openReceiveAddress(-1);
            }
        });
        exchangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RuleDescriptionFragment fragment = new RuleDescriptionFragment(exchangeH5Url, 0);
                nextFragment(fragment);
            }
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Logger.report(ReportConstants.REDPACKET_MAIN_CLICK_RULE, null, getLogTag());
                RuleDescriptionFragment fragment = new RuleDescriptionFragment(describeUrl, 1);
                nextFragment(fragment);
            }
        });

        myMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Logger.report(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT, null, getLogTag());
                RedPacketDetailsFragment redPacketDetailsFragment = new RedPacketDetailsFragment();
                nextFragment(redPacketDetailsFragment);
            }
        });

        withdrawalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Logger.report(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL, null, getLogTag());
                WalletTypeFragment walletTypeFragment = new WalletTypeFragment();
                nextFragment(walletTypeFragment);
            }
        });

        mRootView.findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空的点击事件，防止点击透传
            }
        });

        oneKeyReceiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //一键收货
                if(tabFragments == null) {
                    Q1LogUtils.w(getLogTag(), "mFragments is null");
                    return;
                }
                // currentTabIndex follows onPageSelected and is reset to 0 after each full rebind;
                // the range check covers a tab list that was emptied by a null or failed response.
                if(currentTabIndex< tabFragments.size() && currentTabIndex>-1) {
                    tabFragments.get(currentTabIndex).receiveOneKey();
                }
            }
        });
        if (viewPager != null) {
            // Keeps currentTabIndex, the one-key button state and the tab strip in step with
            // swipes.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentTabIndex = position;
                    selectTab(position);
                    tabLayout.setCurrentTab(position);
                    Q1LogUtils.d(getLogTag(),"onPageSelected" + position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        // Built over tabFragments itself, which is still empty here; the response callback fills
        // it and calls updateFragments.
        pagerAdapter = new MyPagerAdapter(getFragmentManager(), tabFragments);
        viewPager.setAdapter(pagerAdapter);
        refreshTabs(true);

        // Observed with this fragment as owner, so delivery follows its lifecycle.
        LiveDataBus.get()
                .with(CommonBusConstant.RedPacket.receive, Boolean.class)
                .observe(this, receiveObserver);
        listener = this;

        // From here on, tab fragments that load tasks through presenter call back onTasksLoaded.
        presenter.setListener(listener);

    }

    /**
     * With isInit false a fresh adapter is set first, so the pager drops its old pages before the
     * new list arrives. If no request can be sent, because the role id is empty or the network
     * check fails, UserPages.G is shown instead.
     */
    private void refreshTabs(boolean isInit){
        if(!isInit) {
            pagerAdapter = new MyPagerAdapter(getFragmentManager(), tabFragments);
            viewPager.setAdapter(pagerAdapter);
        }
        if (!requestRedPacketMain(isInit)) {
            UIManager.getInstance().show(UserPages.G);
        }
    }

    /**
     * Rebinds pager and tab strip on the UI thread when the list changed without new tasks (null
     * response, null task list or an exception), leaving currentTabIndex as it was.
     */
    private void notifyTabsChanged() {
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.updateFragments(tabFragments);
                    tabLayout.setViewPager(viewPager);
                }
            });
        }
    }

    /**
     * The first call creates and starts the helper; later calls restart the existing one. In both
     * cases the deadline is then set to the new timestamp.
     */
    private void startCountDown(long futureTimestamp) {
        if (countDownHelper == null) {
            countDownHelper = new TimeHelper(countDownText, futureTimestamp);
            countDownHelper.start();
        } else {
            countDownHelper.restart();
        }
        countDownHelper.setFutureTimestamp(futureTimestamp);
    }
    /**
     * Submits the given record ids for one red packet and task type. Success reports the result
     * and reloads the tabs with a fresh adapter; failure reports the code and shows the server
     * message as a toast.
     */
    private void postRedPacketWalletReceive(long redPacketId, int typeId, Integer[] recordIds, int mode){
        Q1LogUtils.i(getLogTag(),"postRedPacketWalletReceive");
        ServiceFactory.getRedPacketService().submitRedPacket(redPacketId, typeId, recordIds, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                Q1LogUtils.i(getLogTag(),"postRedPacketWalletReceive: onSuccess");
                Q1Logger.report(ReportConstants.REQUEST_RECEIVE_SUC, ReportUtils.getPropertiesMap(msg, 0), getLogTag());
                //收货成功后，刷新最新数据
                refreshTabs(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1LogUtils.i(getLogTag(),"postRedPacketWalletReceive: onFailure");
                Q1Logger.report(ReportConstants.REQUEST_RECEIVE_FAILED, ReportUtils.getPropertiesMap(msg, code), getLogTag());
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),msg);
            }
        });
    }

    /**
     * @desc 获取虚拟钱包余额
     */
    private boolean requestRedPacketMain(final boolean isInit) {
        //获取角色id
        String roleId = GameDataManager.getInstance().getRoleId();
        // Returns false without requesting when the role id is empty or the network check fails;
        // true only means the request was sent, not that it succeeded.
        if(!TextUtils.isEmpty(roleId) && NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) {
            ServiceFactory.getRedPacketService().fetchRedPackets(new InnerCallback<RedPacketEntity>() {
                void handleRedPacketMain(RedPacketEntity redPacketMain, String msg) {
                    // Both lists are emptied before the null check, so a null response leaves no
                    // tasks or tab fragments. The adapter is notified in that case too.
                    redPacketTasks.clear();
                    tabFragments.clear();
                    if (redPacketMain == null) {
                        notifyTabsChanged();
                        return;
                    }
                    try {
                        // Kept for later submits, which read its red packet id.
                        redPacketEntity = redPacketMain;
                        walletAmount = redPacketMain.getVirtualWalletAmount();
                        showRedPacketMain(redPacketMain, msg);
                        // The recommend list is shown only when the home page flag is 1 and there
                        // is at least one detail. Otherwise it is hidden.
                        if (redPacketMain.getIsHomePage() == 1 &&
                                redPacketMain.getHomePageTaskDetail() != null &&
                                redPacketMain.getHomePageTaskDetail().size() > 0) {
                            recommendList.setVisibility(View.VISIBLE);
                            recommendAdapter.setData(redPacketMain.getHomePageTaskDetail());
                        } else {
                            recommendList.setVisibility(View.GONE);
                        }
                        if(redPacketMain.getRedPacketTasks() !=null) {
                            redPacketTasks.addAll(redPacketMain.getRedPacketTasks());
                            // One tab fragment per task in response order, each sharing the loader
                            // and the withdrawal and balance views of this screen.
                            for(RedPacketEntity.RedPacketTasksBean task : redPacketMain.getRedPacketTasks()) {
                                tabFragments.add(RedPacketMainFragment.newInstance(task, withdrawalText, myMoneyText, presenter));
                            }
                            // The rebind also resets the selection to the first tab.
                            if(hostActivity != null) {
                                hostActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pagerAdapter.updateFragments(tabFragments);
                                        tabLayout.setViewPager(viewPager);
                                        currentTabIndex = 0;
                                        tabLayout.setCurrentTab(0);
                                    }
                                });
                            }
                        } else {
                            notifyTabsChanged();
                        }
                    } catch (Exception e) {
                        // An exception while showing the data still rebinds the pager with
                        // whatever tabs were added before it.
                        Q1LogUtils.e(getLogTag(), "getRedPacketMain Exception:" + e.toString());
                        notifyTabsChanged();
                    }
                }

                // Divides the pool and wallet amounts by 100 when positive and uses 0 otherwise,
                // reports them, stores the app ids, deadline and red packet id in shared
                // preferences, starts the countdown and updates the texts and the exchange link.
                void showRedPacketMain(final RedPacketEntity data, String msg) {
                    float virtualWalletAmount = 0;
                    if (data.getVirtualWalletAmount() > 0) {
                        virtualWalletAmount = data.getVirtualWalletAmount() / 100;
                    }
                    float prizePool = 0;
                    if (data.getPrizePool() > 0) {
                        prizePool = data.getPrizePool() / 100;
                    }
                    //数据采集
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(ReportConstants.PRIZE_POOL, prizePool + "");
                    map.put(ReportConstants.WITHDRAWAL_AMOUNT, virtualWalletAmount + "");
                    map.put(ReportConstants.MSG, msg);
                    map.put("result_code",0);

                    Q1Logger.report(ReportConstants.REQUEST_REDPACKET_MAIN_SUC, map, getLogTag());

                    SpUtils.putString("q1_alipayapp_id", data.getAlipayAppId());
                    SpUtils.putString("q1_weixinapp_id", data.getWeixinAppId());
                    SpUtils.putLong("q1_deadLine_time", data.getDeadLineTime());
                    startCountDown(data.getDeadLineTime());
                    SpUtils.putLong("q1_redpacket_id", data.getRedpacketid());
                    // Two decimals, e.g. a pool of 12.5 shows as 12.50.
                    poolAmountText.setText(String.format("%.2f", prizePool));
                    myMoneyText.setText(String.format("%.2f", virtualWalletAmount) + ResUtils.getString(R.string.q1_element) + " 明细>>");
                    describeUrl = data.getDescribeUrl();
                    exchangeH5Url = data.getRedPacketExchangeH5Url();
                    // The exchange link is shown only when the response carries an exchange URL.
                    if(TextUtils.isEmpty(exchangeH5Url)) {
                        exchangeText.setVisibility(View.GONE);
                    } else {
                        exchangeText.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onSuccess(RedPacketEntity data, String msg) {
                    handleRedPacketMain(data, msg);
                }

                // On failure lists and views keep their previous content.
                @Override
                public void onFailure(int code, String msg) {
                }

            }, isInit);
            return true;
        }return false;
    }

    /**
     * @param recordId
     * -1 不跳转，表示只是编辑收货地址
     */
    private void openReceiveAddress(int recordId){
        // Needs a logged-in user; the session and record id both go into the web page URL.
        String sessionId = UserData.getInstance().getUserInfo().getSession();
        String url = UserApi.getInstance().buildRedPacketH5Url(sessionId, recordId);

        Q1LogUtils.i(getLogTag(),"收货地址的url:"+url);
        WebHelper.openH5Url(url, true, 2,null);
    }

    /**
     * Pages come from fragmentList and titles from the outer redPacketTasks by the same index.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        List<RedPacketMainFragment> fragmentList;

        public MyPagerAdapter(@NonNull FragmentManager fm, List<RedPacketMainFragment> fragmentList) {
            super(fm, 1);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public void updateFragments(List<RedPacketMainFragment> newFragments) {
            // Called with tabFragments, the list the adapter already holds, so the main effect is
            // notifyDataSetChanged.
            this.fragmentList = newFragments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Needs redPacketTasks to have at least as many entries as fragmentList, which holds
            // because handleRedPacketMain adds all tasks before creating any fragment.
            return redPacketTasks.get(position).getTypeName();
        }

    }

    /**
     * Index of the selected tab; set by swipes, reset to 0 after a full rebind and read by the
     * one-key button and onTasksLoaded.
     */
    int currentTabIndex = 0;
    /**
     * 选中tab
     */
    public void selectTab(int position) {
        // Counts records with status 1 in the tab's task list. Statuses 1, 2, 1 give two ids, so
        // the button becomes clickable with the receive background; no status 1 makes it
        // unclickable with the expire background. An empty task list leaves the button's look
        // unchanged.
        if(tabFragments != null && position >= 0 && position < tabFragments.size()) {
            // Position is a valid index into tabFragments here, so it can be used before the
            // size check below.
            List<RedPacketTaskDetailEntity> mTasks = tabFragments.get(position).getTaskDetailList();
            if (mTasks.size()>0) {
                //设置一键领取按钮
                List<Integer> recordIds = new ArrayList<>();
                for (RedPacketTaskDetailEntity data : mTasks) {
                    if (data.getStatus() == 1)
                        recordIds.add(data.getRecordId());
                }

                if (recordIds.size() > 0) {
                    oneKeyReceiveText.setClickable(true);
                    oneKeyReceiveText.setBackgroundResource(R.drawable.drawable_receive_bg);
                } else {
                    oneKeyReceiveText.setClickable(false);
                    oneKeyReceiveText.setBackgroundResource(R.drawable.drawable_expire_bg);
                }
            }

            Q1LogUtils.i(getLogTag(),"onTabSelect"+ mTasks);
            if (position < tabFragments.size()) {
                // Mode 1 labels the button for withdrawal and other modes for receiving; the tab's
                // type id is then stored in shared preferences under q1_wallet_typeid.
                int mode = tabFragments.get(position).getMode();
                Q1LogUtils.i(getLogTag(),"mode is：" + mode);
                if (mode == 1) {
                    oneKeyReceiveText.setText(R.string.q1_one_click_withdrawal);
                } else {
                    oneKeyReceiveText.setText(R.string.q1_one_click_receive);
                }
                int typeId = tabFragments.get(position).getTypeId();
                Q1LogUtils.i(getLogTag(),"getWithdraw typeId is：" + typeId);
                SpUtils.putInt("q1_wallet_typeid", typeId);
            }
        }

    }

    /**
     * Called through the shared loader when a tab has loaded its tasks; it refreshes the button
     * for the selected tab, whichever tab did the loading.
     */
    @Override
    public void onTasksLoaded(List<RedPacketTaskDetailEntity> tasks) {
        //更新tab选中的收货按钮
        selectTab(currentTabIndex);
    }
}

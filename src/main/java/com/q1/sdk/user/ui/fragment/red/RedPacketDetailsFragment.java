/*
 * Shows the detail records of one red packet in a pull-to-refresh list. `init` wires the views,
 * reads the packet id from `SpUtils`, builds the `records` list and hands it to the adapter in
 * `setupRecyclerView`. When the id is not negative, it posts a first refresh and attaches a swipe
 * listener; both of these call `loadRecords`. `loadRecords` checks the network, asks `UserApi` for
 * the records and, on success, refills the same `records` list in place before pushing it to the
 * adapter. On success and on failure it reports the outcome and stops the refresh spinner.
 */
package com.q1.sdk.user.ui.fragment.red;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.ItemLineDecoration;
import com.q1.sdk.user.adapter.WalletDetailsAdapter;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.WalletRecordEntity;
import com.q1.sdk.user.ui.weight.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailsFragment extends
    BaseFragment {

  public static final String TAG = "a";

  private TextView titleView;

  private EmptyRecyclerView recyclerView;

  /**
   * The fragment owns this list and passes it to the adapter. Responses clear and refill it rather
   * than replace it, so the fragment and adapter keep sharing one list.
   */
  private List<WalletRecordEntity> records;

  private WalletDetailsAdapter adapter;

  private SwipeRefreshLayout refreshLayout;

  private TextView emptyView;

  /**
   * Read once in init from the "q1_redpacket_id" preference. A negative value turns off loading
   * and swipe-to-refresh.
   */
  private long redPacketId;

  @Override
  public int getLayoutResId() {
    return R.layout.q1_user_fragment_wallet_details;
  }

  private void loadRecords() {

    String roleId = GameDataManager.getInstance().getRoleId();

    // An empty or null role id is sent as "0" rather than skipping the request.
    if(TextUtils.isEmpty(roleId)){
      roleId = "0";
    }

    // With no network, only the spinner is stopped, whether init's posted runnable or a swipe
    // started it. No request is made and the current list stays.
    if(!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)){
      refreshLayout.setRefreshing(false);
      return;
    }

    UserApi.getInstance()
        .getWalletRecord(roleId,
            redPacketId,
            new InnerCallback<List<WalletRecordEntity>>() {
              @Override
              public void onSuccess(List<WalletRecordEntity> result, String cache) {
                setRecords(result, cache);
              }

              @Override
              public void onFailure(int code, String message) {
                // The failure is reported with the server code and message and shown as a tip on
                // the activity held by `ContextRepository`. The `records` list is left untouched,
                // so earlier results stay visible.
                Q1Logger.report(ReportConstants.REQUEST_REDPACKET_DETAILS_FAILED, ReportUtils.getPropertiesMap(message, code), getDefaultTag());

                refreshLayout.setRefreshing(false);
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), message);

              }

              // Replaces every entry with the result, so a second refresh never duplicates rows.
              // The cache string is reported with code 0 to mark success.
              private void setRecords(List<WalletRecordEntity> result, String cache) {
                Q1Logger.report(ReportConstants.REQUEST_REDPACKET_DETAILS_SUC, ReportUtils.getPropertiesMap(cache, 0)
                    , getDefaultTag());

                refreshLayout.setRefreshing(false);
                records.clear();
                records.addAll(result);
                // The adapter normally exists by now, because `setupRecyclerView` runs in init
                // before any load is started.
                if(adapter != null){
                  adapter.setRecords(records);
                }

              }
            });
  }

  private Q1Tag getDefaultTag() {
    return Q1Object.Q1RedPacketObject.getTag();
  }

  @Override
  public void init(Bundle savedInstanceState) {

    Q1Logger.report(ReportConstants.SHOW_REDPACKET_DETAILS_UI, null, getDefaultTag());

    titleView = (TextView) findViewById(R.id.tv_title);
    titleView.setText(R.string.q1_wallet_details);
    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        back();
      }
    });

    redPacketId = SpUtils.getLong("q1_redpacket_id");

    // This must be created before `setupRecyclerView`, which gives this exact list to the adapter.
    records = new ArrayList<>();

    recyclerView = (EmptyRecyclerView) findViewById(R.id.wallet_recycler);


    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

    emptyView = (TextView) findViewById(R.id.tv_null);

    ItemLineDecoration itemLineDecoration = new ItemLineDecoration(getActivity(), 1);
    // Orientation is read from the activity in `ContextRepository` and chooses the portrait or
    // landscape divider drawable.
    if (CacheFactory.obtainRepository(ContextRepository.class)
            .getActivity().getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_PORTRAIT) {
      itemLineDecoration
          .setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_item_line));
    } else {
      itemLineDecoration
          .setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.land_wallet_item_line));
    }
    recyclerView.addItemDecoration(itemLineDecoration);

    findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 拦截点击事件，不向下层传递
      }
    });

    setupRecyclerView();

    // With a negative id, the list stays empty under the empty view, and no refresh listener is
    // attached.
    if (redPacketId < 0) {
      return;
    }

    refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_ed4));

    // Posted to the view's queue, so the spinner turns on and the first load starts after init has
    // returned.
    refreshLayout.post(new Runnable() {
      @Override
      public void run() {
        refreshLayout.setRefreshing(true);
        loadRecords();
      }
    });
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadRecords();
      }
    });

  }

  /**
   * Uses a vertical linear layout, builds the adapter over the shared `records` list and registers
   * `emptyView` with the `EmptyRecyclerView`.
   */
  public void setupRecyclerView() {

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new WalletDetailsAdapter(getActivity(), records);
    recyclerView.setAdapter(adapter);
    recyclerView.setEmptyView(emptyView);

  }

}

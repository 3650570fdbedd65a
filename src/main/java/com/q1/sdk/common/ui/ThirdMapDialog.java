/*
 * Presents a bottom sheet for picking a map app to navigate to the address in the cached map info.
 * Both the title and the list come from MapRepository via CacheFactory. Choosing an entry copies
 * that entry's map type onto the cached MapInfo and hands it to the ThirdMapP presenter's
 * goIntent. The outer background, the cancel text and an item choice all release the dialog
 * through UIManager rather than dismissing it directly.
 */
package com.q1.sdk.common.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.adapter.MapAdapter;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.MapInfo;
import com.q1.sdk.common.persenter.ThirdMapP;
import com.q1.sdk.common.repository.MapRepository;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;

import java.util.List;

public class ThirdMapDialog extends BaseMvpDialog<ThirdMapP> {
    private TextView mMapTitle;
    private ListView mMapList;
    /**
     * Kept for building the list adapter, loading the map list and launching navigation.
     */
    private Activity mActivity;

    public ThirdMapDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public ThirdMapP initInject() {
        return new ThirdMapP();
    }

    @Override
    public void initDialog() {
        super.initDialog();
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Zero decor padding plus MATCH_PARENT width make the sheet span the full window width;
        // the decor background is then replaced with a transparent color.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.getDecorView().setBackgroundResource(R.color.transparent);
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置动画
        window.setWindowAnimations(R.style.BottomDialog_Animation);
    }

    @Override
    public Q1Tag getTag() {
        // Every Q1Logger.report call in this dialog passes this tag.
        return Q1Object.Q1OtherObject.getTag();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Q1Logger.report(ReportConstants.NAVI_SHOW_SELECT_SHEET, null, getTag());
        mMapTitle = (TextView) findViewById(R.id.tv_map_title);
        mMapList = (ListView) findViewById(R.id.list_map);
        // Tapping the outer background closes the sheet the same way as the cancel text, reporting
        // the close first.
        findViewById(R.id.rl_map_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Logger.report(ReportConstants.NAVI_CLOSE_SELECT_SHEET, null, getTag());
                dismissThirdMapDialog();
            }
        });
        // These empty listeners make the content views clickable, so taps on them are consumed
        // there instead of reaching rl_map_bg and closing the sheet.
        findViewById(R.id.ly_map_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.view_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.tv_map_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Q1Logger.report(ReportConstants.NAVI_CLOSE_SELECT_SHEET, null, getTag());
                dismissThirdMapDialog();
            }
        });
        MapInfo mapInfo = CacheFactory
                .obtainRepository(MapRepository.class)
                .getMapInfo();
        // With no cached map info, the title keeps its layout text. An empty destination address
        // shows a generic target label; otherwise the address follows the navigate prefix.
        if (mapInfo != null) {
            Q1LogUtils.d(Q1Tag.Q1_OTHER, "show mapInfo:" + mapInfo);
            if (TextUtils.isEmpty(mapInfo.getToAddress())) {
                mMapTitle.setText("目标位置");
            } else {
                mMapTitle.setText("导航到" + mapInfo.getToAddress());
            }
        }

        List<MapInfo> lists = CacheFactory
                .obtainRepository(MapRepository.class)
                .getMapList(mActivity);
        MapAdapter adapter = new MapAdapter(mActivity, lists);
        mMapList.setAdapter(adapter);

        adapter.setListener(new MapAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MapInfo mmapInfo) {
                Q1LogUtils.d(Q1Tag.Q1_OTHER, "setListener mapInfo:" + mmapInfo);
                // The sheet is released before the null check, so a tap on an item closes it even
                // when navigation cannot proceed.
                dismissThirdMapDialog();
                if (mapInfo == null) {
                    Q1LogUtils.e(Q1Tag.Q1_OTHER, "地图跳转，mMapInfo为空");
                    return;
                }
                // Only the chosen entry's map type is taken; the destination fields stay those of
                // the mapInfo read when the view was built.
                mapInfo.setTypeMap(mmapInfo.getTypeMap());
                mPresenter.goIntent(mActivity, mapInfo);
            }
        });


    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_map;
    }

    /**
     * 地图弹框消失
     */
    public void dismissThirdMapDialog() {
        // Closing is delegated to UIManager under the CommonUIWindow.ThirdMapDialog key instead of
        // calling dismiss here.
        UIManager.getInstance().release(CommonUIWindow.ThirdMapDialog);
    }

}

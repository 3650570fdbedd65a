/*
 * Prompts the user to update the app and drives the APK download. Progress, completion and
 * cancellation events come back over the LiveDataBus. The presenter first fetches the APK size.
 * While that size is unknown (mApkLength of 0), the confirm button only asks for it again, and
 * once it is known a tap hands the DownloadManager, the URL and the version to the presenter to
 * start the download. The layouts switch from the update prompt, to the progress view, to the
 * retry view on cancel, and back to the progress view on retry. If a download for this version
 * already exists, the same button installs it instead.
 */
package com.q1.sdk.common.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.download.DownloadManager;
import com.q1.sdk.common.entity.UpdateApkBuilder;
import com.q1.sdk.common.persenter.UpdateApkP;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.weight.HProgressBar;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.utils.Q1Utils;

/**
 * desc: 更新对话框
 */


public class UpdateApkDialog extends BaseMvpDialog {


    private String url;

    private String versionName;
    private boolean isMandatoryUpdate;
    private String content;
    private TextView versionTv;
    private TextView apkVolumeTv;
    private TextView currentVersionTv;
    private TextView updateVersionTv;
    private TextView tv_content;
    private HProgressBar mProgressbar;
    private LinearLayout mUpdateLayout;
    private LinearLayout mUPdateLoadingLayout;
    private LinearLayout mRetryLayout;
    private LinearLayout mDownloadProgressLayout;
    private Button confirmBtn;
    /**
     * Holds 0 until the size lookup reports a value. A positive value is the only condition that
     * lets the confirm button start a download.
     */
    private long mApkLength = 0L;
    /**
     * Field initialisers run after the implicit super constructor, so getContext() is called on an
     * already constructed dialog.
     */
    private final DownloadManager downloadManager = new DownloadManager(getContext());

    public UpdateApkDialog(UpdateApkBuilder apkBuilder) {
        this.url = apkBuilder.getUrl();
        this.versionName = apkBuilder.getVersionName();
        this.isMandatoryUpdate = apkBuilder.isMandatoryUpdate();
        this.content = apkBuilder.getContent();
    }

    @Override
    public String getPageId() {
        return "UA";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_update_apk;
    }

    @Override
    public void initData() {

        ((UpdateApkP) mPresenter).getApkLength(url);

        LiveDataBus.get().with(CommonBusConstant.UpdateApk.apkUrlLength, Long.class).observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                mApkLength = aLong;
                // Converts bytes to megabytes with two decimals; for example, 10485760 bytes
                // becomes 10485760 / 1024 / 1024 = 10.00 and is shown as "10.00M".
                apkVolumeTv.setText(String.format("%.2f", (double) aLong / 1024 / 1024) + "M");
            }
        });

        LiveDataBus.get().with(CommonBusConstant.UpdateApk.onDownloading, Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                // Progress may be posted when the bar has not been bound yet; the event is logged
                // and ignored instead of throwing.
                if (mProgressbar == null) {
                    Q1LogUtils.i(Q1Tag.Q1_OTHER, "Download: mProgressbar is null.");
                    return;
                }
                mProgressbar.setProgress(integer);
            }
        });


        LiveDataBus.get().with(CommonBusConstant.UpdateApk.onDownloadCompleted, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A failed install shows a tip asking the user to grant the system permission. The
                // dialog is dismissed whether or not the install starts.
                if (!downloadManager.installApk()) {
                    Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),"请同意系统授权后重试安装~！"); }
                dismiss();

            }
        });

        LiveDataBus.get().with(CommonBusConstant.UpdateApk.onDownloadCancel, Object.class).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // A cancelled download swaps the progress view for the retry view, whose button
                // restarts the download.
                mDownloadProgressLayout.setVisibility(View.GONE);
                mRetryLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public UpdateApkP initInject() {
        return new UpdateApkP();
    }

    @Override
    public void initView() {
        mProgressbar = findViewById(R.id.progressbar);
        mUpdateLayout = findViewById(R.id.update_ll);
        apkVolumeTv = findViewById(R.id.tv_apk_volume);
        tv_content = findViewById(R.id.tv_content);
        versionTv = findViewById(R.id.tv_version);
        currentVersionTv = findViewById(R.id.tv_current_version);
        updateVersionTv = findViewById(R.id.tv_update_version);
        mUPdateLoadingLayout = findViewById(R.id.update_loading_ll);
        mRetryLayout = findViewById(R.id.ll_retry);
        mDownloadProgressLayout = findViewById(R.id.ll_download_progress);
        versionTv.setText("v" + versionName);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        currentVersionTv.setText(ResUtils.getString(R.string.q1_current_version) + "v" + Q1Utils.getAppVer());
        updateVersionTv.setText(ResUtils.getString(R.string.q1_update_version) + "v" + versionName);
        confirmBtn = findViewById(R.id.btn_confirm_bc_ua02);
        // For a mandatory update the close icon is hidden; INVISIBLE keeps its space in the
        // layout, so the header does not shift.
        if (isMandatoryUpdate) {
            findViewById(R.id.iv_close_bc_ua01).setVisibility(View.INVISIBLE);
        }
        // Checked once when the view is built and captured as final by the confirm listener, so a
        // download that finishes later does not change what the button does.
        final boolean downloaded = downloadManager.isDownloaded(versionName);
        boolean recoverDownload = downloadManager.getRecoverDownload();
        if (downloaded) {
            confirmBtn.setText("开始安装");
        } else {
            confirmBtn.setText("开始更新");
            if (recoverDownload) {
                confirmBtn.setText("继续下载");
            }
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 已下载好
                if (downloaded) {
                    if (!downloadManager.installApk()) {
                        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),"请同意系统授权后重试安装~！");
                    }
                    dismiss();
                    return;
                }
                // A failed network check returns without changing any layout.
                boolean b = NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC);
                if (!b) {
                    return;
                }
                // When the size is still 0, the tap only shows a tip and requests the size again,
                // so the user must tap again after it arrives.
                if (mApkLength > 0) {
                    //开始下载更新
                    startUpdate();
                    // The update prompt is replaced by the loading layout only after the download
                    // has been handed to the presenter.
                    mUpdateLayout.setVisibility(View.GONE);
                    mUPdateLoadingLayout.setVisibility(View.VISIBLE);
                } else {
                    //重新请求大小
                    Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),ResUtils.getString(R.string.q1_be_figuring_size));
                    ((UpdateApkP) mPresenter).getApkLength(url);
                }
            }
        });

        findViewById(R.id.iv_close_bc_ua01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_retry_bc_ua03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the download from scratch through startUpdate and shows the
                // progress view again, but only when the network check passes.
                boolean b = NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC);
                if (b) {
                    startUpdate();
                    mDownloadProgressLayout.setVisibility(View.VISIBLE);
                    mRetryLayout.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * 开始更新方法
     */
    private void startUpdate() {
        ((UpdateApkP) mPresenter).setOnUpdateStatusChangeListener(this.downloadManager,url,versionName);

    }
}

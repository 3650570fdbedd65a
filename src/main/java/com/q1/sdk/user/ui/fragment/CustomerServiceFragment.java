/*
 * Shows a VIP customer-service panel whose content depends on VIP settings held in ConfigUseCase.
 * When VIP is enabled, init asks UserApi for the user's VIP info, stores it in ConfigUseCase and
 * calls updateVipView, which reads everything back from there. The panel then shows one of three
 * things: a recharge prompt, a downloadable contact image with a save button, or contact text with
 * a copy button. For the image, a background thread downloads bytes from contactInfo into
 * imageBytes. It then posts message 1 to handler, which decodes imageBitmap and shows it; the save
 * button acts only once imageBitmap is set.
 */
package com.q1.sdk.user.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.OtherCallbackManager;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.VipEntity;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.PermissionUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.R;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.args.ImageSaver;
import com.q1.common.util.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 专属客服
 */
public class CustomerServiceFragment extends BaseFragment {
    public static final String TAG = "c";
    private TextView describeText;
    private TextView contentText;
    private TextView clickText;
    private ImageView coreImage;
    private String contactInfo;
    private byte[] imageBytes;
    private Bitmap imageBitmap;

    /**
     * get layout
     *
     * @return layout id
     */
    @Override
    public int getLayoutResId() {
        // Layout that holds ly_root, tv_describe, tv_content, tv_click and iv_core, all looked up
        // in init.
        return R.layout.q1_user_fragment_customer_service;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle(ResUtils.getString(R.string.q1_vip_customer));
        shouldShowBack(true);
        shouldShowClose(true);
        // Setting a click listener makes the root clickable, so taps on empty areas are consumed
        // here rather than passed to views beneath the fragment.
        findViewById(R.id.ly_root).setOnClickListener(v -> {
        });
        describeText = (TextView) findViewById(R.id.tv_describe);
        contentText = (TextView) findViewById(R.id.tv_content);
        clickText = (TextView) findViewById(R.id.tv_click);
        coreImage = (ImageView) findViewById(R.id.iv_core);
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "vipIsOpen：" + CacheFactory.obtainUseCase(ConfigUseCase.class).vipIsOpen());
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).vipIsOpen()) {
            // Views are filled only from onSuccess with non-null data; when VIP is closed or the
            // request fails, they keep their layout defaults.
            UserApi.getInstance().getVipInfo(CacheFactory.obtainRepository(UserRepository.class).getUserId2(),
                    new InnerCallback<VipEntity.ResultBean>() {

                        @Override
                        public void onSuccess(VipEntity.ResultBean data, String rawData) {
                            Q1LogUtils.i(Q1Tag.Q1_USER_CENTER, "getVipConfig Success:" + data);
                            if (data != null) {
                                // Must be stored before updateVipView runs, because updateVipView
                                // and showVipContent read every VIP value from ConfigUseCase, not
                                // from data.
                                CacheFactory.obtainUseCase(ConfigUseCase.class).setVipResultBean(data);
                                updateVipView();
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            Q1LogUtils.i(Q1Tag.Q1_USER_CENTER, "get vip info onFailure:" + "errorCode:" + errorCode + message);

                        }
                    });
        }

    }

    public void updateVipView() {
        // The config text carries literal backslash-n pairs, not newlines; these become HTML
        // breaks, so "a\nb" renders as two lines.
        if (!TextUtils.isEmpty(CacheFactory.obtainUseCase(ConfigUseCase.class).vipSDKShowText())) {
            String desc = CacheFactory.obtainUseCase(ConfigUseCase.class).vipSDKShowText().replace("\\n", "<br />");
            describeText.setText(Html.fromHtml(desc));
        }

        // 修改UI的内容
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).vipIsPreShow()) { // 如果满足上线条件就显示
            if (CacheFactory.obtainUseCase(ConfigUseCase.class).vipReached()) {//如果满足条件就显示二维码，用户复制链接
                showVipContent();
            } else {
                // 金额不够 去充值
                contentText.setText(String.format(ResUtils.getString(R.string.q1_vip_difference), CacheFactory.obtainUseCase(ConfigUseCase.class).vipDiffAmount()));
                clickText.setText(R.string.q1_vip_go_recharge);
                coreImage.setVisibility(View.GONE);
                clickText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recharge handling is left to whoever is registered with
                        // OtherCallbackManager; this fragment does not open any page itself.
                        OtherCallbackManager.getInstance().onClickRechargeCallback();
                    }
                });
            }
        } else {
            if (CacheFactory.obtainUseCase(ConfigUseCase.class).vipReached()) {//如果满足条件就显示二维码，用户复制链接
                showVipContent();
            }
        }

    }

    private void showVipContent() {
        // vipIsCode selects the image mode; otherwise the contact info is shown as text to copy.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).vipIsCode()) { // 保存图片
            clickText.setText(R.string.q1_vip_code);
            coreImage.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            // Kept in a field because fetchImageRunnable reads it as the image URL.
            contactInfo = CacheFactory.obtainUseCase(ConfigUseCase.class).vipContactInfo();
            if (!TextUtils.isEmpty(contactInfo)) {
                // Each call starts a new download thread; with empty contact info nothing is
                // fetched, imageBitmap stays null and the save button does nothing.
                new Thread(fetchImageRunnable).start();
            }
            clickText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "save image 1" + imageBitmap);
                    // Clicks before the handler has decoded the image are ignored without
                    // feedback.
                    if (imageBitmap != null) {
                        // On API 28 and below the image is written to the public DCIM folder,
                        // which needs storage permission; without it the permission page is shown.
                        // Newer versions go through the gallery helper instead.
                        if (Build.VERSION.SDK_INT <= 28) {


                            boolean sdcardPermission = CacheFactory.obtainUseCase(PermissionUseCase.class).hasSdcardPermission();
                            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "save image 2" + sdcardPermission);
                            if (sdcardPermission) {
                                // The name is fixed, so every save targets the same file;
                                // createNewFile returns false rather than throwing when it already
                                // exists.
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "vip-code.jpg");
                                Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "xsave image 3" + file.exists());
                                try {
                                    file.createNewFile();
                                    boolean isSaved = ImageSaver.saveBitmapToFile(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),
                                            imageBitmap,
                                            file,
                                            Bitmap.CompressFormat.JPEG,
                                            false);
                                    // A false result shows no toast; the failure tip appears only
                                    // when an exception is thrown.
                                    if (isSaved) {
                                        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "图片保存成功");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "图片保存失败");
                                }
                            } else {
                                UIManager.getInstance().show(UserPages.SDCARD_PERMISSION);
                            }
                        } else {
                            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "save image ,greater than android11");
                            boolean isSaved = ImageSaver.saveBitmapToGallery(CustomerServiceFragment.this.getContext(), imageBitmap);
                            if (isSaved) {
                                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "图片保存成功");
                            }
                        }

                    }


                }
            });
        } else {
            coreImage.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            clickText.setText(R.string.q1_vip_copy);
            // With empty contact info, contentText keeps whatever text it already had.
            if (!TextUtils.isEmpty(CacheFactory.obtainUseCase(ConfigUseCase.class).vipContactInfo())) { //如果联系方式不为空就显示用户复制链接
                contentText.setText(Html.fromHtml(CacheFactory.obtainUseCase(ConfigUseCase.class).vipContactInfo()));
            }
            clickText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) CustomerServiceFragment.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the rendered text of contentText, so HTML tags from the contact info
                    // are not included.
                    ClipData clip = ClipData.newPlainText("Label", contentText.getText());
                    clipboard.setPrimaryClip(clip);
                    Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "复制成功");

                }
            });
        }

    }

    /**
     * Runs off the main thread and must not touch views; it only fills imageBytes and signals
     * handler.
     */
    Runnable fetchImageRunnable = new Runnable() {
        @Override
        public void run() {


            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {
                URL url = new URL(contactInfo);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Only the read timeout is set, at 10000 ms; a stalled read throws an IOException
                // and ends in the catch.
                connection.setReadTimeout(10000);
                int responseCode = connection.getResponseCode();
                // Any non-200 response ends silently with no message, leaving the image empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // Reads in 1024-byte chunks until read returns -1; a 2500-byte image arrives
                    // as 1024 + 1024 + 452.
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    imageBytes = outputStream.toByteArray();
                    outputStream.close();
                    inputStream.close();

                    // what = 1 is the only code handleMessage acts on.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including failures, so the stream and connection are
                // released.
                ObjectUtils.closeQuietly(inputStream);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (imageBytes != null) {
                    // decodeByteArray returns null for undecodable data; imageBitmap then stays
                    // null and the image view is cleared.
                    imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    coreImage.setImageBitmap(imageBitmap);
                }
            }
        }
    };
}

/*
 * Shows a bottom sheet with cancel, album and camera rows for picking an image to upload, and
 * reports outcomes through CallbackManager.onUpLoadImageResult. The constructor configures the
 * window first and only then binds the rows, because the rows live in the content view that
 * initConfig sets. Album and camera clicks ask PermissionUseCase for the matching permission
 * before ImageUtil opens the picker; a denial, one-off or permanent, is reported with its own
 * result code and message instead. The Activity is fetched again from ContextRepository at each
 * step rather than kept in a field.
 */
package com.q1.sdk.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.PermissionUseCase;
import com.q1.sdk.common.utils.ImageUtil;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.plugin.callback.CallbackManager;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ImageBottomDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String TAG = "ImageDialog";

    private TextView mCancelTv, mAlbumTv, mCameraTv;

    /**
     * The dialog is bound to whichever Activity ContextRepository holds at construction time.
     */
    public ImageBottomDialog() {
        super(CacheFactory.obtainRepository(ContextRepository.class).getActivity());

        // initView must follow initConfig: findViewById finds the rows only after setContentView
        // has run.
        initConfig();
        initView();
        // The back key and a touch outside the sheet cancel the upload as the cancel row does.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CallbackManager.getInstance().onUpLoadImageResult(5, "取消上传", null);
            }
        });
    }


    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1244, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Ids are resolved by resource name through ResUtils, so the image_dialog layout must
        // define tv_cancel, tv_album and tv_camera.
        mCancelTv = findViewById(ResUtils.getId("tv_cancel"));
        mAlbumTv = findViewById(ResUtils.getId("tv_album"));
        mCameraTv = findViewById(ResUtils.getId("tv_camera"));
        Q1LogUtils.i(Q1Tag.Q1_OTHER, "isCameraCanUse：" + ImageUtil.isCameraCanUse());
        // Without a camera the camera row is set to GONE, leaving only album and cancel.
        if (!ImageUtil.hasCamera()) {
            mCameraTv.setVisibility(View.GONE);
        }
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Reports code 5 with the cancel message, then dismisses; dismiss does not fire
                // the cancel listener, so this path reports only once.
                CallbackManager.getInstance().onUpLoadImageResult(5, "取消上传", null);
                ImageBottomDialog.this.dismiss();
            }
        });
        mAlbumTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Storage permission gates the album. Nothing on this path dismisses the sheet, so
                // it stays open while the request runs.
                CacheFactory.obtainUseCase(PermissionUseCase.class).requestSdcardPermission(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), new InnerPermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionGranted(List<String> grantList) {
                        if (PatchProxy.proxy(new Object[]{grantList}, this, changeQuickRedirect, false, 1253, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // Only opens the picker; the picked image is handled outside this class.
                        ImageUtil.openAlbum(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedList) {
                        if (PatchProxy.proxy(new Object[]{deniedList}, this, changeQuickRedirect, false, 1254, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // Both denial callbacks end in the same report, so the receiver cannot
                        // tell a one-off denial from a permanent one.
                        noSDPer();
                    }

                    @Override
                    public void onPermissionDeniedPermanently(List<String> deniedList) {
                        if (PatchProxy.proxy(new Object[]{deniedList}, this, changeQuickRedirect, false, 1255, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        noSDPer();
                    }
                });


            }
        });
        mCameraTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1256, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Same flow as the album row, but for the camera permission, with openCamera
                // called on ImageUtil's shared instance.
                CacheFactory.obtainUseCase(PermissionUseCase.class).requestCameraPermission(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), new InnerPermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionGranted(List<String> grantList) {
                        if (PatchProxy.proxy(new Object[]{grantList}, this, changeQuickRedirect, false, 1257, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        ImageUtil.getIntance().openCamera(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedList) {
                        if (PatchProxy.proxy(new Object[]{deniedList}, this, changeQuickRedirect, false, 1258, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        noCameraPer();
                    }

                    @Override
                    public void onPermissionDeniedPermanently(List<String> deniedList) {
                        if (PatchProxy.proxy(new Object[]{deniedList}, this, changeQuickRedirect, false, 1259, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        noCameraPer();
                    }
                });


            }
        });
    }

    /**
     * Result code 7 paired with the no-camera-permission message and a null image result.
     */
    private void noCameraPer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1245, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        CallbackManager.getInstance().onUpLoadImageResult(7, "没有相机权限", null);
    }

    /**
     * Result code 6 paired with the no-storage-permission message and a null image result.
     */
    private void noSDPer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        CallbackManager.getInstance().onUpLoadImageResult(6, "没有存储权限", null);
    }

    /**
     * Adds only the patch hook around the platform show; dismiss below does the same.
     */
    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.dismiss();
    }

    /**
     * Called from the constructor before initView, so it runs before any content is added to the
     * window.
     */
    public void initConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Window features must be requested before setContentView, which is why this comes first
        // and the layout is set last.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Window widow = getWindow();
        widow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = widow.getAttributes();
        // Full screen width with zero horizontal margin, so the sheet spans edge to edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0f;
        widow.setAttributes(lp);
        // Transparent decor so only the layout's own sheet is visible, pinned to the bottom by the
        // gravity below.
        widow.getDecorView().setBackgroundResource(R.color.transparent);
        widow.setGravity(Gravity.BOTTOM);
        setContentView(ResUtils.getLayout("image_dialog"));
    }
}

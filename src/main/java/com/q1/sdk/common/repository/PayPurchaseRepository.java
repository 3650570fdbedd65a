/*
 * Keeps payment state in three ways: order ids in the Q1CacheUtils memory store, recharge config,
 * report rules and date limit in plain fields, and a PayReportEntity saved by Java serialization.
 * savePayReportInfo writes that entity twice, once to a file in the app's private "q1sdk"
 * directory and once to a file on external storage. getPayReportInfo loads it on first use: it
 * tries external storage, then the private copy, then an empty entity, and caches the result in
 * mPayReportEntity. Read and write failures are caught and logged rather than passed to the
 * caller.
 */
package com.q1.sdk.common.repository;

import android.os.Environment;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.ObjectUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.PayRechargeEntity;
import com.q1.sdk.common.entity.PayReportEntity;
import com.q1.sdk.common.entity.PurchaseReportEntity;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.usecase.PermissionUseCase;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayPurchaseRepository extends AbsRepository {
    // Hot-patch hook: when a patch handles a call, its result is returned instead.
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY_PRE = "PayPurchaseRepository_";
    /**
     * Memory-store keys for the two order ids; the class prefix keeps them apart from other
     * repositories' keys.
     */
    private static final String M_KEY_ORDER_ID = KEY_PRE + "OrderId";
    private static final String M_KEY_SDK_ORDER_ID = KEY_PRE + "SdkOrderId";
    public static final String TAG = "PayReportManager";
    /**
     * Filled lazily by getPayReportInfo and returned on later calls; savePayReportInfo writes only
     * the files and leaves this field unchanged, so an earlier loaded value keeps being returned.
     */
    private PayReportEntity mPayReportEntity;
    private List<PurchaseReportEntity> payReportRuleList;
    /**
     * Held only on this instance and 0 until setPayRechargeDateLimit is called.
     */
    private int dateLimit;
    private PayRechargeEntity PayRechargeConfig;

    /**
     * Returns the private-storage file, creating the directory and an empty file when they are
     * missing; getDir mode 0 is MODE_PRIVATE.
     */
    private File getHistoryFile() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1198, new Class[0], File.class);
        if (result.isSupported)
            return (File) result.result;
        File dataDir = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext().getDir("q1sdk", 0);
        if (!dataDir.exists())
            dataDir.mkdirs();
        File file = new File(dataDir, "payreport");
        Q1LogUtils.d(getTag(), file.exists() + " PayReport " + "historyFile:" + file.getName());
        // When the file is newly created and empty, building an ObjectInputStream on it throws
        // EOFException, so recoverHistory falls back to a new entity.
        if (!file.exists())
            file.createNewFile();
        return file;
    }

    private String getPayFileName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1195, new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;
        // Joins a dot, the package name, the game pid and ".q1pay" with no separators; for
        // example, package "a.b" and pid 7 give ".a.b7.q1pay".
        String name = "." + Q1Utils.getPackName() + CacheFactory.obtainRepository(GameConfigRepository.class).getPid() + ".q1pay";
        Q1LogUtils.d(getTag(), "getPayFileName:" + name);
        return name;
    }

    /**
     * First step of the load chain; every failure here ends in recoverHistory instead of reaching
     * the caller.
     */
    private PayReportEntity queryPayReportFromSdcard() {
        PayReportEntity payReportEntity;
        ObjectInputStream inputStream = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1193, new Class[0], PayReportEntity.class);
        if (result.isSupported)
            return (PayReportEntity) result.result;
        try {
            // The inner finally closes the stream even when readObject or the cast throws; the
            // outer catch then handles the exception.
            try {
                File sdFile = saveSdFile();
                inputStream = new ObjectInputStream(new FileInputStream(sdFile));
                PayReportEntity s = (PayReportEntity) inputStream.readObject();
                payReportEntity = s;
            } finally {
                ObjectUtils.closeQuietly(inputStream);
            }
        } catch (Exception e) {
            // Reached on missing permission (saveSdFile returns null and the FileInputStream
            // constructor throws NullPointerException), on an empty or unreadable file, and on a
            // failed cast.
            payReportEntity = recoverHistory();
            Q1LogUtils.e(getTag(), "Did not have queryPayReportFromSdcard：" + e.getMessage());
        }
        return payReportEntity;
    }

    /**
     * Reads the private copy written by saveAccountHistory; any exception yields a fresh
     * PayReportEntity rather than null.
     */
    private PayReportEntity recoverHistory() {
        PayReportEntity payReportEntity;
        ObjectInputStream inputStream = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1197, new Class[0], PayReportEntity.class);
        if (result.isSupported)
            return (PayReportEntity) result.result;
        try {
            try {
                File historyFile = getHistoryFile();
                inputStream = new ObjectInputStream(new FileInputStream(historyFile));
                PayReportEntity s = (PayReportEntity) inputStream.readObject();
                payReportEntity = s;
            } finally {
                ObjectUtils.closeQuietly(inputStream);
            }
        } catch (Exception e) {
            payReportEntity = new PayReportEntity();
            Q1LogUtils.e(getTag(), "Did not have any PayReport history to recover：" + e.getMessage());
        }
        return payReportEntity;
    }

    /**
     * PayReportEntity must be Serializable, or writeObject throws and only a log line results.
     */
    private void saveAccountHistory(PayReportEntity account) {
        ObjectOutputStream outputStream = null;
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 1196, new Class[]{PayReportEntity.class}, Void.TYPE).isSupported)
            return;
        try {
            try {
                File historyFile = getHistoryFile();
                // FileOutputStream without append truncates the file, so it only ever holds the
                // latest entity.
                outputStream = new ObjectOutputStream(new FileOutputStream(historyFile));
                outputStream.writeObject(account);
                Q1LogUtils.d(getTag(), "saveAccountHistory," + account.toString());
            } catch (Exception e) {
                Q1LogUtils.e(getTag(), "Save PayReport history failed," + e.getMessage());
            }
        } finally {
            ObjectUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Mirrors saveAccountHistory for the external copy; when permission is missing, saveSdFile
     * returns null, the stream constructor throws, and the failure is only logged.
     */
    private void savePayReportFromSdcard(PayReportEntity payReportInfo) {
        ObjectOutputStream outputStream = null;
        if (PatchProxy.proxy(new Object[]{payReportInfo}, this, changeQuickRedirect, false, 1192, new Class[]{PayReportEntity.class}, Void.TYPE).isSupported)
            return;
        try {
            try {
                File sdFile = saveSdFile();
                outputStream = new ObjectOutputStream(new FileOutputStream(sdFile));
                outputStream.writeObject(payReportInfo);
            } catch (Exception e) {
                Q1LogUtils.e(getTag(), "Save pay history failed," + e.getMessage());
            }
        } finally {
            ObjectUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Returns null when PermissionUseCase reports no external write permission. Otherwise it
     * creates a directory named by getPayFileName under the external storage root, with an empty
     * file named "payreport" inside it.
     */
    private File saveSdFile() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        PermissionUseCase permissionUseCase = CacheFactory.obtainUseCase(PermissionUseCase.class);
        if (!permissionUseCase.hasSdcardWritePermission()) {
            return null;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path, getPayFileName());
        // The result of mkdirs is not checked; if it fails, the later createNewFile throws
        // IOException to the caller.
        if (!file.exists()) {
            file.mkdirs();
        }
        File dir = new File(file, "payreport");
        Q1LogUtils.d(getTag(), dir.exists() + "  saveSd " + "historyFile:" + dir.getName());
        if (!dir.exists()) {
            dir.createNewFile();
        }
        return dir;
    }

    public String getOrderId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1186, new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;
        // Returns what setOrderId stored last in the memory store.
        return Q1CacheUtils.getMemoryData(M_KEY_ORDER_ID, String.class);
    }

    public PayRechargeEntity getPayRechargeConfig() {
        return this.PayRechargeConfig;
    }

    public int getPayRechargeDateLimit() {
        return this.dateLimit;
    }

    public PayReportEntity getPayReportInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1191, new Class[0], PayReportEntity.class);
        if (result.isSupported)
            return (PayReportEntity) result.result;
        // Only a null field triggers a load, so a file that holds a serialized null makes every
        // call read the files again.
        if (mPayReportEntity == null) {
            mPayReportEntity = queryPayReportFromSdcard();
        }
        return mPayReportEntity;
    }

    public List<PurchaseReportEntity> getPayReportRuleList() {
        return this.payReportRuleList;
    }

    public String getSdkOrderId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1188, new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;
        return Q1CacheUtils.getMemoryData(M_KEY_SDK_ORDER_ID, String.class);
    }

    @Override
    public Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1199, new Class[0], Q1Tag.class);
        if (result.isSupported)
            return (Q1Tag) result.result;
        // Every log line in this class uses the pay object's tag.
        return Q1Object.Q1PayObject.getTag();
    }

    public void savePayReportInfo(PayReportEntity payReportEntity) {
        if (PatchProxy.proxy(new Object[]{payReportEntity}, this, changeQuickRedirect, false, 1190, new Class[]{PayReportEntity.class}, Void.TYPE).isSupported)
            return;
        // The private copy is written before the external one, and each write handles its own
        // failure, so a failed external write leaves the private copy in place.
        saveAccountHistory(payReportEntity);
        savePayReportFromSdcard(payReportEntity);
    }

    public void setOrderId(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 1187, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        Q1CacheUtils.setMemoryData(M_KEY_ORDER_ID, orderId);
    }

    public void setPayRechargeConfig(PayRechargeEntity payRechargeConfig) {
        this.PayRechargeConfig = payRechargeConfig;
    }

    public void setPayRechargeDateLimit(int dateLimit) {
        this.dateLimit = dateLimit;
    }

    public void setPayReportRulesList(List<PurchaseReportEntity> data) {
        this.payReportRuleList = data;
    }

    public void setSdkOrderId(String sdkOrderId) {
        if (PatchProxy.proxy(new Object[]{sdkOrderId}, this, changeQuickRedirect, false, 1189, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        Q1CacheUtils.setMemoryData(M_KEY_SDK_ORDER_ID, sdkOrderId);
    }
}

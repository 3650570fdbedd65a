/*
 * Holds one snapshot of device properties, check outcomes and a total score, and flattens it into
 * a string-keyed map. The fields are public and filled by callers, and toMap reads them only when
 * it is called. Any field still unset at that moment shows up as "0", "0.0" or "false", and an
 * unset string shows up as a null value.
 */
package com.q1.sdk.common.utils.emulator.bean;

import com.q1.common.util.GsonUtils;

import java.util.HashMap;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class EmCheckReportInfo {

    //热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    //设备的品牌
    public String build_brand;
    //设备的型号
    public String build_model;
    //DRMId
    public String drmId;
    //网络运营商
    public String simOperatorName;
    //Qemu
    public String qemu;
    //cpu abi
    public String cpuAbi;

    public String cpuInfo;
    //build fingerprint
    public String build_fingerprint;
    //build manufacturer
    public String build_manufacturer;
    //build_device
    public String build_device;
    //build_product
    public String build_product;
    //拨号检测结果
    public boolean checkDial;
    //传感器数量
    public int sensorNum;
    //用户安装应用数量
    public int userAppNum;
    //模拟器自带应用数量
    public int emulatorAppNum;
    //屏幕尺寸
    public  double physicsScreenSize;
    //电池容量
    public double batteryCapacity;
    //是否支持摄像头
    public boolean supportCamera;
    //是否支持闪光灯
    public boolean supportCameraFlash;
    //是否支持蓝牙
    public boolean supportBluetooth;
    //得分
    public int score;
    //命中条件
    public List<String> targetMatch;
    //os 版本号
    public int osVersion;

    /**
     * Builds a new HashMap on each call with 23 entries, one per public field, each under a key
     * equal to the field's own name. The return type is a raw HashMap even though every entry is
     * String to String.
     */
    public HashMap toMap(){
        // When the patch proxy reports isSupported, its result is returned as it is and none of
        // the fields below are read.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2529, new Class[0], HashMap.class);
        if (patchResult.isSupported) {
            return (HashMap) patchResult.result;
        }
        HashMap<String,String> map = new HashMap<>();
        // String fields go in unchanged, so a null field becomes a key mapped to null, which
        // HashMap allows.
        map.put("build_brand",build_brand);
        map.put("build_model",build_model);
        map.put("drmId",drmId);
        map.put("simOperatorName",simOperatorName);
        map.put("qemu",qemu);
        map.put("cpuAbi",cpuAbi);
        map.put("cpuInfo",cpuInfo);
        map.put("build_fingerprint",build_fingerprint);
        map.put("build_manufacturer",build_manufacturer);
        map.put("build_device",build_device);
        map.put("build_product",build_product);
        // Numbers and booleans become text through String.valueOf; for example physicsScreenSize
        // 6.5 gives "6.5" and checkDial false gives "false".
        map.put("sensorNum",String.valueOf(sensorNum));
        map.put("userAppNum",String.valueOf(userAppNum));
        map.put("emulatorAppNum",String.valueOf(emulatorAppNum));
        map.put("physicsScreenSize",String.valueOf(physicsScreenSize));
        map.put("batteryCapacity",String.valueOf(batteryCapacity));
        map.put("checkDial",String.valueOf(checkDial));
        map.put("supportCamera",String.valueOf(supportCamera));
        map.put("supportCameraFlash",String.valueOf(supportCameraFlash));
        map.put("supportBluetooth",String.valueOf(supportBluetooth));
        map.put("score",String.valueOf(score));
        map.put("osVersion",String.valueOf(osVersion));
        // The list is stored as JSON text from GsonUtils.toJson rather than as a List, so that
        // every value in the map is a String.
        map.put("targetMatch", GsonUtils.toJson(targetMatch));
        return map;
    }


}

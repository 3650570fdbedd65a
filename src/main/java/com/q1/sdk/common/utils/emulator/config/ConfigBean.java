/*
 * Supplies the emulator-check configuration: a default built once in code, which a config set at
 * runtime can replace. getCurrConfig returns the runtime config when one is set and the default
 * otherwise, so setRemoteConfig(null) falls back to the default. The default pairs CustomConfig
 * thresholds and brand lists with an ordered list of CheckItem entries, each with a name, an id, a
 * score and a CheckRule.
 */
package com.q1.sdk.common.utils.emulator.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ConfigBean {
    //热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    public CustomConfig customConfig;
    /**
     * Checks kept in the order they were added.
     */
    public List<CheckItem> mCheckItemList;

    public ConfigBean(){

    }

    /**
     * Nested holder class, initialised on first access to one of its static fields. So
     * buildDefaultConfig runs once, on the first call to getDefaultConfig, getCurrConfig or
     * setRemoteConfig, and not when ConfigBean loads. The single DefaultConfig is shared by every
     * caller, so changing its fields changes it for everyone.
     */
    public static class DefaultConfigHolder{
        public static ConfigBean DefaultConfig = buildDefaultConfig();
        /**
         * Null means no runtime config; it is set only through setRemoteConfig.
         */
        public static ConfigBean RemoteConfig = null;

        private DefaultConfigHolder(){}
    }


    /**
     * Public and mutable. customConfig.brands wraps this array with Arrays.asList, so later writes
     * to the array show through that list. The list is fixed-size, and calling add or remove on it
     * throws UnsupportedOperationException.
     */
    public static String [] brands = new String[]{
            "HUAWEI","OnePlus","Xiaomi", "OPPO","asus"," vivo","samsung","blackshark","meizu",
            "MEITU","GOOGLE","HMD GLOBAL","SONY","HONOR","NUBIA","realme","MOTOROLA","Nokia","Lenovo","LG","RedBrid",
            "xiaolajiao","Netease","PTAC","redmi","Honeywell","iQIYI","XIAOHUANGFENG","hongxiangyuan","google","pixel"};
    /**
     * Feeds customConfig.brandsWithNoTab through Arrays.asList, with the same backing-array
     * behaviour as brands.
     */
    private static String [] brandsWithNoTable = new String[]{"OnePlus","MEITU","SONY","blackshark","LG","asus","HMD GLOBAL","MOTOROLA","NUBIA"};
    private static String [] brandsBlackList = new String[]{"android","ChangShaXiaoPuKeJiYouXianGongSi","FriendlyELEC (www.friendlyelec.com)"};

    public static ConfigBean getCurrConfig(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2548, new Class[0], ConfigBean.class);
        if (patchResult.isSupported) {
            return (ConfigBean) patchResult.result;
        }
        if(DefaultConfigHolder.RemoteConfig != null){
            return DefaultConfigHolder.RemoteConfig;
        }
        return getDefaultConfig();
    }

    public static ConfigBean getDefaultConfig(){
        return DefaultConfigHolder.DefaultConfig;
    }

    /**
     * The default has 20 checks with ids 1 to 12 and 15 to 22, leaving 13 and 14 unused. Their
     * scores total 36, against a scoreLine of 3.
     */
    private static ConfigBean buildDefaultConfig(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2547, new Class[0], ConfigBean.class);
        if (patchResult.isSupported) {
            return (ConfigBean) patchResult.result;
        }
        ConfigBean configBean = new ConfigBean();
        List<CheckItem> checkItemList = new ArrayList<>();
        CustomConfig customConfig = new CustomConfig();
        customConfig.scoreLine = 3;
        customConfig.physicsScreenSize = 7.1F;
        customConfig.brands = Arrays.asList(brands);
        customConfig.brandsWithNoTab = Arrays.asList(brandsWithNoTable);
        customConfig.brandsBlackList = Arrays.asList(brandsBlackList);

        // The constructor takes a name and an id; score is set separately and need not equal the
        // id. For example checkBatteryCapacity has id 4 but score 2.
        CheckItem CheckItem41 = new CheckItem("checkOperatorNameIsEmpty" ,1);
        CheckItem41.score = 1;
        // CheckRule is built with a code plus a boolean, String or int argument. Items sharing a
        // code use the same kind of argument: 41 takes a boolean, 23 a string such as "OTHER" or
        // "1", and 12, 14 and 15 take an int.
        CheckItem41.checkRule = new CheckRule(41 ,true);
        checkItemList.add(CheckItem41);

        CheckItem CheckItemS23 = new CheckItem("checkOperatorName" , 2);
        CheckItemS23.score = 2;
        CheckItemS23.checkRule = new CheckRule(23, "OTHER");
        checkItemList.add(CheckItemS23);

        CheckItem checkDialItem = new CheckItem("checkDial" ,3);
        checkDialItem.score = 3;
        checkDialItem.checkRule = new CheckRule(41 ,false);
        checkItemList.add(checkDialItem);

        CheckItem batteryCapacityItem = new CheckItem("checkBatteryCapacity" ,4);
        batteryCapacityItem.score = 2;
        batteryCapacityItem.checkRule = new CheckRule(15 ,1000);
        checkItemList.add(batteryCapacityItem);

        CheckItem drmId = new CheckItem("checkDrmId" ,5);
        drmId.score = 2;
        drmId.checkRule = new CheckRule(41 ,true);
        checkItemList.add(drmId);

        CheckItem property = new CheckItem("checkProperty" ,6);
        property.score = 3;
        property.checkRule = new CheckRule(41 ,true);
        checkItemList.add(property);

        CheckItem checkCameraItem = new CheckItem("checkSupportCamera" ,7);
        checkCameraItem.score = 2;
        checkCameraItem.checkRule = new CheckRule(41 ,false);
        checkItemList.add(checkCameraItem);

        CheckItem checkCameraFlashItem = new CheckItem("checkSupportCameraFlash" ,8);
        checkCameraFlashItem.score = 1;
        checkCameraFlashItem.checkRule = new CheckRule(41 ,false);
        checkItemList.add(checkCameraFlashItem);

        CheckItem checkSupportBluetooth = new CheckItem("checkSupportBluetooth" ,9);
        checkSupportBluetooth.score = 1;
        checkSupportBluetooth.checkRule = new CheckRule(41 ,false);
        checkItemList.add(checkSupportBluetooth);

        // The two sensor checks share code 12 and differ only in value, 15 against 10, each adding
        // 1 to the score.
        CheckItem checkSensorNum1 = new CheckItem("checkSensorNum" ,10);
        checkSensorNum1.score = 1;
        checkSensorNum1.checkRule = new CheckRule(12 ,15);
        checkItemList.add(checkSensorNum1);

        CheckItem checkSensorNum2 = new CheckItem("checkSensorNum2" ,11);
        checkSensorNum2.score = 1;
        checkSensorNum2.checkRule = new CheckRule(12 ,10);
        checkItemList.add(checkSensorNum2);

        CheckItem checkQemu = new CheckItem("checkQemu" ,12);
        checkQemu.score = 3;
        checkQemu.checkRule = new CheckRule(23 ,"1");
        checkItemList.add(checkQemu);

        // Three checks share code 14 with values 1, 2 and 3, each worth 1.
        CheckItem emulatorSelfAppNum1 = new CheckItem("checkEmulatorSelfAppNum1" , 15);
        emulatorSelfAppNum1.score = 1;
        emulatorSelfAppNum1.checkRule = new CheckRule(14,1);
        checkItemList.add(emulatorSelfAppNum1);

        CheckItem emulatorSelfAppNum2 = new CheckItem("checkEmulatorSelfAppNum2" ,16);
        emulatorSelfAppNum2.score = 1;
        emulatorSelfAppNum2.checkRule = new CheckRule(14,2);
        checkItemList.add(emulatorSelfAppNum2);

        CheckItem emulatorSelfAppNum3 = new CheckItem("checkEmulatorSelfAppNum3" , 17);
        emulatorSelfAppNum3.score = 1;
        emulatorSelfAppNum3.checkRule = new CheckRule(14,3);
        checkItemList.add(emulatorSelfAppNum3);


        CheckItem checkOsAndX86 = new CheckItem("checkOsAndX86" , 18);
        checkOsAndX86.score = 3;
        checkOsAndX86.checkRule = new CheckRule(41,true);
        checkItemList.add(checkOsAndX86);

        CheckItem checkPhyScrenSizeAndBrand = new CheckItem("checkPhyScrenSizeAndBrand" , 19);
        checkPhyScrenSizeAndBrand.score = 3;
        checkPhyScrenSizeAndBrand.checkRule = new CheckRule(41,true);
        checkItemList.add(checkPhyScrenSizeAndBrand);

        CheckItem checkIsCustomBrand = new CheckItem("checkIsCustomBrand" , 20);
        checkIsCustomBrand.score = 1;
        checkIsCustomBrand.checkRule = new CheckRule(41,true);
        checkItemList.add(checkIsCustomBrand);


        CheckItem checkIsBrandInBlackList = new CheckItem("checkIsBrandInBlackList" , 21);
        checkIsBrandInBlackList.score = 3;
        checkIsBrandInBlackList.checkRule = new CheckRule(41,true);
        checkItemList.add(checkIsBrandInBlackList);


        // Uses code 15 like the battery check, but with value 0 instead of 1000.
        CheckItem checkPayAppNum = new CheckItem("checkPayAppNum" , 22);
        checkPayAppNum.score = 1;
        checkPayAppNum.checkRule = new CheckRule(15,0);
        checkItemList.add(checkPayAppNum);

        // Attached only after all checks are added, so the returned bean is complete.
        configBean.mCheckItemList = checkItemList;
        configBean.customConfig = customConfig;

        return configBean;
    }

   /**
    * Replaces the runtime config for every later getCurrConfig call; there is no patch check here.
    */
   public static void setRemoteConfig(ConfigBean config){
        DefaultConfigHolder.RemoteConfig = config;
   }


}

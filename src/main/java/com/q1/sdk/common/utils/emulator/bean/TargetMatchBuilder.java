/*
 * Collects the tags of matched detection conditions into one list. Each condition method appends
 * its own fixed tag and returns that same list, and build hands the list back. The list is created
 * with the instance and never cleared, so tags pile up across calls: use a fresh builder for each
 * report. Calling a method twice records its tag twice, and the order of tags is the order of the
 * calls.
 */
package com.q1.sdk.common.utils.emulator.bean;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class TargetMatchBuilder {
    //热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every method and returned by reference, so a list obtained from any call keeps
     * growing as later methods run on the same builder.
     */
    List<String> list = new ArrayList<>();



    /**
     * Unlike most tags here, this one is snake_case rather than the method's camelCase name, so
     * anything reading the list must match "brand_no_tab_but_screen_size_big" exactly.
     */
    public   List<String> brandNoTabButScreenSizeBig(){
        // Each method passes its own constant to PatchProxy, and no two methods here share one. If
        // the proxy reports isSupported, the patched result is returned and no tag is appended.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2530, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("brand_no_tab_but_screen_size_big");
        return   list;
    };

    /**
     * Also writes a snake_case tag, "is_x86_os_version_is_new", instead of the method name.
     */
    public  List<String> isX86OsVersionIsNew(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2531, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("is_x86_os_version_is_new");
        return   list;
    };

    /**
     * From here to the end, each tag is the method's own name verbatim; for example
     * simOperatorNameEmpty appends "simOperatorNameEmpty".
     */
    public  List<String> simOperatorNameEmpty(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2532, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("simOperatorNameEmpty");
        return   list;
    };

    /**
     * Shares the "simOperatorName" prefix with the previous tag, so a prefix match on the list
     * would hit both tags.
     */
    public  List<String> simOperatorNameOther(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2533, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("simOperatorNameOther");
        return   list;
    };

    public  List<String> qemu(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2534, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("qemu");
        return   list;
    };

    public  List<String> drmId(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2535, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("drmId");
        return   list;
    };

    public  List<String> checkProperty(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("checkProperty");
        return   list;
    };

    public  List<String> batteryCapacity(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2537, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("batteryCapacity");
        return   list;
    };

    public  List<String> sensorNum(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2538, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("sensorNum");
        return   list;
    };

    public  List<String> userAppNum(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2539, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("userAppNum");
        return   list;
    };

    /**
     * The tag is "emulatorSelfAppNum", which is not the "emulatorAppNum" key used in
     * EmCheckReportInfo.toMap, so the two strings cannot be matched against each other directly.
     */
    public  List<String> emulatorSelfAppNum(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2540, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("emulatorSelfAppNum");
        return   list;
    };

    public  List<String> checkDial(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2541, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("checkDial");
        return   list;
    };

    public  List<String> supportCamera(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2542, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("supportCamera");
        return   list;
    };

    public  List<String> supportCameraFlash(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2543, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("supportCameraFlash");
        return   list;
    };

    public  List<String> supportBluetooth(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2544, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("supportBluetooth");
        return   list;
    };

    public  List<String> isCustomBrands(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2545, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("isCustomBrands");
        return   list;
    };

    /**
     * Last condition method; like the others, its tag is added after any already in the list, not
     * sorted.
     */
    public  List<String> brandInBlackList(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2546, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        list.add("brandInBlackList");
        return   list;
    };

    /**
     * Returns the live list with no copy and no patch check. With no prior calls it returns an
     * empty list, not null. Calling it again after more condition methods returns the same list,
     * now longer.
     */
    public List<String> build(){
        return  list;
    }


}

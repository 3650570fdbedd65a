/*
 * Groups the SDK's named constants as enums nested in an interface, where they are implicitly
 * public and static. Only PresetEvent carries data: each of its constants maps to an event string,
 * and obtain looks up a constant from that string. Each enum declares its own static
 * changeQuickRedirect, and obtain is the only method that passes one to PatchProxy.
 */
package com.q1.sdk;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public interface Q1PlatformEnum {
    public enum ConfigType {
        LOCAL, REMOTE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum ProfileType {
        setProfileIncrement,
        setProfileSetOnce,
        setProfileSet,
        setSuperProperties,
        setClearSuperProperties,
        getThinkingDistinctId,
        getThinkingAccountId,
        getPresetProperties;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum PresetEvent {
        trackUpdateBegin("updateBegin"),
        trackUpdateEnd("updateEnd"),
        trackUpdateError("updateError"),
        trackLoginBegin("loginBegin"),
        trackUserLogin("userLogin"),
        trackUserLoginError("userLoginError"),
        trackSelectServer("selectServer"),
        trackCreateRole("create"),
        trackRoleLogout("logout"),
        trackRoleLogin("login"),
        trackRoleLoginError("loginError"),
        trackLevelUp("upgrade"),
        trackVipLevelUp("vipLevelUp"),
        updateName("updateName"),
        updateTotalRevenue("updateTotalRevenue"),
        feedback("feedback");

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Public and not final, so any caller can reassign a constant's event name at run time.
         */
        public String event;

        PresetEvent(String event) {
            this.event = event;
        }

        public static PresetEvent obtain(String event) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { event }, null, changeQuickRedirect, true, 29, new Class[] { String.class }, Q1PlatformEnum.PresetEvent.class);
            if (patchResult.isSupported)
                return (PresetEvent)patchResult.result;
            // Linear scan over values() in declaration order, returning the first constant whose
            // event equals the argument; for example, "upgrade" gives trackLevelUp. The match is
            // case-sensitive. An unknown name or null gives null, since equals(null) is false.
            for (Q1PlatformEnum.PresetEvent presetEvent : values()) {
                if (presetEvent.event.equals(event))
                    return presetEvent;
            }
            return null;
        }
    }

    public enum RegulatoryType {
        SHOW_SDK_AGE_VIEW,
        HIDE_SDK_AGE_VIEW,
        SHOW_SDK_LOGOFF_VIEW,
        HIDE_SDK_LOGOFF_VIEW,
        SHOW_SDK_AGREEMENT_VIEW,
        HIDE_SDK_AGREEMENT_VIEW,
        SHOW_AGREEMENT_PAGE,
        SHOW_LOGOFF_PAGE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

}

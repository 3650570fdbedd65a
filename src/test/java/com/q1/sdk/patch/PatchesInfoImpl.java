package com.q1.sdk.patch;

import com.q1.sdk.user.entity.RandomRegisterEntity;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;

/**
 * What a built patch holds, written by hand for the tests: the PatchesInfoImpl (the class name
 * PatchManipulateImp loads) listing one patched class, and the control class that takes over
 * RandomRegisterEntity.toString() (its method number 318).
 */
public class PatchesInfoImpl {

    public static class PatchedClassInfo {
        public String patchedClassName;
        public String patchClassName;

        PatchedClassInfo(String patchedClassName, String patchClassName) {
            this.patchedClassName = patchedClassName;
            this.patchClassName = patchClassName;
        }
    }

    public static class Control implements ChangeQuickRedirect {
        @Override
        public boolean isSupported(String methodKey, Object[] args) {
            return methodKey.endsWith(":toString:false:318");
        }

        @Override
        public Object accessDispatch(String methodKey, Object[] args) {
            RandomRegisterEntity self = (RandomRegisterEntity) args[args.length - 1];
            return "patched " + self.getAccount();
        }
    }

    public List<PatchedClassInfo> getPatchedClassesInfo() {
        List<PatchedClassInfo> infos = new ArrayList<>();
        infos.add(new PatchedClassInfo(RandomRegisterEntity.class.getName(), Control.class.getName()));
        return infos;
    }
}

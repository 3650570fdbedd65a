/*
 * Routes a user-centre menu code to its destination. Some codes push a fragment onto the calling
 * BaseFragment; the rest open a page through UIManager or a LoginFlow dialog. JumpItem pairs each
 * destination with a distinct int code, and handleJumpItem compares the given int against those
 * codes in turn.
 */
package com.q1.sdk.user.helper;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.pop.fragment.UserCenterTermsServiceFragment;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.fragment.CustomerServiceFragment;
import com.q1.sdk.user.ui.fragment.red.SelectAccountFragment;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.user.usecase.LoginFlow;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class UserCenterJumper {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static UserCenterJumper instance;
    public static UserCenterJumper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 335, new Class[] {}, UserCenterJumper.class);
        if (result.isSupported) {
            return (UserCenterJumper)result.result;
        }
        // The first null check skips the lock once the instance exists. The second, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (UserCenterJumper.class) {
                if (instance == null) {
                    instance = new UserCenterJumper();
                }
            }
        }
        return instance;
    }
    
    /**
     * Codes are distinct, so at most one branch runs; a code matching no JumpItem is only logged.
     */
    public void handleJumpItem(BaseFragment parent, int item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { parent, item }, this, changeQuickRedirect, false, 336, new Class[] { BaseFragment.class, int.class }, void.class);
        if (result.isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "jump item type:" + item);
        if (item == JumpItem.SDK_PRIVACY.getCode()) {
            // Privacy, switch account and customer service open as child fragments of parent
            // through nextFragment; the other items do not use parent.
            parent.nextFragment(new UserCenterTermsServiceFragment());
        } else if (item == JumpItem.SDK_SWITCH_ACCOUNT.getCode()) {
            parent.nextFragment(new SelectAccountFragment());
        } else if (item == JumpItem.SDK_AUTH.getCode()) {
            // Auth and visitor upgrade pass a PageFrom value as the page argument; forget-account
            // passes 1.
            UIManager.getInstance().show(UserPages.REAL_NAME_AUTH, PageFrom.PAGE_FROM_GAME);
        } else if (item == JumpItem.SDK_UPDATE.getCode()) {
            CacheFactory.obtainUseCase(LoginFlow.class).showCompleteInfoDialog();
        } else if (item == JumpItem.SDK_BIND_PHONE.getCode()) {
            UIManager.getInstance().show(UserPages.BIND_PHONE);
        } else if (item == JumpItem.SDK_VIP.getCode()) {
            parent.nextFragment(new CustomerServiceFragment());
        } else if (item == JumpItem.SDK_FORGET_PWD.getCode()) {
            String name = "";
            LoginRepository loginRepo = CacheFactory.obtainRepository(LoginRepository.class);
            // The forget-password page gets the stored user name as its argument only when
            // LoginRepository has a user id; otherwise it gets an empty string.
            if (loginRepo.hasUserId()) {
                UserRepository userRepo = CacheFactory.obtainRepository(UserRepository.class);
                name = userRepo.getUserInfo().getUserName();
            }
            UIManager.getInstance().show(UserPages.FORGET_PASSWORD, name);
        } else if (item == JumpItem.SDK_FORGET_ACCOUNT.getCode()) {
            UIManager.getInstance().show(UserPages.FORGET_ACCOUNT, 1);
        } else if (item == JumpItem.SDK_VISITOR_UPDATE.getCode()) {
            UIManager.getInstance().show(UserPages.VISITOR_UPGRADE, PageFrom.PAGE_FROM_USER_CENTER);
        } else if (item == JumpItem.SDK_SET_PWD.getCode()) {
            UIManager.getInstance().show(UserPages.SET_PASSWORD);
        }
    }
    
    /**
     * Each item carries a display label and the int code that handleJumpItem matches; within this
     * file only getCode is used for routing.
     */
    public enum JumpItem {
        SDK_PRIVACY("服务条款", 1000),
        SDK_SWITCH_ACCOUNT("切换登录", 1001),
        SDK_FORGET_PWD("忘记密码", 1002),
        SDK_FORGET_ACCOUNT("忘记账号", 1003),
        SDK_VIP("专属客服", 1004),
        SDK_VISITOR_UPDATE("游客升级", 1005),
        SDK_AUTH("实名认证", 1006),
        SDK_UPDATE("修改密码", 1007),
        SDK_BIND_PHONE("绑定手机", 1008),
        SDK_SET_PWD("设置密码", 1009);
    
        public static ChangeQuickRedirect changeQuickRedirect;
        private String label;
        private int code;
        
        JumpItem(String label, int code) {
            this.label = label;
            this.code = code;
        }
        
        public String getLabel() {
            return label;
        }
        
        public int getCode() {
            return code;
        }
    }
}

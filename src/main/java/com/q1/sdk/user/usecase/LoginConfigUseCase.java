/*
 * Answers yes/no questions about login configuration by reading the init config entity from the
 * ConfigRepository, which each check obtains through CacheFactory on every call. The public checks
 * fall into four groups: an exact match on the login second page value, membership of a code in
 * the main-page or second-page third-party list, membership in the login logic list, and two flags
 * compared with 1. Nothing is stored here, so every answer reflects the config as it stands when
 * the method is called.
 */
package com.q1.sdk.user.usecase;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;

import java.util.List;

public class LoginConfigUseCase implements IUseCase {
    /**
     * Uses equality, so a single configured value can make at most one of isSecondPage1/2/4/5
     * true. For example, a value of 2 makes only isSecondPage2 true, and a value of 3 makes all
     * four false.
     */
    private boolean isSecondPage(int secondPage){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return repository.getInitConfigEntity().getLoginSecondPage()==secondPage;
    }
    public boolean isSecondPage1(){
        return isSecondPage(1);
    }

    public boolean isSecondPage2(){
        return isSecondPage(2);
    }

    public boolean isSecondPage4(){
        return isSecondPage(4);
    }

    public boolean isSecondPage5(){
        return isSecondPage(5);
    }

    /**
     * A null or empty list gives false rather than an exception, so a config without that list
     * answers false for every code. For example, the list [1, 3] makes the checks for 1 and 3 true
     * and the checks for 2 and 4 false.
     */
    private boolean isInList(int inputType,List<Integer> list){
        if (list != null && list.size() != 0) {
            return list.contains(Integer.valueOf(inputType));
        }
        return false;
    }
    /**
     * The eight third-party checks differ only in the code and in which list they read: main page
     * here, second page from isSecondPageThirdParty1 on.
     */
    public boolean isMainPageThirdParty1(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return isInList(1,repository.getInitConfigEntity().getLoginMainPageThirdParty());
    }
    public boolean isMainPageThirdParty2(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return isInList(2,repository.getInitConfigEntity().getLoginMainPageThirdParty());
    }
    public boolean isMainPageThirdParty3(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return isInList(3,repository.getInitConfigEntity().getLoginMainPageThirdParty());
    }
    public boolean isMainPageThirdParty4(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return isInList(4,repository.getInitConfigEntity().getLoginMainPageThirdParty());
    }
    public boolean isSecondPageThirdParty1(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return isInList(1,repository.getInitConfigEntity().getLoginSecondPageThirdParty());
    }
    public boolean isSecondPageThirdParty2(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return isInList(2,repository.getInitConfigEntity().getLoginSecondPageThirdParty());
    }
    public boolean isSecondPageThirdParty3(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return isInList(3,repository.getInitConfigEntity().getLoginSecondPageThirdParty());
    }
    public boolean isSecondPageThirdParty4(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return isInList(4,repository.getInitConfigEntity().getLoginSecondPageThirdParty());
    }
    /**
     * Follows the same null-or-empty rule as isInList, but fetches the login logic list itself.
     * For example, the list [2, 5] makes isLoginLogic2 and isLoginLogic5 true and the other checks
     * false.
     */
    private boolean isInLoginLogic(int loginLogic){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        List<Integer> list=repository.getInitConfigEntity().getLoginLogic();
        if (list != null && list.size() != 0) {
            return list.contains(Integer.valueOf(loginLogic));
        }
        return false;
    }
    public boolean isLoginLogic4(){
        return isInLoginLogic(4);
    }
    public boolean isLoginLogic5(){
        return isInLoginLogic(5);
    }
    public boolean isLoginLogic6(){
        return isInLoginLogic(6);
    }
    public boolean isLoginLogic8(){
        return isInLoginLogic(8);
    }
    /**
     * True only when the stored value is exactly 1; 0, 2 or any other number gives false.
     */
    public boolean isIndependentEntrance(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return repository.getInitConfigEntity().getIndependentEntrance()==1;
    }
    /**
     * Same rule as isIndependentEntrance: only a stored value of exactly 1 counts as true.
     */
    public boolean isVisitorLogin(){
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        return repository.getInitConfigEntity().getIsVisitorLogin()==1;
    }
    public boolean isLoginLogic2(){
        return isInLoginLogic(2);
    }
    public boolean isLoginLogic1(){
        return isInLoginLogic(1);
    }
    public boolean isLoginLogic3(){
       return isInLoginLogic(3);
    }
}

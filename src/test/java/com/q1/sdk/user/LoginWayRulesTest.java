package com.q1.sdk.user;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.user.event.login.LoginType;
import com.q1.sdk.user.event.login.SourceType;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.usecase.LoginWayUseCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 8's rules: the way a login takes, from the server config's login page and the device's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginWayRulesTest {

    @Before
    public void setUp() {
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
        // A newly installed game: no session, no earlier login, the carrier SDK not ready.
        LoginRepository login = CacheFactory.obtainRepository(LoginRepository.class);
        login.saveTokens("", "");
        login.setLoginType(-200);
        login.setInstallFirstLogin(true);
        CacheFactory.obtainRepository(StateRepository.class).setInitialized(false);
    }

    /** The main page picks the way when its login logic is on; a way whose logic is off ends on the other-ways page. */
    @Test
    public void mainPageChoosesTheWayWhenItsLogicIsOn() {
        assertEquals(LoginType.PHONE_LOGIN, wayFor("{\"loginMainPage\":1,\"loginLogic\":[1,2]}"));
        assertEquals(LoginType.ACCOUNT_LOGIN, wayFor("{\"loginMainPage\":2,\"loginLogic\":[1,2]}"));
        assertEquals(LoginType.THIRD_LOGIN, wayFor("{\"loginMainPage\":4,\"loginLogic\":[1,2]}"));
        assertEquals(LoginType.OTHER_WAY_LOGIN, wayFor("{\"loginMainPage\":2,\"loginLogic\":[1]}"));
        assertEquals(LoginType.OTHER_WAY_LOGIN, wayFor("{\"loginMainPage\":5,\"loginLogic\":[1,2]}"));
    }

    /** A first login with random accounts on (2) signs in without a page; after any login it no longer does. */
    @Test
    public void firstLoginWithRandomAccountsIsSilent() {
        String config = "{\"loginMainPage\":2,\"loginLogic\":[2],\"fillRandomPassword\":2}";
        assertEquals(LoginType.NO_UI_LOGIN, wayFor(config));
        assertEquals(LoginType.ACCOUNT_LOGIN, wayFor("{\"loginMainPage\":2,\"loginLogic\":[2],\"fillRandomPassword\":1}"));

        CacheFactory.obtainRepository(LoginRepository.class).setInstallFirstLogin(false);
        assertEquals(LoginType.ACCOUNT_LOGIN, wayFor(config));
    }

    /** One-key login is taken only once the carrier SDK is ready; until then the other ways are offered. */
    @Test
    public void oneKeyLoginWaitsForTheCarrierSdk() {
        String config = "{\"loginMainPage\":3,\"loginLogic\":[1,2,3]}";
        assertEquals(LoginType.OTHER_WAY_LOGIN, wayFor(config));

        CacheFactory.obtainRepository(StateRepository.class).setInitialized(true);
        assertEquals(LoginType.ONE_KEY_LOGIN, wayFor(config));
    }

    /** The way of the last login wins over the main page, except the visitor's (4). */
    @Test
    public void lastLoginWayWinsOverTheMainPage() {
        String config = "{\"loginMainPage\":2,\"loginLogic\":[1,2]}";
        CacheFactory.obtainRepository(LoginRepository.class).setLoginType(1);
        assertEquals(LoginType.PHONE_LOGIN, wayFor(config));

        CacheFactory.obtainRepository(LoginRepository.class).setLoginType(4);
        assertEquals(LoginType.ACCOUNT_LOGIN, wayFor(config));
    }

    /** A saved session signs the game's login in by itself; a login the SDK starts again asks by config. */
    @Test
    public void savedSessionSignsInOnlyTheGamesLogin() {
        setConfig("{\"loginMainPage\":2,\"loginLogic\":[2]}");
        CacheFactory.obtainRepository(LoginRepository.class).saveTokens("access", "refresh");
        LoginWayUseCase way = CacheFactory.obtainUseCase(LoginWayUseCase.class);

        assertEquals(LoginType.AUTO_LOGIN, way.resolveLoginWay(SourceType.FROM_GAME));
        assertEquals(LoginType.ACCOUNT_LOGIN, way.resolveLoginWay());
    }

    private static LoginType wayFor(String config) {
        setConfig(config);
        return CacheFactory.obtainUseCase(LoginWayUseCase.class).resolveLoginWay(SourceType.FROM_GAME);
    }

    private static void setConfig(String json) {
        CacheFactory.obtainRepository(ConfigRepository.class).setInitConfigEntity(GsonUtils.toBean(json, ConfigEntity.class));
    }
}

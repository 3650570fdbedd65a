package com.q1.sdk;

import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.core.R;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.entity.OrderEntity;
import com.q1.sdk.pay.model.PayRequestImpl;
import com.q1.sdk.user.presenter.LoginPresenter;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDK's own calls against the stand-in of its server (StandinServer on a free port of this
 * machine, reached through the hosts file and trust store): the test is the game's Application
 * and main Activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandinServerJourneyTest {

    private StandinServer server;
    private Application app;
    private final AtomicReference<Boolean> configResult = new AtomicReference<>();
    private final List<LoginResult> logins = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        // Each test is a fresh start of the game; the SDK keeps its state in static caches, which
        // an earlier test in this JVM may have initialised.
        CacheFactory.obtainRepository(GameConfigRepository.class).setSdkInit(false);
        // The manifest's domain names port 8443; this server's port is its own. The stored domain
        // wins over the manifest, as after an earlier config.
        CacheFactory.obtainRepository(ConfigRepository.class).setDomain(server.domain());
        DefaultCallback game = new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                configResult.set(result);
            }

            @Override
            public void onLoginCallback(LoginResult result) {
                logins.add(result);
            }
        };
        StandinGame.init(game);
    }

    @After
    public void tearDown() {
        UIManager.getInstance().releaseALl();
        server.stop();
    }

    @Test
    public void initGetsItsConfigFromTheServer() {
        waitFor(() -> configResult.get() != null);
        assertEquals(Boolean.TRUE, configResult.get());
        assertEquals("standin-1", CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getId());
        assertEquals(server.domain(), CacheFactory.obtainRepository(ConfigRepository.class).getDomain());
    }

    @Test
    public void newAccountRegistersAndLogsIn() {
        LoginResult registered = submit("player01", "secret123");
        assertEquals(0, registered.getResult());
        assertEquals("player01", registered.getUserInfo().getUserName());
        assertTrue(registered.getUserInfo().isNewUser());

        Q1PlatformSDK.logout();
        LoginResult again = submit("player01", "secret123");
        assertEquals(0, again.getResult());
        assertEquals(registered.getUserInfo().getUserId(), again.getUserInfo().getUserId());
        assertFalse(again.getUserInfo().isNewUser());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        assertEquals(0, submit("player02", "secret123").getResult());
        Q1PlatformSDK.logout();

        LoginResult refused = submit("player02", "secret124");
        assertEquals("账号或密码错误", refused.getMessage());
        assertTrue(refused.getResult() != 0);
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_hint);
        assertEquals("账号或密码错误", shown.getText().toString());
    }

    @Test
    public void orderIsCreatedAndStaysUnpaid() {
        String userId = submit("player03", "secret123").getUserInfo().getUserId();
        PayParams params = new PayParams();
        params.serverId = 1;
        params.userId = userId;
        params.roleId = "role-1";
        params.money = "6";
        params.orderItem = "10*600*1*Gem*p1";
        params.orderNo = "game-order-1";
        params.orderSign = "game-sign";
        AtomicReference<OrderEntity> order = new AtomicReference<>();
        new PayRequestImpl().createOrder("1", params, new DefaultResponseCallback<OrderEntity>() {
            @Override
            public void onSuccess(OrderEntity entity) {
                order.set(entity);
            }
        });
        waitFor(() -> order.get() != null);
        assertEquals(1, order.get().getCode());
        assertNotNull(order.get().getOrderid());

        AtomicReference<Integer> status = new AtomicReference<>();
        // As PayPresenter2.queryOrderStatus2 asks: the app id, then the game's order number.
        new PayRequestImpl().queryRebate("10001", "game-order-1", new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer value, String message) {
                status.set(value);
            }

            @Override
            public void onFailure(int code, String message) {
                status.set(code);
            }
        });
        waitFor(() -> status.get() != null);
        assertEquals(Integer.valueOf(0), status.get());
    }

    /** The account page's submit (remembered credentials: no policy page first), then its result. */
    private LoginResult submit(String userName, String password) {
        waitFor(() -> configResult.get() != null);
        int before = logins.size();
        new LoginPresenter().submitCredentials(userName, password, true);
        waitFor(() -> logins.size() > before);
        return logins.get(logins.size() - 1);
    }
}

/*
 * Sends SDK events through the report pipeline to a LocalHttpServer and checks that the
 * sdkEventWhiteList custom parameter in the log config filters them. initPipeline must run first:
 * it starts the server and initialises ReportApi with a strategy whose target and URL point at
 * that server. tearDown closes the server and puts a fresh DeveloperConfig into the shared
 * Q1ConfigRepository, so a whitelist set in one test does not carry into later ones.
 */
package com.q1.common.logsys;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.q1.common.LocalHttpServer;
import com.q1.common.Q1ConfigRepository;
import com.q1.common.logsys.entity.DeveloperConfig;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportConfig;
import com.q1.common.reporter.strategy.BCCommonStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Q1LoggerTest {

    private LocalHttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
        Q1ConfigRepository.getInstance().setLogConfig(new DeveloperConfig());
    }

    private void initPipeline(final ReportTarget target) throws Exception {
        server = new LocalHttpServer("{\"code\":0}");
        ReportApi.init(new ReportConfig.ReportConfigBuilder()
                .appKey("key")
                .addStrategies(new BCCommonStrategy() {
                    @Override
                    public ReportTarget getReportTarget() {
                        return target;
                    }

                    @Override
                    public String getUrl() {
                        return server.url("/v2/api/actionlog");
                    }
                })
                .build());
    }

    /** An SDK event whose whitelist value is 0 is not reported; the others still are. */
    @Test
    public void sdkEventForbiddenByWhitelistIsNotSent() throws Exception {
        initPipeline(ReportTarget.BC_USER);
        DeveloperConfig config = new DeveloperConfig();
        // The whitelist is a JSON string nested inside the custom params JSON, which is why the
        // escaping is doubled. payBegin maps to 0, which the test expects to block, and payEnd
        // maps to 4, which still lets the event through.
        config.setCustomParams("[{\"Key\":\"sdkEventWhiteList\",\"Value\":\"{\\\"payBegin\\\":0,\\\"payEnd\\\":4}\"}]");
        Q1ConfigRepository.getInstance().setLogConfig(config);

        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_PAY).action("payBegin").target(ReportTarget.BC_USER).track();
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_PAY).action("payEnd").target(ReportTarget.BC_USER).track();

        // Waits up to ten seconds for the one expected request, which must carry payEnd.
        String request = server.takeRequest(10000);
        assertNotNull(request);
        assertTrue(request, request.contains("\"action\":\"payEnd\""));
        // A further half-second wait must find no request, showing that nothing for payBegin
        // arrived within that window.
        assertNull(server.takeRequest(500));
    }
}

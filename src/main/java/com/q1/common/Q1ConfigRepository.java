package com.q1.common;

import com.q1.common.logsys.core.LogRepository;
import com.q1.common.logsys.entity.DeveloperConfig;

/**
 * Takes the configs the SDK hands to the common library. The developer config becomes the config
 * of the log system.
 */
public class Q1ConfigRepository {

    private Q1ConfigRepository() {
    }

    private static final class Holder {
        private static final Q1ConfigRepository INSTANCE = new Q1ConfigRepository();
    }

    public static Q1ConfigRepository getInstance() {
        return Holder.INSTANCE;
    }

    public void setLogConfig(DeveloperConfig developerConfig) {
        LogRepository.getInstance().setLogConfig(developerConfig);
    }
}

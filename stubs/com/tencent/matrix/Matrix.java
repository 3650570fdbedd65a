/*
 * Stand-in for Tencent Matrix (Matrix), written from the calls this project makes. The real
 * library hooks the main looper and frame callbacks to find slow methods, ANRs and dropped frames;
 * that would outgrow the callers, so this stand-in only keeps the plugins and listener it is built
 * with, and its TracePlugin detects nothing, so no issue is ever reported.
 */
package com.tencent.matrix;

import android.app.Application;

import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.trace.TracePlugin;

import java.util.ArrayList;
import java.util.List;

public class Matrix {

    private static volatile Matrix instance;

    private final Application application;
    private final DefaultPluginListener pluginListener;
    private final List<TracePlugin> plugins;

    private Matrix(Application application, DefaultPluginListener pluginListener, List<TracePlugin> plugins) {
        this.application = application;
        this.pluginListener = pluginListener;
        this.plugins = plugins;
    }

    /** Keeps the first Matrix built; later calls are ignored. */
    public static Matrix init(Matrix matrix) {
        synchronized (Matrix.class) {
            if (instance == null) {
                instance = matrix;
            }
            return instance;
        }
    }

    public static class Builder {
        private final Application application;
        private final List<TracePlugin> plugins = new ArrayList<>();
        private DefaultPluginListener pluginListener;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder pluginListener(DefaultPluginListener listener) {
            this.pluginListener = listener;
            return this;
        }

        public Builder plugin(TracePlugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Matrix build() {
            return new Matrix(application, pluginListener, plugins);
        }
    }
}

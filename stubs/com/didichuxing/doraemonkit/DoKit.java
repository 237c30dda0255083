// Stand-in for DoKit (io.github.didi.dokit:dokitx 3.5.0): the served AAR needs Room, Volley, OkHttp 2,
// the data-binding runtime and newer AndroidX than this build's aapt accepts, and draws its floating panel
// over the app's windows. Here the panel is not drawn: build() keeps the app's own kits and sets each up.
package com.didichuxing.doraemonkit;

import android.app.Application;

import com.didichuxing.doraemonkit.kit.AbstractKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DoKit {

    private static List<AbstractKit> kits = Collections.emptyList();

    private DoKit() {
    }

    /** The kits of the last build, in the order given. */
    public static List<AbstractKit> getCustomKits() {
        return kits;
    }

    public static final class Builder {
        private final Application app;
        private final List<AbstractKit> customKits = new ArrayList<>();

        public Builder(Application app) {
            this.app = app;
        }

        /**
         * productId and disableUpload change nothing here; in DoKit they link the app to its
         * online platform and stop data upload.
         */
        public Builder productId(String productId) {
            return this;
        }

        public Builder customKits(List<? extends AbstractKit> kits) {
            customKits.addAll(kits);
            return this;
        }

        public Builder disableUpload() {
            return this;
        }

        public void build() {
            for (AbstractKit kit : customKits) {
                kit.onAppInit(app);
            }
            kits = Collections.unmodifiableList(new ArrayList<>(customKits));
        }
    }
}

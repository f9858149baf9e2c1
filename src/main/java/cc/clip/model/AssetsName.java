/*
 * Names files bundled in the app's assets and resolves them. Cut entries become file URLs under
 * the android_asset prefix, Loading entries open as streams, and Play only exposes a filename.
 * Both lookups list the asset root and match the exact filename, so files in subfolders are not
 * found. A miss, or an IOException while listing or opening, ends in
 * UnsupportedOperationException.
 */
package cc.clip.model;

import android.content.Context;

import cc.clip.product.model.ProductType;

import java.io.IOException;
import java.io.InputStream;

public class AssetsName {
    private static final String HOST = "file:///android_asset/";

    public enum Cut {
        KG_PORTRAIT("kg_cut_portrait.png"),
        KG_LANDSCAPE("kg_cut_landscape.png"),
        BUSINESS_CARD("business_card_cut_landscape.png"),
        A4_PORTRAIT("a4_cut_portrait.png"),
        A4_LANDSCAPE("a4_cut_landscape.png");

        private final String mUrl;
        private final String mFilename;

        Cut(String assetsName) {
            this.mUrl = HOST + assetsName;
            this.mFilename = assetsName;
        }

        /**
         * The file is confirmed to be listed before the URL is returned, so a renamed asset fails
         * here at once.
         */
        public String getUrl(Context context) {
            try {
                String[] list = context.getAssets().list("");
                for (String filename : list) {
                    if (filename.equals(mFilename)) {
                        return mUrl;
                    }
                }
            } catch (IOException ignored) {
            }
            throw new UnsupportedOperationException(mUrl + " is not found in assets dir.");
        }

        /**
         * Only the product named business_card gets its own cut; every other type falls back to
         * the KG pair by orientation, so the A4 entries are never returned here. Example: a type
         * named photo with isPortrait false yields KG_LANDSCAPE.
         */
        public static Cut get(ProductType type, boolean isPortrait) {
            if (type.getName().equals("business_card")) {
                return BUSINESS_CARD;
            } else if (isPortrait) {
                return KG_PORTRAIT;
            } else {
                return KG_LANDSCAPE;
            }
        }
    }

    public enum Loading {
        VIDEO("loading_alpha.mp4");

        private final String mUrl;
        private final String mFilename;

        Loading(String filename) {
            this.mUrl = HOST + filename;
            this.mFilename = filename;
        }

        /**
         * The stream comes from AssetManager.open, and the caller owns it and must close it.
         */
        public InputStream getInputStream(Context context) {
            try {
                String[] list = context.getAssets().list("");
                for (String filename : list) {
                    if (filename.equals(mFilename)) {
                        return context.getAssets().open(filename);
                    }
                }
            } catch (IOException ignored) {
            }
            // Reached on a miss and also after a swallowed IOException, so both cases give the
            // same "not found" message.
            throw new UnsupportedOperationException(mUrl + " is not found in assets dir.");
        }

        public String getName() {
            return mFilename;
        }
    }

    public enum Play {
        P12("play.p12");

        private final String mFilename;

        Play(String filename) {
            this.mFilename = filename;
        }

        public String getName() {
            return mFilename;
        }
    }
}

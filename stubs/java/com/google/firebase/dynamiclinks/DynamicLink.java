// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (firebase-dynamic-links): builds the long link from its parameters, and a short link derived from it, with no link service.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class AndroidParameters {
        private final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            /**
             * The real builder takes the app's own package; here none is known, so the link
             * leaves out the apn parameter.
             */
            public Builder() {
                this.packageName = null;
            }

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {
        private final String bundleId;
        private final String appStoreId;

        private IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId);
            }
        }
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            // A bare host such as "example.page.link" is taken as https.
            this.domainUriPrefix = domainUriPrefix.startsWith("https://") || domainUriPrefix.startsWith("http://")
                    ? domainUriPrefix
                    : "https://" + domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            this.iosParameters = iosParameters;
            return this;
        }

        /**
         * The long link: the domain prefix with link, apn, ibi and isi as query parameters.
         */
        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null) throw new IllegalArgumentException("Missing domain URI prefix.");
            Uri.Builder builder = Uri.parse(domainUriPrefix).buildUpon().path("/");
            if (link != null) builder.appendQueryParameter("link", link.toString());
            if (androidParameters != null && androidParameters.packageName != null) {
                builder.appendQueryParameter("apn", androidParameters.packageName);
            }
            if (iosParameters != null) {
                builder.appendQueryParameter("ibi", iosParameters.bundleId);
                if (iosParameters.appStoreId != null) builder.appendQueryParameter("isi", iosParameters.appStoreId);
            }
            return new DynamicLink(builder.build());
        }

        /**
         * A short link under the domain prefix whose path is derived from the long link, so the
         * same parameters always give the same short link. Completes at once.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            try {
                Uri longLink = buildDynamicLink().getUri();
                Uri shortLink = Uri.parse(domainUriPrefix).buildUpon().path(shortCode(longLink.toString())).build();
                ShortDynamicLink result = () -> shortLink;
                return Tasks.forResult(result);
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
        }

        /**
         * The path is the first eight SHA-256 bytes of the long link, each taken modulo the
         * 62-letter alphabet, with no service involved; the library's short links are issued by
         * the Dynamic Links service over the network, so their suffix is not computed from the
         * long link.
         */
        private static String shortCode(String longLink) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(longLink.getBytes(StandardCharsets.UTF_8));
                String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 8; i++) code.append(alphabet.charAt((digest[i] & 0xff) % alphabet.length()));
                return code.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

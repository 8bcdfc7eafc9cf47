/*
 * Stand-in for the Cast SDK (see OptionsProvider): the shared Cast state of the app. On first use
 * it loads the OptionsProvider that the manifest names and asks it for its options.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext instance;

    private final SessionManager sessionManager;

    private CastContext(Context context) {
        this.sessionManager = new SessionManager(context);
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            // The returned options are dropped and getAdditionalSessionProviders is never called
            // in this stub, whereas the Cast SDK keeps the options and asks the provider for those
            // extra providers too.
            loadOptionsProvider(app).getCastOptions(app);
            instance = new CastContext(app);
        }
        return instance;
    }

    private static OptionsProvider loadOptionsProvider(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String className = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            if (className == null) {
                throw new IllegalStateException("The manifest has no " + OPTIONS_PROVIDER_CLASS_NAME_KEY + " meta-data");
            }
            return (OptionsProvider) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to load the Cast OptionsProvider", e);
        }
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}

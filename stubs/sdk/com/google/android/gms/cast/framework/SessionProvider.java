/*
 * Stand-in for the Cast SDK (see OptionsProvider): a provider of sessions other than Cast's.
 */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}

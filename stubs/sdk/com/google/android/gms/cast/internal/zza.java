/*
 * Stand-in for the Cast SDK's device status message (see CastRemoteDisplayLocalService).
 */
package com.google.android.gms.cast.internal;

public class zza {
}

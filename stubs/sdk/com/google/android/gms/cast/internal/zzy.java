/*
 * Stand-in for the Cast SDK's application status message (see CastRemoteDisplayLocalService).
 */
package com.google.android.gms.cast.internal;

public class zzy {
}

/*
 * A Runnable that works on the session held by a zzbj. It calls access$4300, sets zzz to 1 and
 * passes the state to zzd on each listener in zzy, then calls zzV and zzU with the session's own
 * zza.
 */
package com.google.android.gms.cast;

import java.util.Iterator;

final class zzbc
    implements Runnable {
  private final zzbj zza;
  private final int zzb;

  zzbc(zzbj holder, int state) {
    this.zza = holder;
    this.zzb = state;
  }

  @Override
  public final void run() {
    zzbj holder = this.zza;
    int state = this.zzb;
    zzbk.access$4300(holder.zza);
    holder.zza.zzz = 1;
    synchronized (holder.zza.zzy) {
      for (Iterator iterator = holder.zza.zzy.iterator(); iterator.hasNext();) {
        zzp listener = (zzp) iterator.next();
        listener.zzd(state);
      }
    }
    holder.zza.zzV();
    zzbk session = holder.zza;
    session.zzU(session.zza);
  }
}

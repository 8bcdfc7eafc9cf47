/*
 * A Runnable that applies a state code to the session held by a zzbj, taking one of two paths
 * depending on whether the code is 0.
 */
package com.google.android.gms.cast;

import java.util.Iterator;

final class zzbd
    implements Runnable {
  private final zzbj zza;
  private final int zzb;

  zzbd(zzbj holder, int state) {
    this.zza = holder;
    this.zzb = state;
  }

  @Override
  public final void run() {
    zzbj holder = this.zza;
    int state = this.zzb;
    if (state == 0) {
      holder.zza.zzz = 2;
      zzbk.access$5100(holder.zza, true);
      zzbk.access$5200(holder.zza, true);
      synchronized (holder.zza.zzy) {
        for (Iterator iterator = holder.zza.zzy.iterator(); iterator.hasNext();) {
          zzp listener = (zzp) iterator.next();
          listener.zza();
        }
        // Returning inside the synchronized block releases the lock on zzy and skips the zzV call
        // that nonzero codes reach.
        return;
      }
    }
    holder.zza.zzz = 1;
    synchronized (holder.zza.zzy) {
      for (Iterator iterator = holder.zza.zzy.iterator(); iterator.hasNext();) {
        zzp listener = (zzp) iterator.next();
        listener.zzb(state);
      }
    }
    holder.zza.zzV();
  }
}

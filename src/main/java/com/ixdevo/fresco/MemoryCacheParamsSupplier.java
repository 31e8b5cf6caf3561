/*
 * Supplies the library's bitmap memory cache limits, sized from the per-app memory class reported
 * by ActivityManager. computeMaxCacheSize picks a byte size by memory tier. get pairs that size
 * with an entry cap that depends on the API level and leaves the remaining limits at
 * Integer.MAX_VALUE.
 */
package com.ixdevo.fresco;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

  private ActivityManager activityManager = null;

  public MemoryCacheParamsSupplier(ActivityManager activityManager) {
    this.activityManager = activityManager;
  }

  @SuppressLint("ObsoleteSdkInt")
  private int computeMaxCacheSize() {
    // getMemoryClass reports megabytes, so it is converted to bytes; a class of 256 gives
    // 268435456.
    int maxMemory = Math
        .min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);

    // Only use 1/4th of the available memory for this memory cache.
    int maxSize;
    // Under 32 MB gives 4 MB and under 64 MB gives 6 MB. API 9 or lower gives 8 MB; otherwise a
    // quarter, so 256 MB yields 64 MB.
    if(maxMemory < 32 * 1024 * 1024) {
      maxSize = 4 * 1024 * 1024;
    } else if(maxMemory < 64 * 1024 * 1024){
      maxSize = 6 * 1024 * 1024;
    } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD){
      maxSize = 8 * 1024 * 1024;
    } else {


      maxSize = maxMemory / 4;


    }



    return maxSize;
  }

  @Override
  public MemoryCacheParams get() {
    // The cache holds at most 56 entries on API 21 and later and 256 below; the size limit comes
    // from the same computation in both cases.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      return new MemoryCacheParams(computeMaxCacheSize(),
          56,
          Integer.MAX_VALUE,
          Integer.MAX_VALUE,
          Integer.MAX_VALUE);
    } else {
      return new MemoryCacheParams(computeMaxCacheSize(),
          256,
          Integer.MAX_VALUE,
          Integer.MAX_VALUE,
          Integer.MAX_VALUE);

    }
  }
}

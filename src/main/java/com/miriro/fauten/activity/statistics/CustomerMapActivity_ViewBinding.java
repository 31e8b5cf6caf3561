/*
 * Fills CustomerMapActivity's mMapView with the view whose id is map_view, looked up in a source
 * view (the window's decor view by default), and sets the field back to null on unbind.
 */
package com.miriro.fauten.activity.statistics;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.miriro.fauten.R;

public class CustomerMapActivity_ViewBinding implements Unbinder {
  private CustomerMapActivity target;

  @UiThread
  public CustomerMapActivity_ViewBinding(CustomerMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerMapActivity_ViewBinding(CustomerMapActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerMapActivity target = this.target;
    // A second unbind fails here because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}

/*
 * Looks up TransferedCustomerActivity's list view and letter bar under the decor view and assigns
 * them to its fields; no click listeners are attached. unbind only clears the two fields and
 * throws if it is called a second time.
 */
package com.miriro.fauten.activity.transfercustomer;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.LetterBar;

public class TransferedCustomerActivity_ViewBinding implements Unbinder {
  private TransferedCustomerActivity target;

  @UiThread
  public TransferedCustomerActivity_ViewBinding(TransferedCustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferedCustomerActivity_ViewBinding(TransferedCustomerActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view has another
    // type.
    target.mLvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'mLvContacts'", ListView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", LetterBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferedCustomerActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvContacts = null;
    target.mLetterBar = null;
  }
}

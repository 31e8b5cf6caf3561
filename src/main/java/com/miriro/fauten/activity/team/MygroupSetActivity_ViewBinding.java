/*
 * Binds the activity's view fields by id in the ButterKnife style and releases them again. The
 * one-argument constructor binds against the window's decor view, and the two-argument one binds
 * against any given view. Each lookup goes through findRequiredViewAsType, which fails at bind
 * time if a view is missing or has another type. unbind clears the stored target first and then
 * nulls every bound field, so a second call throws.
 */
package com.miriro.fauten.activity.team;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class MygroupSetActivity_ViewBinding implements Unbinder {
  /**
   * Set only while bound; null marks the bindings as already cleared.
   */
  private MygroupSetActivity target;

  @UiThread
  public MygroupSetActivity_ViewBinding(MygroupSetActivity target) {
    // Looks views up from the decor view, so the layout must be set before binding, as onCreate
    // does with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MygroupSetActivity_ViewBinding(MygroupSetActivity target, View source) {
    this.target = target;

    // The description string appears in the error when a view is missing. Each id and type here
    // must match the field declared in the activity.
    target.btn_Group = Utils.findRequiredViewAsType(source, R.id.btn_Group, "field 'btn_Group'", ImageButton.class);
    target.linner1= Utils.findRequiredViewAsType(source, R.id.group_tem_showlinner, "field 'linner1'", LinearLayout.class);
    target.linner2= Utils.findRequiredViewAsType(source, R.id.group_tem_showlinner1, "field 'linner2'", LinearLayout.class);
    target.add_peoples = Utils.findRequiredViewAsType(source, R.id.add_peoples, "field 'add_peoples'", RelativeLayout.class);
    target.coordination_follow = Utils.findRequiredViewAsType(source, R.id.coordination_follow, "field 'coordination_follow'", RelativeLayout.class);
    target.coordination_follow_yes = Utils.findRequiredViewAsType(source, R.id.coordination_follow_yes, "field 'coordination_follow_yes'", RelativeLayout.class);
    target.group_name_change = Utils.findRequiredViewAsType(source, R.id.group_name_change, "field 'group_name_change'", RelativeLayout.class);
    target.add_group_name = Utils.findRequiredViewAsType(source, R.id.add_group_name, "field 'add_group_name'", RelativeLayout.class);
    target.remove_group_name = Utils.findRequiredViewAsType(source, R.id.remove_group_name, "field 'remove_group_name'", RelativeLayout.class);
    target.change_captain = Utils.findRequiredViewAsType(source, R.id.change_captain, "field 'change_captain'", RelativeLayout.class);
    target.add_admin = Utils.findRequiredViewAsType(source, R.id.add_admin, "field 'add_admin'", RelativeLayout.class);
    target.set_admin = Utils.findRequiredViewAsType(source, R.id.set_admin, "field 'set_admin'", RelativeLayout.class);
    target.exit_group = Utils.findRequiredViewAsType(source, R.id.exit_group, "field 'exit_group'", TextView.class);
    target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
    target.exit_groups = Utils.findRequiredViewAsType(source, R.id.exit_groups, "field 'exit_groups'", TextView.class);
    target.group_code1 = Utils.findRequiredViewAsType(source, R.id.group_code1, "field 'group_code1'", TextView.class);
    target.group_code = Utils.findRequiredViewAsType(source, R.id.group_code, "field 'group_code'", TextView.class);
    target.addqrcord = Utils.findRequiredViewAsType(source, R.id.addqrcord, "field 'addqrcord'", ImageView.class);
    target.addqrcord1 = Utils.findRequiredViewAsType(source, R.id.addqrcord1, "field 'addqrcord1'", ImageView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    MygroupSetActivity target = this.target;
    // Reading and clearing target before touching the fields makes a repeated unbind fail here
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Each field bound in the constructor is nulled here; keep both lists in step when a binding
    // is added or removed.
    target.btn_Group=null;

    target.linner1=null;
    target.linner2=null;
    target.add_peoples=null;
    target.coordination_follow=null;
    target.coordination_follow_yes=null;
    target.group_name_change=null;
    target.add_group_name=null;
    target.remove_group_name=null;
    target.change_captain=null;
    target.add_admin=null;
    target.set_admin=null;
    target.exit_group=null;
    target.group_name=null;
    target.exit_groups=null;
    target.group_code1=null;
    target.group_code=null;
    target.addqrcord = null;
    target.addqrcord1 = null;
  }
}

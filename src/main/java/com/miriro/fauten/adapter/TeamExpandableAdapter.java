/*
 * Shows teams as expandable groups and their members as child rows, reading straight from a
 * List<Teamlistmodel> held by reference. Group rows show the team name with a member count, plus a
 * badge when the group's admin value is captain. Child rows show the member's display name and
 * initial, a role badge, a marker on the logged-in user's row, and markers for the accredit and
 * transfer flags. Clicks on a group's showviews icon and a child's call button are passed to
 * TeamItemListener. Most lookups sit in catch-all blocks, which return a fallback value or stop
 * binding instead of throwing.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.model.Teamlistmodel;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.utils.UserDisplayNames;

import java.util.List;

public class TeamExpandableAdapter  extends BaseExpandableListAdapter {
    Context			context;
    LayoutInflater 	inflater;
    String[] groupNames;
    String[][] childNames;
    /**
     * This is the caller's list, not a copy, so changes the caller makes show up on the next bind.
     */
    List<Teamlistmodel>                 groups;
    TeamItemListener listener;

    /**
     * The list held before, if it is a different list, is emptied first, so a caller still holding
     * that list sees it cleared. The new list is then kept by reference.
     */
    public void  setGroups(List<Teamlistmodel> groups1){
        // Passing the same list instance skips the clear and only refreshes. groups must already
        // be non-null, as the constructor set it.
        if(groups != groups1) groups.clear();
        groups = groups1;
        notifyDataSetChanged();
    }



    public TeamExpandableAdapter(Context context, TeamItemListener listener, List<Teamlistmodel> groups1){
        super();

        this.context = context;

        this.groups = groups1;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        //返回指定的group、child位置处的子选项数据

        try {
            return  groups.get(groupPosition).getLists().get(childPosition);
        }catch (Exception e){
            // An out-of-range position or a null member list falls back to group 0, member 0. For
            // example, getChild(2, 9) with 3 members in group 2 returns that first member. This
            // still throws if group 0 has no members.
            return  groups.get(0).getLists().get(0);

        }

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        //获得某个父项的某个子项的ID
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        //生成子类视图，为其加载适配的布局，并填充数据。
        if(convertView==null){
            convertView = inflater.inflate(R.layout.group_child_tem, null);
        }

        // These views are looked up on every bind, because child rows keep no holder.
        TextView child_name = convertView.findViewById(R.id.tv_first_nameS);
        TextView name_type=convertView.findViewById(R.id.name_type);
        LinearLayout mineLayout=convertView.findViewById(R.id.mine_linner);
        ImageButton      call  = convertView.findViewById(R.id.btn_call);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_names = convertView.findViewById(R.id.tv_names);

        TextView tv_name1 = convertView.findViewById(R.id.tv_names1);

         // Any exception below abandons binding the rest of the row, so a recycled view can keep
         // the previous member's texts and listener. An example is a null display name.
         try{
             String displayName= UserDisplayNames.getUserNameFirstDisplayName(groups.get(groupPosition).getLists().get(childPosition));
             tv_name.setText(displayName);
             // The avatar shows the name's first character; an empty name gives an empty avatar.
             child_name.setText(displayName.length() > 0 ? displayName.substring(0, 1) : "");
             // Calling equals on the literal tolerates a null admin. Captain and administrator
             // both show a badge with their own text, each with its own background.
             if("队长".equals(groups.get(groupPosition).getLists().get(childPosition).getAdmin()) || "管理员".equals(groups.get(groupPosition).getLists().get(childPosition).getAdmin())){
                 name_type.setText(groups.get(groupPosition).getLists().get(childPosition).getAdmin());
                 name_type.setVisibility(View.VISIBLE);
                 if(groups.get(groupPosition).getLists().get(childPosition).getAdmin().equals("队长")) {
                     name_type.setBackgroundResource(R.drawable.bg_green_imagetal2);
                 }else{
                     name_type.setBackgroundResource(R.drawable.bg_green_imagetal3);
                 }
             }else{
                 // The badge is cleared completely so that a recycled row of an admin does not
                 // carry it over to an ordinary member.
                 name_type.setVisibility(View.GONE);
                 name_type.setBackgroundResource(R.color.transparent);
                 name_type.setText("");
             }

           // The "mine" section shows only on the row whose uid matches the UserSession user.
           if( groups.get(groupPosition).getLists().get(childPosition).getUid() ==(UserSession.getInstance().getUid())){
               mineLayout.setVisibility(View.VISIBLE);
           }else{
               mineLayout.setVisibility(View.GONE);
           }

             // An accredit value of 1 shows this marker; GONE removes its space.
             if(  groups.get(groupPosition).getLists().get(childPosition).getAccredit() ==1){
                 tv_names.setVisibility(View.VISIBLE);
             }else{
                 tv_names.setVisibility(View.GONE);
             }


             if(  groups.get(groupPosition).getLists().get(childPosition).getTransfer() ==1){
                 tv_name1.setVisibility(View.VISIBLE);
             }else{
                 // Unlike the accredit marker, INVISIBLE keeps the transfer marker's space in the
                 // layout.
                 tv_name1.setVisibility(View.INVISIBLE);
             }

             // The colour is chosen by row position within the group, not by the member, so it
             // follows row order.
             child_name.setBackgroundResource(ResourceIconUtils.getImagetalBackground(childPosition));
             call.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // The member is read at click time, so it is whatever now sits at that
                     // position. Only the child position is passed, not the group.
                     listener.onChildItemClick(childPosition,groups.get(groupPosition).getLists().get(childPosition));
                 }
             });
         }catch (Exception e){}

        return convertView;

    }


    @Override
    public int getChildrenCount(int groupPosition) {
        //取得指定组的子选项数量
        try {
            // A bad group position or a null member list counts as no children.
            return  groups.get(groupPosition).getLists().size();
        }catch (Exception e){
            return 0;
        }

    }
    @Override
    public Object getGroup(int groupPosition) {
        try{
            return groups.get(groupPosition);
        }catch (Exception e){
            // On failure this returns the Integer 0 rather than a Teamlistmodel, so callers
            // casting the result must allow for it.
            return 0;
        }

    }

    @Override
    public int getGroupCount() {
        // This is not guarded, so groups must be non-null.
        return groups.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        //获取指定组位置处的ID。
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        //取得显示给定分组的视图。
        if(convertView==null){
            convertView= inflater.inflate(R.layout.group_tem, null);
        }

        ImageView  expandIcon=convertView.findViewById(R.id.showhid);
        ImageView  views=convertView.findViewById(R.id.showviews);
        TextView textView = convertView.findViewById(R.id.group_name);
        TextView groupTypeView=convertView.findViewById(R.id.group_type);
        try {
            if( "队长".equals(groups.get(groupPosition).getAdmin())){
                groupTypeView.setText("我是队长");
                groupTypeView.setBackgroundResource(R.drawable.bg_mine_right1);
            }else{
                groupTypeView.setBackgroundResource(R.color.transparent);
                groupTypeView.setText("");
            }
            // Example: a team named A with 3 members gives "A(3人)"; a null member list gives
            // "A(0人)".
            textView.setText(groups.get(groupPosition).getName()+"("+(groups.get(groupPosition).getLists() == null ? 0 : groups.get(groupPosition).getLists().size())+"人)");
            // The closed icon is set first and replaced when expanded, so a recycled row always
            // matches its current state.
            expandIcon.setImageResource(R.drawable.group_close);
            if(isExpanded){
                expandIcon.setImageResource(R.drawable.group_open);
            }

            views.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The group position and the tapped view are passed to the listener, not the
                    // group data.
                    listener.onItemClick(groupPosition,view);
                }
            });
        }catch (Exception  e){

        }




        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        // IDs are plain positions, so they are not stable when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {

        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        //当一个选项组被收起时调用的回调

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        //当一个选项组被展开后调用的回调
    }

    @Override
    public void registerDataSetObserver(DataSetObserver arg0) {
        //注册数据观测器
        super.registerDataSetObserver(arg0);

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver arg0) {
        //注销数据观测器
        super.unregisterDataSetObserver(arg0);

    }

    /**
     * Every child shares the combined ID 0, so combined IDs cannot tell rows apart.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        //返回一个组和子项的ID
        return 0;
    }

    /**
     * Every group shares the combined ID 0 as well.
     */
    @Override
    public long getCombinedGroupId(long groupId) {
        //返回一个组的ID
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Always false, even with zero groups, so the list reports itself non-empty and any empty
        // view set on it is not shown.
        return false;
    }



    //定义TeamItem接口，定义点击事件的回调方法
    public interface TeamItemListener {
        /**
         * id is the group position.
         */
        void onItemClick( int id, View groupView);
        /**
         * id is the child position within its group, and listsBean is the member at that position.
         */
        void onChildItemClick( int id,Teamlistmodel.ListsBean listsBean);
    }
}

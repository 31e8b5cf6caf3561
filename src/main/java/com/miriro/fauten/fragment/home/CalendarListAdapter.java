/*
 * Binds calendar entries, taken from BaseListAdapter via getItem, to recycled list rows. Each row
 * is styled by entry type, status, read flag and whether the entry starts before the current day
 * start. Tapping a row's status image hands that entry to the Callback.
 */
package com.miriro.fauten.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.Calenderlistmodel;
import com.miriro.fauten.utils.DateUtils;

public class CalendarListAdapter extends BaseListAdapter<Calenderlistmodel> {
    Context context;
    Callback mCallback;

    public CalendarListAdapter(@NonNull Context context, Callback callback) {
        super(context);
        this.context = context;
        mCallback = callback;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder tag, while a recycled
        // row reuses them. Every style below must therefore be set on each bind, or it carries
        // over from the previous entry.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_home_listgroup_item1, null);

            holder.title = convertView.findViewById(R.id.title);
            holder.childname = convertView.findViewById(R.id.childname);
            holder.linnetmain = convertView.findViewById(R.id.linnetmain);
            holder.child_time = convertView.findViewById(R.id.child_time);
            holder.is_read = convertView.findViewById(R.id.is_read);
            holder.type = convertView.findViewById(R.id.type);
            holder.img = convertView.findViewById(R.id.img);
            holder.item_img = convertView.findViewById(R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Calenderlistmodel item = getItem(position);
        holder.childname.setText("         " + item.getTitle());
        // The cast comes before the multiply, so the multiply is done in long. In int, any start
        // time above 2,147,483 would overflow.
        holder.child_time.setText(DateUtils.formatTime((long) item.getStartTime() * 1000));
        holder.title.setText(item.getDAY());
        // The heading shows only when isIsfirst is set. It is hidden otherwise, so recycled rows
        // drop it.
        if (item.isIsfirst()) {
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);

        }
        // Type label: cid 0 is a schedule entry (日程) and a positive cid is a follow-up (跟进). A
        // title containing 生日 then overrides either as a birthday.
        if (item.getCid() == 0) {
            holder.type.setText("日程");
            holder.type.setBackgroundResource(R.drawable.bg_but861);
            holder.type.setTextColor(Color.parseColor("#30b7bf"));
        } else if (item.getCid() > 0) {
            holder.type.setText("跟进");
            holder.type.setBackgroundResource(R.drawable.bg_but86);
            holder.type.setTextColor(Color.parseColor("#ee854e"));
        }
        if (item.getTitle().contains("生日")) {
            holder.type.setText("生日");
            holder.type.setBackgroundResource(R.drawable.bg_but862);
            holder.type.setTextColor(Color.parseColor("#edb94d"));
        }
        // Status 0 gets the open image and a black title. Any other status gets the finished image
        // and gray text, because the second colour call wins.
        if (item.getStatus() == 0) {
            holder.item_img.setBackgroundResource(R.drawable.tady_img);
            holder.childname.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.childname.setTextColor(Color.parseColor("#e4e4e4"));
            holder.item_img.setBackgroundResource(R.drawable.home_finish_img);
            holder.childname.setTextColor(Color.GRAY);
        }
        // INVISIBLE rather than GONE keeps the unread marker's space, so the row layout doesn't
        // shift.
        if (item.getRead() == 0) {
            holder.is_read.setVisibility(View.VISIBLE);
        } else {
            holder.is_read.setVisibility(View.INVISIBLE);
        }
        Log.e("时间", "getView: " + DateUtils.dayStartSeconds(System.currentTimeMillis()));
        // Entries starting after the value DateUtils.dayStartSeconds gives for now stay white.
        // Earlier ones turn gray, which overrides the status colour set above.
        if (item.getStartTime() > DateUtils.dayStartSeconds(System.currentTimeMillis())) {
            holder.linnetmain.setBackgroundResource(R.color.white);
            holder.title.setBackgroundResource(R.color.transparent);
            holder.title.setTextColor(Color.parseColor("#000000"));

        } else {
            holder.title.setTextColor(Color.GRAY);
            holder.childname.setTextColor(Color.GRAY);
            holder.title.setBackgroundResource(R.color.grays1);
            holder.linnetmain.setBackgroundResource(R.color.grays1);
        }
        // The listener is replaced on each bind, so it always reports the entry now shown in this
        // row.
        holder.item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onChangeClick(item);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView title, child_time, childname, is_read, type;
        LinearLayout linnetmain, img;
        ImageView item_img;
    }


    /**
     * Receives the entry whose status image was tapped.
     */
    public interface Callback {
        void onChangeClick(Calenderlistmodel item);
    }

}

/*
 * Keeps a search history list, loaded from AppSettings under a key the caller gives as a JSON
 * string list, and shows it with one extra footer row for clearing. getCount adds the footer only
 * when history exists, getItemViewType marks the last position as the footer, and getView builds
 * the matching holder, whose bind attaches the click handlers. addHistory, row deletion and
 * clearing change only the list in memory; saveHistory writes it back as JSON under the same key.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.List;

public class SearchHistoryAdapter extends BaseListAdapter<String> {

    /**
     * AppSettings key used both to load and to save this history.
     */
    private final String key;
    private final HistoryClickListener listener;

    public SearchHistoryAdapter(@NonNull Context context, @NonNull String key, @NonNull HistoryClickListener listener) {
        super(context);
        this.listener = listener;
        this.key = key;

        String dataString = AppSettings.getInstance().getString(key, null);
        // The stored value is parsed as a JSON array of strings, e.g. ["shoes","tea"] becomes a
        // two-entry history.
        List<String> data = GsonUtils.fromJson(dataString, new TypeToken<List<String>>() {
        }.getType());
        setData(data);
    }

    // One extra row at the end holds the "clear" footer when there is any history.
    @Override
    public int getCount() {
        int count = super.getCount();
        // Three entries give a count of 4 with the footer at position 3; an empty history shows no
        // rows at all, not even the footer.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, entry and footer, so the list recycles each only into rows of its own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1, the footer; with a count of 4, position 3 is the
        // footer.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        View convertView;
        HistoryHolder holder;
        if (conView == null) {
            // The view type decides which holder and layout are built; a recycled view always
            // comes from the same type, so the cast of its tag matches.
            if (getItemViewType(position) == 0) {
                holder = new Holder(getContext(), R.layout.item_search_history1);
            } else {
                holder = new EmptyHolder(getContext(), R.layout.item_search_history2);
            }
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            convertView = conView;
            holder = (HistoryHolder) convertView.getTag();
        }
        // Every bind attaches fresh click listeners so they capture this row's current item and
        // position.
        holder.bind(getItem(position), position);
        return convertView;
    }

    /**
     * Row holder for one history entry; its view fields are filled by the generated binding.
     */
    class Holder extends HistoryHolder {

        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_content)
        TextView tvContent;

        Holder(@NonNull Context context, int resId) {
            super(context, resId);
        }

        @Override
        void bind(final String item, final int position) {
            tvContent.setText(item);
            ivDelete.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    // Deletes by position from the list in memory; saveHistory is still needed to
                    // keep the change.
                    removeData(position);
                }
            });
            tvContent.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    // Tapping the text hands the entry back to the caller.
                    listener.onHistoryClick(item);
                }
            });
        }
    }

    public void saveHistory() {
        // Overwrites the stored value with the current list as JSON, which after clearing is an
        // empty list.
        AppSettings.getInstance().putString(key, GsonUtils.toJson(getDataList()));
    }

    public void addHistory(String content) {
        // Empty input and exact duplicates are ignored, and a new entry goes to the front: adding
        // "tea" to ["shoes"] gives ["tea","shoes"].
        if (!TextUtils.isEmpty(content) && getDataList().indexOf(content) == -1) {
            addData(0, content);
        }
    }

    /**
     * Footer holder whose only action is the clear link.
     */
    class EmptyHolder extends HistoryHolder {

        @BindView(R.id.tv_clear)
        TextView tvClear;

        EmptyHolder(@NonNull Context context, int resId) {
            super(context, resId);
        }

        @Override
        void bind(String item, int position) {
            tvClear.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    // Empties the whole list; getCount then drops to 0, so the footer goes too.
                    clearDataList();
                }
            });
        }
    }

    /**
     * Common base that lets getView bind either row type through one abstract call.
     */
    abstract class HistoryHolder extends ViewHolder {

        HistoryHolder(@NonNull Context context, int resId) {
            super(context, resId);
        }

        abstract void bind(String item, int position);
    }

    public interface HistoryClickListener {
        void onHistoryClick(String item);
    }
}

/*
 * Fills a list of label sections. Each row shows a label name, an entry that opens
 * FindShowAllActivity for that label, and a horizontal RecyclerView of the label's users driven by
 * FindFragmentItemAdapter. getView recycles rows through the ViewHolder kept in the view's tag,
 * and the nested holder sets up the layout manager once per inflated row. The parent label id sent
 * to the full-list screen comes from LabelSettings when it holds a non-empty selected id, and from
 * the constructor argument otherwise.
 */
package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.FindShowAllActivity;

import java.util.List;

import unnamed.LabelSettings;
import unnamed.Logger;
import unnamed.UserLabel;

public class FindFagmentAdapter extends BaseAdapter {

    private Context context;
    private List<UserLabel> labels;
    private boolean enabled = true;
    private String parentLabelId;

    public FindFagmentAdapter(Context context, List<UserLabel> list,String id) {
        this.context = context;
        this.labels = list;
        this.parentLabelId = id;
        // A stored selection overrides the passed id. For example, a passed "7" with a stored "12"
        // leaves parentLabelId as "12".
        if (!TextUtils.isEmpty(LabelSettings.getSelectLabelId())){
            parentLabelId = LabelSettings.getSelectLabelId();
        }
        Logger.log(" *** mParentLabelId = " + parentLabelId);
    }


    @Override
    public int getCount() {
        // A null list yields zero rows rather than failing.
        return labels != null ? labels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot rather than the label when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating only when no recycled view is given keeps one ViewHolder per row view; the tag
        // set here is what the else branch reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_find_item2_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position+1 == labels.size()){
        }

        // The label is final so the click listener below captures this row's label; rebinding a
        // recycled row replaces that listener with one for the new label.
        final UserLabel label = labels.get(position);
        if (label != null) {
            holder.findType.setText(label.label_name);
            holder.findTypeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FindShowAllActivity.class);
                    intent.putParcelableArrayListExtra("data", label.userList);
                    intent.putExtra("label_id", label.label_id);
                    intent.putExtra("parent_label_id", parentLabelId);
                    intent.putExtra("label_name", label.label_name);
                    context.startActivity(intent);
                }
            });
            // A new item adapter is made on every bind, so a recycled row shows the new label's
            // users and not those of the label it held before.
            FindFragmentItemAdapter findFragmentItemAdapter = new FindFragmentItemAdapter(context, label.userList);
            holder.recyclerView.setAdapter(findFragmentItemAdapter);
        }
        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.find_type)
        TextView findType;
        @BindView(R.id.find_type_all)
        TextView findTypeAll;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        @BindView(R.id.divider_view)
        ImageView dividerView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // This must follow ButterKnife.bind, since recyclerView stays null until then.
            // ViewHolder is a non-static inner class, which is what lets it read the adapter's
            // context here.
            LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
            layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutmanager);
            recyclerView.setHasFixedSize(true);

        }
    }
}

/*
 * Renders system messages through ItemsAdapter, which splits row work between createView, which
 * inflates a row and its holder, and bindView, which fills it for the current message. The adapter
 * itself is the click listener for every row's content layout; a tap reads the bound message from
 * that layout's tag and opens its details in MessageActivity.
 */
package com.bravara.redpacket.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexvasilkov.android.commons.adapters.ItemsAdapter;
import com.alexvasilkov.android.commons.utils.Views;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.message.MessageActivity;
import com.bravara.redpacket.networking.entity.MessageEntity;

import java.util.ArrayList;

public class SystemNoticeAdapter extends ItemsAdapter<MessageEntity> implements View.OnClickListener {
    private Activity activity;

    public SystemNoticeAdapter(Activity activity, ArrayList<MessageEntity> list){
        super(activity);
        this.activity = activity;
        setItemsList(list);
    }

    @Override
    protected View createView(MessageEntity msg, int i, ViewGroup viewGroup, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_system_notice, viewGroup, false);
        ViewHolder vh = new ViewHolder();
        vh.layout = (FrameLayout) Views.find(view, R.id.content_layout);
        // One shared listener serves all rows and tells them apart only by the tag set in
        // bindView.
        vh.layout.setOnClickListener(this);
        vh.logo = (ImageView) Views.find(view, R.id.merchant_pic);
        vh.title = (TextView) Views.find(view, R.id.notice_title);
        vh.time = (TextView) Views.find(view, R.id.notice_time);
        vh.content = (TextView) Views.find(view, R.id.notice_content);

        view.setTag(vh);
        return view;
    }

    @Override
    protected void bindView(MessageEntity msg, int i, View view) {
        ViewHolder vh = (ViewHolder) view.getTag();
        // Set on each bind so a reused row passes the message it now shows.
        vh.layout.setTag(msg);
        vh.title.setText(msg.getTitle());
        vh.time.setText(msg.getCreateTime());
        vh.content.setText(msg.getContent());
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing when the adapter was built with any other activity.
        if (activity instanceof MessageActivity){
            ((MessageActivity) activity).openDetails(v, (MessageEntity) v.getTag());
        }
    }

    private static class ViewHolder {
        ImageView logo;
        TextView title;
        TextView time;
        TextView content;
        FrameLayout layout;
    }
}

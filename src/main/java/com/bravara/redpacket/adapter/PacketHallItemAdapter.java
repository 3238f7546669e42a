/*
 * Binds rows the same way as the packet hall adapter, but with a different layout and without the
 * vip badge or status icon. Before loading, it appends fixed image-service suffixes to the sender
 * icon URL and to each ad image URL. Ad images load through the shared image loader. Entities are
 * read by position from the list passed in, which the adapter holds by reference.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.networking.entity.PacketHallEntity;
import com.galvono.plug_in.displayers.CircleImageView;
import com.galvono.plug_in.displayers.ImageLoadUtil;
import com.galvono.plug_in.utils.StringUtils;

import java.util.ArrayList;

public class PacketHallItemAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PacketHallEntity> mPacketHalls = null;
    private ImageLoadUtil loadUtil;

    public PacketHallItemAdapter(Context context, ArrayList<PacketHallEntity> packetHall) {
        mContext = context;
        mPacketHalls = packetHall;
        loadUtil = ImageLoadUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return mPacketHalls.size();
    }

    @Override
    public Object getItem(int position) {
        return mPacketHalls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0.
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookups happen only when no recycled view is given. Otherwise the
        // holder is read back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_packethall_item, parent,false);

            holder.userIconIv = (CircleImageView) convertView
                    .findViewById(R.id.packet_usericon);
            // This name view has a different id from the one in the other packet hall layout. It
            // must match the id used in adapter_packethall_item.
            holder.userNameTv = (TextView) convertView
                    .findViewById(R.id.packetHall_username);
            holder.contentTv = (TextView) convertView
                    .findViewById(R.id.packet_content);
            holder.countTv = (TextView) convertView
                    .findViewById(R.id.packet_count);
            holder.dtimeTv = (TextView) convertView
                    .findViewById(R.id.packet_dtime);
            holder.imageLayout = (View) convertView
                    .findViewById(R.id.packet_imagelayout);
            holder.imageList.add((ImageView) convertView.findViewById(R.id.packet_image1));
            holder.imageList.add((ImageView) convertView.findViewById(R.id.packet_image2));
            holder.imageList.add((ImageView) convertView.findViewById(R.id.packet_image3));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PacketHallEntity entity = mPacketHalls.get(position);
        // The suffix is added by plain string concatenation, so a null icon URL becomes the text
        // "null" followed by the suffix.
        String senderIconUrl = entity.getSenderIcon();
        // image service suffix: scaled to 96x96
        senderIconUrl +=  "@0o_0l_96w_96h.src";
        holder.userIconIv.loadImage(senderIconUrl);
        holder.userNameTv.setText(entity.getSenderNickname());
        holder.contentTv.setText(entity.getAdvContent());
        // For example, a grab count of 3 is shown as "3份".
        holder.countTv.setText(entity.getGrabPacketCount() + "份");
        holder.dtimeTv.setText(StringUtils.timeToString(entity.getPacketDtime()));
        // If there are no ad images, or the array is null, the strip is hidden with GONE.
        // Otherwise it is shown and each slot is set below.
        if(entity.getAdvImgs() != null && entity.getAdvImgs().length != 0){
            holder.imageLayout.setVisibility(View.VISIBLE);
            // Slots are matched to images by index. Unused slots go INVISIBLE and images past the
            // third are skipped; for example, one image shows slot 0 and hides slots 1 and 2.
            for(int i = 0 ; i < holder.imageList.size(); i ++){
                ImageView imageView = holder.imageList.get(i);
                if(i < entity.getAdvImgs().length){
                    imageView.setVisibility(View.VISIBLE);
                    String imageUrl = entity.getAdvImgs()[i];
                    // Each ad image URL gets its own fixed suffix, different from the icon's
                    // suffix, before it is passed to the loader.
                    imageUrl +=  "@0o_0l_160w_57q.src";
                    loadUtil.displayImage(imageUrl, imageView);
                }else{
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

     class ViewHolder {
        private CircleImageView userIconIv;
        private TextView userNameTv;
        private TextView contentTv;
        private TextView countTv;
        private TextView dtimeTv;
        private View imageLayout;
        private ArrayList<ImageView> imageList = new ArrayList<>();
    }
}

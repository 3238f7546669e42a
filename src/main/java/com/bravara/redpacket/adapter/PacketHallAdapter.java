/*
 * Binds a list of packet hall entities to list view rows, reusing recycled row views through a
 * holder kept in each view's tag. getView reads the entity at the given position from the list
 * passed to the constructor. It fills in the sender icon, name, vip badge, ad text, grab count,
 * time, up to three ad images and a status icon. The constructor keeps a reference to the caller's
 * list rather than a copy, so the caller's later changes to it show once the list view is
 * refreshed.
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
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.entity.PacketHallEntity;
import com.galvono.plug_in.displayers.CircleImageView;
import com.galvono.plug_in.displayers.ImageLoadUtil;
import com.galvono.plug_in.utils.StringUtils;

import java.util.ArrayList;

public class PacketHallAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PacketHallEntity> mPacketHalls = null;
    /**
     * This is the shared loader instance obtained from the context. It is used only for the ad
     * images; the sender icon loads through its own view's loadImage.
     */
    private ImageLoadUtil loadUtil;

    public PacketHallAdapter(Context context, ArrayList<PacketHallEntity> packetHall) {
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
        // Returns 0 for every row, so item ids do not tell rows apart.
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its child views. A recycled row gets
        // its holder back from the tag, so the lookups run once per row view rather than once per
        // bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_packethall, parent,false);

            holder.userIconIv = (CircleImageView) convertView
                    .findViewById(R.id.packet_usericon);
            holder.userNameTv = (TextView) convertView
                    .findViewById(R.id.packet_username);
            holder.vipLevelIv = (ImageView) convertView
                    .findViewById(R.id.packet_viplevel);
            holder.contentTv = (TextView) convertView
                    .findViewById(R.id.packet_content);
            holder.countTv = (TextView) convertView
                    .findViewById(R.id.packet_count);
            holder.dtimeTv = (TextView) convertView
                    .findViewById(R.id.packet_dtime);
            holder.grabIconIv = (ImageView) convertView
                    .findViewById(R.id.packet_grabicon);
            holder.imageLayout = (View) convertView
                    .findViewById(R.id.packet_imagelayout);
            // The three image slots are added in order, so index i in imageList matches the i-th
            // ad image URL.
            holder.imageList.add((ImageView) convertView.findViewById(R.id.packet_image1));
            holder.imageList.add((ImageView) convertView.findViewById(R.id.packet_image2));
            holder.imageList.add((ImageView) convertView.findViewById(R.id.packet_image3));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PacketHallEntity entity = mPacketHalls.get(position);
        holder.userIconIv.loadImage(entity.getSenderIcon());
        holder.userNameTv.setText(entity.getSenderNickname());
        holder.vipLevelIv.setImageResource(DataConstants.vipLevelResource(entity.getVipLevel()));
        holder.contentTv.setText(entity.getAdvContent());
        // The count is shown with a fixed unit character after it; for example, 5 is shown as
        // "5份".
        holder.countTv.setText(entity.getGrabPacketCount() + "份");
        holder.dtimeTv.setText(StringUtils.timeToString(entity.getPacketDtime()));
        // If there is at least one ad image, the image strip is shown. A null or empty array hides
        // the whole strip with GONE, so it takes no space.
        if(entity.getAdvImgs() != null && entity.getAdvImgs().length != 0){
            holder.imageLayout.setVisibility(View.VISIBLE);
            // Every slot is set on every bind because a recycled row keeps the previous row's
            // visibility. For example, two images show slots 0 and 1 and hide slot 2 with
            // INVISIBLE, which keeps its space. Any image past the third is not shown.
            for(int i = 0 ; i < holder.imageList.size(); i ++){
                ImageView imageView = holder.imageList.get(i);
                if(i < entity.getAdvImgs().length){
                    imageView.setVisibility(View.VISIBLE);
                    loadUtil.displayImage(entity.getAdvImgs()[i], imageView);
                }else{
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }
        // A status of 0 selects the grab-mark icon, and any other value selects the finished icon.
        holder.grabIconIv.setImageResource(entity.getStatus() == 0 ? R.mipmap.ic_grab_mark : R.mipmap.ic_grab_finish);
        return convertView;
    }

    /**
     * Holds one row's child views so that rebinding skips findViewById. imageList starts empty and
     * is filled once, when the row is inflated.
     */
    public class ViewHolder {
        private CircleImageView userIconIv;
        private TextView userNameTv;
        private ImageView vipLevelIv;
        private TextView contentTv;
        private TextView countTv;
        private TextView dtimeTv;
        private ImageView grabIconIv;
        private View imageLayout;
        private ArrayList<ImageView> imageList = new ArrayList<>();
    }
}

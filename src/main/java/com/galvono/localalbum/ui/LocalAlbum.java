/*
 * Shows every device image in a grid and lets the user tick images up to the count_num intent
 * extra (1 when absent). Ticks are kept as URI strings in pick order and start from the helper's
 * previous checked items. Each tap toggles one tick, then refreshes the grid check boxes and the
 * confirm button's count. Confirm maps the URIs back to LocalFile objects, replaces the helper's
 * checked list, marks the result OK and finishes; back finishes without touching the helper.
 */
package com.galvono.localalbum.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.galvono.localalbum.common.LocalImageHelper;
import com.galvono.localalbum.common.LocalImageHelper.LocalFile;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册: 从系统图库中最多选择 count_num 张图片, 完成时放入
 * LocalImageHelper 的选中列表并以 RESULT_OK 返回.
 */
public class LocalAlbum extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton mBack;
    private Button mConfirm;
    private GridView mGridView;

    /* 图库中所有图片, 新的在前 */
    private List<LocalFile> mImages;
    /* 已选图片, 按选择顺序 */
    private ArrayList<String> mSelectedUris = new ArrayList<String>();
    /* 最多可选张数 */
    private int mMaxCount;

    private AlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album);
        mBack = (ImageButton) findViewById(R.id.album_back);
        mConfirm = (Button) findViewById(R.id.album_confirm);
        mGridView = (GridView) findViewById(R.id.album_grid);
        mBack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);

        mMaxCount = getIntent().getIntExtra("count_num", 1);
        // The pictures picked last time start checked, so they can be changed.
        for (LocalFile file : LocalImageHelper.getInstance().getCheckedItems()) {
            // Only the first mMaxCount earlier picks are kept, so a smaller limit trims them, e.g.
            // 5 earlier picks with count_num 3 keep the first 3.
            if (mSelectedUris.size() < mMaxCount) {
                mSelectedUris.add(file.getOriginalUri());
            }
        }
        // An earlier pick that is no longer in the gallery still counts toward the limit, but it
        // matches no grid cell and is dropped at confirm.
        mImages = LocalImageHelper.getInstance().getImages();
        mAdapter = new AlbumAdapter();
        mGridView.setAdapter(mAdapter);
        updateConfirm();
    }

    private void updateConfirm() {
        // album_confirm is formatted with the selected count first and the limit second, e.g. 2
        // and 9.
        mConfirm.setText(getString(R.string.album_confirm, mSelectedUris.size(), mMaxCount));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String uri = mImages.get(position).getOriginalUri();
        // Tapping a ticked image unticks it even at the limit; an unticked image is added only
        // below the limit, otherwise a toast shows the limit and nothing is redrawn.
        if (mSelectedUris.contains(uri)) {
            mSelectedUris.remove(uri);
        } else if (mSelectedUris.size() < mMaxCount) {
            mSelectedUris.add(uri);
        } else {
            Toast.makeText(this, getString(R.string.album_max_count, mMaxCount),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Redraws the whole grid so that getView re-derives each cell's check box from
        // mSelectedUris.
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mConfirm) {
            confirm();
        }
    }

    /**
     * 把选中的图片交给 LocalImageHelper, 调用方在 onActivityResult 中读取
     */
    private void confirm() {
        LocalImageHelper helper = LocalImageHelper.getInstance();
        List<LocalFile> checked = helper.getCheckedItems();
        ArrayList<LocalFile> files = new ArrayList<LocalFile>();
        // In the order picked.
        for (String uri : mSelectedUris) {
            // Searching per picked URI keeps pick order, not gallery order; a URI with no match is
            // skipped, so files can be shorter than mSelectedUris.
            for (LocalFile image : mImages) {
                if (image.getOriginalUri().equals(uri)) {
                    files.add(image);
                    break;
                }
            }
        }
        // Cleared and refilled in place because the helper hands out this very list object, so
        // anyone holding it sees the new picks.
        checked.clear();
        checked.addAll(files);
        helper.setCurrentSize(files.size());
        // Both the helper flag and the activity result mark success; the caller reads the files
        // from the helper, since the result carries no intent data.
        helper.setResultOk(true);
        setResult(RESULT_OK);
        finish();
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because the list order is fixed while the screen is
            // open.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = View.inflate(LocalAlbum.this, R.layout.adapter_local_album_item, null);
                holder = new Holder();
                holder.image = (ImageView) convertView.findViewById(R.id.album_item_image);
                holder.check = (CheckBox) convertView.findViewById(R.id.album_item_check);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            LocalFile file = mImages.get(position);
            ImageLoader.getInstance().displayImage(file.getThumbnailUri(), new ImageViewAware(holder.image));
            // Recycled rows get their image and tick set again here, so no stale tick carries over
            // from an earlier position.
            holder.check.setChecked(mSelectedUris.contains(file.getOriginalUri()));
            return convertView;
        }
    }

    /**
     * Stored on each row view with setTag, so findViewById runs only when a row is first inflated.
     */
    private static class Holder {
        ImageView image;
        CheckBox check;
    }
}

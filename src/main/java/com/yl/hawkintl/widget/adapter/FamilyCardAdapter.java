/*
 * Binds each family member to a row through BaseQuickAdapter. The row's delete control gets a
 * click listener registered through the library, a photo is taken from five bundled images by the
 * row's position, and the nickname and email are shown.
 */
package com.yl.hawkintl.widget.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.hawkintl.R;
import com.yl.hawkintl.entiy.FamliychildrenItem;

public class FamilyCardAdapter extends BaseQuickAdapter<FamliychildrenItem,BaseViewHolder> {

    private int[] photos = new int[]{R.mipmap.family_photo0,R.mipmap.family_photo2,R.mipmap.family_photo3,R.mipmap.family_photo4,R.mipmap.family_photo1};

    public FamilyCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamliychildrenItem item) {
        helper.addOnClickListener(R.id.deleter);
        // Position modulo 5 cycles through the photos: position 7 uses index 2, and positions 0
        // and 5 share the first image.
        Glide.with(mContext).load(photos[helper.getAdapterPosition() % 5]).into((ImageView)helper.getView(R.id.image));
        helper.setText(R.id.nickname,item.getNickname());
        helper.setText(R.id.childUserEmail,item.getChildUserEmail());
    }
}

/*
 * Supplies the menu list rows, one per id in the given array, each showing that drawable in the
 * row's image view. Only the count and getView carry data; the menu's click handling works from
 * the row position alone.
 */
package com.ixtevia.gunsfire;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MenuAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    int[] mAnimationIds;

    public MenuAdapter(Context context, int[] animationIds) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mAnimationIds = animationIds;
    }

    @Override
    public int getCount() {
        return mAnimationIds.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is kept; callers use the position to index the id array themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and a new one inflated only when none is offered;
        // setImageResource then replaces whatever image the old row showed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_menu_row, parent, false);
        }
        ImageView ivMenuGun = convertView.findViewById(R.id.ivMenuGun);
        ivMenuGun.setImageResource(mAnimationIds[position]);
        return convertView;
    }
}

/*
 * Pager adapter for the home news ticker, where each page string holds up to two titles separated
 * by a semicolon, shown in two text views. Pages are created in instantiateItem and removed in
 * destroyItem, and the page view itself serves as the page key.
 */
package com.talsazo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsazo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯滚动条，每页 "标题1;标题2" 显示两条
 */
public class TipsAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mData = new ArrayList<>();

    public TipsAdapter(Context context) {
        mContext = context;
    }

    public void updata(List<String> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tips, container, false);
        // The limit 2 keeps any later semicolons in the second title: "A;B;C" gives "A" and "B;C",
        // while "A" alone leaves the second line empty.
        String[] tips = mData.get(position).split(";", 2);
        ((TextView) view.findViewById(R.id.tv_tip1)).setText(tips[0]);
        ((TextView) view.findViewById(R.id.tv_tip2)).setText(tips.length > 1 ? tips[1] : "");
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

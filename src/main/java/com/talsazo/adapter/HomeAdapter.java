/*
 * ListView-style adapter for the home video list. Each row shows the cover, title, subtitle and
 * play count from a VideolistBean, and a tap hands that bean to the OnHomeListener. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, and updata swaps in a copy of the new
 * list before asking the list to redraw.
 */
package com.talsazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsazo.R;
import com.talsazo.bean.VideolistBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页会诊视频列表
 */
public class HomeAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideolistBean> mData = new ArrayList<>();
    private OnHomeListener mListener;

    public HomeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the elements, so the caller may change its own list afterwards without affecting what
     * is shown.
     */
    public void updata(List<VideolistBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnHomeListener(OnHomeListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public VideolistBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids follow positions and do not stay with an item when
        // updata reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and stores its holder as the tag, and a recycled row
        // gets its holder back, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideolistBean bean = mData.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvSubtitle.setText(bean.getSubtitle());
        holder.tvPlayCount.setText(bean.getPlay_count());
        Glide.with(mContext).load(bean.getCover()).into(holder.ivCover);
        // The listener is set again on every bind, so a recycled row reports the bean it now
        // shows. mListener is read at tap time, so a listener set after binding still works.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItem(bean);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvPlayCount;

        ViewHolder(View view) {
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubtitle = view.findViewById(R.id.tv_subtitle);
            tvPlayCount = view.findViewById(R.id.tv_play_count);
        }
    }

    public interface OnHomeListener {
        void onItem(VideolistBean bean);
    }
}

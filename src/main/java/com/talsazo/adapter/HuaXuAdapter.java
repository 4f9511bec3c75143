/*
 * RecyclerView adapter for the two-column tidbits grid, where each cell shows a TidbitsVideoBean's
 * cover, loaded by Glide, and its title. updata replaces the list with a copy and redraws
 * everything. A tap reports only the cell's index, not the bean, so the listener receives a
 * position in the list last passed to updata.
 */
package com.talsazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsazo.R;
import com.talsazo.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩花絮两列网格：封面和标题
 */
public class HuaXuAdapter extends RecyclerView.Adapter<HuaXuAdapter.ViewHolder> {

    private Context mContext;
    private List<VideoBean.TidbitsVideoBean> mData = new ArrayList<>();
    private OnHuaXuListener mListener;

    public HuaXuAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the elements, so after this call a position p given to the listener refers to element
     * p of the list passed here.
     */
    public void updata(List<VideoBean.TidbitsVideoBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnHuaXuListener(OnHuaXuListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_huaxu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        VideoBean.TidbitsVideoBean bean = mData.get(position);
        holder.tvTitle.setText(bean.getTitle());
        Glide.with(mContext).load(bean.getCover()).into(holder.imgCover);
        // position is captured when the cell is bound. Because updata always redraws every cell,
        // the captured index matches the list currently in place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnHuaXuListener {
        void onItem(int pos);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}

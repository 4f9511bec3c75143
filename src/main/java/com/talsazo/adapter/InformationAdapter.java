/*
 * RecyclerView adapter for the news list. Each row shows an item's title, and a tap reports the
 * item's id and its current adapter position to the OnInformationListener. Unlike the other list
 * adapters here, updata keeps the caller's list itself instead of copying it.
 */
package com.talsazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsazo.R;
import com.talsazo.bean.InformationInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表适配器
 */
public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.ViewHolder> {

    private Context mContext;
    private List<InformationInfoBean.ListBean> mData = new ArrayList<>();
    private OnInformationListener mListener;

    public InformationAdapter(Context context) {
        mContext = context;
    }

    public void updata(List<InformationInfoBean.ListBean> data) {
        // The adapter now reads the caller's list directly, so later edits to it show up on the
        // next bind. A null argument would make getItemCount throw.
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnInformationListener(OnInformationListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_information, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final InformationInfoBean.ListBean bean = mData.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, not at bind time. It can be
                    // RecyclerView.NO_POSITION (-1) while the data is being changed.
                    mListener.onItem(bean.getId(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnInformationListener {
        void onItem(String inforId, int pos);
    }
}

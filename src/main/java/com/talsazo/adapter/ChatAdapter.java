/*
 * RecyclerView adapter for the comment list, where each row shows a commenter name and the comment
 * text from ChatBean.ListBean. updata replaces the whole list and redraws every row, and rows have
 * no click handling.
 */
package com.talsazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsazo.R;
import com.talsazo.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天互动评论列表
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until the first updata.
     */
    private List<ChatBean.ListBean> mData = new ArrayList<>();

    public ChatAdapter(Context context) {
        mContext = context;
    }

    public void updata(List<ChatBean.ListBean> list) {
        // A copy: the caller clears and refills its own list before each reload.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are bound from the copy made in updata, so later changes to the caller's list reach
        // the screen only on the next updata.
        ChatBean.ListBean bean = mData.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvContent.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}

/*
 * Shows the information list: when the view is built, a vertical XRecyclerView gets a fresh
 * InformationAdapter. No data is fetched or passed to the adapter here.
 */
package com.talsazo.fragment;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsazo.R;
import com.talsazo.adapter.InformationAdapter;
import com.talsazo.base.BaseFragment;

public class InformationFragment extends BaseFragment {

    @BindView(R.id.xrecycler_information)
    XRecyclerView xrecyclerInformation;

    @Override
    public int getContentViewId() {
        return R.layout.activity_information;
    }

    @Override
    public void initView() {
        InformationAdapter mAdapter = new InformationAdapter(getActivity());
        xrecyclerInformation.setLayoutManager(new LinearLayoutManager(getActivity()));
        xrecyclerInformation.setAdapter(mAdapter);
    }
}

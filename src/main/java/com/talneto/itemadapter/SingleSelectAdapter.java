/*
 * Fills rows of the layout passed to the constructor with SingleSelectBean items, putting each
 * item's name into the row's R.id.textView; everything else is left to BaseQuickAdapter.
 */
package com.talneto.itemadapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.talneto.entity.SingleSelectBean;
import com.hyundai.cctv.R;

public class SingleSelectAdapter extends BaseQuickAdapter<SingleSelectBean, BaseViewHolder> {
    public SingleSelectAdapter(int layoutRid) {
        super(layoutRid);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleSelectBean item) {
        helper.setText(R.id.textView,item.getName());
    }
}

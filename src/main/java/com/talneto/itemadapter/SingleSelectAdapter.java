package com.talneto.itemadapter;

import b.b.a.c.a.c_2;
import b.b.a.c.a.e;

import com.talneto.entity.SingleSelectBean;
import com.hyundai.cctv.R;

/**
 * Each row shows only the bean's text; the row layout id comes from the caller.
 */
public class SingleSelectAdapter extends c_2<SingleSelectBean, e> {
    public SingleSelectAdapter(int layoutRid) {
        super(layoutRid);
    }

    @Override
    protected void f0(e helper, SingleSelectBean item) {
        helper.B0(R.id.textView,item.getName());
    }
}

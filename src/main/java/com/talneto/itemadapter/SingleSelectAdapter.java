package com.talneto.itemadapter;

import b.b.a.c.a.c_2;
import b.b.a.c.a.e;

import com.talneto.entity.MyClass0621SingleSelectBean;
import com.hyundai.cctv.R;

/**
 * Each row shows only the bean's text; the row layout id comes from the caller.
 */
public class SingleSelectAdapter extends c_2<MyClass0621SingleSelectBean, e> {
    public SingleSelectAdapter(int layoutRid) {
        super(layoutRid);
    }

    @Override
    protected void f0(e helper, MyClass0621SingleSelectBean item) {
        helper.B0(R.id.myid0621textView,item.getName());
    }
}

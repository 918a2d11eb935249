package com.dornenor.learning;

import android.content.Context;

import com.dornenor.learning.model.SubjectItem;

import java.util.List;

// The lesson cards of Classes/Maths: the subject items as ClassItemAdapter shows them
public class ClassAdapter extends ClassItemAdapter {
    public ClassAdapter(List<SubjectItem> items, Context context) {
        super(items, context);
    }
}

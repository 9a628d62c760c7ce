// Stand-in for WheelView (com.wx.wheelview): a plain working wheel of items with the members this app calls.
package com.wx.wheelview.adapter;

import android.content.Context;

/** Shows each item of the wheel by its text. */
public class ArrayWheelAdapter<T> {
    public ArrayWheelAdapter(Context context) {
    }

    public String getText(T item) {
        return String.valueOf(item);
    }
}

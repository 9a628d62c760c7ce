// Stand-in for WheelView (com.wx.wheelview): a plain working wheel of items with the members this app calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/** A wheel (a NumberPicker) over the given items; the listener hears each newly selected item. */
public class WheelView<T> extends NumberPicker {
    public enum Skin { Holo }

    /** Colours of the holo skin's border and of the selected item. */
    public static class WheelViewStyle {
        public int holoBorderColor;
        public int selectedTextColor;
        public float selectedTextZoom = 1f;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private Skin mSkin = Skin.Holo;
    private ArrayWheelAdapter<T> mAdapter;
    private WheelViewStyle mStyle;
    private List<T> mData = new ArrayList<>();
    private OnWheelItemSelectedListener<T> mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mListener != null) mListener.onItemSelected(newVal, mData.get(newVal));
        });
    }

    public Skin getSkin() {
        return mSkin;
    }

    /**
     * The skin is only stored here and does not change how the wheel is drawn, unlike the library,
     * where the skin sets the wheel's look.
     */
    public void setSkin(Skin skin) {
        mSkin = skin;
    }

    public ArrayWheelAdapter<T> getWheelAdapter() {
        return mAdapter;
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        showData();
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, style.holoBorderColor);
        setBackground(border);
        // The selected item's colour and zoom take effect only on API 29 and later, where
        // NumberPicker has setTextColor and setTextSize; older versions keep the picker's default
        // text, unlike the library, which applies the style on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(style.selectedTextColor);
            setTextSize(getTextSize() * style.selectedTextZoom);
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    public void setWheelData(List<T> data) {
        mData = new ArrayList<>(data);
        showData();
    }

    private void showData() {
        if (mData.isEmpty()) return;
        String[] texts = new String[mData.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = mAdapter != null ? mAdapter.getText(mData.get(i)) : String.valueOf(mData.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
    }
}

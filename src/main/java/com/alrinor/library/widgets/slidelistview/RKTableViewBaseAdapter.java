/*
 * Base adapter that wraps each subclass row in an RKSlideListViewItem and tracks which row is
 * open. It is the slide listener and delete-click listener for every row it builds, and
 * RKTableView asks it for the open row on a down over a row.
 */
package com.alrinor.library.widgets.slidelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class RKTableViewBaseAdapter extends BaseAdapter implements RKSlideListViewItem.OnSlideListener, View.OnClickListener {
    private Context context;
    private RKSlideListViewItem lastSlideItem;

    public RKTableViewBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RKSlideListViewItem slideListViewItem = (RKSlideListViewItem)convertView;
        Object holder;
        if (slideListViewItem == null) {
            View innerView = this.getItemView(LayoutInflater.from(context), position);
            slideListViewItem = new RKSlideListViewItem(context);
            slideListViewItem.setContentView(innerView);
            slideListViewItem.setOnSlideListener(this);
            // Subclasses put their view holder in the returned view's tag; it moves to the
            // wrapper, which is what comes back as convertView, and is passed to buildViewHolderUI
            // on each bind.
            holder = innerView.getTag();
            innerView.setTag(null);
            slideListViewItem.setTag(holder);
        } else {
            holder = slideListViewItem.getTag();
        }

        this.buildViewHolderUI(holder, position);

        // Recycled rows change position, so the tag is rewritten on every bind; onClick parses it
        // back to the index.
        slideListViewItem.getDeleteButton().setTag(String.valueOf(position));
        slideListViewItem.getDeleteButton().setOnClickListener(this);

        return slideListViewItem;
    }

    public abstract View getItemView(LayoutInflater inflater, int position);
    public abstract void buildViewHolderUI(Object holder, int position);
    public abstract void deleteItem(int index);

    @Override
    public void onClick(View view) {
        if (lastSlideItem != null) {
            lastSlideItem.recoverFast();
        }
        int position = Integer.parseInt((String) view.getTag());
        this.deleteItem(position);
    }

    @Override
    public void onSlide(RKSlideListViewItem view, int status) {
        if (status == RKSlideListViewItem.OnSlideListener.SLIDE_STATUS_ON) {
            // Opening a row closes any other open one, and only an OFF from the recorded row
            // clears it; rows report at the start of each snap.
            if (lastSlideItem != null && lastSlideItem != view) {
                lastSlideItem.recover();
            }
            lastSlideItem = view;
        } else if (lastSlideItem != null && lastSlideItem == view) {
            lastSlideItem = null;
        }
    }

    public RKSlideListViewItem getLastSlideItem() {
        return lastSlideItem;
    }
}

package com.lanratro.goodjob.angthong;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows video rows with ListAdapter's layouts and image loading, each VodListCell handed on as a
 * ListCell without rating or detail.
 */
public class VodListAdapter extends ListAdapter {

    public VodListAdapter(Context context, ArrayList<VodListCell> items) {
        super(context, toListCells(items));
    }

    private static ArrayList<ListCell> toListCells(ArrayList<VodListCell> items) {
        ArrayList<ListCell> cells = new ArrayList<>();
        for (VodListCell item : items) {
            ListCell cell = new ListCell(item.getName(), 0, item.getPic(), null, item.getVdo(),
                    item.getCategory(), item.getViewcount(), item.getLike());
            if (item.isSectionHeader()) {
                cell.setToSectionHeader();
            }
            cells.add(cell);
        }
        return cells;
    }
}

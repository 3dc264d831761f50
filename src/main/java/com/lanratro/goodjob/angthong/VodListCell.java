/*
 * Holds the data for one row of the video list. A row is either a video entry, with name, image
 * URL, video link, counts and category, or a section header, built with the category as its name
 * and then flagged through setToSectionHeader.
 */
package com.lanratro.goodjob.angthong;

public class VodListCell implements Comparable<VodListCell> {
    private String name;
    private String pic;
    private String vdo;
    private int viewcount;
    private int like;
    private String category;
    private boolean isSectionHeader;

    public VodListCell(String name, String pic, String vdo, int view, int like, String category) {
        this.name = name;
        this.pic = pic;
        this.vdo = vdo;
        this.viewcount = view;
        this.like = like;
        this.category = category;
        isSectionHeader = false;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getVdo() {
        return vdo;
    }

    public int getLike() {
        return like;
    }

    public int getViewcount() {
        return viewcount;
    }

    public String getCategory() {
        return category;
    }

    public void setToSectionHeader() {
        isSectionHeader = true;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    /**
     * Orders cells by name alone, case-sensitively. A null name on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(VodListCell other) {
        return name.compareTo(other.name);
    }
}

/*
 * Holds one entry's name, rating, picture and video strings, detail, category and view and like
 * counts, all fixed at construction.
 */
package com.lanratro.goodjob.angthong;

public class ListCell implements Comparable<ListCell> {
	private String name;
	private int rating;
	private String pic;
	private String detail;
	private String vdo;
	private String category;
	private int view;
	private int like;
	private boolean isSectionHeader;

	public ListCell(String name, int rating, String pic,String detail,String vdo,String category,int view, int like) {
		this.name = name;
		this.rating = rating;
		this.pic = pic;
		this.detail=detail;
		this.category = category;
		this.view = view;
		this.like = like;
		this.vdo=vdo;
		isSectionHeader = false;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getDetail() {
		return detail;
	}
	
	public String getVdo() {
		return vdo;
	}

	public int getRating() {
		return rating;
	}

	public int getView() {
		return view;
	}

	public int getLike() {
		return like;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * Entries start as ordinary rows; after this call the adapter draws only the name, in the
	 * header layout, and disables clicks.
	 */
	public void setToSectionHeader() {
		isSectionHeader = true;
	}

	public boolean isSectionHeader() {
		return isSectionHeader;
	}

	/**
	 * sorting based on the category
	 */
	@Override
	public int compareTo(ListCell other) {
		// Uses String's case-sensitive natural order, so sorting groups entries of one category
		// together; a null category throws here.
		return category.compareTo(other.category);
	}

}

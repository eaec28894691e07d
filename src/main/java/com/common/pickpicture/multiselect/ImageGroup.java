/*
 * Holds one album: a directory name and the image paths added under it, kept in the order they
 * were added. The first path serves as the album's cover, and an empty group returns "" for it.
 */
package com.common.pickpicture.multiselect;

import java.util.ArrayList;

public class ImageGroup {
	private String dirName = "";
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * @return the dirName
	 */
	public String getDirName() {
		return dirName;
	}
	/**
	 * @param dirName the dirName to set
	 */
	public void setDirName(String dirName) {
		this.dirName = dirName;
	}
	
	public String getFirstImagePath() {
		if (imagePaths.size() > 0) {
			return imagePaths.get(0);
		} else {
			return "";
		}
	}	

	public int getImageCount() {
		return imagePaths.size();
	}
	
	/**
	 * @return the imagePaths
	 */
	public ArrayList<String> getImagePaths() {
		return imagePaths;
	}
	/**
	 * @param imagePath the image path to add
	 */
	public void addImagePath(String imagePath) {
		if (imagePaths == null) {
			imagePaths = new ArrayList<String>();
		}
		imagePaths.add(imagePath);
	}
	@Override
	public String toString() {
		return "ImageGroup [firstImgPath=" + getFirstImagePath()
				+ ", dirName=" + dirName + ", imageCount=" + getImageCount() + "]";
	}

	/**
	 * Two groups are equal when their directory names match, whatever their paths. The album query
	 * finds an existing group with indexOf on this rule, so folders with the same name under
	 * different parents merge into one group.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageGroup)) {
			return false;
		}
		
		ImageGroup otherImageGroup = (ImageGroup)o;
		
		return dirName.equals(otherImageGroup.dirName);
	}
	
	
}

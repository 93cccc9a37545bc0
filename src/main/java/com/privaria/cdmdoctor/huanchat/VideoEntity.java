/*
 * Plain data holder for a video: its file path, title, id, size and duration.
 */
package com.privaria.cdmdoctor.huanchat;

public class VideoEntity {
	public String filePath;
	public String title;
	public int ID;
	public int size;
	public int duration;
}

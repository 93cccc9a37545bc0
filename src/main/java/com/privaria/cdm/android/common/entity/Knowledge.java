/*
 * Models an article entry and can replace its remote image and content URLs with paths to local
 * copies. saveBMP and the four-argument setContentUrl each start an AsyncTask that downloads on a
 * background thread. On success the task overwrites the matching field with the local path, so
 * that field changes after the call has returned. Content downloads also save the page to a cache
 * file and record the mapping from remote URL to local path in a SharedPreferences file chosen by
 * mode.
 */
package com.privaria.cdm.android.common.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.privaria.cdm.android.common.data.KnowledgeDataManager;
import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdm.android.common.util.ImageHelper;
import com.privaria.cdm.android.common.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Knowledge {

	private int ID;//int	文章ID
	private String Title;//String 文章标题
	private String Img_Large;//String 文章大图路径
	private String Img_Small;//String 文章小图
	private long Publish_Time;//long 发布时间
	private boolean IsHeadline;//bool 是否是头条
	private String ContentUrl;//文章内容地址
	
	public String getContentUrl() {
		return ContentUrl;
	}

	/**
	 * Sets the remote URL first because downloadContent later uses the current ContentUrl as the
	 * preferences key; the task then runs asynchronously and may replace ContentUrl with a local
	 * file path.
	 */
	public void setContentUrl(String contentUrl,int idx,int mde,Context ctxt) {
		ContentUrl = contentUrl;
		SaveContentTask sct = new SaveContentTask();
		sct.contentUrl = contentUrl;
		sct.index = idx;
		sct.mode = mde;
		sct.ctxt = ctxt;
		sct.execute();
	}
	
	/**
	 * Only assigns the field; downloadContent calls this overload so that storing the local path
	 * does not start another download.
	 */
	public void setContentUrl(String contentUrl) {
		ContentUrl = contentUrl;
	}

	public boolean isIsHeadline() {
		return IsHeadline;
	}
	
	public void setIsHeadline(boolean isHeadline) {
		this.IsHeadline = isHeadline;
	}
	
	public long getPublish_Time() {
		return Publish_Time;
	}
	
	public void setPublish_Time(long publish_Time) {
		Publish_Time = publish_Time;
	}
	
	public String getImg_Small() {
		return Img_Small;
	}
	
	public void setImg_Small(String img_Small) {
		Img_Small = img_Small;
	}
	
	public String getImg_Large() {
		return Img_Large;
	}
	
	public void setImg_Large(String img_Large) {
		Img_Large = img_Large;
	}
	
	public String getTitle() {
		return Title;
	}
	
	public void setTitle(String title) {
		Title = title;
	}
	
	public int getID() {
		return ID;
	}
	
	public void setID(int iD) {
		ID = iD;
	}
	
	public void setImageSmallLocal(String path) {
		this.Img_Small = path;
	}
	
	public void setImageLargeLocal(String path) {
		this.Img_Large = path;
	}
		
	/**
	 * Downloads the large image for a headline and the small one otherwise, writes it to sPath and
	 * points that field at sPath; the Boolean result is always null.
	 */
	private class SaveBMPTask extends AsyncTask<String, Integer, Boolean>{
		String sPath;
		
		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				// The flag is read when the task runs, not when saveBMP was called.
				boolean isHeadline = IsHeadline;
				if(isHeadline){
					URL imgUrl = new URL(getImg_Large());
					InputStream in = imgUrl.openStream();
					Bitmap pngBM = BitmapFactory.decodeStream(in);
					in.close();
					// When decoding fails, the field keeps its remote URL and nothing is written.
					if(pngBM != null){
						KnowledgeDataManager.saveBitmap(pngBM, sPath);
						Img_Large = sPath;
					}
				}else{
					URL imgUrl = new URL(Img_Small);
					InputStream in = imgUrl.openStream();
					Bitmap pngBM = BitmapFactory.decodeStream(in);
					in.close();
					if(pngBM != null){
						KnowledgeDataManager.saveBitmap(pngBM, sPath);
						Img_Small = sPath;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
	}
	
	/**
	 * The chosen image field must hold a string that new URL accepts; otherwise the exception is
	 * printed and the field is left as it was.
	 */
	public void saveBMP(String spath){
		SaveBMPTask st = new SaveBMPTask();
		st.sPath = spath;
		st.execute();
	}
	
	/**
	 * Carries downloadContent's arguments as fields, because execute is called with no parameters.
	 */
	private class SaveContentTask extends AsyncTask<String, Integer, Boolean>{
		String contentUrl;
		int index;
		int mode;
		Context ctxt;
		
		@Override
		protected Boolean doInBackground(String... arg0) {
			downloadContent(contentUrl,index,mode,ctxt);
			return null;
		}
		
	}
	
	/**
	 * Fetches the page, stores its first inline image locally, writes the page to a cache file and
	 * records the remote-to-local mapping. On a non-200 status or a network error nothing is saved
	 * or recorded, and ContentUrl stays remote.
	 */
	private void downloadContent(String contentUrl,int idx,int mde,Context ctxt){
		String result = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpGet httpGet = new HttpGet(contentUrl);
		try {
            // The connect timeout and the socket read timeout are both 30 seconds (30 * 1000 ms).
            HttpConnectionParams.setConnectionTimeout(httpParams,30 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
			HttpResponse httpResponse = httpClient.execute(httpGet);// 发送可执行的http请求
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
                InputStream is = entity.getContent();
                InputStreamReader isReader = new InputStreamReader(is,
                        Charset.forName("UTF-8"));
                BufferedReader br = new BufferedReader(isReader);
                String data = "";
                
                // readLine drops line breaks, so the page is rebuilt as a single line with its
                // lines joined directly.
                while((data = br.readLine()) != null){
                	result = result + data;
                }
                br.close();
			} else {
				return;
			}
		} catch (ClientProtocolException e) {
			return;
		} catch (IOException e) {
			return;
		} finally {
			// Runs on every path, including the early returns, so the client's connections are
			// released.
			httpClient.getConnectionManager().shutdown();
		}
		
		int offset = 0;
		if(offset <= result.length()){
			// Finds only the first image tag; any later images keep their remote addresses.
			offset = result.indexOf("<img src=\"", offset);
			if(offset < 0){
				try {
					byte[] cBuf = result.getBytes("UTF-8");
					// The cache name depends only on idx, so a page with the same index overwrites
					// the earlier file.
					String scpath = FileCache.getInstance().getNewImageFilePathWithNoTimeStamp("contenthtm"+idx+".htm");
					File htmfile = new File(scpath);
					if(htmfile.exists()){
						htmfile.delete();
					}
					htmfile.createNewFile();
					Utils.saveFile(htmfile, cBuf);
					// mode 1 selects the preferences file ContentFilePathd and any other value
					// selects ContentFilePathp; the key is the remote ContentUrl, written before
					// setContentUrl swaps it for the local path.
					SharedPreferences sp = ctxt.getSharedPreferences("ContentFilePath"+(mde==1?"d":"p"), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(ContentUrl, scpath);
					editor.commit();
					setContentUrl(scpath);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				// 仅处理第一张图片：下载后以本地路径替换原地址
				int from = offset + "<img src=\"".length();
				// The end of the tag is found by this exact suffix: for <img src="U"
				// width="100%"/> the substring between from and to is U. If the suffix is absent,
				// nothing is downloaded, saved or recorded.
				int to = result.indexOf("\" width=\"100%\"/>", offset);
				if(to >= 0){
					String contentUri = result.substring(from, to);
					try {
						URL contentURI = new URL(contentUri);
						InputStream in = contentURI.openStream();
						Bitmap contentBMP = BitmapFactory.decodeStream(in);
						in.close();
						String spath = FileCache.getInstance().getNewImageFilePathWithNoTimeStamp("contentbmp"+idx+".png");
						ImageHelper.saveBitmap(contentBMP, spath);
						// Replaces every occurrence of that URL in the page with the local image
						// path before the page is saved.
						result = result.replace(contentUri, spath);
						byte[] cBuf = result.getBytes("UTF-8");
						String scpath = FileCache.getInstance().getNewImageFilePathWithNoTimeStamp("contenthtm"+idx+".htm");
						File htmfile = new File(scpath);
						if(htmfile.exists()){
							htmfile.delete();
						}
						htmfile.createNewFile();
						Utils.saveFile(htmfile, cBuf);
						SharedPreferences sp = ctxt.getSharedPreferences("ContentFilePath"+(mde==1?"d":"p"), Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString(ContentUrl, scpath);
						editor.commit();
						setContentUrl(scpath);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
}

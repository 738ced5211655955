/*
 * Holds one image's upload or download record (state, list position, progress, local file, upload
 * endpoint, extra post parameters and the server's reply) and passes it between components as a
 * Parcelable. The image's server address comes either from the stored JSON reply or from a URL set
 * directly. getServerUrl prefers the reply, and getImgurl writes what it finds back into imgurl.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel stores
 * values without field names.
 */
package com.talnorel.huijiachifan.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.util.AppUtil;

import java.util.HashMap;

/**
 * 
 * 上传图片实体类   model
 * 
 *
 */
public class UploadImgBean implements Parcelable{
	//图片上传状态
	public static final int IMG_INIT=0x1;
	public static final int IMG_GET_LOCAL_PHOTO=0x2;
	public static final int IMG_START_UPLOAD=0x3;
	public static final int IMG_UPLOAD_ING=0x4;
	public static final int IMG_UPLOAD_SUCCESS=0x5;
	public static final int IMG_UPLOAD_FAIL=0x6;
	
	//图片下载状态
	public static final int IMG_DOWNLOAD_ING=0x7;
	public static final int IMG_DOWNLOAD_SUCCESS=0x8;
	public static final int IMG_DOWNLOAD_FAIL=0x9;
	
	//图片被删除了
	public static final int IMG_DELETEED=-200;
	
	/**
	 * Holds one of the IMG_ constants above; it is public and has no setter, so callers assign it
	 * directly.
	 */
	public int IMG_STATE;//当前图片上传状态+图片下载状态
	private int position;//位置
	private int progress;//上传进度
	private String filename;//图片名字
	private String filepath;//本地图片路径
	/**
	 * Starts as the app's default upload endpoint; setUploadurl replaces it for a single image.
	 */
	private String uploadurl=C.api.uploadImgUrl;//图片上传到服务器的接口Url
	private String responsejson;//服务器返回的json,json里包含了图片url
	private String imgurl;//服务器上的图片url
	private HashMap<String, String> postparams;
	
	public UploadImgBean() {
		super();
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: three ints, then five
	 * strings, then the map. Reordering either side shifts every later value.
	 */
	private UploadImgBean(Parcel in) {
		super();
		IMG_STATE=in.readInt();
		position=in.readInt();
		progress=in.readInt();
		filename=in.readString();
		filepath=in.readString();
		uploadurl=in.readString();
		responsejson=in.readString();
		imgurl=in.readString();
		postparams=in.readHashMap(HashMap.class.getClassLoader());
	}
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public String getUploadurl() {
		return uploadurl;
	}
	public void setUploadurl(String uploadurl) {
		this.uploadurl = uploadurl;
	}
	
	/**
	 * 获取服务器上图片的url
	 * @return
	 */
	public String getServerUrl(){
		String url=null;
		
		// The reply is parsed only when it contains the text "data". A non-empty reply without it
		// falls through to imgurl, and a reply that parses to no bean returns null even when
		// imgurl is set.
		if (responsejson!=null&&!TextUtils.isEmpty(responsejson)&&responsejson.contains("data")) {
			BaseMessage baseMessage=AppUtil.getMessage(responsejson);
			String data=baseMessage.getResult();
			
			Gson gson=new Gson();
			// The result string is parsed as JSON whose "url" key fills ServerImgBean; for
			// example, a result of {"url":"a.jpg"} yields "a.jpg".
			ServerImgBean serverBean=gson.fromJson(data, ServerImgBean.class);
			
			if (serverBean!=null) {
				url=serverBean.getUrl();
			}
		}else if (imgurl!=null&&!TextUtils.isEmpty(imgurl)) {
			url=imgurl;
		}

		return url;
	}
	
	/**
	 * 设置服务器上图片的url
	 * @param serverurl
	 */
	public void setServerUrl(String serverurl){
		this.imgurl=serverurl;
	}
	
	public String getResponsejson() {
		return responsejson;
	}
	public void setResponsejson(String responsejson) {
		this.responsejson = responsejson;
	}
	
	public String getImgurl() {
		// When a reply is present, the URL derived from it overwrites imgurl, so a value set
		// through setImgurl or setServerUrl is replaced whenever responsejson is non-empty.
		if (responsejson!=null&&!TextUtils.isEmpty(responsejson)) {
			imgurl=getServerUrl();
		}
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	
	public HashMap<String, String> getPostparams() {
		return postparams;
	}

	public void setPostparams(HashMap<String, String> postparams) {
		this.postparams = postparams;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(IMG_STATE);
		out.writeInt(position);
		out.writeInt(progress);
		out.writeString(filename);
		out.writeString(filepath);
		out.writeString(uploadurl);
		out.writeString(responsejson);
		out.writeString(imgurl);
		out.writeMap(postparams);
	}
	
	public static final Parcelable.Creator<UploadImgBean> CREATOR=new Parcelable.Creator<UploadImgBean>(){

		@Override
		public UploadImgBean[] newArray(int size) {
			return new UploadImgBean[size];
		}

		@Override
		public UploadImgBean createFromParcel(Parcel in) {
			return new UploadImgBean(in);
		}
		
	};
	
	/**
	 * 
	 * 服务器返回的图片参数bean
	 * 
	 *
	 */
	private class ServerImgBean {
		private String url;
		
		public ServerImgBean() {
			super();
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	
	}

}

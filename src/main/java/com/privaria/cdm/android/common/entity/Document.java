/*
 * Describes one stored file tied to a patient record: its URLs, MIME type, owner ids, size, dates,
 * a uuid, a delete flag, a duration, a catalog name and text content. DocumentType and MimeType
 * hold string constants for the type and MIME values, and getType derives a DocumentType-style
 * prefix from mimetype. The object travels as a Parcelable whose read and write methods must list
 * the same fields in the same order.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Document extends BaseEntity implements Parcelable {

    /**
     * Top-level MIME parts in the form getType returns; getType gives NONE when splitting yields
     * no parts.
     */
    public static class DocumentType {
        public static String IMAGE = "image";
        public static String AUDIO = "audio";
        public static String NONE = "";
    }

    public static class MimeType {
        public static String IMAGE_JPEG = "image/jpeg";
        public static String IMAGE_PNG  = "image/png";
        public static String IMAGE_JPG = "image/jpg";
        public static String IMAGE_GIF  = "image/gif";
        public static String AUDIO_WAV  = "audio/x-wave";
        public static String AUDIO_MP3  = "audio/mpeg";
        public static String PLAIN_TEXT  = "text/plain";
    }

	private long id;

	private String docUrl;

    private String iconUrl;
    
    private String mimetype;
    
    private long providerId;
    
    private long patientId;

    private long recordId;

    private long length;

    private String date;
    
    private String documentDate;
    
    private String uuid;
    
    private boolean deleteFlag;
    
    private long duration;
    
    private String catalog;
    
    private String content;
    
    public String getCatalog() {
		return catalog;
	}

	/**
	 * The parameter is named group, but the value is stored in catalog.
	 */
	public void setCatalog(String group) {
		this.catalog = group;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getUUID() {
		return uuid;
	}

	public void setUUID(String uUID) {
		uuid = uUID;
	}

	public Document(){

    }
	 /**
	  * Returns the text before the first slash, so "image/png" gives "image" and a value with no
	  * slash comes back whole. Only a string made solely of slashes splits to an empty array and
	  * gives NONE. mimetype must be set first, because split is called on it directly.
	  */
	 public String getType() {
		 String[] sarray = mimetype.split("/");
		 return sarray.length > 0 ? sarray[0]:DocumentType.NONE;
	 }
	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

	public long getProviderId() {
		return providerId;
	}

	public void setProviderId(long providerId) {
		this.providerId = providerId;
	}

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads in the order writeToParcel writes; deleteFlag arrives as an int, and only 1 reads back
	 * as true.
	 */
	public Document(Parcel in){
		this.id = in.readLong();
		this.docUrl = in.readString();
        this.iconUrl = in.readString();
        this.mimetype = in.readString();
        this.providerId = in.readLong();
        this.patientId = in.readLong();
        this.recordId = in.readLong();
        this.length = in.readLong();
        this.date = in.readString();
        this.documentDate = in.readString();
        this.uuid = in.readString();
        this.deleteFlag = in.readInt() == 1;
        this.duration = in.readLong();
        this.catalog = in.readString();
        this.content = in.readString();
	}

	/**
	 * Static entry point Android uses to rebuild a Document from a parcel or to allocate an array
	 * of them.
	 */
	public static final Creator<Document> CREATOR = new Creator<Document>() {

		@Override
		public Document[] newArray(int size) {
			return new Document[size];
		}

		@Override
		public Document createFromParcel(Parcel in) {
			return new Document(in);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.docUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.mimetype);
        dest.writeLong(this.providerId);
        dest.writeLong(this.patientId);
        dest.writeLong(this.recordId);
        dest.writeLong(this.length);
        dest.writeString(this.date);
        dest.writeString(this.documentDate);
        dest.writeString(this.uuid);
        // The boolean is stored as int 1 or 0 to match the int read in the Parcel constructor.
        dest.writeInt(this.deleteFlag ? 1 : 0);
        dest.writeLong(this.duration);
        dest.writeString(this.catalog);
        dest.writeString(this.content);
	}
}

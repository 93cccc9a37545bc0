/*
 * Holds one medical record as a mutable bean: ids that link a patient and a provider, text fields,
 * dates, a soft-delete flag, and numeric readings such as blood pressure, pulse, blood lipids and
 * blood sugar. A record can pass between Android components as a Parcelable. writeToParcel
 * flattens the fields into a Parcel in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence. A Parcel stores no field names, so the
 * two lists must change together; adding, removing or reordering a field on one side shifts the
 * later values into the wrong fields.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Record extends BaseEntity implements Parcelable {

    private long id;
    private String type;
    private String title;
    private String diagnosis;
    private String comments;
    private long patientId;
    private long providerId;
    private String groupName;
    private String createDate;
    private String modifyDate;
    private String uuid;
    /**
     * Kept as a boolean in memory but carried as an int in a Parcel; see the Parcel constructor
     * and writeToParcel.
     */
    private boolean deleteFlag;
    /**
     * A long timestamp kept beside the String createDate; the class never converts between them,
     * so the two can disagree if only one is set.
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public boolean getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Accessor pair for the uuid field, spelled with an upper-case UUID in both method names,
     * unlike the other accessors.
     */
    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uUID) {
        this.uuid = uUID;
    }

    /**
     * Leaves each field at its Java default: zero for numbers, false for deleteFlag and null for
     * Strings.
     */
    public Record() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     * getBPD/setBPD and getBpd/setBpd read and write the same bpd field, just as getBPS/setBPS and
     * getBps/setBps share bps, so a value set through one pair is seen through the other.
     */
    public int getBPD() {
        return bpd;
    }

    public void setBPD(int diastolicpressure) {
        this.bpd = diastolicpressure;
    }

    public int getBPS() {
        return bps;
    }

    public void setBPS(int systolicpressure) {
        this.bps = systolicpressure;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public int getBpd() {
        return bpd;
    }

    public void setBpd(int bpd) {
        this.bpd = bpd;
    }

    public int getBps() {
        return bps;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public float getTg() {
        return tg;
    }

    public void setTg(float tg) {
        this.tg = tg;
    }

    public float getTc() {
        return tc;
    }

    public void setTc(float tc) {
        this.tc = tc;
    }

    public float getLdl_c() {
        return ldl_c;
    }

    public void setLdl_c(float ldl_c) {
        this.ldl_c = ldl_c;
    }

    public float getHdl_c() {
        return hdl_c;
    }

    public void setHdl_c(float hdl_c) {
        this.hdl_c = hdl_c;
    }

    public float getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(float bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    private int bps; // 收缩压
    private int bpd; // 舒张压
    private int pulse; // 脉搏
    private int recordType;
    private String typeString;

    private float tg; //甘油三酯
    private float tc;  //总胆固醇
    private float ldl_c; //低密度脂蛋白
    private float hdl_c; //高密度脂蛋白
    private float bloodSugar; //血糖
    private String providerName; //创建病历的医生的名字

    /**
     * Rebuilds a Record by reading values in exactly the order writeToParcel wrote them. Each read
     * takes the next slot of the Parcel, so the sequence of calls, not the field names, decides
     * which value lands where.
     */
    public Record(Parcel source)
    {/*读取数据进行 赋值*/
        id = source.readLong();
        type = source.readString();
        title = source.readString();
        diagnosis = source.readString();
        comments = source.readString();
        patientId = source.readLong();
        providerId = source.readLong();
        groupName = source.readString();
        createDate = source.readString();
        modifyDate = source.readString();
        uuid = source.readString();
        // Decodes the flag written as 1 or 0: 1 gives true and any other int gives false, so a
        // stored 0 reads back as false.
        deleteFlag = source.readInt() == 1 ? true : false;
        createTime = source.readLong();
        bps = source.readInt();
        bpd = source.readInt();
        pulse = source.readInt();
        recordType = source.readInt();
        providerName = source.readString();
        tg = source.readFloat();
        tc = source.readFloat();
        ldl_c = source.readFloat();
        hdl_c = source.readFloat();
        bloodSugar = source.readFloat();
    }


    /*这个接口需要实现writeToParcel()方法，此方法将你的对象序列化为一个Parcel对象，
    即：将类的数据写入外部提供的Parcel中，打包需要传递的数据到Parcel容器保存，以便从parcel容器获取数据*/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read, and each long, String,
        // int or float write must pair with a read of the same kind.
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(diagnosis);
        dest.writeString(comments);
        dest.writeLong(patientId);
        dest.writeLong(providerId);
        dest.writeString(groupName);
        dest.writeString(createDate);
        dest.writeString(modifyDate);
        dest.writeString(uuid);
        // The flag is stored as an int, true as 1 and false as 0, to match the == 1 test on the
        // read side.
        dest.writeInt(deleteFlag ? 1 : 0);
        dest.writeLong(createTime);
        dest.writeInt(bps);
        dest.writeInt(bpd);
        dest.writeInt(pulse);
        dest.writeInt(recordType);
        dest.writeString(providerName);
        dest.writeFloat(tg);
        dest.writeFloat(tc);
        dest.writeFloat(ldl_c);
        dest.writeFloat(hdl_c);
        dest.writeFloat(bloodSugar);
    }
    /*实现 Parcelable 接口还要求一个名为 CREATOR 的 Parcelable.Creator 实例，
    而且它必须要实现两个方法：createFromParcel(Parcel)，需要生成实例，调用类的构造器并返回；
   另一个方法是newArray(int)，需要返回指定长度的数组。*/
    public static final Parcelable.Creator<Record> CREATOR = new Parcelable
            .Creator<Record>() {

        // Lets Android allocate a typed Record array of the requested length, for example when a
        // list of records is unmarshalled; the slots start as null.
        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }

        // Delegates to the Parcel constructor, so the Parcel must be positioned at the start of a
        // Record laid out by writeToParcel.
        @Override
        public Record createFromParcel(Parcel source) {
            return new Record(source);
        }

    };

    /**
     * Zero tells Android that the flattened form holds no file descriptors or other special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}

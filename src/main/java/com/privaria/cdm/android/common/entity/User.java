/*
 * Groups several nested user payload classes; the outer User class has no members of its own.
 * LoginUser carries a username and password, Pin a single pin, RegisterUser the account fields
 * with accessors, and UserSecure an id, username, password, old password, salt and pin.
 * UserProfileFull extends RegisterUser with profile fields and hand-written Android Parcelable
 * support. Pin declares Serializable itself, and UserProfileFull is the only class here that can
 * be written to a Parcel.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class User {

    public static class Pin extends BaseEntity implements Serializable {
        /**
         * Fixed so that serialized Pin data stays readable across builds while its fields stay
         * compatible; without it, Java computes the id from the class shape and rejects the stream
         * once that shape changes.
         */
        private static final long serialVersionUID = 4314025804521360904L;
        public String pin;
    }
    
    /**
     * Built only through its two-argument constructor; it has no no-argument constructor and no
     * accessors.
     */
    public static class LoginUser extends BaseEntity {
    	public String username;
    	public String password;
    	public LoginUser(String username, String password) {
    		this.username = username;
    		this.password = password;
    	}
    }

    public static class RegisterUser extends BaseEntity {
        public long id;
        public String username;
        public String password;
        public String firstName;
        public String lastName;
        public String phonecell;
        public String email;
        public String pin;
        /**
         * Stored as a single byte and carried as one byte in the Parcel form of UserProfileFull.
         */
        public byte authorized;
        /**
         * Integer flag read by isActive; only the value 1 counts as active, so 0, 2 or -1 all
         * report false.
         */
        public int active;

        public boolean isActive() {
            return active == 1;
        }

        public void setActive(final int active) {
            this.active = active;
        }

        /**
         * Sets the three given values, fills username, email and both names with empty strings and
         * sets id to 0, so those String getters return "" rather than null. authorized and active
         * stay 0, so isActive() is false until setActive(1) is called.
         */
        public RegisterUser(String phonecell, String password, String pin) {
            this.phonecell = phonecell;
            this.password = password;
            this.pin = pin;
            this.username = "";
            this.email = "";
            this.firstName = "";
            this.lastName = "";
            this.id = 0;
        }

        public void setId(final long id) {
            this.id = id;
        }

        public void setUsername(final String username) {
            this.username = username;
        }

        public void setPassword(final String password) {
            this.password = password;
        }

        public void setFirstName(final String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(final String lastName) {
            this.lastName = lastName;
        }

        public void setPhonecell(final String phonecell) {
            this.phonecell = phonecell;
        }

        public void setEmail(final String email) {
            this.email = email;
        }

        public void setPin(final String pin) {
            this.pin = pin;
        }

        public void setAuthorized(final byte authorized) {
            this.authorized = authorized;
        }

        public long getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhonecell() {
            return phonecell;
        }

        public String getEmail() {
            return email;
        }

        public String getPin() {
            return pin;
        }

        public byte getAuthorized() {
            return authorized;
        }

        /**
         * Unlike the three-argument constructor, leaves each String null.
         */
        public RegisterUser() {}
    }

    /**
     * Public fields only; the six-argument constructor assigns each argument to the field of the
     * same name with no checks.
     */
    public static class UserSecure extends BaseEntity {
        public long id;
        public String username;
        public String password;
        public String oldPassword;
        public String salt;
        public String pin;
        public UserSecure() {}

        public UserSecure(long id, String username, String password, String oldPassword, String salt, String pin) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.oldPassword = oldPassword;
            this.salt = salt;
            this.pin = pin;
        }
    }

    /**
     * Adds profile fields on top of RegisterUser and implements Parcelable by hand. The inherited
     * fields are public, so the Parcel code reads and writes them directly.
     */
    public static class UserProfileFull extends RegisterUser implements Parcelable {
        
    	/** 医院 */
    	public String organization;
        /** 科室 */
        public String department;
        /** 地址 */
        public String address;
        /** 城市 */
        public String city;
        /** 州 */
        public String state;
        /** 邮编 */
        public String zip;
        /** 电话 */
        public String workPhone;
        /** 传真 */
        public String fax;
        /** 性别 */
        public String gender;
        /** 职称 */
        public String title;
        /** 专长 */
        public String specialty;
        /** 国家管理部门颁发的医生执照 */
        public String upin;
        /** 州级 职业许可证 */
        public String stateLicenseNumber;
        /** 简介 */
        public String info;
        /** 可以测试的指标 */
        public String test;
        /** 医生寓语:治疗那些疾病 */
        public String treateDisease;
        public String avatarUrl;
        /**
         * Private, unlike avatarUrl, so it is reached only through getQrcodeUrl/setQrcodeUrl or
         * getQRCodeUrl/setQRCodeUrl, and both pairs touch this same field.
         */
        private String qrcodeUrl;

        public String getOrganization() {
			return organization;
		}

		public String getDepartment() {
			return department;
		}

		public String getAddress() {
			return address;
		}

		public String getCity() {
			return city;
		}

		public String getState() {
			return state;
		}

		public String getZip() {
			return zip;
		}

		public String getWorkPhone() {
			return workPhone;
		}

		public String getFax() {
			return fax;
		}

		public String getGender() {
			return gender;
		}

		public String getTitle() {
			return title;
		}

		public String getSpecialty() {
			return specialty;
		}

		public String getUpin() {
			return upin;
		}

		public String getStateLicenseNumber() {
			return stateLicenseNumber;
		}

		public String getInfo() {
			return info;
		}

		public String getTest() {
			return test;
		}

		public String getTreateDisease() {
			return treateDisease;
		}

		public String getQrcodeUrl() {
            return qrcodeUrl;
        }

        /**
         * Returns the private groups field declared further down, a plain String that goes last in
         * the Parcel layout.
         */
        public String getGroups() {
            return groups;
        }

        public void setOrganization(String organization) {
			this.organization = organization;
		}

		public void setDepartment(String department) {
			this.department = department;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setState(String state) {
			this.state = state;
		}

		public void setZip(String zip) {
			this.zip = zip;
		}

		public void setWorkPhone(String workPhone) {
			this.workPhone = workPhone;
		}

		public void setFax(String fax) {
			this.fax = fax;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setSpecialty(String specialty) {
			this.specialty = specialty;
		}

		public void setUpin(String upin) {
			this.upin = upin;
		}

		public void setStateLicenseNumber(String stateLicenseNumber) {
			this.stateLicenseNumber = stateLicenseNumber;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public void setTest(String test) {
			this.test = test;
		}

		public void setTreateDisease(String treateDisease) {
			this.treateDisease = treateDisease;
		}

		public void setQrcodeUrl(String qrcodeUrl) {
            this.qrcodeUrl = qrcodeUrl;
        }

        public void setGroups(String groups) {
            this.groups = groups;
        }

        private String groups;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(final String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        /**
         * Delegates to RegisterUser, so the empty-string defaults apply to the inherited fields
         * while every profile field starts null.
         */
        public UserProfileFull(String phonecell, String password, String pin) {
            super(phonecell, password, pin);
        }

        /**
         * Leaves both the inherited fields and the profile fields at null or zero.
         */
        public UserProfileFull() {
            super();
        }

        /**
         * The implicit RegisterUser() call leaves everything unset, and then values are read in
         * writeToParcel's order: the ten inherited fields first, then the profile fields.
         * department is read after test, not in declaration order, and must stay there to match
         * the writer.
         */
        public UserProfileFull(Parcel source)//同时writeToParcel 保持顺序一致
        {
            this.id = source.readLong();
            this.username = source.readString();
            this.password = source.readString();

            this.firstName = source.readString();
            this.lastName = source.readString();
            this.phonecell = source.readString();
            this.email = source.readString();
            this.pin = source.readString();
            // Must stay readByte to pair with the writeByte used for authorized on the writing
            // side.
            this.authorized = source.readByte();
            this.active = source.readInt();

            this.organization = source.readString();
            this.address = source.readString();
            this.city = source.readString();
            this.state = source.readString();
            this.zip = source.readString();
            this.workPhone = source.readString();
            this.fax = source.readString();
            this.gender = source.readString();
            this.title = source.readString();
            this.specialty = source.readString();
            this.upin = source.readString();
            this.stateLicenseNumber = source.readString();
            this.info = source.readString();
            this.test = source.readString();
            this.department = source.readString();
            this.treateDisease = source.readString();
            this.avatarUrl = source.readString();
            this.qrcodeUrl = source.readString();
            // groups comes last in both lists; a new field needs a matching read and write at the
            // same position on both sides.
            this.groups = source.readString();

        }

        /*这个接口需要实现writeToParcel()方法，此方法将你的对象序列化为一个Parcel对象，
        即：将类的数据写入外部提供的Parcel中，打包需要传递的数据到Parcel容器保存，以便从parcel容器获取数据*/
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the inherited RegisterUser fields first, in the same order the Parcel
            // constructor reads them back.
            dest.writeLong(this.id);
            dest.writeString(this.username);
            dest.writeString(this.password);

            dest.writeString(this.firstName);
            dest.writeString(this.lastName);
            dest.writeString(this.phonecell);
            dest.writeString(this.email);
            dest.writeString(this.pin);
            dest.writeByte(this.authorized);
            dest.writeInt(this.active);

            // Profile fields follow; department is written after test, not after organization
            // where it is declared.
            dest.writeString(this.organization);
            dest.writeString(this.address);
            dest.writeString(this.city);
            dest.writeString(this.state);
            dest.writeString(this.zip);
            dest.writeString(this.workPhone);
            dest.writeString(this.fax);
            dest.writeString(this.gender);
            dest.writeString(this.title);
            dest.writeString(this.specialty);
            dest.writeString(this.upin);
            dest.writeString(this.stateLicenseNumber);
            dest.writeString(this.info);
            dest.writeString(this.test);
            dest.writeString(this.department);
            dest.writeString(this.treateDisease);
            dest.writeString(this.avatarUrl);
            dest.writeString(this.qrcodeUrl);
            dest.writeString(this.groups);
        }
    /*实现 Parcelable 接口还要求一个名为 CREATOR 的 Parcelable.Creator 实例，
    而且它必须要实现两个方法：createFromParcel(Parcel)，需要生成实例，调用类的构造器并返回；
   另一个方法是newArray(int)，需要返回指定长度的数组。*/

        public static final Parcelable.Creator<UserProfileFull> CREATOR = new Parcelable
                .Creator<UserProfileFull>() {

            // Returns a typed array of the requested size with every slot null.
            @Override
            public UserProfileFull[] newArray(int size) {
                return new UserProfileFull[size];
            }

            // Hands the Parcel to the Parcel constructor, which expects data laid out by
            // writeToParcel.
            @Override
            public UserProfileFull createFromParcel(Parcel source) {
                return new UserProfileFull(source);
            }

        };

		/**
		 * Zero: the Parcel form holds only primitives and Strings and no file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}
		
		/**
		 * Second accessor pair for qrcodeUrl, with the same effect as getQrcodeUrl and
		 * setQrcodeUrl.
		 */
		public String getQRCodeUrl() {
			return qrcodeUrl;
		}
		public void setQRCodeUrl(String qrcodeUrl) {
			this.qrcodeUrl = qrcodeUrl;
		}
    }

}

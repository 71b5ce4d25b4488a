/*
 * Carries user subject data as 24 string properties that the ksoap2 library serializes by index.
 * getProperty, setProperty and getPropertyInfo each map the same indexes 0 to 23 onto the same
 * fields, and getPropertyCount reports 24. These four must stay aligned whenever a property is
 * added, removed or reordered. Named getters and setters reach the same fields directly, without
 * an index. The class is also Serializable for standard Java serialization.
 */
package com.obrenor.raapi.implement;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

@SuppressWarnings(value = {"unchecked"})
public class UserInfo2 implements KvmSerializable, Serializable {
	// Fixed version id for Java serialization; changing it makes previously serialized instances
	// unreadable by this class.
	private static final long serialVersionUID = 6224773662016085885L;

	// Holds this class's Class object; it is public and not final, so any code can reassign it.
	public static Class<UserInfo2> selfClass = UserInfo2.class;
	// Field order below matches property indexes 0 to 23 in getProperty, setProperty and
	// getPropertyInfo.
	protected String userName;
	protected String userSurname;
	protected String userSerialNumber;
	protected String userEmail;
	protected String userOrganization;
	protected String userOrgUnit;
	protected String userCountry;
	protected String userState;
	protected String userLocality;
	protected String userStreet;
	protected String userDns;
	protected String userIp;
	protected String userTitle;
	protected String userDescription;
	// The ten additional fields occupy indexes 14 to 23, numbered 1 to 10 in order.
	protected String userAdditionalField1;
	protected String userAdditionalField2;
	protected String userAdditionalField3;
	protected String userAdditionalField4;
	protected String userAdditionalField5;
	protected String userAdditionalField6;
	protected String userAdditionalField7;
	protected String userAdditionalField8;
	protected String userAdditionalField9;
	protected String userAdditionalField10;

	// Leaves all 24 fields null until they are set through the named setters or setProperty.
	public UserInfo2() {
		super();
	}

	// Returns the field at the given index, or null for any index outside 0 to 23 because no
	// default case assigns result. A field that was never set also returns null, so the two cases
	// look the same to the caller.
	@Override
	public Object getProperty(int index) {
		String result = null;
		switch (index) {
			case 0:
				result = userName;
				break;
			case 1:
				result = userSurname;
				break;
			case 2:
				result = userSerialNumber;
				break;
			case 3:
				result = userEmail;
				break;
			case 4:
				result = userOrganization;
				break;
			case 5:
				result = userOrgUnit;
				break;
			case 6:
				result = userCountry;
				break;
			case 7:
				result = userState;
				break;
			case 8:
				result = userLocality;
				break;
			case 9:
				result = userStreet;
				break;
			case 10:
				result = userDns;
				break;
			case 11:
				result = userIp;
				break;
			case 12:
				result = userTitle;
				break;
			case 13:
				result = userDescription;
				break;
			// Indexes 14 to 23 return userAdditionalField1 to userAdditionalField10 in order; for
			// example, index 16 returns userAdditionalField3.
			case 14:
				result = userAdditionalField1;
				break;
			case 15:
				result = userAdditionalField2;
				break;
			case 16:
				result = userAdditionalField3;
				break;
			case 17:
				result = userAdditionalField4;
				break;
			case 18:
				result = userAdditionalField5;
				break;
			case 19:
				result = userAdditionalField6;
				break;
			case 20:
				result = userAdditionalField7;
				break;
			case 21:
				result = userAdditionalField8;
				break;
			case 22:
				result = userAdditionalField9;
				break;
			case 23:
				result = userAdditionalField10;
				break;
		}
		return result;
	}

	// Named getters return the fields directly with no index lookup. They are listed with
	// AdditionalField10 right after AdditionalField1, but each maps to its own field.
	public String getAdditionalField1() {
		return userAdditionalField1;
	}

	public String getAdditionalField10() {
		return userAdditionalField10;
	}

	public String getAdditionalField2() {
		return userAdditionalField2;
	}

	public String getAdditionalField3() {
		return userAdditionalField3;
	}

	public String getAdditionalField4() {
		return userAdditionalField4;
	}

	public String getAdditionalField5() {
		return userAdditionalField5;
	}

	public String getAdditionalField6() {
		return userAdditionalField6;
	}

	public String getAdditionalField7() {
		return userAdditionalField7;
	}

	public String getAdditionalField8() {
		return userAdditionalField8;
	}

	public String getAdditionalField9() {
		return userAdditionalField9;
	}

	public String getCountry() {
		return userCountry;
	}

	public String getDescription() {
		return userDescription;
	}

	public String getDns() {
		return userDns;
	}

	public String getEmail() {
		return userEmail;
	}

	public String getIp() {
		return userIp;
	}

	public String getLocality() {
		return userLocality;
	}

	// Returns userName, the same value getProperty(0) gives.
	public String getName() {
		return userName;
	}

	public String getOrganization() {
		return userOrganization;
	}

	public String getOrgUnit() {
		return userOrgUnit;
	}

	public String getSerialNumber() {
		return userSerialNumber;
	}

	public String getState() {
		return userState;
	}

	public String getStreet() {
		return userStreet;
	}

	public String getSurname() {
		return userSurname;
	}

	public String getTitle() {
		return userTitle;
	}

	// Must equal the number of cases handled in getProperty, setProperty and getPropertyInfo,
	// because the serializer walks indexes 0 to count minus 1. A larger count would reach indexes
	// that return null and leave info unset.
	@Override
	public int getPropertyCount() {
		return 24;
	}

	// Fills in the wire name and string type for one index. propTable is never read, and an index
	// outside 0 to 23 leaves info unchanged.
	@Override
	public void getPropertyInfo(int index, Hashtable propTable,
			PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "userName";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 1:
				info.name = "userSurname";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				// The wire name here is "userSerialnumber" with a lower-case n, while the field is
				// userSerialNumber, so the element name follows this string, not the field.
				info.name = "userSerialnumber";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				info.name = "userEmail";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				info.name = "userOrganization";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 5:
				// Likewise, the wire name "userOrgunit" is spelled differently from the field
				// userOrgUnit.
				info.name = "userOrgunit";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 6:
				info.name = "userCountry";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 7:
				info.name = "userState";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 8:
				info.name = "userLocality";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 9:
				info.name = "userStreet";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 10:
				info.name = "userDns";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 11:
				info.name = "userIp";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 12:
				info.name = "userTitle";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 13:
				info.name = "userDescription";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			// From index 14 onward the wire names match the field names exactly.
			case 14:
				info.name = "userAdditionalField1";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 15:
				info.name = "userAdditionalField2";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 16:
				info.name = "userAdditionalField3";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 17:
				info.name = "userAdditionalField4";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 18:
				info.name = "userAdditionalField5";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 19:
				info.name = "userAdditionalField6";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 20:
				info.name = "userAdditionalField7";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 21:
				info.name = "userAdditionalField8";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 22:
				info.name = "userAdditionalField9";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 23:
				info.name = "userAdditionalField10";
				info.type = PropertyInfo.STRING_CLASS;
				break;
		}
	}

	// Stores arg1.toString() in the field at the index. A null arg1 throws NullPointerException
	// for indexes 0 to 23, and an index outside that range is silently ignored.
	@Override
	public void setProperty(int index, Object arg1) {
		switch (index) {
			case 0:
				// Calling toString lets any object type be stored as its string form; for example,
				// an Integer 5 becomes "5".
				this.userName = arg1.toString();
				break;
			case 1:
				this.userSurname = arg1.toString();
				break;
			case 2:
				this.userSerialNumber = arg1.toString();
				break;
			case 3:
				this.userEmail = arg1.toString();
				break;
			case 4:
				this.userOrganization = arg1.toString();
				break;
			case 5:
				this.userOrgUnit = arg1.toString();
				break;
			case 6:
				this.userCountry = arg1.toString();
				break;
			case 7:
				this.userState = arg1.toString();
				break;
			case 8:
				this.userLocality = arg1.toString();
				break;
			case 9:
				this.userStreet = arg1.toString();
				break;
			case 10:
				this.userDns = arg1.toString();
				break;
			case 11:
				this.userIp = arg1.toString();
				break;
			case 12:
				this.userTitle = arg1.toString();
				break;
			case 13:
				this.userDescription = arg1.toString();
				break;
			// Indexes 14 to 23 again map to additional fields 1 to 10, matching getProperty and
			// getPropertyInfo.
			case 14:
				this.userAdditionalField1 = arg1.toString();
				break;
			case 15:
				this.userAdditionalField2 = arg1.toString();
				break;
			case 16:
				this.userAdditionalField3 = arg1.toString();
				break;
			case 17:
				this.userAdditionalField4 = arg1.toString();
				break;
			case 18:
				this.userAdditionalField5 = arg1.toString();
				break;
			case 19:
				this.userAdditionalField6 = arg1.toString();
				break;
			case 20:
				this.userAdditionalField7 = arg1.toString();
				break;
			case 21:
				this.userAdditionalField8 = arg1.toString();
				break;
			case 22:
				this.userAdditionalField9 = arg1.toString();
				break;
			case 23:
				this.userAdditionalField10 = arg1.toString();
				break;
		}
	}

	// Unlike setProperty, the named setters accept null and store it as is.
	public void setAdditionalField1(String userAdditionalField1) {
		this.userAdditionalField1 = userAdditionalField1;
	}

	public void setAdditionalField10(String userAdditionalField10) {
		this.userAdditionalField10 = userAdditionalField10;
	}

	public void setAdditionalField2(String userAdditionalField2) {
		this.userAdditionalField2 = userAdditionalField2;
	}

	public void setAdditionalField3(String userAdditionalField3) {
		this.userAdditionalField3 = userAdditionalField3;
	}

	public void setAdditionalField4(String userAdditionalField4) {
		this.userAdditionalField4 = userAdditionalField4;
	}

	public void setAdditionalField5(String userAdditionalField5) {
		this.userAdditionalField5 = userAdditionalField5;
	}

	public void setAdditionalField6(String userAdditionalField6) {
		this.userAdditionalField6 = userAdditionalField6;
	}

	public void setAdditionalField7(String userAdditionalField7) {
		this.userAdditionalField7 = userAdditionalField7;
	}

	public void setAdditionalField8(String userAdditionalField8) {
		this.userAdditionalField8 = userAdditionalField8;
	}

	public void setAdditionalField9(String userAdditionalField9) {
		this.userAdditionalField9 = userAdditionalField9;
	}

	// Writes the same field as setProperty(6, ...).
	public void setCountry(String userCountry) {
		this.userCountry = userCountry;
	}

	public void setDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public void setDns(String userDns) {
		this.userDns = userDns;
	}

	public void setEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setIp(String userIp) {
		this.userIp = userIp;
	}

	public void setLocality(String userLocality) {
		this.userLocality = userLocality;
	}

	public void setName(String userName) {
		this.userName = userName;
	}

	public void setOrganization(String userOrganization) {
		this.userOrganization = userOrganization;
	}

	public void setOrgUnit(String userOrgUnit) {
		this.userOrgUnit = userOrgUnit;
	}

	// Writes userSerialNumber, which is sent under the wire name "userSerialnumber".
	public void setSerialNumber(String userSerialNumber) {
		this.userSerialNumber = userSerialNumber;
	}

	public void setState(String userState) {
		this.userState = userState;
	}

	public void setStreet(String userStreet) {
		this.userStreet = userStreet;
	}

	public void setSurname(String userSurname) {
		this.userSurname = userSurname;
	}

	// Writes userTitle, the field behind index 12.
	public void setTitle(String userTitle) {
		this.userTitle = userTitle;
	}

}

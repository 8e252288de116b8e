package DorriNo;

import java.util.Vector;

/**
 * Holds the data of a user profile.
 */

public class UserProfile {
	
	/**
	 * The profile data
	 */
	private byte[] data;
	
	/**
	 * The flags associated with the profile
	 */
	private int flags;	
	
	/**
	 * The name of the user for which this profile is valid
	 */
	private String name;
	
	/**
	 * The domain of the user for which this profile is valid
	 */
	private String domain;
	
	/**
	 * The profile items
	 */
	private Vector items;
	
	/**
	 * The email address
	 */
	private String email;
	
	/**
	 * The phone
	 */
	private String phone;

	/**
	 * The address
	 */
	private String address;

	/**
	 * The city
	 */
	private String city;
	
	/**
	 * The state
	 */
	private String state;
	
	/**
	 * The zip
	 */
	private String zip;

	/**
	 * The country
	 */
	private String country;
	
	/**
	 * The company
	 */
	private String company;
	
	/**
	 * The department
	 */
	private String department;
	
	/**
	 * The title
	 */
	private String title;

	/**
	 * The notes
	 */
	private String notes;
	
	/**
	 * The active or enabled flag
	 */
	private boolean enabled;
	
	/**
	 * The user name
	 */
	private String username;

	/**
	 * The user password
	 */
	private String password;

	
	/**
	 * Every string starts as "" and items as an empty Vector, so getters return non-null until a
	 * setter stores null. Setters store whatever they are given, including null. enabled starts
	 * false and flags starts 0. The constructor is package-private, so only this package creates
	 * profiles.
	 */
	UserProfile() {
		data = SharedConstants.DEFAULT_BYTES;
		flags = 0;
		name = "";
		domain = "";
		email = "";
		phone = "";
		address = "";
		city = "";
		state = "";
		zip = "";
		country = "";
		company = "";
		department = "";
		title = "";
		notes = "";
		enabled = false;
		username = "";
		password = "";
		items = new Vector();
	}

	/**
	 * Returns the username
	 */
	public String getUsername() {
		return username;
	}
	
	/**
	 * Sets the username
	 */
	public void setUsername(String sUsername) {
		username = sUsername;
	}
	
	
	/**
	 * Returns the user password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the user password
	 */
	public void setPassword(String sPassword) {
		// The password is kept and returned exactly as given.
		password = sPassword;
	}
	
	/**
	 * Returns the data associated with the profile
	 */
	public byte[] getData() {
		// Returns the stored array itself, so changes made by the caller are seen by this profile.
		return data;
	}
	
	/**
	 * Sets the user profile data
	 */
	public void setData(byte[] aData) {
		// Stores the result of TextUtil.copyBytes for the argument, not the argument itself.
		data = TextUtil.copyBytes(aData);
	}

	/**
	 * Returns the user name of this profile
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the user name of this profile
	 */
	public void setName(String sName) {
		name = sName;
	}
	
	/**
	 * Returns the domain of this profile
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Sets the domain for this profile
	 */
	public void setDomain(String sDomain) {
		domain = sDomain;
	}
	
	
	/**
	 * Returns the profile items
	 */
	public Vector getItems() {
		// Returns the live Vector, so changes made by the caller are seen by this profile.
		return items;
	}

	/**
	 * Sets the profile items
	 */
	public void setItems(Vector aItems) {
		// Stores the caller's Vector as is, so both sides share it afterwards. Null makes getItems
		// return null.
		items = aItems;
	}
	
	/**
	 * Returns the contact email address
	 */
	public String getEmail() {
		return email ;
	}
		
	public void setEmail(String sEmail){
		email = sEmail;
	}
	/**
	 * Returns the contact phone
	 */	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String sPhone) {
		phone = sPhone;
	}
	
	/**
	 * Returns the contact address details
	 */
	public String getAddress() {
		return address;
	}
	
	/**
	 * Sets the user address
	 */
	public void setAddress(String sAddress) {
		address = sAddress;
	}

	/**
	 * Sets the flags of the profile
	 */
	public void setFlags(int nFlags) {
		// Flags are only stored here, and this class offers no getter for them.
		flags = nFlags;
	}

	/**
	 * Returns the user city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Sets the user city
	 */
	public void setCity(String sCity) {
		city = sCity;
	}
	
	/**
	 * Sets the user state
	 */
	public void setState(String sState) {
		state = sState;
	}

	/**
	 * Returns the user state
	 */
	public String getState() {
		return state;
	}

	/**
	 * Returns the user zip
	 */
	public String getZip() {
		return zip;
	}

	/**
	 * Sets the user zip
	 */
	public void setZip(String sZip) {
		zip = sZip;
	}

	/**
	 * Returns the country of the user
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Sets the country of the user
	 */
	public void setCountry(String sCountry) {
		country = sCountry;
	}
	
	/**
	 * Returns the company name
	 */
	public String getCompany() {
		return company;
	}
	
	/**
	 * Sets the company name
	 */
	public void setCompany(String sCompany) {
		company = sCompany;
	}
		
	/**
	 * Returns the user department
	 */
	public String getDepartment() {
		return department;
	}

	/**
	 * Sets the department of the user
	 */
	public void setDepartment(String sDepartment) {
		department = sDepartment;
	}

	/**
	 * Returns the notes associated with the user
	 */
	public String getNotes() {
		return notes;
	}
	
	/**
	 * Sets the notes associated with the user
	 */
	public void setNotes(String sNotes){
		notes = sNotes;
	}
	
	/**
	 * Sets the title of the profile
	 */
	public void setTitle(String sTitle) {
		title = sTitle;
	}
	
	/**
	 * Returns true if the user is enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Sets the enabled flag in the profile
	 */
	public void setEnabled(boolean bEnabled) {
		this.enabled = bEnabled;
	}
	
}

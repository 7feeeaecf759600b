/*
 * A contact made of an id, a name and a mobile number. Gson's SerializedName maps these to the
 * JSON keys contact_id, contact_name and contact_mobileNumber. The class has no getters.
 */
package in.aldabex.profile;

import com.google.gson.annotations.SerializedName;

public final class ContactModel {
	@SerializedName("contact_id")
	private int contactId;

	@SerializedName("contact_name")
	private String contactName;

	@SerializedName("contact_mobileNumber")
	private String contactMobileNumber;

	public ContactModel(int contactId, String contactName, String contactMobileNumber) {

		this.contactId = contactId;
		this.contactName = contactName;
		this.contactMobileNumber = contactMobileNumber;
	}
}

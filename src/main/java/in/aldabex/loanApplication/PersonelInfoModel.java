/*
 * Holds the applicant's personal details as seven strings and carries them across Parcels. The
 * strings cover the name, the mobile and alternate mobile numbers, the ID type and ID proof, the
 * father or spouse name, and the email. ResultModelLoanApplication nests one as personal_info and
 * rebuilds it through CREATOR.
 */
package in.aldabex.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonelInfoModel implements Parcelable {
    private String name;
    private String mobile_number;
    private String id_type;
    private String id_proof;
    private String father_or_spouse_name;
    private String email;
    private String alt_mobile_number;

    /**
     * Leaves every field null. ResultModelLoanApplication creates one this way so that
     * personal_info is not null before any data is set.
     */
    public PersonelInfoModel() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: name, mobile_number, id_type,
     * id_proof, father_or_spouse_name, email, alt_mobile_number. The Parcel holds no field names,
     * so a new field must be appended at the same position in both methods.
     */
    protected PersonelInfoModel(Parcel in) {
        name = in.readString();
        mobile_number = in.readString();
        id_type = in.readString();
        id_proof = in.readString();
        father_or_spouse_name = in.readString();
        email = in.readString();
        alt_mobile_number = in.readString();
    }

    /**
     * readParcelable in ResultModelLoanApplication locates this creator by class name. newArray
     * only sizes an array of nulls.
     */
    public static final Creator<PersonelInfoModel> CREATOR = new Creator<PersonelInfoModel>() {
        @Override
        public PersonelInfoModel createFromParcel(Parcel in) {
            return new PersonelInfoModel(in);
        }

        @Override
        public PersonelInfoModel[] newArray(int size) {
            return new PersonelInfoModel[size];
        }
    };

    public String getAlt_mobile_number() {
        return alt_mobile_number;
    }

    public String getEmail() {
        return email;
    }

    public String getFather_or_spouse_name() {
        return father_or_spouse_name;
    }

    public String getId_proof() {
        return id_proof;
    }

    public String getId_type() {
        return id_type;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getName() {
        return name;
    }

    public void setAlt_mobile_number(String alt_mobile_number) {
        this.alt_mobile_number = alt_mobile_number;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFather_or_spouse_name(String father_or_spouse_name) {
        this.father_or_spouse_name = father_or_spouse_name;
    }

    public void setId_proof(String id_proof) {
        this.id_proof = id_proof;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile_number);
        dest.writeString(id_type);
        dest.writeString(id_proof);
        dest.writeString(father_or_spouse_name);
        dest.writeString(email);
        dest.writeString(alt_mobile_number);
    }
}

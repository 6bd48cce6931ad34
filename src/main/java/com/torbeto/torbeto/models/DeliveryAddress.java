/*
 * Holds one delivery or billing address as twenty strings plus an id and four ints, filled by the
 * address parsers through setters. It can travel through a Parcel: the superclass fields go first,
 * then the id, then all strings as one array, then the four ints. The parcel constructor reads the
 * array back by fixed index, so the order of names in writeToParcel and the indexes in the
 * constructor must match exactly.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member's delivery (or billing) address, as the address parsers read it.
 */
public class DeliveryAddress extends BaseModel {
    /**
     * The id defaults to 0 until the parser sets it.
     */
    private long id;
    /**
     * Each of these strings is null until set; all of them go through the parcel in one string
     * array.
     */
    private String firstName, lastName, contactNumber, street, companyName, buildingNumber,
            addressType, building, floor, unitNumber, mobileNumber, instructions, zipCode,
            postCode, source, city, country, email, notes, reserve;
    /**
     * These ints default to 0 and are parcelled after the string array in the order type,
     * priority, sourceId, presetInstructions.
     */
    private int type, priority, sourceId, presetInstructions;

    public DeliveryAddress() {
    }

    /**
     * Reads the superclass part first, matching writeToParcel, which writes it first.
     */
    private DeliveryAddress(Parcel in) {
        super(in);
        id = in.readLong();
        // The array comes back in the order writeToParcel built it, so each index is fixed: s[0]
        // is firstName, s[5] is buildingNumber and s[19] is reserve; inserting a new string
        // anywhere but the end of both lists shifts every later field.
        String[] s = in.createStringArray();
        firstName = s[0]; lastName = s[1]; contactNumber = s[2]; street = s[3]; companyName = s[4];
        buildingNumber = s[5]; addressType = s[6]; building = s[7]; floor = s[8]; unitNumber = s[9];
        mobileNumber = s[10]; instructions = s[11]; zipCode = s[12]; postCode = s[13];
        source = s[14]; city = s[15]; country = s[16]; email = s[17]; notes = s[18]; reserve = s[19];
        // The four ints must be read in the same order they are written, after the string array.
        type = in.readInt();
        priority = in.readInt();
        sourceId = in.readInt();
        presetInstructions = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        // Builds a new array each write; null strings are allowed in it and come back as null in
        // the same position.
        dest.writeStringArray(new String[]{firstName, lastName, contactNumber, street, companyName,
                buildingNumber, addressType, building, floor, unitNumber, mobileNumber, instructions,
                zipCode, postCode, source, city, country, email, notes, reserve});
        dest.writeInt(type);
        dest.writeInt(priority);
        dest.writeInt(sourceId);
        dest.writeInt(presetInstructions);
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getContactNumber() { return contactNumber; }
    public void setContactNumber(String contactNumber) { this.contactNumber = contactNumber; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getBuildingNumber() { return buildingNumber; }
    public void setBuildingNumber(String buildingNumber) { this.buildingNumber = buildingNumber; }
    public String getAddressType() { return addressType; }
    public void setAddressType(String addressType) { this.addressType = addressType; }
    public String getBuilding() { return building; }
    public void setBuilding(String building) { this.building = building; }
    public String getFloor() { return floor; }
    public void setFloor(String floor) { this.floor = floor; }
    public String getUnitNumber() { return unitNumber; }
    public void setUnitNumber(String unitNumber) { this.unitNumber = unitNumber; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getInstructions() { return instructions; }
    public void setInstructions(String instructions) { this.instructions = instructions; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getPostCode() { return postCode; }
    public void setPostCode(String postCode) { this.postCode = postCode; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getReserve() { return reserve; }
    public void setReserve(String reserve) { this.reserve = reserve; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getSourceId() { return sourceId; }
    public void setSourceId(int sourceId) { this.sourceId = sourceId; }
    public int getPresetInstructions() { return presetInstructions; }
    public void setPresetInstructions(int presetInstructions) { this.presetInstructions = presetInstructions; }

    /**
     * Lets Android rebuild a DeliveryAddress or an array of them from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<DeliveryAddress> CREATOR = new Parcelable.Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel in) {
            return new DeliveryAddress(in);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };
}

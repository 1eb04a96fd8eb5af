/*
 * Holds one vehicle record as plain String fields with matching getters and setters, and supports
 * Java serialization of the whole object. Many attributes come as an Id field beside a Name field.
 * Each half has its own setter, and nothing keeps the two in step. Numbers, dates and prices are
 * kept as text, and no setter validates, so null and empty strings are stored and returned exactly
 * as given. toString prints most fields, but not all, for inspection.
 */
package com.wk.hemacar.entity;

import java.io.Serializable;

/**
 * Implementing Serializable is enough for every field to travel with the object, because all of
 * them are Strings, which are serializable themselves.
 */
public class Car implements Serializable {

    /**
     * Declared first, but toString prints it only after provinceId; the declaration order here
     * does not set the output order.
     */
    private String carAdrossName;
	/**
	 * wtf_id and id are separate fields. Nothing in the class derives one from the other or checks
	 * either for null.
	 */
	private String wtf_id;
	private String id;
	private String carImg;
	private String contact;
	private String contactMobile;
	/**
	 * Stored as two independent strings; setting the name leaves the data unchanged, and the class
	 * never checks that they match.
	 */
	private String keyValueName;
	private String keyValueData;
	/**
	 * provinceId and cityId are set separately and never checked against each other, and cityId is
	 * also left out of toString.
	 */
	private String provinceId;
	private String cityId;
	/**
	 * This is the first of many Id and Name pairs. After setTypeId, the old typeName stays until
	 * setTypeName replaces it, so callers that change one half must set the other to keep the pair
	 * consistent.
	 */
	private String typeName;
	private String typeId;
	private String carBrandId;
	private String carBrandName;
	/**
	 * Kept as text in whatever form the caller supplies; no date parsing happens in this class.
	 */
	private String carNoDate;
	private String carColourId;
	private String carColourName;
	private String carEmissionStandardId;
	private String carEmissionStandardName;
	private String cardrivingFormId;
	private String cardrivingFormName;
	private String carEngineBrandId;
	private String carEngineBrandName;
	private String carFuelTypeId;
	private String carFuelTypeName;
	private String carTransferOwnershipId;
	private String carTransferOwnershipName;
	private String carIsToFileId;
	private String carIsToFileName;
	
	/**
	 * These number-like values are held as String, so each is kept exactly as set, and any
	 * arithmetic or range check must parse it outside this class.
	 */
	private String carBigNumber;
	private String carCabinetVolumeNumbe;
	private String carPlateNumbe;
	private String carAxleBrandId;
	/**
	 * The field is spelled carAxleBrandame, and its getter and setter follow that spelling, so the
	 * bean property name derived from the accessors is carAxleBrandame too.
	 */
	private String carAxleBrandame;
	private String  carLightBodyId;
	private String  carLightBodyName;
	private String  carNumberGearId;
	private String  carNumberGearName;
	private String  carWheelSpecificationId;
	private String  carWheelSpecificationName;
	
	/**
	 * Mileage, year, horsepower and price are also text. carPrice is the only one of the four that
	 * toString does not print.
	 */
	private String carMileageNumber;
	private String carYearNumber;
	private String carHorsepowerNumber;
	private String carPrice;
	
	/**
	 * Of the five groups from here to carElseCertificateName, three (driving licenser annual, SALI
	 * and third liability insurance) add a Time string beside the Id and Name. The tax and else
	 * certificate groups have only an Id and a Name.
	 */
	private String carDrivingLicenserAnnualId;
	private String carDrivingLicenserAnnualName;
	private String carDrivingLicenserAnnualTime;
	private String carTaxCertificateId;
	private String carTaxCertificateName;
	private String carSALIId;
	private String carSALIName;
	private String carSALITime;
	private String carThirdLiabilityInsuranceId;
	private String carThirdLiabilityInsuranceName;
	private String carThirdLiabilityInsuranceTime;
	private String carElseCertificateId;
	private String carElseCertificateName;
	/**
	 * A single string with no Id or Name partner; it is the last field toString prints.
	 */
	private String carTransferRequest;
	

	/**
	 * The ten fields from here to carLiftHeightName are mostly Name-only strings with no Id
	 * partner, and none of them appears in toString.
	 */
	private String carBoxLengthName;
	
	private String carRailHeightName;
	
	private String carTankVolumeName;
	
	
	/**
	 * The only Id and Name pair in this last block; the other eight fields hold a single string
	 * each.
	 */
	private String carWaterTypeId;
	private String carWaterTypeName;
	
	private String carWaterWidthName;
	
	private String carWaterRangeName;
	
	
	private String carArmLengthName;
	private String carLiftWeightName;
	private String carLiftHeightName;


	
	/**
	 * Returns the stored reference, which stays null until setCityId runs, because object fields
	 * start as null.
	 */
	public String getCityId() {
		return cityId;
	}

	/**
	 * No validation is done: null or empty strings are stored as given, and getCityId later
	 * returns them unchanged.
	 */
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * The accessors from here to setCarLiftHeightName serve fields that toString skips, so calling
	 * them is the only way to read those values.
	 */
	public String getCarBoxLengthName() {
		return carBoxLengthName;
	}
	public void setCarBoxLengthName(String carBoxLengthName) {
		this.carBoxLengthName = carBoxLengthName;
	}
	public String getCarRailHeightName() {
		return carRailHeightName;
	}
	public void setCarRailHeightName(String carRailHeightName) {
		this.carRailHeightName = carRailHeightName;
	}
	public String getCarTankVolumeName() {
		return carTankVolumeName;
	}
	public void setCarTankVolumeName(String carTankVolumeName) {
		this.carTankVolumeName = carTankVolumeName;
	}
	/**
	 * Setting the Id does not touch carWaterTypeName; a caller that changes one half must also set
	 * the other.
	 */
	public String getCarWaterTypeId() {
		return carWaterTypeId;
	}
	public void setCarWaterTypeId(String carWaterTypeId) {
		this.carWaterTypeId = carWaterTypeId;
	}
	public String getCarWaterTypeName() {
		return carWaterTypeName;
	}
	public void setCarWaterTypeName(String carWaterTypeName) {
		this.carWaterTypeName = carWaterTypeName;
	}
	public String getCarWaterWidthName() {
		return carWaterWidthName;
	}
	public void setCarWaterWidthName(String carWaterWidthName) {
		this.carWaterWidthName = carWaterWidthName;
	}
	public String getCarWaterRangeName() {
		return carWaterRangeName;
	}
	public void setCarWaterRangeName(String carWaterRangeName) {
		this.carWaterRangeName = carWaterRangeName;
	}
	public String getCarArmLengthName() {
		return carArmLengthName;
	}
	public void setCarArmLengthName(String carArmLengthName) {
		this.carArmLengthName = carArmLengthName;
	}
	public String getCarLiftWeightName() {
		return carLiftWeightName;
	}
	public void setCarLiftWeightName(String carLiftWeightName) {
		this.carLiftWeightName = carLiftWeightName;
	}
	public String getCarLiftHeightName() {
		return carLiftHeightName;
	}
	public void setCarLiftHeightName(String carLiftHeightName) {
		this.carLiftHeightName = carLiftHeightName;
	}
	/**
	 * The accessors for this group read independent fields. The Time value is plain text and is
	 * never compared with the Id or the Name.
	 */
	public String getCarDrivingLicenserAnnualId() {
		return carDrivingLicenserAnnualId;
	}
	public void setCarDrivingLicenserAnnualId(String carDrivingLicenserAnnualId) {
		this.carDrivingLicenserAnnualId = carDrivingLicenserAnnualId;
	}
	public String getCarDrivingLicenserAnnualName() {
		return carDrivingLicenserAnnualName;
	}
	public void setCarDrivingLicenserAnnualName(String carDrivingLicenserAnnualName) {
		this.carDrivingLicenserAnnualName = carDrivingLicenserAnnualName;
	}
	public String getCarDrivingLicenserAnnualTime() {
		return carDrivingLicenserAnnualTime;
	}
	public void setCarDrivingLicenserAnnualTime(String carDrivingLicenserAnnualTime) {
		this.carDrivingLicenserAnnualTime = carDrivingLicenserAnnualTime;
	}
	public String getCarTaxCertificateId() {
		return carTaxCertificateId;
	}
	public void setCarTaxCertificateId(String carTaxCertificateId) {
		this.carTaxCertificateId = carTaxCertificateId;
	}
	public String getCarTaxCertificateName() {
		return carTaxCertificateName;
	}
	public void setCarTaxCertificateName(String carTaxCertificateName) {
		this.carTaxCertificateName = carTaxCertificateName;
	}
	/**
	 * The accessor names keep the upper-case SALI, so the derived bean properties are carSALIId,
	 * carSALIName and carSALITime.
	 */
	public String getCarSALIId() {
		return carSALIId;
	}
	public void setCarSALIId(String carSALIId) {
		this.carSALIId = carSALIId;
	}
	public String getCarSALIName() {
		return carSALIName;
	}
	public void setCarSALIName(String carSALIName) {
		this.carSALIName = carSALIName;
	}
	public String getCarSALITime() {
		return carSALITime;
	}
	public void setCarSALITime(String carSALITime) {
		this.carSALITime = carSALITime;
	}
	public String getCarThirdLiabilityInsuranceId() {
		return carThirdLiabilityInsuranceId;
	}
	public void setCarThirdLiabilityInsuranceId(String carThirdLiabilityInsuranceId) {
		this.carThirdLiabilityInsuranceId = carThirdLiabilityInsuranceId;
	}
	public String getCarThirdLiabilityInsuranceName() {
		return carThirdLiabilityInsuranceName;
	}
	/**
	 * Like every setter here, it overwrites the previous value, returns nothing and notifies no
	 * one.
	 */
	public void setCarThirdLiabilityInsuranceName(
			String carThirdLiabilityInsuranceName) {
		this.carThirdLiabilityInsuranceName = carThirdLiabilityInsuranceName;
	}
	
	
	public String getCarThirdLiabilityInsuranceTime() {
		return carThirdLiabilityInsuranceTime;
	}
	public void setCarThirdLiabilityInsuranceTime(
			String carThirdLiabilityInsuranceTime) {
		this.carThirdLiabilityInsuranceTime = carThirdLiabilityInsuranceTime;
	}
	public String getCarElseCertificateId() {
		return carElseCertificateId;
	}
	public void setCarElseCertificateId(String carElseCertificateId) {
		this.carElseCertificateId = carElseCertificateId;
	}
	public String getCarElseCertificateName() {
		return carElseCertificateName;
	}
	public void setCarElseCertificateName(String carElseCertificateName) {
		this.carElseCertificateName = carElseCertificateName;
	}
	public String getCarTransferRequest() {
		return carTransferRequest;
	}
	public void setCarTransferRequest(String carTransferRequest) {
		this.carTransferRequest = carTransferRequest;
	}
	/**
	 * The accessors keep the field's spelling, Adross, so any caller or property mapping must use
	 * that exact form.
	 */
	public String getCarAdrossName() {
		return carAdrossName;
	}
	public void setCarAdrossName(String carAdrossName) {
		this.carAdrossName = carAdrossName;
	}
	
	/**
	 * The underscore carries into the accessor names, which gives the bean property wtf_id.
	 */
	public String getWtf_id() {
		return wtf_id;
	}

	public void setWtf_id(String wtf_id) {
		this.wtf_id = wtf_id;
	}

	public String getKeyValueName() {
		return keyValueName;
	}

	public void setKeyValueName(String keyValueName) {
		this.keyValueName = keyValueName;
	}

	public String getKeyValueData() {
		return keyValueData;
	}

	public void setKeyValueData(String keyValueData) {
		this.keyValueData = keyValueData;
	}

	/**
	 * Returns id, which is separate from wtf_id. equals and hashCode are not overridden, so two
	 * Car objects with the same id still count as different objects in sets and map keys.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarImg() {
		return carImg;
	}

	public void setCarImg(String carImg) {
		this.carImg = carImg;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	/**
	 * No format check is applied; whatever string was set, including an empty one, comes back
	 * unchanged.
	 */
	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}



	public String getCarBrandId() {
		return carBrandId;
	}

	public void setCarBrandId(String carBrandId) {
		this.carBrandId = carBrandId;
	}

	public String getCarBrandName() {
		return carBrandName;
	}

	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}

	/**
	 * Returns the raw text; a caller that needs a date must parse it and handle bad or empty
	 * values itself.
	 */
	public String getCarNoDate() {
		return carNoDate;
	}

	public void setCarNoDate(String carNoDate) {
		this.carNoDate = carNoDate;
	}

	
	public String getCarColourId() {
		return carColourId;
	}

	public void setCarColourId(String carColourId) {
		this.carColourId = carColourId;
	}

	public String getCarColourName() {
		return carColourName;
	}

	public void setCarColourName(String carColourName) {
		this.carColourName = carColourName;
	}

	public String getCarEmissionStandardId() {
		return carEmissionStandardId;
	}

	public void setCarEmissionStandardId(String carEmissionStandardId) {
		this.carEmissionStandardId = carEmissionStandardId;
	}

	public String getCarEmissionStandardName() {
		return carEmissionStandardName;
	}

	public void setCarEmissionStandardName(String carEmissionStandardName) {
		this.carEmissionStandardName = carEmissionStandardName;
	}

	/**
	 * The lower-case d after car gives the property name cardrivingFormId, not carDrivingFormId,
	 * so lookups must use that exact form.
	 */
	public String getCardrivingFormId() {
		return cardrivingFormId;
	}

	public void setCardrivingFormId(String cardrivingFormId) {
		this.cardrivingFormId = cardrivingFormId;
	}

	public String getCardrivingFormName() {
		return cardrivingFormName;
	}

	public void setCardrivingFormName(String cardrivingFormName) {
		this.cardrivingFormName = cardrivingFormName;
	}

	public String getCarEngineBrandId() {
		return carEngineBrandId;
	}

	public void setCarEngineBrandId(String carEngineBrandId) {
		this.carEngineBrandId = carEngineBrandId;
	}

	public String getCarEngineBrandName() {
		return carEngineBrandName;
	}

	public void setCarEngineBrandName(String carEngineBrandName) {
		this.carEngineBrandName = carEngineBrandName;
	}

	public String getCarFuelTypeId() {
		return carFuelTypeId;
	}

	public void setCarFuelTypeId(String carFuelTypeId) {
		this.carFuelTypeId = carFuelTypeId;
	}

	public String getCarFuelTypeName() {
		return carFuelTypeName;
	}

	public void setCarFuelTypeName(String carFuelTypeName) {
		this.carFuelTypeName = carFuelTypeName;
	}



	public String getCarTransferOwnershipId() {
		return carTransferOwnershipId;
	}

	public void setCarTransferOwnershipId(String carTransferOwnershipId) {
		this.carTransferOwnershipId = carTransferOwnershipId;
	}

	public String getCarTransferOwnershipName() {
		return carTransferOwnershipName;
	}

	public void setCarTransferOwnershipName(String carTransferOwnershipName) {
		this.carTransferOwnershipName = carTransferOwnershipName;
	}

	public String getCarIsToFileId() {
		return carIsToFileId;
	}

	public void setCarIsToFileId(String carIsToFileId) {
		this.carIsToFileId = carIsToFileId;
	}

	public String getCarIsToFileName() {
		return carIsToFileName;
	}

	public void setCarIsToFileName(String carIsToFileName) {
		this.carIsToFileName = carIsToFileName;
	}

	public String getCarBigNumber() {
		return carBigNumber;
	}

	public void setCarBigNumber(String carBigNumber) {
		this.carBigNumber = carBigNumber;
	}

	/**
	 * The field and its accessors share the spelling Numbe, as carPlateNumbe does below. Renaming
	 * a field changes its name in default serialization, so data serialized before the rename
	 * would no longer fill it.
	 */
	public String getCarCabinetVolumeNumbe() {
		return carCabinetVolumeNumbe;
	}

	public void setCarCabinetVolumeNumbe(String carCabinetVolumeNumbe) {
		this.carCabinetVolumeNumbe = carCabinetVolumeNumbe;
	}

	public String getCarPlateNumbe() {
		return carPlateNumbe;
	}

	public void setCarPlateNumbe(String carPlateNumbe) {
		this.carPlateNumbe = carPlateNumbe;
	}

	public String getCarAxleBrandId() {
		return carAxleBrandId;
	}

	public void setCarAxleBrandId(String carAxleBrandId) {
		this.carAxleBrandId = carAxleBrandId;
	}

	public String getCarAxleBrandame() {
		return carAxleBrandame;
	}

	public void setCarAxleBrandame(String carAxleBrandame) {
		this.carAxleBrandame = carAxleBrandame;
	}

	public String getCarLightBodyId() {
		return carLightBodyId;
	}

	public void setCarLightBodyId(String carLightBodyId) {
		this.carLightBodyId = carLightBodyId;
	}

	public String getCarLightBodyName() {
		return carLightBodyName;
	}

	public void setCarLightBodyName(String carLightBodyName) {
		this.carLightBodyName = carLightBodyName;
	}

	

	public String getCarNumberGearId() {
		return carNumberGearId;
	}

	public void setCarNumberGearId(String carNumberGearId) {
		this.carNumberGearId = carNumberGearId;
	}

	public String getCarNumberGearName() {
		return carNumberGearName;
	}

	public void setCarNumberGearName(String carNumberGearName) {
		this.carNumberGearName = carNumberGearName;
	}

	public String getCarWheelSpecificationId() {
		return carWheelSpecificationId;
	}

	public void setCarWheelSpecificationId(String carWheelSpecificationId) {
		this.carWheelSpecificationId = carWheelSpecificationId;
	}

	public String getCarWheelSpecificationName() {
		return carWheelSpecificationName;
	}

	public void setCarWheelSpecificationName(String carWheelSpecificationName) {
		this.carWheelSpecificationName = carWheelSpecificationName;
	}

	/**
	 * The value is text, so a caller comparing mileages must convert it first; as strings, "100"
	 * sorts before "9", because '1' comes before '9'.
	 */
	public String getCarMileageNumber() {
		return carMileageNumber;
	}

	public void setCarMileageNumber(String carMileageNumber) {
		this.carMileageNumber = carMileageNumber;
	}

	public String getCarYearNumber() {
		return carYearNumber;
	}

	public void setCarYearNumber(String carYearNumber) {
		this.carYearNumber = carYearNumber;
	}

	public String getCarHorsepowerNumber() {
		return carHorsepowerNumber;
	}

	public void setCarHorsepowerNumber(String carHorsepowerNumber) {
		this.carHorsepowerNumber = carHorsepowerNumber;
	}

	/**
	 * carPrice has accessors but no place in toString, so printing a Car never shows the price.
	 */
	public String getCarPrice() {
		return carPrice;
	}

	public void setCarPrice(String carPrice) {
		this.carPrice = carPrice;
	}

	/**
	 * Builds the text by plain concatenation in a fixed order that differs from declaration order.
	 * A null field prints as id='null', which looks the same as the literal string "null", and
	 * quotes inside values are not escaped.
	 */
	@Override
	public String toString() {
		// Only the fields concatenated here appear. cityId, carPrice and the ten fields from
		// carBoxLengthName to carLiftHeightName are skipped, twelve in all, so two Cars that
		// differ only in those fields print the same text.
		return "Car{" +
				"wtf_id='" + wtf_id + '\'' +
				", id='" + id + '\'' +
				", carImg='" + carImg + '\'' +
				", contact='" + contact + '\'' +
				", contactMobile='" + contactMobile + '\'' +
				", keyValueName='" + keyValueName + '\'' +
				", keyValueData='" + keyValueData + '\'' +
				", provinceId='" + provinceId + '\'' +
                ", carAdrossName='" + carAdrossName + '\'' +
				", typeId='" + typeId + '\'' +
				", typeName='" + typeName + '\'' +
				", carBrandId='" + carBrandId + '\'' +
				", carBrandName='" + carBrandName + '\'' +
				", carNoDate='" + carNoDate + '\'' +

				", carMileageNumber='" + carMileageNumber + '\'' +
				", carColourId='" + carColourId + '\'' +
				", carColourName='" + carColourName + '\'' +
				", carYearNumber='" + carYearNumber + '\'' +
				", carEmissionStandardId='" + carEmissionStandardId + '\'' +
				", carEmissionStandardName='" + carEmissionStandardName + '\'' +
				", cardrivingFormId='" + cardrivingFormId + '\'' +
				", cardrivingFormName='" + cardrivingFormName + '\'' +
				", carEngineBrandId='" + carEngineBrandId + '\'' +
				", carEngineBrandName='" + carEngineBrandName + '\'' +
				", carFuelTypeId='" + carFuelTypeId + '\'' +
				", carFuelTypeName='" + carFuelTypeName + '\'' +
				", carHorsepowerNumber='" + carHorsepowerNumber + '\'' +

                ", carTransferOwnershipId='" + carTransferOwnershipId + '\'' +
                ", carTransferOwnershipName='" + carTransferOwnershipName + '\'' +
                ", carIsToFileId='" + carIsToFileId + '\'' +
                ", carIsToFileName='" + carIsToFileName + '\'' +
                ", carBigNumber='" + carBigNumber + '\'' +
                ", carCabinetVolumeNumbe='" + carCabinetVolumeNumbe + '\'' +
                ", carPlateNumbe='" + carPlateNumbe + '\'' +
                ", carAxleBrandId='" + carAxleBrandId + '\'' +
                ", carAxleBrandame='" + carAxleBrandame + '\'' +
                ", carLightBodyId='" + carLightBodyId + '\'' +
                ", carLightBodyName='" + carLightBodyName + '\'' +
                ", carNumberGearId='" + carNumberGearId + '\'' +
                ", carNumberGearName='" + carNumberGearName + '\'' +
                ", carWheelSpecificationId='" + carWheelSpecificationId + '\'' +
                ", carWheelSpecificationName='" + carWheelSpecificationName + '\'' +
                ", carDrivingLicenserAnnualId='" + carDrivingLicenserAnnualId + '\'' +
                ", carDrivingLicenserAnnualName='" + carDrivingLicenserAnnualName + '\'' +
                ", carDrivingLicenserAnnualTime='" + carDrivingLicenserAnnualTime + '\'' +
                ", carTaxCertificateId='" + carTaxCertificateId + '\'' +
                ", carTaxCertificateName='" + carTaxCertificateName + '\'' +
                ", carSALIId='" + carSALIId + '\'' +
                ", carSALIName='" + carSALIName + '\'' +
                ", carSALITime='" + carSALITime + '\'' +
                ", carThirdLiabilityInsuranceId='" + carThirdLiabilityInsuranceId + '\'' +
                ", carThirdLiabilityInsuranceName='" + carThirdLiabilityInsuranceName + '\'' +
                ", carThirdLiabilityInsuranceTime='" + carThirdLiabilityInsuranceTime + '\'' +
                ", carElseCertificateId='" + carElseCertificateId + '\'' +
                ", carElseCertificateName='" + carElseCertificateName + '\'' +
                ", carTransferRequest='" + carTransferRequest + '\'' +
				'}';
	}
}

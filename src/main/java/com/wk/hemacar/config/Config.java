/*
 * Holds app-wide text keys and int codes as public static fields that other code reads directly by
 * class name. None of them is final, so an assignment anywhere changes the value every later
 * reader sees.
 */
package com.wk.hemacar.config;

public class Config {
	public static String MBroadcastReceiver = "android";
	public static String USER = "user";
	public static String CITY = "CITY";
	
	public static String CARBRAND = "carBrand";
	
	
	public static String fragment2 = "fragment2";
	
	public static String CarMsgSub = "CarMsgSub";
	
	public static String USERDETECTION = "userDetection";

	public static String APP_NAME = "android框架";

	/**
	 * pageNo and pageSize hold dotted text values, and ROWS is a plain int of 10; nothing in this
	 * class links the three.
	 */
	public static String pageNo = "page.pageNo";
	public static String pageSize = "page.pageSize";
	public static int ROWS=10;

	/**
	 * Six distinct int codes: 0, 2, and the negatives -1 to -4. Because they are distinct, each
	 * can be matched on its own with ==.
	 */
	public static int SUCCEEDS=0;
	public static int SUCCEEDSPAY=2;
	public static int TOUKENUSER_P=-2;
	public static int TOUKENUSER_J=-3;
	public static int TOUKENUSER_F=-1;
	public static int TOUKENUSER_S=-4;

	public static String EncarColour = "EnCheLiangYanSe";
	public static String EncarEmissionStandard = "EnPaiFangBiaoZhun";
	public static String EncardrivingForm = "EnCheLiangQuDong";
	public static String EncarEngineBrand = "EnCheLiangFaDongJi";
	public static String EncarFuelType = "EnCheLiangRanLiaoLeiXing";
	/**
	 * This key and five later ones (EncarIsToFile, EncarDrivingLicenserAnnual,
	 * EncarTaxCertificate, EncarSALI, EncarThirdLiabilityInsurance) all hold "EnTrue", so a lookup
	 * by any of them reaches the same entry.
	 */
	public static String EncarTransferOwnership = "EnTrue";
	public static String EncarIsToFile = "EnTrue";
	public static String EnSaShuiFangShi = "EnSaShuiFangShi";
	public static String EncarAxleBrandame = "EnHouQiaoPinPai";
	public static String EncarLightBody = "EnQingZhongTi";
	public static String EncarNumberGear = "EnDangWeiShu";
	public static String EncarWheelSpecification = "EnLunTaiGuiGe";
	
	public static String EncarDrivingLicenserAnnual = "EnTrue";
	
	public static String EncarTaxCertificate = "EnTrue";
	
	public static String EncarSALI = "EnTrue";
	
	public static String EncarThirdLiabilityInsurance = "EnTrue";
	
	public static String EncarElseCertificate = "EnCheLiangFaDingPingZheng";
	public static String EnWxBankName = "EnWxBankName";

}

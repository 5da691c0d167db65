package com.ralrotix.kongchepei.image;

/**
 * What a photo shows; with its owner and index it names the photo's file on the server.
 */
public enum ImageKind {
	DriverPic,
	DriverIdCardPic,
	/** the driving licence */
	DriveLicesePic,
	/** the vehicle permit */
	DrivingLicesePic,
	TruckPic,
	ShipperPic,
	GroupPic,
	DispatcherPic,
	DpStorePic,
	DpLicensePic,
	DpPermitPic,
	WayBillReceipt
}

/*
 * Plain data holder with a getter and setter for each field and no other logic. The plain fields
 * describe a package or car, and the dd_ fields describe the bid order around it. When a screen
 * lists packages alone, the dd_ fields stay unset: the strings read back as null and the two ints
 * as 0.
 */
package com.wk.hemacar.main.tab1.auction.entity;

/**
 * 竞拍车包: one auction package (or a car of it) as listed by the auction, inspector and
 * bid screens. The dd_ fields belong to the bid order that wraps the package in the bid lists.
 */
public class AuctionCarBag {

    private String id;    //itemId
    private String title1;    //名称
    private String title2;    //时间
    private String img;    //图片
    private String carGuo;    //排放标准
    /**
     * carNumber and carCount are separate fields with the same comment. Each getter returns only
     * what its own setter was given, so a screen must read the field its source filled.
     */
    private String carNumber;    //车辆数
    private String carCount;    //车辆数
    private String residue;    //剩余时间
    /**
     * An int that is 0 when never set, so a 0 read back cannot be told apart from an unset value;
     * the same holds for dd_status.
     */
    private int status;    //状态
    private String statusView;
    private String carClass;    //车辆等级
    /**
     * Prices and amounts are kept as Strings, so no rounding or number formatting happens here,
     * and any arithmetic must parse them first.
     */
    private String maxMoney;    //最高价
    private String holdPrice;    //保留价
    private String code;    //编号
    private String remark;
    private String cmIndate;    //检测日期
    /**
     * Kept apart from id: id names the package and dd_itemId the bid order, so code acting on a
     * bid must use this field.
     */
    private String dd_itemId;    //出价订单id
    private int dd_status;    //出价订单状态
    private String dd_cmIndate;    //出价时间
    private String dd_code;    //出价订单编号
    private String dd_offerMoney;    //出价金额

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCarGuo() {
        return carGuo;
    }

    public void setCarGuo(String carGuo) {
        this.carGuo = carGuo;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarCount() {
        return carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusView() {
        return statusView;
    }

    public void setStatusView(String statusView) {
        this.statusView = statusView;
    }

    public String getCarClass() {
        return carClass;
    }

    public void setCarClass(String carClass) {
        this.carClass = carClass;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(String maxMoney) {
        this.maxMoney = maxMoney;
    }

    public String getHoldPrice() {
        return holdPrice;
    }

    public void setHoldPrice(String holdPrice) {
        this.holdPrice = holdPrice;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCmIndate() {
        return cmIndate;
    }

    public void setCmIndate(String cmIndate) {
        this.cmIndate = cmIndate;
    }

    public String getDd_itemId() {
        return dd_itemId;
    }

    public void setDd_itemId(String dd_itemId) {
        this.dd_itemId = dd_itemId;
    }

    public int getDd_status() {
        return dd_status;
    }

    public void setDd_status(int dd_status) {
        this.dd_status = dd_status;
    }

    public String getDd_cmIndate() {
        return dd_cmIndate;
    }

    public void setDd_cmIndate(String dd_cmIndate) {
        this.dd_cmIndate = dd_cmIndate;
    }

    public String getDd_code() {
        return dd_code;
    }

    public void setDd_code(String dd_code) {
        this.dd_code = dd_code;
    }

    public String getDd_offerMoney() {
        return dd_offerMoney;
    }

    public void setDd_offerMoney(String dd_offerMoney) {
        this.dd_offerMoney = dd_offerMoney;
    }
}

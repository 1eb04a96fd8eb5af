/*
 * Plain data holder for one car row, with a getter and setter per field and no logic. Strings
 * start as null, count and dressSize as 0, price as 0.0 and choosed as false, so a new bean is
 * unticked.
 */
package com.wk.hemacar.main.main_detection.main.tab03.myupcar;

/**
 * 我的车辆 (勾选打包): one car of the inspector list that can be ticked and packed.
 */
public class ShoppingCartBean {

    private String id;    //itemId
    private String shoppingName;    //名称
    private String imageUrl;    //图片
    private String attribute;    //检测日期
    private String guo;    //排放标准
    /**
     * count, price and dressSize are only stored and returned; nothing here keeps count above zero
     * or checks price, so any limits are up to the code that edits the bean.
     */
    private int count;
    private double price;
    private int dressSize;
    private boolean choosed;    //是否勾选

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShoppingName() {
        return shoppingName;
    }

    public void setShoppingName(String shoppingName) {
        this.shoppingName = shoppingName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getGuo() {
        return guo;
    }

    public void setGuo(String guo) {
        this.guo = guo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getDressSize() {
        return dressSize;
    }

    public void setDressSize(int dressSize) {
        this.dressSize = dressSize;
    }

    public boolean isChoosed() {
        return choosed;
    }

    /**
     * ShoppingCartAdapter only reads this flag when binding a row, so after a tick the owner must
     * call this setter and refresh the list, or the tick is lost on the next rebind.
     */
    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}

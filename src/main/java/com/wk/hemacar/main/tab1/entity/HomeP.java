/*
 * Plain holder pairing two URL strings, urlPrice and urlWeb, each read and written through its own
 * getter and setter.
 */
package com.wk.hemacar.main.tab1.entity;

public class HomeP {
    String urlPrice;

    public String getUrlWeb() {
        return urlWeb;
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }

    String urlWeb;

    public String getUrlPrice() {
        return urlPrice;
    }

    public void setUrlPrice(String urlPrice) {
        this.urlPrice = urlPrice;
    }
}

/*
 * Describes one purchase: product id, name, price and quantity are fixed at construction, while
 * the public orderID starts null and is set by BaseSDK.pay from the server's order reply.
 */
package com.selvora.game.sdk;

public class SDKOrderParams {
    public String orderID;
    private final String productId;
    private final String productName;
    private final int price;
    private final int buyNum;

    public SDKOrderParams(String productId, String productName, int price, int buyNum) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.buyNum = buyNum;
    }

    public int getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public int getBuyNum() {
        return buyNum;
    }
}

/*
 * Holds one order's fields, while product names and prices live in a static map keyed by product
 * id and shared by every instance. regProduct must run for a product id before an order for it
 * asks for its name or price, because both look the product up in that map at call time. Every map
 * access holds the map's lock, so registering and reading can happen on different threads.
 */
package com.netease.ntunisdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * One order for one registered product. The products live in a table shared by all orders;
 * regProduct fills it and the channel adapter reads the name and price from it.
 */
public class OrderInfo {
    private static final class Product {
        final String name;
        final float price;

        Product(String name, float price) {
            this.name = name;
            this.price = price;
        }
    }

    private static final Map<String, Product> products = new HashMap<String, Product>();

    private final String productId;
    private String orderId;
    private String orderDesc;
    private String orderEtc;
    private int orderStatus;
    private String orderErrReason;
    private String sdkOrderId;

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    /**
     * The exchange ratio (game currency per unit of price) is not needed by this channel.
     */
    public static void regProduct(String pid, String name, float price, int exchangeRatio) {
        synchronized (products) {
            // Registering an id again replaces its name and price, and existing orders see the new
            // values on their next read.
            products.put(pid, new Product(name, price));
        }
    }

    public static boolean hasProduct(String pid) {
        synchronized (products) {
            return products.containsKey(pid);
        }
    }

    /**
     * Gives null for an unregistered id, so getProductName and getProductCurrentPrice then throw
     * NullPointerException.
     */
    private Product product() {
        synchronized (products) {
            return products.get(productId);
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return product().name;
    }

    public float getProductCurrentPrice() {
        return product().price;
    }

    /**
     * Every order is for exactly one unit.
     */
    public int getCount() {
        return 1;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderEtc(String orderEtc) {
        this.orderEtc = orderEtc;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderErrReason(String orderErrReason) {
        this.orderErrReason = orderErrReason;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }
}

package com.zalriria.tvbuildorder.bean;

/**
 * The pre-sale terms the order page was opened with; its presence marks a pre-sale order.
 * APKBuildOrderActivity fills it field by field, by name, from the host's BuildOrderPreSale, so
 * both classes declare the same fields.
 */
public class BuildOrderPreSaleBean {
    private String depositPrice;
    private String finalPrice;
    private String finalPayTime;
}

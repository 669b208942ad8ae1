/*
 * Plain holder filled through setters. Only the goods list has a getter, and that list is all the
 * pay result page reads. A banner whose goods list was never set shows no tiles, because
 * showBanner returns early on a null list.
 */
package com.zalriria.tvbuildorder.bean;

import java.util.List;

/**
 * A banner of an activity code (e.g. the pay result page's), as the banner request returns it:
 * the banner itself, its goods and its layout (UiInfoBean).
 */
public class BannerInfoBean {
    private String id;
    private String actionId;
    private String title;
    private String pic;
    private String type;
    private String businessId;
    private String uri;
    private String width;
    private String height;
    private String zpAdId;
    private String zpAdCT;
    private String activityCode;
    private String msgCode;
    private String msgInfo;
    /**
     * The reply's success flag as set by whoever fills the bean; this class does not act on it.
     */
    private boolean success;
    /**
     * Null until setGoodItems is called; an empty list is kept as given.
     */
    private List<GoodItem> goodItems;
    /**
     * Layout of the banner; its sizes and slot coordinates are kept as raw strings and not parsed
     * here.
     */
    private UiInfoBean uiInfoBean;

    public void setId(String id) {
        this.id = id;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setZpAdId(String zpAdId) {
        this.zpAdId = zpAdId;
    }

    public void setZpAdCT(String zpAdCT) {
        this.zpAdCT = zpAdCT;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<GoodItem> getGoodItems() {
        return goodItems;
    }

    public void setGoodItems(List<GoodItem> goodItems) {
        this.goodItems = goodItems;
    }

    public void setUiInfoBean(UiInfoBean uiInfoBean) {
        this.uiInfoBean = uiInfoBean;
    }

    /** The banner's size and the coordinates of its slots. */
    public static class UiInfoBean {
        private String width;
        private String height;
        private String coordinate_1;
        private String coordinate_2;
        private String coordinate_3;

        public void setWidth(String width) {
            this.width = width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setCoordinate_1(String coordinate_1) {
            this.coordinate_1 = coordinate_1;
        }

        public void setCoordinate_2(String coordinate_2) {
            this.coordinate_2 = coordinate_2;
        }

        public void setCoordinate_3(String coordinate_3) {
            this.coordinate_3 = coordinate_3;
        }
    }
}

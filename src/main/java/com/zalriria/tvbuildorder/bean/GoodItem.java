/*
 * Flat holder for one banner node, filled through setters. Almost every field is a string,
 * including prices and counts. Getters exist only for type, uri, title, price and picUrl; the pay
 * result page reads the last four to draw a tile and handle its click. The report links sit in the
 * inner Action class. Action is not static, so each Action is created through an enclosing
 * GoodItem.
 */
package com.zalriria.tvbuildorder.bean;

/**
 * One node of a banner's goods list (nodeDOList): a goods item (item, ztc, adc), a game or a
 * banner link. RequestHelper.resolveGoodItem fills it; the pay result page shows picture, title
 * and price and opens uri.
 */
public class GoodItem {
    private String type;
    private String post;
    private String sku;
    /**
     * Passed unchanged to the configured uri handler when the tile is clicked.
     */
    private String uri;
    private String stdSkuSize;
    private String title;
    private String category;
    /**
     * Kept as text; the pay result page adds a price row only when it is non-empty.
     */
    private String price;
    private String quantity;
    private String tid;
    private String sold;
    private String goodsprice;
    private String saleprice;
    private String location;
    private String eurl;
    private String postfee;
    private String sell;
    private String ismall;
    private String sdkurl;
    private String redkey;
    /**
     * The tile picture's address; when it is empty the picture is left blank.
     */
    private String picUrl;
    private String gId;
    private String preDraw;
    private String preDrawGif;
    private String preDrawGifBackground;
    private String awardName;
    private String awardPic;
    private String drawType;
    private String activityCode;
    private String shopId;
    private String sellerId;
    private String appName;
    private String tagPicUrl;
    private String expandDetail;
    /**
     * The only boolean field; it stays false unless set.
     */
    private boolean hasCoupon;
    private String soldText;
    private String tagNames;
    private String nick;
    private String discount;
    /**
     * Report links of this node. Since Action is an inner class, a value built elsewhere needs a
     * GoodItem instance to create it.
     */
    private Action action;
    private String report;
    private String itemIndex;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setStdSkuSize(String stdSkuSize) {
        this.stdSkuSize = stdSkuSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setEurl(String eurl) {
        this.eurl = eurl;
    }

    public void setPostfee(String postfee) {
        this.postfee = postfee;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public void setIsmall(String ismall) {
        this.ismall = ismall;
    }

    public void setSdkurl(String sdkurl) {
        this.sdkurl = sdkurl;
    }

    public void setRedkey(String redkey) {
        this.redkey = redkey;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public void setPreDraw(String preDraw) {
        this.preDraw = preDraw;
    }

    public void setPreDrawGif(String preDrawGif) {
        this.preDrawGif = preDrawGif;
    }

    public void setPreDrawGifBackground(String preDrawGifBackground) {
        this.preDrawGifBackground = preDrawGifBackground;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setAwardPic(String awardPic) {
        this.awardPic = awardPic;
    }

    public void setDrawType(String drawType) {
        this.drawType = drawType;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTagPicUrl(String tagPicUrl) {
        this.tagPicUrl = tagPicUrl;
    }

    public void setExpandDetail(String expandDetail) {
        this.expandDetail = expandDetail;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public void setSoldText(String soldText) {
        this.soldText = soldText;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setItemIndex(String itemIndex) {
        this.itemIndex = itemIndex;
    }

    /** The report links of a node: material, view, complete and click. */
    public class Action {
        private String material;
        private String view;
        private String complete;
        private String click;

        public void setMaterial(String material) {
            this.material = material;
        }

        public void setView(String view) {
            this.view = view;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }

        public void setClick(String click) {
            this.click = click;
        }
    }
}

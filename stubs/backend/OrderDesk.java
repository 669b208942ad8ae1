/*
 * Stand-in for the order part of the shopping back end (build order, adjust build order, create
 * order), used by TradeService. It prices a purchase from the catalogue and the buyer's choices
 * and answers the component tree of the shared order protocol: one order per seller, the orders
 * of one seller group under an order bond, items that cannot be bought under an invalid group,
 * the options the items carry at the root. Adjust and create read the buyer's choices back from
 * the engine's request data, keyed by the component ids this class gives.
 */
package backend;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.TradeService.Failure;

final class OrderDesk {
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    /** One goods row: an item, its sku and quantity, and the cart entry it came from. */
    private static final class Line {
        String key;
        String itemId;
        String skuId;
        String cartId;
        int quantity;
        JSONObject item;
        String sellerId;
        BigDecimal unit;
        /** Unit price after the 88VIP card. */
        BigDecimal unitAfter;
        long taxCents;

        boolean valid() {
            return !item.has("invalid");
        }

        boolean physical() {
            return !item.optBoolean("virtual");
        }

        BigDecimal amount() {
            return unit.multiply(BigDecimal.valueOf(quantity));
        }
    }

    /** The order of one seller with its prices. */
    private static final class ShopOrder {
        String sellerId;
        JSONObject seller;
        List<Line> lines = new ArrayList<Line>();
        JSONArray deliveryOptions;
        String deliveryId;
        BigDecimal deliveryFee = BigDecimal.ZERO;
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal vip = BigDecimal.ZERO;
        BigDecimal promotion = BigDecimal.ZERO;
        BigDecimal voucher = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        BigDecimal deposit = BigDecimal.ZERO;
        BigDecimal balance = BigDecimal.ZERO;
        /** What is paid now: the total less the pre-sale balances. */
        BigDecimal due = BigDecimal.ZERO;
        int quantity;
        JSONObject vipDef;
        boolean vipOn;
        JSONObject promotionDef;
        boolean promotionOffered;
        boolean promotionOn;
        JSONObject voucherDef;
        boolean voucherOffered;
        boolean voucherOn;
        JSONObject installmentDef;
        JSONObject presaleDef;
    }

    /** The orders of one seller group, paid together. */
    private static final class Bond {
        String groupId;
        JSONObject group;
        List<ShopOrder> orders = new ArrayList<ShopOrder>();
        BigDecimal crossDiscount = BigDecimal.ZERO;
        BigDecimal due = BigDecimal.ZERO;
        int quantity;
    }

    /** A priced purchase. */
    private static final class Quote {
        JSONObject exParams;
        List<Object> entries = new ArrayList<Object>();
        List<ShopOrder> orders = new ArrayList<ShopOrder>();
        Map<String, List<Line>> invalid = new LinkedHashMap<String, List<Line>>();
        boolean needsAddress;
        JSONArray addressBook;
        String addressId;
        JSONObject couponDef;
        BigDecimal couponBase = BigDecimal.ZERO;
        boolean couponOffered;
        boolean couponOn;
        int coins;
        BigDecimal coinAmount = BigDecimal.ZERO;
        boolean coinOn;
        boolean anonymous;
        boolean anonymousOn;
        JSONObject expandDef;
        boolean expandOn;
        boolean installmentOn;
        /** The installment periods on offer (the last such order's), null when no order has installments. */
        JSONArray installmentPeriods;
        Map<String, Integer> perItem = new LinkedHashMap<String, Integer>();
        Map<String, Integer> installmentNums = new LinkedHashMap<String, Integer>();
        BigDecimal poundage = BigDecimal.ZERO;
        boolean presale;
        boolean termsAgreed;
        String termsText;
        BigDecimal realPay = BigDecimal.ZERO;
        int quantity;
    }

    private final TradeService service;
    /** The buyer's choices: the request data's nodes by id (empty for build order). */
    private JSONObject prior;

    OrderDesk(TradeService service) {
        this.service = service;
    }

    // ---------------------------------------------------------------- the three APIs

    JSONObject build(String nick, Map<String, String> p) throws Failure, JSONException {
        prior = new JSONObject();
        JSONObject exParams = p.get("exParams") == null ? new JSONObject() : new JSONObject(p.get("exParams"));
        if (p.get("buyParam") != null) {
            exParams.put("buyParam", p.get("buyParam"));
        }
        return render(quote(nick, linesOfBuild(nick, p), exParams, p.get("deliveryId")));
    }

    JSONObject adjust(String nick, String params) throws Failure, JSONException {
        JSONObject request = unzip(params);
        prior = request.getJSONObject("data");
        return render(quote(nick, linesOfData(nick, request), rootExParams(), null));
    }

    JSONObject create(String nick, String params) throws Failure, JSONException {
        JSONObject request = unzip(params);
        prior = request.getJSONObject("data");
        Quote q = quote(nick, linesOfData(nick, request), rootExParams(), null);
        if (q.orders.isEmpty()) {
            throw new Failure("NO_VALID_ITEM", "没有可以购买的商品");
        }
        if (q.needsAddress && !inBook(q.addressBook, priorString("address_1", "selectedId"))) {
            throw new Failure("NO_ADDRESS", "请选择收货地址");
        }
        if (q.presale && !q.termsAgreed) {
            throw new Failure("TERMS_NOT_AGREED", "请先同意" + q.termsText);
        }
        // One order per seller; the bond discount and the root's coupon, coins and fee go to the
        // first order of their payment so that the orders add up to the real pay.
        List<String[]> sellerAndTotals = new ArrayList<String[]>();
        BigDecimal rootAdjust = q.realPay.subtract(sumDue(q));
        for (Object entry : q.entries) {
            List<ShopOrder> group = new ArrayList<ShopOrder>();
            BigDecimal first = BigDecimal.ZERO;
            if (entry instanceof Bond) {
                group.addAll(((Bond) entry).orders);
                first = ((Bond) entry).crossDiscount.negate();
            } else {
                group.add((ShopOrder) entry);
            }
            for (ShopOrder order : group) {
                BigDecimal total = order.due.add(first).add(rootAdjust);
                first = BigDecimal.ZERO;
                rootAdjust = BigDecimal.ZERO;
                sellerAndTotals.add(new String[]{order.sellerId, TradeService.yuan(total.max(BigDecimal.ZERO))});
            }
        }
        List<String> bizOrderIds = new ArrayList<String>();
        String payOrderId = service.place(nick, sellerAndTotals, q.perItem, bizOrderIds);
        return new JSONObject().put("bizOrderId", String.join(",", bizOrderIds)).put("alipayOrderId", payOrderId)
                .put("simplePay", bizOrderIds.size() == 1 && q.realPay.signum() > 0);
    }

    // ---------------------------------------------------------------- reading requests

    /** Goods rows of a build order: the cart ids, else buyParam (itemId_quantity_skuId,...), else the item. */
    private List<Line> linesOfBuild(String nick, Map<String, String> p) throws Failure, JSONException {
        Map<String, Line> lines = new LinkedHashMap<String, Line>();
        String cartIds = p.get("cartIds");
        String buyParam = p.get("buyParam");
        if (cartIds != null && !cartIds.isEmpty()) {
            JSONObject cart = service.catalogue.getJSONObject("carts").optJSONObject(nick);
            for (String cartId : TradeService.splitIds(cartIds)) {
                JSONObject entry = cart == null ? null : cart.optJSONObject(cartId);
                if (entry == null) {
                    throw new Failure("CART_NOT_FOUND", "购物车中没有该商品: " + cartId);
                }
                addLine(lines, cartId, entry.getString("itemId"), entry.optString("skuId", null),
                        entry.getInt("quantity"), cartId);
            }
        } else if (buyParam != null && !buyParam.isEmpty()) {
            for (String entry : TradeService.splitIds(buyParam)) {
                String[] parts = entry.split("_");
                String skuId = parts.length > 2 && !"0".equals(parts[2]) ? parts[2] : null;
                addLine(lines, buyKey(parts[0], skuId), parts[0], skuId,
                        parts.length > 1 ? Integer.parseInt(parts[1]) : 1, null);
            }
        } else {
            String itemId = TradeService.required(p, "itemId");
            String skuId = p.get("skuId");
            String quantity = p.get("quantity");
            addLine(lines, buyKey(itemId, skuId), itemId, skuId,
                    quantity == null ? 1 : Integer.parseInt(quantity), null);
        }
        return new ArrayList<Line>(lines.values());
    }

    private static String buyKey(String itemId, String skuId) {
        return "b" + itemId + (skuId == null ? "" : "_" + skuId);
    }

    /** Goods rows of an adjust or create request: its item nodes, in tree order. */
    private List<Line> linesOfData(String nick, JSONObject request) throws Failure, JSONException {
        JSONObject cart = service.catalogue.getJSONObject("carts").optJSONObject(nick);
        Map<String, Line> lines = new LinkedHashMap<String, Line>();
        List<String> ids = new ArrayList<String>();
        collect(request.getJSONObject("structure"), request.getString("root"), ids);
        for (String id : ids) {
            JSONObject node = prior.optJSONObject(id);
            if (node == null || !"item".equals(node.optString("tag")) || !id.startsWith("item_")) {
                continue;
            }
            String key = id.substring("item_".length());
            JSONObject fields = node.optJSONObject("fields");
            String quantity = priorString("quantity_" + key, "quantity");
            if (quantity == null) {
                quantity = priorString("itemPay_" + key, "quantity");
            }
            String cartId = optString(fields, "cartId");
            if (cartId != null && (cart == null || !cart.has(cartId))) {
                throw new Failure("CART_NOT_FOUND", "购物车中没有该商品: " + cartId);
            }
            addLine(lines, key, fields.optString("itemId", null), optString(fields, "skuId"),
                    quantity == null ? 1 : Integer.parseInt(quantity), cartId);
        }
        return new ArrayList<Line>(lines.values());
    }

    private static void collect(JSONObject structure, String id, List<String> out) throws JSONException {
        out.add(id);
        JSONArray children = structure.optJSONArray(id);
        for (int i = 0; children != null && i < children.length(); i++) {
            collect(structure, children.getString(i), out);
        }
    }

    private void addLine(Map<String, Line> lines, String key, String itemId, String skuId, int quantity, String cartId)
            throws Failure, JSONException {
        if (quantity <= 0) {
            throw new Failure("FAIL_BIZ_PARAM_ERROR", "购买数量错误: " + quantity);
        }
        Line line = lines.get(key);
        if (line != null) {
            line.quantity += quantity;
            return;
        }
        line = new Line();
        line.key = key;
        line.itemId = itemId;
        line.item = service.item(itemId);
        line.skuId = line.item.has("skus") ? skuId : null;
        line.unit = service.unitPrice(line.item, line.skuId);
        line.unitAfter = line.unit;
        line.sellerId = line.item.getString("sellerId");
        line.cartId = cartId;
        line.quantity = quantity;
        lines.put(key, line);
    }

    private static JSONObject unzip(String params) throws Failure {
        try {
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(params, Base64.NO_WRAP)));
            return new JSONObject(TradeService.readText(in));
        } catch (IOException | JSONException | IllegalArgumentException e) {
            throw new Failure("FAIL_BIZ_PARAM_ERROR", "无法读取订单数据: " + e.getMessage());
        }
    }

    private JSONObject rootExParams() throws JSONException {
        Object exParams = priorFields("root_1").opt("exParams");
        if (exParams instanceof String) {
            return new JSONObject((String) exParams);
        }
        return exParams instanceof JSONObject ? (JSONObject) exParams : new JSONObject();
    }

    private JSONObject priorFields(String id) {
        JSONObject node = prior.optJSONObject(id);
        JSONObject fields = node == null ? null : node.optJSONObject("fields");
        return fields == null ? new JSONObject() : fields;
    }

    private String priorString(String id, String key) {
        return optString(priorFields(id), key);
    }

    /** The buyer's on/off choice of a node, or the default when the request has none. */
    private boolean priorBoolean(String id, String key, boolean byDefault) {
        JSONObject fields = priorFields(id);
        return fields.has(key) ? fields.optBoolean(key, byDefault) : byDefault;
    }

    /** The buyer's choice of a select node when it is one of the offered ids, else the default. */
    private String priorChoice(String id, String byDefault, String... offered) {
        String chosen = priorString(id, "selectedId");
        for (String option : offered) {
            if (option.equals(chosen)) {
                return chosen;
            }
        }
        return byDefault;
    }

    private static String optString(JSONObject obj, String key) {
        return obj == null || obj.isNull(key) ? null : obj.optString(key, null);
    }

    // ---------------------------------------------------------------- pricing

    private Quote quote(String nick, List<Line> lines, JSONObject exParams, String deliveryId) throws Failure, JSONException {
        Quote q = new Quote();
        q.exParams = exParams;
        Map<String, ShopOrder> shops = new LinkedHashMap<String, ShopOrder>();
        for (Line line : lines) {
            if (!line.valid()) {
                List<Line> list = q.invalid.get(line.sellerId);
                if (list == null) {
                    list = new ArrayList<Line>();
                    q.invalid.put(line.sellerId, list);
                }
                list.add(line);
                continue;
            }
            ShopOrder order = shops.get(line.sellerId);
            if (order == null) {
                order = new ShopOrder();
                order.sellerId = line.sellerId;
                order.seller = service.seller(line.sellerId);
                shops.put(line.sellerId, order);
            }
            order.lines.add(line);
            Integer before = q.perItem.get(line.itemId);
            q.perItem.put(line.itemId, (before == null ? 0 : before) + line.quantity);
        }
        for (Map.Entry<String, Integer> e : q.perItem.entrySet()) {
            JSONObject item = service.item(e.getKey());
            int limit = item.optInt("limit", 0);
            if (limit > 0 && service.boughtQuantity(nick, e.getKey()) + e.getValue() > limit) {
                throw new Failure("FAIL_BIZ_PERSON_LIMIT_EXCEED",
                        "已达到单用户购买数量上限: " + item.getString("title") + " 每人限购" + limit + "件");
            }
        }
        for (ShopOrder order : shops.values()) {
            priceOrder(order);
            q.orders.add(order);
            q.quantity += order.quantity;
            if (order.installmentDef != null) {
                q.installmentPeriods = order.installmentDef.getJSONArray("periods");
            }
            for (Line line : order.lines) {
                q.needsAddress |= line.physical();
                if (line.item.has("coupon") && "true".equals(exParams.optString("coupon"))) {
                    q.couponDef = q.couponDef == null ? line.item.getJSONObject("coupon") : q.couponDef;
                    q.couponBase = q.couponBase.add(line.unitAfter.multiply(BigDecimal.valueOf(line.quantity)));
                }
                q.anonymous |= line.item.optBoolean("anonymous");
                q.expandDef = q.expandDef == null ? line.item.optJSONObject("expandCard") : q.expandDef;
                if (line.item.has("goldCoin")) {
                    q.coins += line.item.getJSONObject("goldCoin").getInt("coins");
                    q.coinAmount = q.coinAmount.add(TradeService.money(line.item.getJSONObject("goldCoin").getString("amount")));
                }
                if (line.item.has("presale")) {
                    q.presale = true;
                    q.termsText = line.item.getJSONObject("presale").getString("terms");
                }
            }
        }
        groupBonds(q);

        q.addressBook = service.addressBook(nick);
        if (q.needsAddress) {
            if (q.addressBook.length() == 0) {
                throw new Failure("ADDRESS_EMPTY", "您还没有设置收货地址，请先设置收货地址");
            }
            q.addressId = chooseAddress(q.addressBook, priorString("address_1", "selectedId"), deliveryId);
        }

        q.couponOffered = q.couponDef != null && q.couponBase.compareTo(amountOf(q.couponDef, "threshold")) >= 0;
        // A coupon that was shown disabled is applied once the goods reach its threshold.
        JSONObject priorCoupon = prior.optJSONObject("coupon_1");
        q.couponOn = q.couponOffered && (priorCoupon != null && "disable".equals(priorCoupon.optString("status"))
                || priorBoolean("coupon_1", "selected", true));
        q.coinOn = q.coins > 0 && priorBoolean("tbGold_1", "checked", false);
        q.anonymousOn = q.anonymous && priorBoolean("anonymous_1", "checked", false);
        q.expandOn = q.expandDef != null && priorBoolean("expandCard_1", "checked", false);
        q.installmentOn = q.installmentPeriods != null && priorBoolean("installmentToggle_1", "checked", false);
        q.termsAgreed = q.presale && priorBoolean("terms_1", "agree", false);

        BigDecimal sum = sumDue(q);
        if (q.couponOn) {
            sum = sum.subtract(amountOf(q.couponDef, "amount"));
        }
        if (q.coinOn) {
            sum = sum.subtract(q.coinAmount);
        }
        if (q.expandOn) {
            sum = sum.subtract(amountOf(q.expandDef, "amount"));
        }
        sum = sum.max(BigDecimal.ZERO);
        if (q.installmentOn) {
            JSONArray details = priorFields("installmentPicker_1").optJSONArray("details");
            for (ShopOrder order : q.orders) {
                if (order.installmentDef == null) {
                    continue;
                }
                // Without a choice of this order yet (installments just turned on) the fewest
                // installments on offer; 0 when the buyer chose none.
                JSONArray periods = order.installmentDef.getJSONArray("periods");
                int num = periods.getInt(0);
                for (int i = 0; details != null && i < details.length(); i++) {
                    JSONObject detail = details.getJSONObject(i);
                    if (("order_" + order.sellerId).equals(detail.optString("orderId"))) {
                        int chosen = detail.optInt("selectedNum");
                        num = chosen == 0 ? 0 : num;
                        for (int j = 0; j < periods.length(); j++) {
                            num = periods.getInt(j) == chosen ? chosen : num;
                        }
                    }
                }
                q.installmentNums.put(order.sellerId, num);
                q.poundage = q.poundage.add(order.due.multiply(installmentRate(order.installmentDef, num))
                        .setScale(2, RoundingMode.HALF_UP));
            }
            sum = sum.add(q.poundage);
        }
        q.realPay = sum;
        return q;
    }

    private void priceOrder(ShopOrder order) throws JSONException {
        for (Line line : order.lines) {
            order.quantity += line.quantity;
            order.goods = order.goods.add(line.amount());
            order.vipDef = order.vipDef == null ? line.item.optJSONObject("vip88") : order.vipDef;
            order.promotionDef = order.promotionDef == null ? line.item.optJSONObject("promotion") : order.promotionDef;
            order.voucherDef = order.voucherDef == null ? line.item.optJSONObject("voucher") : order.voucherDef;
            order.installmentDef = order.installmentDef == null ? line.item.optJSONObject("installment") : order.installmentDef;
            order.presaleDef = order.presaleDef == null ? line.item.optJSONObject("presale") : order.presaleDef;
            if (line.physical() && order.deliveryOptions == null) {
                order.deliveryOptions = line.item.optJSONArray("delivery");
            }
        }
        String s = order.sellerId;
        order.vipOn = order.vipDef != null && !"0".equals(priorString("cardPromotion_" + s, "selectedId"));
        for (Line line : order.lines) {
            if (order.vipOn && line.item.has("vip88")) {
                line.unitAfter = line.unit.multiply(new BigDecimal(line.item.getJSONObject("vip88").getString("rate")))
                        .setScale(2, RoundingMode.HALF_UP);
                order.vip = order.vip.add(line.unit.subtract(line.unitAfter).multiply(BigDecimal.valueOf(line.quantity)));
            }
            if (line.item.has("taxRate")) {
                line.taxCents = line.unitAfter.multiply(BigDecimal.valueOf(line.quantity))
                        .multiply(new BigDecimal(line.item.getString("taxRate"))).multiply(HUNDRED)
                        .setScale(0, RoundingMode.HALF_UP).longValue();
                order.tax = order.tax.add(BigDecimal.valueOf(line.taxCents, 2));
            }
            if (line.item.has("presale")) {
                BigDecimal deposit = TradeService.money(line.item.getJSONObject("presale").getString("deposit"))
                        .multiply(BigDecimal.valueOf(line.quantity));
                order.deposit = order.deposit.add(deposit);
                order.balance = order.balance.add(line.unitAfter.multiply(BigDecimal.valueOf(line.quantity)).subtract(deposit));
            }
        }
        BigDecimal afterVip = order.goods.subtract(order.vip);
        order.promotionOffered = order.promotionDef != null && afterVip.compareTo(amountOf(order.promotionDef, "threshold")) >= 0;
        order.promotionOn = order.promotionOffered
                && !"0".equals(priorString("promotionSelect_" + s, "selectedId"));
        if (order.promotionOn) {
            order.promotion = amountOf(order.promotionDef, "amount");
        }
        BigDecimal afterPromotion = afterVip.subtract(order.promotion);
        order.voucherOffered = order.voucherDef != null && afterPromotion.compareTo(amountOf(order.voucherDef, "threshold")) >= 0;
        order.voucherOn = order.voucherOffered && !"0".equals(priorString("voucher_" + s, "selectedId"));
        if (order.voucherOn) {
            order.voucher = amountOf(order.voucherDef, "amount");
        }
        if (order.deliveryOptions != null) {
            String[] ids = new String[order.deliveryOptions.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = order.deliveryOptions.getJSONObject(i).getString("id");
            }
            order.deliveryId = priorChoice("deliveryMethod_" + s, ids[0], ids);
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].equals(order.deliveryId)) {
                    order.deliveryFee = TradeService.money(order.deliveryOptions.getJSONObject(i).getString("fee"));
                }
            }
        }
        BigDecimal total = afterPromotion.subtract(order.voucher).add(order.tax).add(order.deliveryFee).max(BigDecimal.ZERO);
        order.due = total.subtract(order.balance).max(BigDecimal.ZERO);
    }

    /** Puts the orders of a seller group present with two or more sellers under a bond. */
    private void groupBonds(Quote q) throws JSONException {
        Map<String, Bond> bonds = new LinkedHashMap<String, Bond>();
        for (ShopOrder order : q.orders) {
            String groupId = order.seller.optString("bondGroup", null);
            if (groupId == null) {
                q.entries.add(order);
                continue;
            }
            Bond bond = bonds.get(groupId);
            if (bond == null) {
                bond = new Bond();
                bond.groupId = groupId;
                bond.group = service.catalogue.getJSONObject("bondGroups").getJSONObject(groupId);
                bonds.put(groupId, bond);
                q.entries.add(bond);
            }
            bond.orders.add(order);
        }
        for (Bond bond : bonds.values()) {
            if (bond.orders.size() < 2) {
                q.entries.set(q.entries.indexOf(bond), bond.orders.get(0));
                continue;
            }
            BigDecimal goods = BigDecimal.ZERO;
            for (ShopOrder order : bond.orders) {
                goods = goods.add(order.goods.subtract(order.vip));
                bond.due = bond.due.add(order.due);
                bond.quantity += order.quantity;
            }
            if (goods.compareTo(amountOf(bond.group, "threshold")) >= 0) {
                bond.crossDiscount = amountOf(bond.group, "amount");
                bond.due = bond.due.subtract(bond.crossDiscount).max(BigDecimal.ZERO);
            }
        }
    }

    private static BigDecimal sumDue(Quote q) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object entry : q.entries) {
            sum = sum.add(entry instanceof Bond ? ((Bond) entry).due : ((ShopOrder) entry).due);
        }
        return sum;
    }

    private static BigDecimal amountOf(JSONObject def, String key) throws JSONException {
        return TradeService.money(def.getString(key));
    }

    private static BigDecimal installmentRate(JSONObject def, int num) throws JSONException {
        JSONArray periods = def.getJSONArray("periods");
        for (int i = 0; i < periods.length(); i++) {
            if (periods.getInt(i) == num) {
                return new BigDecimal(def.getJSONArray("rates").getString(i));
            }
        }
        return BigDecimal.ZERO;
    }

    private static boolean inBook(JSONArray book, String deliverId) throws JSONException {
        for (int i = 0; deliverId != null && i < book.length(); i++) {
            if (deliverId.equals(book.getJSONObject(i).getString("deliverId"))) {
                return true;
            }
        }
        return false;
    }

    /** The chosen address if in the book, else the requested one, else the default, else the first. */
    private static String chooseAddress(JSONArray book, String chosen, String requested) throws JSONException {
        if (inBook(book, chosen)) {
            return chosen;
        }
        if (inBook(book, requested)) {
            return requested;
        }
        for (int i = 0; i < book.length(); i++) {
            if (book.getJSONObject(i).optInt("status") == 1) {
                return book.getJSONObject(i).getString("deliverId");
            }
        }
        return book.getJSONObject(0).getString("deliverId");
    }

    // ---------------------------------------------------------------- the component tree

    private JSONObject data;
    private JSONObject structure;
    private JSONArray linkageRequest;

    private JSONObject render(Quote q) throws JSONException {
        data = new JSONObject();
        structure = new JSONObject();
        linkageRequest = new JSONArray();
        String root = "root_1";
        node(null, root, "root", "biz", new JSONObject().put("exParams", q.exParams));

        if (q.needsAddress) {
            JSONArray options = new JSONArray();
            for (int i = 0; i < q.addressBook.length(); i++) {
                JSONObject a = q.addressBook.getJSONObject(i);
                options.put(new JSONObject()
                        .put("id", a.getString("deliverId"))
                        .put("name", a.getString("fullName"))
                        .put("fullName", a.getString("fullName"))
                        .put("mobile", a.getString("mobile"))
                        .put("provinceName", a.getString("province"))
                        .put("cityName", a.getString("city"))
                        .put("areaName", a.getString("area"))
                        .put("townName", a.optString("town"))
                        .put("addressDetail", a.getString("addressDetail"))
                        .put("agencyReceiveDesc", q.presale ? "预售商品将在尾款支付后寄往此地址" : ""));
            }
            request(node(root, "address_1", "address", "biz",
                    new JSONObject().put("title", "收货地址").put("selectedId", q.addressId).put("options", options)));
        } else if (!q.orders.isEmpty()) {
            node(root, "addressTip_1", "addressTip", "label", new JSONObject().put("value", "虚拟商品，不需要收货地址"));
        }

        for (Object entry : q.entries) {
            if (entry instanceof Bond) {
                renderBond(root, (Bond) entry);
            } else {
                renderOrder(root, (ShopOrder) entry, true);
            }
        }
        if (!q.invalid.isEmpty()) {
            String group = "invalidGroup_1";
            node(root, group, "invalidGroup", "biz", new JSONObject().put("title", "失效宝贝"));
            for (Map.Entry<String, List<Line>> e : q.invalid.entrySet()) {
                String id = "order_invalid_" + e.getKey();
                node(group, id, "order", "biz", new JSONObject().put("sellerId", e.getKey()));
                JSONObject seller = service.seller(e.getKey());
                node(id, "orderInfo_invalid_" + e.getKey(), "orderInfo", "biz",
                        new JSONObject().put("title", seller.getString("shopTitle")).put("icon", seller.getString("icon")));
                for (Line line : e.getValue()) {
                    renderLine(id, line);
                }
            }
        }

        renderOptions(root, q);
        node(root, "realPay_1", "realPay", "biz", new JSONObject()
                .put("price", TradeService.yuan(q.realPay)).put("quantity", String.valueOf(q.quantity)));
        node(root, "submitOrder_1", "submitOrder", "biz", new JSONObject().put("title", "提交订单"));

        return new JSONObject()
                .put("root", root)
                .put("structure", structure)
                .put("data", data)
                .put("linkage", new JSONObject().put("request", linkageRequest));
    }

    private void renderBond(String parent, Bond bond) throws JSONException {
        String id = "orderBond_" + bond.groupId;
        node(parent, id, "orderBond", "biz", new JSONObject().put("groupId", bond.groupId));
        for (ShopOrder order : bond.orders) {
            renderOrder(id, order, false);
        }
        // The shop promotions and card of the group's orders are shown with the group, after its
        // orders.
        for (ShopOrder order : bond.orders) {
            renderDiscounts(id, order);
        }
        if (bond.crossDiscount.signum() > 0) {
            node(id, "promotion_" + bond.groupId, "promotion", "label", new JSONObject()
                    .put("value", "店铺优惠 跨店满" + plain(amountOf(bond.group, "threshold")) + "减" + plain(bond.crossDiscount)))
                    .put("quark", TradeService.yuan(bond.crossDiscount));
        }
        // The group's header and sum come after its orders, so they are the last of their tags in
        // the group.
        node(id, "orderInfo_" + bond.groupId, "orderInfo", "biz", new JSONObject().put("title", bond.group.getString("title")));
        node(id, "orderPay_" + bond.groupId, "orderPay", "biz", new JSONObject()
                .put("price", TradeService.yuan(bond.due)).put("quantity", String.valueOf(bond.quantity)));
    }

    private void renderOrder(String parent, ShopOrder order, boolean withDiscounts) throws JSONException {
        String s = order.sellerId;
        String id = "order_" + s;
        node(parent, id, "order", "biz", new JSONObject().put("sellerId", s).put("shopId", order.seller.getString("shopId")));
        node(id, "orderInfo_" + s, "orderInfo", "biz", new JSONObject()
                .put("title", order.seller.getString("shopTitle")).put("icon", order.seller.getString("icon")));
        for (Line line : order.lines) {
            renderLine(id, line);
        }
        if (order.presaleDef != null) {
            node(id, "stepPay_" + s, "stepPay", "table", new JSONObject().put("rows", new JSONArray()
                    .put(new JSONArray().put("阶段1：定金").put("￥" + TradeService.yuan(order.deposit)))
                    .put(new JSONArray().put("阶段2：尾款").put("￥" + TradeService.yuan(order.balance)))));
            node(id, "presellDesc_" + s, "presellDesc", "label", new JSONObject()
                    .put("value", "预售商品，尾款" + order.presaleDef.getString("finalPayTime") + "开始支付"));
        }
        if (order.deliveryOptions != null) {
            JSONArray options = new JSONArray();
            for (int i = 0; i < order.deliveryOptions.length(); i++) {
                JSONObject option = order.deliveryOptions.getJSONObject(i);
                options.put(new JSONObject().put("id", option.getString("id")).put("name", option.getString("name"))
                        .put("price", option.getString("fee")));
            }
            request(node(id, "deliveryMethod_" + s, "deliveryMethod", "biz", new JSONObject()
                    .put("title", "配送方式").put("selectedId", order.deliveryId).put("options", options)));
        }
        if (withDiscounts) {
            renderDiscounts(id, order);
        }
        node(id, "orderPay_" + s, "orderPay", "biz", new JSONObject()
                .put("price", TradeService.yuan(order.due)).put("quantity", String.valueOf(order.quantity)));
    }

    /** The applied shop promotion and the 88VIP card of an order. */
    private void renderDiscounts(String parent, ShopOrder order) throws JSONException {
        String s = order.sellerId;
        if (order.promotionOn) {
            node(parent, "promotion_" + s, "promotion", "label", new JSONObject()
                    .put("value", "店铺优惠 " + order.promotionDef.getString("name")))
                    .put("quark", TradeService.yuan(order.promotion));
        }
        if (order.vipDef != null) {
            String name = order.vipDef.getString("name");
            String saving = order.vipOn ? "-" + TradeService.yuan(order.vip) : "";
            request(node(parent, "cardPromotion_" + s, "cardPromotion", "richSelect", new JSONObject()
                    .put("title", "88VIP 会员卡")
                    .put("value", order.vipOn ? name + " 已省" + TradeService.yuan(order.vip) : "不使用")
                    .put("selectedId", order.vipOn ? "vip88_" + s : "0")
                    .put("options", new JSONArray()
                            .put(new JSONObject().put("id", "0").put("name", "不使用").put("value", ""))
                            .put(new JSONObject().put("id", "vip88_" + s).put("name", name).put("value", saving)))));
        }
    }

    private void renderLine(String parent, Line line) throws JSONException {
        String k = line.key;
        String id = "item_" + k;
        JSONObject fields = new JSONObject().put("itemId", line.itemId).put("skuId", line.skuId).put("cartId", line.cartId)
                .put("valid", line.valid());
        if (!line.valid()) {
            fields.put("reason", line.item.getString("invalid"));
        }
        node(parent, id, "item", "biz", fields);
        String skuText = line.skuId == null ? null : line.item.getJSONObject("skus").getJSONObject(line.skuId).getString("text");
        node(id, "itemInfo_" + k, "itemInfo", "biz", new JSONObject().put("title", line.item.getString("title"))
                .put("skuInfo", skuText).put("pic", line.item.getString("pic")).put("price", TradeService.yuan(line.unit)));
        node(id, "itemPay_" + k, "itemPay", "biz", new JSONObject().put("quantity", String.valueOf(line.quantity))
                .put("afterPromotionPrice", TradeService.yuan(line.unitAfter)));
        JSONObject quantity = new JSONObject().put("quantity", String.valueOf(line.quantity));
        if (line.item.has("limit")) {
            quantity.put("max", line.item.getInt("limit"));
        }
        node(id, "quantity_" + k, "quantity", "biz", quantity);
        if (line.valid()) {
            request("quantity_" + k);
        }
        if (line.taxCents > 0) {
            node(id, "taxInfo_" + k, "taxInfo", "biz", new JSONObject().put("title", "进口税").put("desc", "")
                    .put("value", "￥" + BigDecimal.valueOf(line.taxCents, 2).toPlainString())
                    .put("tax", String.valueOf(line.taxCents)));
        }
        String rate = service.catalogue.getJSONObject("rebateRates").optString(line.itemId, null);
        if (rate != null && line.valid()) {
            node(id, "garvotraFanliInfo_" + k, "garvotraFanliInfo", "biz", rebateFields());
        }
    }

    /** The rebate facts of a goods row, from the request's extra parameters (root exParams). */
    private JSONObject rebateFields() throws JSONException {
        JSONObject exParams = data.getJSONObject("root_1").getJSONObject("fields").getJSONObject("exParams");
        JSONObject tvEx = exParams.optJSONObject("GarvoTraEx");
        JSONObject fields = new JSONObject();
        fields.put("tagId", optString(exParams, "tagId"));
        if (tvEx != null) {
            fields.put("tvOptions", optString(tvEx, "tvOptions")).put("appKey", optString(tvEx, "appKey"));
        }
        return fields;
    }

    private void renderOptions(String root, Quote q) throws JSONException {
        for (ShopOrder order : q.orders) {
            String s = order.sellerId;
            String shop = order.seller.getString("shopTitle");
            if (order.promotionOffered) {
                request(node(root, "promotionSelect_" + s, "promotion", "select", new JSONObject()
                        .put("title", shop + " 店铺优惠")
                        .put("selectedId", order.promotionOn ? "p_" + s : "0")
                        .put("options", new JSONArray()
                                .put(option("0", "不使用", "0"))
                                .put(option("p_" + s, order.promotionDef.getString("name"), cents(order.promotionDef, "amount"))))));
            }
            if (order.voucherOffered) {
                request(node(root, "voucher_" + s, "voucher", "select", new JSONObject()
                        .put("title", shop + " 优惠券")
                        .put("selectedId", order.voucherOn ? "v_" + s : "0")
                        .put("options", new JSONArray()
                                .put(option("0", "不使用优惠券", "0"))
                                .put(option("v_" + s, order.voucherDef.getString("name"), cents(order.voucherDef, "amount"))))));
            }
        }
        // A coupon whose threshold the goods do not reach is shown but cannot be chosen.
        if (q.couponDef != null) {
            JSONObject coupon = node(root, "coupon_1", "coupon", "biz", new JSONObject()
                    .put("totalValue", q.couponDef.getString("name"))
                    .put("detailTitle", "平台优惠券")
                    .put("selected", q.couponOn));
            if (q.couponOffered) {
                request(coupon);
            } else {
                coupon.put("status", "disable");
            }
        }
        // The cross-store discount of a bond is shown as a select the buyer cannot change.
        for (Object entry : q.entries) {
            if (entry instanceof Bond && ((Bond) entry).crossDiscount.signum() > 0) {
                Bond bond = (Bond) entry;
                node(root, "crosspromotion_" + bond.groupId, "crosspromotion", "select", new JSONObject()
                        .put("title", "跨店满减")
                        .put("selectedId", "cp_" + bond.groupId)
                        .put("options", new JSONArray()
                                .put(option("0", "不使用", "0"))
                                .put(option("cp_" + bond.groupId, "跨店满" + plain(amountOf(bond.group, "threshold"))
                                        + "减" + plain(bond.crossDiscount), cents(bond.group, "amount")))));
            }
        }
        // Anonymous buying changes no price: the engine refreshes locally, no adjust request.
        if (q.anonymous) {
            node(root, "anonymous_1", "anonymous", "toggle", new JSONObject().put("name", "匿名购买").put("checked", q.anonymousOn));
        }
        if (q.expandDef != null) {
            request(node(root, "expandCard_1", "expandCard", "toggle", new JSONObject()
                    .put("name", q.expandDef.getString("name")).put("value", q.expandDef.getString("value"))
                    .put("checked", q.expandOn)));
        }
        if (q.coins > 0) {
            request(node(root, "tbGold_1", "tbGold", "toggle", new JSONObject()
                    .put("name", "使用" + q.coins + "金币抵扣" + TradeService.yuan(q.coinAmount) + "元")
                    .put("checked", q.coinOn)))
                    .put("quark", q.coinOn ? "-" + TradeService.yuan(q.coinAmount) : "");
        }
        if (q.installmentPeriods != null) {
            StringBuilder periods = new StringBuilder();
            for (int i = 0; i < q.installmentPeriods.length(); i++) {
                periods.append(i == 0 ? "" : "/").append(q.installmentPeriods.getInt(i));
            }
            request(node(root, "installmentToggle_1", "installmentToggle", "biz", new JSONObject()
                    .put("title", "分期付款")
                    .put("subtitle", "可分" + periods + "期")
                    .put("checked", q.installmentOn)));
            JSONArray details = new JSONArray();
            BigDecimal perPeriod = BigDecimal.ZERO;
            for (ShopOrder order : q.orders) {
                Integer num = q.installmentNums.get(order.sellerId);
                if (num == null) {
                    continue;
                }
                // orderPrice is what this order pays in installments: nothing while none are chosen.
                details.put(new JSONObject()
                        .put("orderId", "order_" + order.sellerId)
                        .put("orderPrice", num == 0 ? 0 : order.due.doubleValue())
                        .put("selectedNum", num)
                        .put("nums", order.installmentDef.getJSONArray("periods")));
                if (num > 0) {
                    perPeriod = perPeriod.add(order.due.add(order.due.multiply(installmentRate(order.installmentDef, num)))
                            .divide(BigDecimal.valueOf(num), 2, RoundingMode.HALF_UP));
                }
            }
            JSONObject picker = node(root, "installmentPicker_1", "installmentPicker", "biz", new JSONObject()
                    .put("title", "分期详情")
                    .put("desc", "请选择分期")
                    .put("totalPay", TradeService.yuan(q.realPay))
                    .put("poundage", TradeService.yuan(q.poundage))
                    .put("floatTip", perPeriod.signum() > 0 ? "每期约￥" + TradeService.yuan(perPeriod) : "")
                    .put("details", details));
            picker.put("status", q.installmentOn ? "normal" : "hidden");
            request("installmentPicker_1");
        }
        if (q.presale) {
            node(root, "terms_1", "terms", "biz", new JSONObject().put("title", q.termsText).put("agree", q.termsAgreed));
        }
    }

    private static JSONObject option(String id, String name, String price) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("price", price);
    }

    private static String cents(JSONObject def, String key) throws JSONException {
        return String.valueOf(amountOf(def, key).multiply(HUNDRED).longValue());
    }

    private static String plain(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    /** Adds a node under parent (none for the root) and answers it. */
    private JSONObject node(String parent, String id, String tag, String type, JSONObject fields) throws JSONException {
        JSONObject node = new JSONObject().put("id", id).put("tag", tag).put("type", type).put("status", "normal")
                .put("fields", fields);
        data.put(id, node);
        if (parent != null) {
            JSONArray children = structure.optJSONArray(parent);
            if (children == null) {
                children = new JSONArray();
                structure.put(parent, children);
            }
            children.put(id);
        }
        return node;
    }

    /** Marks a node as one whose change the service must re-price. */
    private JSONObject request(JSONObject node) throws JSONException {
        request(node.getString("id"));
        return node;
    }

    private void request(String id) {
        linkageRequest.put(id);
    }
}

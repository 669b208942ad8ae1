/*
 * Stand-in for the shopping back end (the trade gateway) that the host app's request client and
 * the SDK's client talk to. A small in-process service: each call names the API, its version and
 * its parameters, and the reply is computed from them and from the service's data files
 * (catalogue.json: sellers, items, carts, banners, rebate rates; users.json: address books) and
 * the orders created so far. Orders stay unpaid unless a test calls markPaid.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Computes each reply in the calling thread: call looks up the API and version in VERSIONS, then
 * answer hands the parameters to that API's handler, and every API but the banner and the trace
 * first requires a signed-in Session nick. A Failure becomes a failed Reply with its own code,
 * while a JSONException or RuntimeException becomes FAIL_BIZ_PARAM_ERROR. Orders, payments, bought
 * quantities and taoke reports live in memory on the one shared instance, which OrderDesk reaches
 * through place and boughtQuantity; reset clears them but keeps the order-id counters running. The
 * data files load in the constructor, so a missing or unreadable one makes class initialization
 * throw IllegalStateException.
 */
public final class TradeService {

    /** One reply: data is the JSON text of the reply's data on success. */
    public static final class Reply {
        public final boolean success;
        public final String errorCode;
        public final String errorMsg;
        public final String data;

        private Reply(boolean success, String errorCode, String errorMsg, String data) {
            this.success = success;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.data = data;
        }
    }

    /** A business error: code and message of the failed reply. */
    static final class Failure extends Exception {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An order made by createOrder. */
    static final class PlacedOrder {
        final String bizOrderId;
        final String payOrderId;
        final String nick;
        final String sellerId;
        final BigDecimal total;

        PlacedOrder(String bizOrderId, String payOrderId, String nick, String sellerId, BigDecimal total) {
            this.bizOrderId = bizOrderId;
            this.payOrderId = payOrderId;
            this.nick = nick;
            this.sellerId = sellerId;
            this.total = total;
        }
    }

    static final String API_ADDRESS_LIST = "com.taobao.mtop.deliver.getAddressList";
    static final String API_BUILD_ORDER = "mtop.trade.buildOrder";
    static final String API_ADJUST_ORDER = "mtop.trade.adjustBuildOrder";
    static final String API_CREATE_ORDER = "mtop.trade.createOrder";
    static final String API_RENDER_PAY_SUCCESS = "mtop.trade.receipt.renderPaySuccess";
    static final String API_MERGED_ORDER = "mtop.taobao.garvotra.tvtaoorderapiservice.createtvtaoorder";
    static final String API_BANNER = "mtop.taobao.garvotra.tvbuyvodservice.getBannerInfo";
    static final String API_REBATE = "mtop.garvotra.tvbuyrebate.querybuildorderrebate";
    static final String API_TAOKE_LOGIN = "mtop.taobao.garvotra.taokeservice.login";
    static final String API_TAOKE_DETAIL = "mtop.taobao.garvotra.taokeservice.info";
    static final String API_TAOKE_TRACE = "mtop.taobao.garvotra.taokeservice.trace";

    /** The versions each API answers. */
    private static final Map<String, List<String>> VERSIONS = new HashMap<String, List<String>>();

    static {
        VERSIONS.put(API_ADDRESS_LIST, Arrays.asList("1.0", "3.0"));
        VERSIONS.put(API_BUILD_ORDER, Collections.singletonList("3.0"));
        VERSIONS.put(API_ADJUST_ORDER, Collections.singletonList("1.0"));
        VERSIONS.put(API_CREATE_ORDER, Collections.singletonList("3.0"));
        VERSIONS.put(API_RENDER_PAY_SUCCESS, Collections.singletonList("1.0"));
        VERSIONS.put(API_MERGED_ORDER, Collections.singletonList("1.0"));
        VERSIONS.put(API_BANNER, Collections.singletonList("1.0"));
        VERSIONS.put(API_REBATE, Collections.singletonList("1.0"));
        VERSIONS.put(API_TAOKE_LOGIN, Collections.singletonList("1.0"));
        VERSIONS.put(API_TAOKE_DETAIL, Collections.singletonList("1.0"));
        VERSIONS.put(API_TAOKE_TRACE, Collections.singletonList("1.0"));
    }

    private static final TradeService INSTANCE = new TradeService();

    final JSONObject catalogue;
    private final JSONObject users;
    private final OrderDesk orderDesk;
    private final Map<String, PlacedOrder> orders = new LinkedHashMap<String, PlacedOrder>();
    private final Set<String> paid = new HashSet<String>();
    /** Quantity each user has ordered of each item: "nick/itemId" to quantity. */
    private final Map<String, Integer> bought = new HashMap<String, Integer>();
    private final Map<String, Integer> taokeLoginReports = new HashMap<String, Integer>();
    /** The item ids (comma-separated) of each taoke detail report, in arrival order. */
    private final List<String> taokeDetailReports = new ArrayList<String>();
    private long nextBizOrderId = 880000001L;
    private long nextPayOrderId = 20240001L;

    private TradeService() {
        catalogue = load("/backend/catalogue.json");
        users = load("/backend/users.json");
        orderDesk = new OrderDesk(this);
    }

    public static TradeService get() {
        return INSTANCE;
    }

    public synchronized Reply call(String api, String version, Map<String, String> params) {
        Map<String, String> p = params == null ? new HashMap<String, String>() : params;
        try {
            List<String> versions = VERSIONS.get(api);
            if (versions == null || !versions.contains(version)) {
                throw new Failure("FAIL_SYS_API_NOT_FOUNDED", "API不存在: " + api + " " + version);
            }
            return new Reply(true, null, null, answer(api, p));
        } catch (Failure f) {
            return new Reply(false, f.code, f.getMessage(), null);
        } catch (JSONException | RuntimeException e) {
            return new Reply(false, "FAIL_BIZ_PARAM_ERROR", "请求参数错误: " + e.getMessage(), null);
        }
    }

    /** Marks the orders (comma-separated ids) paid. Only tests call this. */
    public synchronized void markPaid(String bizOrderIds) {
        for (String id : splitIds(bizOrderIds)) {
            paid.add(id);
        }
    }

    /** Forgets the orders, payments and reports made so far. Only tests call this. */
    public synchronized void reset() {
        orders.clear();
        paid.clear();
        bought.clear();
        taokeLoginReports.clear();
        taokeDetailReports.clear();
    }

    /** The taoke login reports the user has sent. Only tests call this. */
    public synchronized int taokeLoginReportCount(String nick) {
        Integer count = taokeLoginReports.get(nick);
        return count == null ? 0 : count;
    }

    /** The item ids of each taoke detail report received so far. Only tests call this. */
    public synchronized List<String> taokeDetailReports() {
        return new ArrayList<String>(taokeDetailReports);
    }

    /** True when every order of the comma-separated ids is paid. */
    public synchronized boolean isPaid(String bizOrderIds) {
        List<String> ids = splitIds(bizOrderIds);
        if (ids.isEmpty()) {
            return false;
        }
        for (String id : ids) {
            if (!paid.contains(id)) {
                return false;
            }
        }
        return true;
    }

    private String answer(String api, Map<String, String> p) throws Failure, JSONException {
        if (API_ADDRESS_LIST.equals(api)) {
            return new JSONObject().put("addressList", addressBook(requireUser())).toString();
        } else if (API_BUILD_ORDER.equals(api)) {
            return orderDesk.build(requireUser(), p).toString();
        } else if (API_ADJUST_ORDER.equals(api)) {
            return orderDesk.adjust(requireUser(), required(p, "params")).toString();
        } else if (API_CREATE_ORDER.equals(api)) {
            return orderDesk.create(requireUser(), required(p, "params")).toString();
        } else if (API_RENDER_PAY_SUCCESS.equals(api)) {
            return renderPaySuccess(requireUser(), required(p, "mainBizOrderIdsStr")).toString();
        } else if (API_MERGED_ORDER.equals(api)) {
            return mergedOrder(requireUser(), required(p, "bizOrderIds")).toString();
        } else if (API_BANNER.equals(api)) {
            return banner(required(p, "activityCode")).toString();
        } else if (API_REBATE.equals(api)) {
            requireUser();
            return rebate(new JSONObject(required(p, "orders"))).toString();
        } else if (API_TAOKE_LOGIN.equals(api)) {
            return taokeLogin(requireUser()).toString();
        } else if (API_TAOKE_DETAIL.equals(api)) {
            return taokeDetail(requireUser(), required(p, "itemIds")).toString();
        }
        // API_TAOKE_TRACE, the last API of VERSIONS.
        return taokeTrace(p).toString();
    }

    // ---------------------------------------------------------------- users and catalogue

    String requireUser() throws Failure {
        String nick = Session.getNick();
        if (nick == null) {
            throw new Failure("FAIL_SYS_SESSION_EXPIRED", "请先登录");
        }
        return nick;
    }

    static String required(Map<String, String> p, String key) throws Failure {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure("FAIL_BIZ_PARAM_ERROR", "缺少参数 " + key);
        }
        return value;
    }

    /** The user's address book; empty for a user without addresses. */
    JSONArray addressBook(String nick) {
        JSONArray book = users.optJSONArray(nick);
        return book == null ? new JSONArray() : book;
    }

    JSONObject item(String itemId) throws Failure, JSONException {
        JSONObject item = catalogue.getJSONObject("items").optJSONObject(itemId == null ? "" : itemId);
        if (item == null) {
            throw new Failure("ITEM_NOT_FOUND", "商品不存在: " + itemId);
        }
        return item;
    }

    JSONObject seller(String sellerId) throws JSONException {
        return catalogue.getJSONObject("sellers").getJSONObject(sellerId);
    }

    /** The price of the item's sku (or of the item when it has no skus). */
    BigDecimal unitPrice(JSONObject item, String skuId) throws Failure, JSONException {
        JSONObject skus = item.optJSONObject("skus");
        if (skus == null) {
            return money(item.getString("price"));
        }
        JSONObject sku = skus.optJSONObject(skuId == null ? "" : skuId);
        if (sku == null) {
            throw new Failure("SKU_NOT_FOUND", skuId == null ? "请选择商品规格" : "商品规格不存在: " + skuId);
        }
        return money(sku.getString("price"));
    }

    /** The item's price, or the lowest of its skus' prices. */
    private static String lowestPrice(JSONObject item) throws JSONException {
        JSONObject skus = item.optJSONObject("skus");
        if (skus == null) {
            return item.getString("price");
        }
        BigDecimal lowest = null;
        for (java.util.Iterator<String> it = skus.keys(); it.hasNext(); ) {
            BigDecimal price = money(skus.getJSONObject(it.next()).getString("price"));
            lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
        }
        return yuan(lowest);
    }

    /** Registers the orders of one createOrder call and the bought quantities; answers the payment id. */
    String place(String nick, List<String[]> sellerAndTotals, Map<String, Integer> quantities, List<String> bizOrderIds) {
        String payOrderId = String.valueOf(nextPayOrderId++);
        for (String[] sellerAndTotal : sellerAndTotals) {
            String bizOrderId = String.valueOf(nextBizOrderId++);
            orders.put(bizOrderId, new PlacedOrder(bizOrderId, payOrderId, nick, sellerAndTotal[0],
                    money(sellerAndTotal[1])));
            bizOrderIds.add(bizOrderId);
        }
        for (Map.Entry<String, Integer> e : quantities.entrySet()) {
            bought.put(nick + "/" + e.getKey(), boughtQuantity(nick, e.getKey()) + e.getValue());
        }
        return payOrderId;
    }

    int boughtQuantity(String nick, String itemId) {
        Integer quantity = bought.get(nick + "/" + itemId);
        return quantity == null ? 0 : quantity;
    }

    static BigDecimal money(String yuan) {
        return new BigDecimal(yuan).setScale(2, RoundingMode.HALF_UP);
    }

    static String yuan(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- payment state

    private List<PlacedOrder> ordersOf(String nick, String bizOrderIds) throws Failure {
        List<PlacedOrder> list = new ArrayList<PlacedOrder>();
        for (String id : splitIds(bizOrderIds)) {
            PlacedOrder order = orders.get(id);
            if (order == null || !order.nick.equals(nick)) {
                throw new Failure("ORDER_NOT_FOUND", "订单不存在: " + id);
            }
            list.add(order);
        }
        if (list.isEmpty()) {
            throw new Failure("ORDER_NOT_FOUND", "订单不存在");
        }
        return list;
    }

    /** The payment state of the orders. */
    private JSONObject renderPaySuccess(String nick, String bizOrderIds) throws Failure, JSONException {
        JSONArray list = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        boolean allPaid = true;
        for (PlacedOrder order : ordersOf(nick, bizOrderIds)) {
            boolean isPaid = paid.contains(order.bizOrderId);
            allPaid &= isPaid;
            total = total.add(order.total);
            list.put(new JSONObject()
                    .put("bizOrderId", order.bizOrderId)
                    .put("shopTitle", seller(order.sellerId).getString("shopTitle"))
                    .put("totalFee", yuan(order.total))
                    .put("payStatus", isPaid ? "PAID" : "WAIT_PAY"));
        }
        return new JSONObject().put("paySuccess", allPaid).put("totalFee", yuan(total)).put("orders", list);
    }

    /** The merged (one payment) order of several shop orders and whether it is paid. */
    private JSONObject mergedOrder(String nick, String bizOrderIds) throws Failure, JSONException {
        List<PlacedOrder> list = ordersOf(nick, bizOrderIds);
        String payOrderId = list.get(0).payOrderId;
        BigDecimal total = BigDecimal.ZERO;
        boolean allPaid = true;
        for (PlacedOrder order : list) {
            if (!order.payOrderId.equals(payOrderId)) {
                throw new Failure("ORDER_NOT_MERGEABLE", "订单不属于同一笔支付: " + order.bizOrderId);
            }
            total = total.add(order.total);
            allPaid &= paid.contains(order.bizOrderId);
        }
        return new JSONObject().put("alipayOrderId", payOrderId).put("bizOrderIds", String.join(",", splitIds(bizOrderIds)))
                .put("totalFee", yuan(total)).put("status", allPaid ? "PAID" : "WAIT_PAY");
    }

    // ---------------------------------------------------------------- banner, rebate, taoke

    /** The banner of an activity code with its goods taken from the catalogue. */
    private JSONObject banner(String activityCode) throws Failure, JSONException {
        JSONObject banner = catalogue.getJSONObject("banners").optJSONObject(activityCode);
        if (banner == null) {
            return new JSONObject().put("success", false).put("activityCode", activityCode)
                    .put("msgCode", "NO_BANNER").put("msgInfo", "该活动没有横幅");
        }
        JSONArray nodes = new JSONArray();
        JSONArray itemIds = banner.getJSONArray("items");
        for (int i = 0; i < itemIds.length(); i++) {
            String itemId = itemIds.getString(i);
            JSONObject item = item(itemId);
            JSONObject seller = seller(item.getString("sellerId"));
            String price = lowestPrice(item);
            nodes.put(new JSONObject()
                    .put("type", "item")
                    .put("tid", itemId)
                    .put("title", item.getString("title"))
                    .put("picUrl", item.getString("pic"))
                    .put("price", price)
                    .put("sellerid", item.getString("sellerId"))
                    .put("shopId", seller.getString("shopId"))
                    .put("nick", seller.getString("nick"))
                    .put("uri", "tvbuy://item?itemId=" + itemId)
                    .put("itemIndex", String.valueOf(i)));
        }
        JSONObject uiInfo = new JSONObject().put("width", banner.getString("width")).put("height", banner.getString("height"));
        return new JSONObject()
                .put("success", true)
                .put("id", banner.getString("id"))
                .put("title", banner.getString("title"))
                .put("pic", banner.getString("pic"))
                .put("type", "goods")
                .put("width", banner.getString("width"))
                .put("height", banner.getString("height"))
                .put("activityCode", activityCode)
                .put("uiInfo", uiInfo.toString())
                .put("nodeDOList", nodes);
    }

    /**
     * The rebate of each order of a rebate query: per goods row, the item's rebate rate times the
     * row's price (cents); per order the sum. Orders of a bond are answered one by one.
     */
    private String rebate(JSONObject query) throws JSONException {
        JSONArray answer = new JSONArray();
        JSONArray list = query.optJSONArray("orders");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject order = list.getJSONObject(i);
            JSONArray bondOrders = order.optJSONArray("orders");
            if (bondOrders != null) {
                for (int j = 0; j < bondOrders.length(); j++) {
                    answer.put(orderRebate(bondOrders.getJSONObject(j)));
                }
            } else {
                answer.put(orderRebate(order));
            }
        }
        return answer.toString();
    }

    private JSONObject orderRebate(JSONObject order) throws JSONException {
        JSONObject rates = catalogue.getJSONObject("rebateRates");
        JSONArray coupons = new JSONArray();
        long total = 0;
        JSONArray detail = order.optJSONArray("detail");
        for (int i = 0; detail != null && i < detail.length(); i++) {
            JSONObject row = detail.getJSONObject(i);
            String rate = rates.optString(row.optString("itemId"), null);
            if (rate == null) {
                continue;
            }
            long cents = new BigDecimal(row.optString("price", "0")).multiply(new BigDecimal(rate))
                    .multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.DOWN).longValue();
            if (cents <= 0) {
                continue;
            }
            total += cents;
            JSONObject coupon = new JSONObject()
                    .put("itemId", row.optString("itemId"))
                    .put("coupon", String.valueOf(cents))
                    .put("message", "下单返")
                    .put("picUrl", "https://img.example.com/tag/rebate.png");
            if (!row.isNull("skuId")) {
                coupon.put("skuId", row.optString("skuId"));
            }
            coupons.put(coupon);
        }
        JSONObject answer = new JSONObject().put("tradeDetailCoupon", coupons);
        if (total > 0) {
            answer.put("coupon", String.valueOf(total)).put("message", "预估返利");
        }
        return answer;
    }

    private JSONObject taokeLogin(String nick) throws JSONException {
        Integer count = taokeLoginReports.get(nick);
        count = count == null ? 1 : count + 1;
        taokeLoginReports.put(nick, count);
        return new JSONObject().put("result", "true").put("nick", nick).put("reportCount", count);
    }

    /** Records the items shown to the user; answers the known items with their seller and shop. */
    private JSONObject taokeDetail(String nick, String itemIds) throws JSONException {
        taokeDetailReports.add(itemIds);
        JSONArray known = new JSONArray();
        JSONArray unknown = new JSONArray();
        for (String itemId : splitIds(itemIds)) {
            JSONObject item = catalogue.getJSONObject("items").optJSONObject(itemId);
            if (item == null) {
                unknown.put(itemId);
            } else {
                known.put(new JSONObject().put("itemId", itemId).put("sellerId", item.getString("sellerId"))
                        .put("shopId", seller(item.getString("sellerId")).getString("shopId")));
            }
        }
        return new JSONObject().put("result", "true").put("nick", nick).put("items", known).put("unknownItemIds", unknown);
    }

    /**
     * The taoke safe id of an item or shop visit: derived from the user, the visited item or
     * shop and the visit's kind, so the same visit gets the same id.
     */
    private JSONObject taokeTrace(Map<String, String> p) throws Failure, JSONException {
        String type = p.get("type") == null ? "item" : p.get("type");
        String target;
        if ("item".equals(type)) {
            target = p.get("tid");
            item(target);
        } else if ("shop".equals(type)) {
            target = p.get("sellerId");
            if (target == null || !catalogue.getJSONObject("sellers").has(target)) {
                throw new Failure("SELLER_NOT_FOUND", "店铺不存在: " + target);
            }
        } else {
            throw new Failure("FAIL_BIZ_PARAM_ERROR", "未知的类型: " + type);
        }
        String nick = Session.getNick();
        String key = (nick == null ? "guest" : nick) + "|" + type + "|" + target + "|" + p.get("bizCode") + "|" + p.get("km");
        String safeId = "tk" + Integer.toHexString(key.hashCode());
        return new JSONObject().put("result", safeId)
                .put("qrCodeUrl", "https://trade.example.com/tk?safeId=" + safeId + "&type=" + type + "&id=" + target);
    }

    /** The whole stream as UTF-8 text. */
    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static JSONObject load(String resource) {
        InputStream in = TradeService.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing data file " + resource);
        }
        try {
            return new JSONObject(readText(in));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}

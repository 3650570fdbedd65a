/*
 * Part of the stand-in for the SDK's own server (config, sign-in, billing, reports), run on this
 * machine for tests: the p-m. (orders, coupons, pay QR code) and mpay. (cashier page) hosts. A
 * billing stand-in: orders are created and kept, but nothing takes money here, so every order
 * stays unpaid (status 0), no coupon or rebate is offered and a sandbox notify is refused.
 */
package com.q1.standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Requests to the mpay host get a cashier page; other paths are dispatched on the part after
 * /v2/api/, and paths outside it return without a response from this handler. createOrder checks
 * six required fields and rounds PayNum to a whole number: "12.6" gives 13, while text that does
 * not parse gives 0 and an input error. It then needs a numeric UserID of a known account and
 * stores the order in the shared server.orders. The order id is SO, the default-zone time to the
 * second and a four-digit counter modulo 10000, so the 10001st order ends in 0001. find and the
 * status call look orders up by that id or by OrderNO, and nothing here changes a stored status.
 */
final class PayHandler implements StandinServer.Handler {

    /** Order status as the SDK reads it: 1 paid; the stand-in never gets there. */
    static final int STATUS_UNPAID = 0;
    static final int STATUS_NO_ORDER = -1;

    private final StandinServer server;
    private final AtomicInteger sequence = new AtomicInteger();

    PayHandler(StandinServer server) {
        this.server = server;
    }

    @Override
    public void handle(StandinRequest r) throws IOException {
        if (r.hostGroup.equals("mpay")) {
            cashier(r);
            return;
        }
        if (!r.path.startsWith("/v2/api/")) {
            return;
        }
        switch (r.path.substring("/v2/api/".length())) {
            case "order/add":
                createOrder(r);
                break;
            case "order/status":
                Map<String, Object> order = find(r.param("orderNo"));
                r.json(200, order == null ? STATUS_NO_ORDER : STATUS_UNPAID);
                break;
            case "coupon/list":
                if (r.required("sign") != null && r.required("userId") != null) {
                    r.ok(List.of());
                }
                break;
            case "coupon/userrebate":
                if (r.required("sign") != null && r.required("userId") != null) {
                    Map<String, Object> balance = new LinkedHashMap<>();
                    balance.put("data", List.of());
                    balance.put("rebate", "0");
                    balance.put("ruleMsg", "");
                    r.ok(balance);
                }
                break;
            case "coupon/exchange":
                if (r.required("userId") != null && r.required("codeKey") != null) {
                    r.fail(30002, "没有可领取的券码");
                }
                break;
            case "coupon/alipaymarketing":
                r.ok(null);
                break;
            case "qrcode/create":
                qrCode(r);
                break;
            case "callback/sandboxnotify":
                Map<String, Object> refused = new LinkedHashMap<>();
                refused.put("code", 0);
                refused.put("message", "沙盒支付不可用：替身服务器不收款");
                r.json(200, refused);
                break;
            default:
                break;
        }
    }

    /** Creates the order (the OrderEntity the SDK parses, code 1 = created) with a cashier URL. */
    private void createOrder(StandinRequest r) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String name : new String[]{"GameID", "PID", "UserID", "PayNum", "OrderNO", "OrderItem"}) {
            String value = r.param(name);
            if (value == null || value.isEmpty()) {
                answer.put("code", StandinRequest.ERROR_MISSING_FIELD);
                answer.put("message", "缺少参数: " + name);
                r.json(200, answer);
                return;
            }
        }
        int amount;
        try {
            amount = (int) Math.round(Double.parseDouble(r.param("PayNum")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String userId = r.param("UserID");
        if (amount <= 0) {
            answer.put("code", SdkApiHandler.ERROR_INPUT);
            answer.put("message", "支付金额无效");
        } else if (!userId.matches("\\d+") || server.accounts.byId(Long.parseLong(userId)) == null) {
            answer.put("code", SdkApiHandler.ERROR_NO_ACCOUNT);
            answer.put("message", "用户不存在");
        } else {
            String orderId = "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%04d", sequence.incrementAndGet() % 10000);
            Map<String, Object> order = new LinkedHashMap<>(r.params());
            order.put("orderid", orderId);
            order.put("amount", amount);
            order.put("status", STATUS_UNPAID);
            server.orders.put(orderId, order);
            answer.put("code", 1);
            answer.put("message", "下单成功");
            answer.put("orderid", orderId);
            answer.put("amount", amount);
            answer.put("url", "https://mpay." + server.domain + "/cashier?orderid=" + orderId);
            answer.put("sign", StandinCodec.hmacSha256Hex(orderId + "&" + amount, server.appKey));
        }
        r.json(200, answer);
    }

    /** An order by the SDK's order id or by the game's order number (OrderNO). */
    private Map<String, Object> find(String orderNo) {
        if (orderNo == null) {
            return null;
        }
        synchronized (server.orders) {
            for (Map<String, Object> order : server.orders.values()) {
                if (orderNo.equals(order.get("orderid")) || orderNo.equals(order.get("OrderNO"))) {
                    return order;
                }
            }
        }
        return null;
    }

    private void cashier(StandinRequest r) throws IOException {
        Map<String, Object> order = find(r.param("orderid"));
        String body = order == null
                ? "<p>没有这个订单。</p>"
                : "<p>订单 " + order.get("orderid") + "，金额 " + order.get("amount") + "：未支付。</p>"
                + "<p>这是本机测试用的替身服务器，不收款，订单一直是未支付。</p>";
        r.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>收银台</title></head><body>" + body + "</body></html>");
    }

    /** The pay QR code picture: a plain square of the asked size (no code to scan: no payment). */
    private void qrCode(StandinRequest r) throws IOException {
        int size = 256;
        try {
            size = Math.max(16, Math.min(1024, Integer.parseInt(r.param("w"))));
        } catch (RuntimeException ignored) {
            // keep the default size
        }
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, size, size);
        graphics.setColor(Color.ORANGE);
        graphics.drawRect(2, 2, size - 5, size - 5);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        r.send(200, "image/png", png.toByteArray());
    }
}

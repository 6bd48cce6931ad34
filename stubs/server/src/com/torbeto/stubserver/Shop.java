package com.torbeto.stubserver;

import static com.torbeto.stubserver.Catalog.eff;
import static com.torbeto.stubserver.Catalog.maxSale;
import static com.torbeto.stubserver.Catalog.stock;
import static com.torbeto.stubserver.LocalServer.d;
import static com.torbeto.stubserver.LocalServer.l;
import static com.torbeto.stubserver.LocalServer.m;
import static com.torbeto.stubserver.LocalServer.map;
import static com.torbeto.stubserver.LocalServer.maps;
import static com.torbeto.stubserver.LocalServer.money;
import static com.torbeto.stubserver.LocalServer.ok;
import static com.torbeto.stubserver.LocalServer.r2;
import static com.torbeto.stubserver.LocalServer.s;
import static com.torbeto.stubserver.LocalServer.stamp;

import com.torbeto.stubserver.LocalServer.Err;
import com.torbeto.stubserver.LocalServer.Req;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Cart, save for later, checkout, orders, order amendment, repay and the stand-in payment pages of LocalServer. */
final class Shop {
    private static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    static final int CARD = 1, PAYPAL = 2, NO_PAYMENT = 5;
    private static long cartIds = 3000;
    private final LocalServer s;
    private final Catalog cat;
    private final Map<String, Object> fees, slots;
    private final long day0;
    final List<Order> orders = new ArrayList<>();
    private String publicKey;
    private java.security.PrivateKey privateKey;

    /** A cart with its checkout choices; an order keeps its own copy. */
    static final class Cart {
        final long id = ++cartIds;
        final Map<Long, Integer> items = new LinkedHashMap<>();
        final List<Object> saved = new ArrayList<>(), notify = new ArrayList<>();
        int state = 1, hour = -1, payMethod;
        Map<String, Object> address;
        String mobile, notes, dateId, account, iin, coupon, cardNumber, holder;
        boolean preset, reserve, newCard, optOut;
        Boolean live, subscribed;
        long reservedUntil, bookedAt;
        double credits;

        Cart copyForOrder() {
            Cart c = new Cart();
            c.items.putAll(items);
            c.address = address; c.mobile = mobile; c.notes = notes; c.dateId = dateId; c.hour = hour;
            c.payMethod = payMethod; c.account = account; c.iin = iin; c.coupon = coupon; c.credits = credits;
            c.newCard = newCard; c.preset = preset; c.state = 13; c.live = live; c.subscribed = subscribed;
            return c;
        }
    }

    /** A placed order. */
    static final class Order {
        long id;
        String publicId;
        Map<String, Object> member;
        Cart cart, amend;
        boolean paid, cancelled, startsMembership;
        long created, updated, dueBy;
    }

    /** Prices of a set of items: singles, multi-buy bundles and totals. */
    final class Calc {
        final List<Object> items = new ArrayList<>(), groups = new ArrayList<>(), qty = new ArrayList<>();
        double sub, discount, fee, base, incentive, credit, grand, earn;
        int bundles;
        Map<String, Object> total;
    }

    Shop(LocalServer s) {
        this.s = s;
        cat = s.catalog;
        fees = map(s.data.get("fees"));
        slots = map(s.data.get("slots"));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        day0 = c.getTimeInMillis();
    }

    Object handle(Req r) {
        if (r.is("GET cart")) return ok(2330, "cart", cart(r.s.cart, r.s.member));
        if (r.is("PUT cart/bulk")) return bulk(r);
        if (r.is("DELETE cart/*/*")) return deleteBundle(r, r.s.cart, r.a(0), r.a(1), 2410);
        if (r.is("POST cart/move-items-to/save-for-later")) {
            for (Map<String, Object> it : maps(r.body.get("items"))) {
                long id = l(it.get("item_id"));
                if (r.s.cart.items.remove(id) != null && !r.s.cart.saved.contains(id)) r.s.cart.saved.add(0, id);
            }
            return ok(2340, "cart", cart(r.s.cart, r.s.member));
        }
        if (r.is("GET lists/save-for-later")) return saved(r.s.cart);
        if (r.is("POST cart/save-for-later/move-items-to/cart")) {
            for (Map<String, Object> it : maps(r.body.get("items"))) {
                long id = l(it.get("item_id"));
                Map<String, Object> p = cat.get(id);
                if (stock(p) == 0) throw new Err(400, 2364, p.get("title") + " is out of stock.");
                r.s.cart.saved.remove(id);
                r.s.cart.items.merge(id, Math.max(1, (int) l(it.get("qty"))), Integer::sum);
            }
            return saved(r.s.cart);
        }
        if (r.is("DELETE lists/save-for-later/items/*")) {
            r.s.cart.saved.remove((Object) l(r.a(0)));
            return saved(r.s.cart);
        }
        if (r.is("GET cart/deliveryslot/validate")) return validateSlot(r.s.cart);
        if (r.is("POST credits/reserve") || r.is("POST credits/unreserve")) return credits(r);
        if (r.is("GET checkout/payment_gateways")) return gateways();
        if (r.is("GET payments/order_payment_info")) return unpaid(r);
        if (r.is("GET checkout/order/amendable_status")) {
            List<Object> l = new ArrayList<>();
            if (r.s.member != null) for (Order o : mine(r.s.member)) if (amendable(o))
                l.add(m("publicId", o.publicId, "delivery", delivery(o.cart, 0), "amend_until", stamp(slotStart(o.cart) - cutoff())));
            return ok(2570, "amendable_status", l);
        }
        if (r.seg.length > 0 && (r.seg[0].equals("checkout") || r.seg[0].equals("cart"))) return checkout(r, r.member());
        return null;
    }

    private Object checkout(Req r, Map<String, Object> mem) {
        Cart c = r.s.cart;
        if (r.is("POST checkout/begin")) {
            if (c.items.isEmpty()) throw new Err(400, 2363, "Your cart is empty.");
            checkStock(c.items, 2364);
            c.state = Math.max(c.state, 3);
            if (c.address == null && !maps(mem.get("addresses")).isEmpty()) c.address = maps(mem.get("addresses")).get(0);
            return ok(2360, "cart", checkoutCart(c, mem));
        }
        if (r.is("GET checkout/address")) return addresses(2500, c, mem);
        if (r.is("POST checkout/address")) return setAddress(r, c, mem);
        if (r.is("GET checkout/deliveryslot")) return slotsOf(2520, c, mem);
        if (r.is("POST checkout/deliveryslot")) {
            String dateId = r.p("dateId", "");
            int hour = r.i("hourId", -1);
            if (!available(dateId, hour)) throw new Err(400, 2531, "This delivery slot is no longer available. Please pick another.");
            c.dateId = dateId;
            c.hour = hour;
            c.bookedAt = System.currentTimeMillis();
            c.reservedUntil = c.bookedAt + l(fees.get("reserve_minutes")) * MIN;
            c.state = Math.max(c.state, 5);
            return slotsOf(2530, c, mem);
        }
        if (r.is("GET checkout/payment")) return payment(c);
        if (r.is("POST checkout/payment")) return setPayment(r, c, mem);
        if (r.is("POST checkout/redeem")) {
            applyCoupon(c, mem, r.p("code", ""));
            return ok(2600, "cart", checkoutCart(c, mem));
        }
        if (r.is("DELETE checkout/redeem")) {
            c.coupon = null;
            return ok(2610, "cart", checkoutCart(c, mem));
        }
        if (r.is("GET checkout/review")) {
            if (c.state >= 6) c.state = 7;
            return ok(2580, "cart", checkoutCart(c, mem));
        }
        if (r.is("POST checkout/placeorder")) return place(r, c, mem);
        if (r.is("POST checkout/order/*/repay")) {
            Order o = order(mem, r.a(0));
            if (o.paid || o.cancelled) throw new Err(400, 5303, "This order needs no payment.");
            o.cart.payMethod = r.i("payment_method", CARD);
            o.cart.account = r.p("account_number");
            o.cart.iin = r.p("iin");
            o.cart.newCard = o.cart.account == null || o.cart.account.isEmpty();
            return action(o, 2590);
        }
        if (r.is("POST checkout/order/*/cancel")) {
            Order o = order(mem, r.a(0));
            if (o.paid) throw new Err(400, 5003, "A paid order cannot be discarded here.");
            cancel(o);
            return ok(2590, "msg", "Order " + o.publicId + " discarded.");
        }
        if (r.is("GET checkout/orders")) {
            List<Order> mine = mine(mem);
            int page = r.i("page", 0), size = r.i("pageSize", 24);
            List<Object> l = new ArrayList<>();
            for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) l.add(orderJson(mine.get(i), true));
            return ok(2570, "total", mine.size(), "page", page, "page_size", size, "orders", l);
        }
        if (r.is("GET checkout/orders/last")) {
            for (Order o : mine(mem)) if (!o.cancelled) return ok(2570, "order", orderJson(o, false));
            throw new Err(404, 3023, "You have no orders yet.");
        }
        if (r.is("GET checkout/orders/*")) return ok(2570, "order", orderJson(order(mem, r.a(0)), false));
        return amend(r, mem);
    }

    // ---- cart ----

    private Object bulk(Req r) {
        Cart c = r.s.cart;
        int before = calc(c, r.s.member).bundles;
        boolean added = false;
        List<Object> unavailable = new ArrayList<>();
        for (Map<String, Object> it : maps(r.body.get("items"))) {
            long id = l(it.get("itemId"));
            int want = (int) d(it.get("qty"));
            Map<String, Object> p = cat.get(id);
            int allowed = Math.max(0, Math.min(want, Math.min(stock(p), maxSale(p))));
            if (allowed < want) unavailable.add(m("reason", stock(p) == 0 ? "OUT_OF_STOCK" : "ATP", "item_id", id));
            Integer old = c.items.get(id);
            if (allowed == 0) c.items.remove(id);
            else {
                added |= old == null || allowed > old;
                c.items.put(id, allowed);
            }
        }
        if (c.state < 3) c.state = c.items.isEmpty() ? 1 : 2;
        int after = calc(c, r.s.member).bundles;
        Map<String, Object> cart = cart(c, r.s.member);
        if (!unavailable.isEmpty()) cart.put("unavailable_items", unavailable);
        return ok(after > before ? 2400 : after < before ? 2410 : added ? 2300 : 2340, "cart", cart);
    }

    /** Removes the units of multi-buy bundle groupId of promoId (from the cart, or from an order amendment). */
    private Object deleteBundle(Req r, Cart c, String promo, String group, int code) {
        Calc k = calc(c, r.s.member);
        for (Object g : k.groups) {
            Map<String, Object> gm = map(g);
            if (!s(gm.get("promo_id")).equals(promo) || !s(gm.get("group_id")).equals(group) || l(gm.get("promo_id")) == 0) continue;
            for (Map<String, Object> it : maps(gm.get("items"))) {
                long id = l(it.get("id"));
                int left = c.items.getOrDefault(id, 0) - (int) l(it.get("qty"));
                if (left > 0) c.items.put(id, left);
                else c.items.remove(id);
            }
            return code == 0 ? null : ok(code, "cart", cart(c, r.s.member));
        }
        throw new Err(400, 2614, "This bundle is no longer in the cart.");
    }

    private Object saved(Cart c) {
        List<Map<String, Object>> ps = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        for (Object id : c.saved) {
            Map<String, Object> p = cat.get(l(id));
            ps.add(p);
            items.add(cat.pj(p));
        }
        return ok(2230, "filters", Catalog.filters(ps), "list", m("id", -2, "title", "Saved for later", "desc", "", "member_id", 0,
                "is_default", false, "total", items.size(), "items", items));
    }

    private void checkStock(Map<Long, Integer> items, int code) {
        List<Object> oos = new ArrayList<>(), part = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : items.entrySet()) {
            Map<String, Object> p = cat.get(e.getKey());
            if (stock(p) < e.getValue()) (stock(p) == 0 ? oos : part).add(line(p, e.getValue(), 0));
        }
        if (!oos.isEmpty() || !part.isEmpty())
            throw new Err(400, code, "Some items are out of stock.", "oos_items", oos, "part_oos_items", part);
    }

    Map<String, Object> line(Map<String, Object> p, int qty, double total) {
        Map<String, Object> j = cat.pj(p);
        j.put("qty", qty);
        j.put("qty_allotted", Math.min(qty, Math.max(stock(p), 0)));
        j.put("sub_total", r2(eff(p) * qty));
        j.put("total", r2(total));
        return j;
    }

    static boolean active(Map<String, Object> mem) {
        return mem != null && mem.get("subscription") != null && "ACTIVATED".equals(map(mem.get("subscription")).get("status"));
    }

    /** Prices the cart: bundles of each multi-buy promo first (in cart order), the rest as singles, then fees, coupon, incentive, credits. */
    Calc calc(Cart c, Map<String, Object> mem) {
        Calc k = new Calc();
        Map<Long, Integer> left = new LinkedHashMap<>(c.items);
        for (Map<String, Object> pr : cat.promos.values()) {
            List<Long> units = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : c.items.entrySet())
                if (LocalServer.list(pr.get("ids")).contains(e.getKey())) for (int i = 0; i < e.getValue(); i++) units.add(e.getKey());
            int min = (int) l(pr.get("min"));
            for (int b = 0; b + 1 <= units.size() / min; b++) {
                Map<Long, Integer> in = new LinkedHashMap<>();
                for (Long u : units.subList(b * min, (b + 1) * min)) {
                    in.merge(u, 1, Integer::sum);
                    left.merge(u, -1, Integer::sum);
                }
                double price = d(pr.get("price")), full = 0;
                List<Object> its = new ArrayList<>();
                for (Map.Entry<Long, Integer> e : in.entrySet()) full += eff(cat.get(e.getKey())) * e.getValue();
                for (Map.Entry<Long, Integer> e : in.entrySet()) {
                    Map<String, Object> p = cat.get(e.getKey());
                    its.add(line(p, e.getValue(), eff(p) * e.getValue() * price / full));
                }
                k.groups.add(m("group_id", b + 1, "promo_id", pr.get("id"), "savings_text", "Save " + money(full - price), "type", 3,
                        "promo_label", pr.get("label"), "overall_price", price, "items", its));
                k.sub += price;
                k.bundles++;
            }
        }
        List<Object> singles = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : left.entrySet()) {
            if (e.getValue() <= 0) continue;
            Map<String, Object> p = cat.get(e.getKey());
            singles.add(line(p, e.getValue(), eff(p) * e.getValue()));
            k.sub += eff(p) * e.getValue();
        }
        k.groups.add(0, m("group_id", 0, "promo_id", 0, "savings_text", "", "type", 0, "promo_label", "", "overall_price", 0.0, "items", singles));
        for (Map.Entry<Long, Integer> e : c.items.entrySet()) {
            Map<String, Object> p = cat.get(e.getKey());
            k.items.add(line(p, e.getValue(), eff(p) * e.getValue()));
            k.qty.add(m("id", e.getKey(), "qty", e.getValue(), "qty_allotted", Math.min(e.getValue(), stock(p)), "qty_in_stock", stock(p)));
        }
        k.sub = r2(k.sub);
        double freeFrom = d(fees.get("free_from"));
        Map<String, Object> coupon = coupon(c.coupon);
        k.discount = coupon != null && k.sub >= d(coupon.get("min")) ? Math.min(d(coupon.get("amount")), k.sub) : 0;
        k.base = c.items.isEmpty() ? 0 : d(fees.get("delivery"));
        boolean live = c.live != null ? c.live : active(mem);
        k.fee = live || k.sub >= freeFrom ? 0 : k.base;
        k.incentive = c.dateId == null ? 0 : d(map(slots.get("incentive")).get(String.valueOf(c.hour)));
        double due = Math.max(0, k.sub - k.discount + k.fee - k.incentive);
        k.credit = r2(Math.min(c.credits, due));
        k.grand = r2(due - k.credit);
        boolean sub = c.subscribed != null ? c.subscribed : mem != null && mem.get("subscription") != null;
        k.earn = sub ? r2(k.sub * d(map(s.data.get("membership")).get("credit_percent")) / 100) : 0;
        double toFree = r2(Math.max(0, freeFrom - k.sub));
        k.total = m("sub_total", k.sub, "grand_total", k.grand, "dollars_to_free_delivery", toFree, "shipping", k.fee,
                "discount", r2(k.discount), "discount_type", coupon != null ? 1 : null, "discount_code", coupon != null ? c.coupon : null,
                "used_credit", k.credit, "torbeto_credits", k.credit, "membership_credits", k.earn,
                "incentive", k.incentive, "edo_incentive", 0.0, "live_up_sign_up_discount", 0.0, "live_up_sign_up_discount_description", "",
                "delivery_fees", m("normal", m("discount_descr", k.fee == 0 && k.base > 0 ? "MIN_ORDER_VAL" : null, "discount", k.fee == 0 ? k.base : 0.0,
                                "total", live ? k.base : k.fee, "sub_total", k.base, "dollars_to_free_delivery", toFree, "minimum_order_value_for_free_delivery", freeFrom),
                        "live_up", m("discount_descr", "LIVE_UP", "discount", k.base, "total", 0.0, "sub_total", k.base,
                                "dollars_to_free_delivery", 0.0, "minimum_order_value_for_free_delivery", 0.0),
                        "applicable_delivery_fee", live ? "live_up" : "normal"));
        return k;
    }

    Map<String, Object> cart(Cart c, Map<String, Object> mem) {
        Calc k = calc(c, mem);
        double credits = mem == null ? 0 : d(mem.get("credits"));
        boolean sub = mem != null && mem.get("subscription") != null;
        String pct = l(map(s.data.get("membership")).get("credit_percent")) + "%";
        return m("id", c.id, "state", c.state, "items", k.items, "groups", k.groups, "qty_global", k.qty, "total", k.total,
                "credit", m("amount", credits, "credit_txn", mem == null ? "" : "CR-" + mem.get("id"), "expires_at", stamp(day0 + 90 * DAY),
                        "reserved_amount", c.credits, "applied_amount", k.credit, "total", credits),
                "shipping_address", c.address,
                "benefits", m("credits", k.earn, "credits_without_cap", k.earn, "percentage", pct, "percentage_without_cap", pct,
                        "display_percentage", sub, "sign_up_discount_descr", "", "credits_earned", sub ? "FULL" : "NONE"));
    }

    private Map<String, Object> checkoutCart(Cart c, Map<String, Object> mem) {
        Map<String, Object> j = cart(c, mem);
        j.put("member_id", mem.get("id"));
        j.put("store", 1);
        j.put("anonymous_token", "");
        j.put("ua_enabled", true);
        if (c.payMethod != 0) {
            j.put("payment_method", c.payMethod);
            j.put("payment_type", c.payMethod);
            j.put("payment_category", category(c.payMethod));
            j.put("newCard", c.newCard);
            if (c.account != null) j.put("accountNumber", c.account);
            j.put("card_number", card(mem, c));
        }
        if (c.dateId != null) j.put("delivery", delivery(c, calc(c, mem).fee));
        return j;
    }

    private static String category(int method) { return method == PAYPAL ? "PAYPAL" : method == NO_PAYMENT ? "CREDITS" : "CREDIT_CARD"; }

    private static String card(Map<String, Object> mem, Cart c) {
        for (Map<String, Object> cc : maps(mem.get("creditcards"))) if (s(cc.get("accountNumber")).equals(c.account)) return s(cc.get("card_number"));
        return c.cardNumber != null ? c.cardNumber : c.iin != null ? c.iin + "******" : "";
    }

    // ---- credits and coupons ----

    private Object credits(Req r) {
        Map<String, Object> mem = r.member();
        Cart c = r.s.cart;
        if (r.seg[1].equals("unreserve")) {
            c.credits = 0;
            return ok(3040, "cart", cart(c, mem));
        }
        if (c.coupon != null) throw new Err(400, 2702, "A coupon and credits cannot be used together. Which one would you like to use?");
        double amount = d(r.p("amount", "0"));
        if (amount <= 0 || amount > d(mem.get("credits")) + 0.001) throw new Err(400, 3011, "You have " + money(d(mem.get("credits"))) + " of credits.");
        c.credits = r2(amount);
        return ok(3010, "cart", cart(c, mem));
    }

    Map<String, Object> coupon(String code) {
        if (code == null) return null;
        for (Map<String, Object> cp : maps(s.data.get("coupons"))) if (s(cp.get("code")).equalsIgnoreCase(code)) return cp;
        return null;
    }

    private void applyCoupon(Cart c, Map<String, Object> mem, String code) {
        Map<String, Object> cp = coupon(code);
        if (cp == null) throw new Err(400, 2701, "The code " + code + " is not valid.");
        if (cp.containsKey("campaign") && !LocalServer.list(mem.get("campaigns")).contains(cp.get("campaign")))
            throw new Err(400, 2701, "The code " + code + " is not available on your account.");
        if (LocalServer.list(mem.get("used_coupons")).contains(cp.get("code"))) throw new Err(400, 2701, "You have already used " + code + ".");
        if (c.credits > 0) throw new Err(400, 2702, "A coupon and credits cannot be used together. Which one would you like to use?");
        if (calc(c, mem).sub < d(cp.get("min"))) throw new Err(400, 2701, code + " needs a subtotal of at least " + money(d(cp.get("min"))) + ".");
        c.coupon = s(cp.get("code"));
    }

    // ---- checkout steps ----

    private Map<String, Object> addresses(int code, Cart c, Map<String, Object> mem) {
        return ok(code, "shipping", c.address, "addresses", mem.get("addresses"), "total", maps(mem.get("addresses")).size());
    }

    private Object setAddress(Req r, Cart c, Map<String, Object> mem) {
        Map<String, Object> a = null;
        for (Map<String, Object> x : maps(mem.get("addresses"))) if (s(x.get("id")).equals(r.p("id"))) a = new LinkedHashMap<>(x);
        if (a == null && r.p("postcode", "").isEmpty()) throw new Err(400, 2511, "Please choose a delivery address.");
        if (a == null) a = m("id", 0);
        for (String k : new String[]{"first_name", "last_name", "street", "building", "building_no", "floor", "unit_number", "postcode",
                "city", "country", "company_name", "address_type", "instructions", "contact_number", "mobile_number", "notes", "source"})
            if (!r.p(k, "").isEmpty()) a.put(k, r.p(k));
        a.put("preset_instructions", r.i("preset_instructions", 0));
        a.put("reserve", r.p("reserve", "false"));
        c.address = a;
        c.mobile = r.p("mobile_number");
        c.notes = r.p("notes");
        c.preset = r.b("preset_instructions");
        c.reserve = r.b("reserve");
        c.state = Math.max(c.state, 4);
        Map<String, Object> o = addresses(2510, c, mem);
        o.put("address", a);
        return o;
    }

    private String dateId(int offset) { return new SimpleDateFormat("ddMMyyyy").format(day0 + offset * DAY); }

    private long slotStart(Cart c) {
        try {
            return new SimpleDateFormat("ddMMyyyy").parse(c.dateId).getTime() + c.hour * HOUR;
        } catch (ParseException e) {
            return 0;
        }
    }

    private long cutoff() { return l(fees.get("amend_cutoff_hours")) * HOUR; }

    private boolean available(String dateId, int hour) {
        for (int day = 1; day <= l(slots.get("days")); day++) if (dateId(day).equals(dateId)) return slotAvailable(day, hour);
        return false;
    }

    private boolean slotAvailable(int day, int hour) {
        if (!LocalServer.list(slots.get("hours")).contains((long) hour) || LocalServer.list(slots.get("full")).contains(day + "@" + hour)) return false;
        int booked = 0;
        for (Order o : orders) if (!o.cancelled && dateId(day).equals(o.cart.dateId) && o.cart.hour == hour) booked++;
        return booked < l(slots.get("capacity"));
    }

    private Map<String, Object> delivery(Cart c, double fee) {
        return m("slot", stamp(slotStart(c)), "charges", fee, "dateId", c.dateId, "duration", slots.get("duration"), "hourId", c.hour,
                "incentive", d(map(slots.get("incentive")).get(String.valueOf(c.hour))), "edo_incentive", 0.0,
                "reserveDuration", fees.get("reserve_minutes"), "user_accepted_early_delivery", false);
    }

    private Object slotsOf(int code, Cart c, Map<String, Object> mem) {
        List<Object> days = new ArrayList<>();
        SimpleDateFormat title = new SimpleDateFormat("EEE d MMM");
        Map<String, Object> first = null;
        for (int day = 1; day <= l(slots.get("days")); day++) {
            List<Object> sl = new ArrayList<>();
            double most = 0;
            for (Object h : LocalServer.list(slots.get("hours"))) {
                boolean free = slotAvailable(day, (int) l(h));
                double inc = d(map(slots.get("incentive")).get(s(h)));
                most = Math.max(most, inc);
                sl.add(m("duration", slots.get("duration"), "available", free ? 1 : 0, "hourId", h, "incentive", inc, "edo_incentive", 0.0,
                        "edo_enabled", false, "unavailable_items", new ArrayList<>()));
                if (free && first == null) {
                    Cart t = new Cart();
                    t.dateId = dateId(day);
                    t.hour = (int) l(h);
                    first = delivery(t, 0);
                }
            }
            days.add(m("date", title.format(day0 + day * DAY), "dateId", dateId(day), "deliveryCharge", true, "incentiveAmount", most,
                    "reserveDuration", fees.get("reserve_minutes"), "slots", sl));
        }
        return ok(code, "selectedSlot", c.dateId == null ? null : delivery(c, calc(c, mem).fee), "defaultSlot", first, "deliveryMatrix", days);
    }

    private Object validateSlot(Cart c) {
        long now = System.currentTimeMillis();
        if (c.dateId == null) return ok(2381, "msg", "No delivery slot is reserved.");
        if (now > c.reservedUntil) return ok(2382, "msg", "Your reserved delivery slot has expired.", "slot", stamp(slotStart(c)));
        return ok(2380, "expiry_time", String.valueOf(c.reservedUntil), "booking_time", c.bookedAt, "remaining_time", (c.reservedUntil - now) / (double) MIN,
                "duration", slots.get("duration"), "slot", stamp(slotStart(c)));
    }

    private Object payment(Cart c) {
        return ok(2565, "accountNumber", c.account, "newCard", c.newCard, "payment_method", c.payMethod, "valid", c.payMethod != 0);
    }

    private Object setPayment(Req r, Cart c, Map<String, Object> mem) {
        int method = r.i("payment_method", NO_PAYMENT);
        boolean newCard = r.b("newCard");
        if (method == CARD && !newCard && maps(mem.get("creditcards")).stream().noneMatch(x -> s(x.get("accountNumber")).equals(r.p("accountNumber"))))
            throw new Err(400, 2552, "Please choose one of your saved cards.");
        if (method == CARD && newCard && r.p("iin", "").length() < 6) throw new Err(400, 5084, "Please check the card details.");
        if (method == PAYPAL && !r.b("opt_out") && mem.get("subscription") != null
                && "PENDING_ACTIVATION".equals(map(mem.get("subscription")).get("status")))
            throw new Err(400, 4001, "Membership cannot be started with PayPal. Continue without membership?");
        String code = r.p("coupon_code", "");
        if (!code.isEmpty() && !code.equalsIgnoreCase(c.coupon)) applyCoupon(c, mem, code);
        if (method == NO_PAYMENT && calc(c, mem).grand > 0) throw new Err(400, 2552, "Please choose a payment method.");
        c.payMethod = method;
        c.newCard = method == CARD && newCard;
        c.account = c.newCard || method != CARD ? null : r.p("accountNumber");
        c.iin = r.p("iin");
        c.optOut = r.b("opt_out");
        c.state = Math.max(c.state, 6);
        return payment(c);
    }

    /** The card the app encrypted with the gateway key ("cse1$" RSA(AES key) "$" IV + AES-GCM text); 5084 when it does not open. */
    private Map<String, Object> decrypt(String token) {
        try {
            String[] p = token.split("\\$");
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] key = rsa.doFinal(Base64.getDecoder().decode(p[1])), body = Base64.getDecoder().decode(p[2]);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, body, 0, 12));
            return map(Json.parse(new String(aes.doFinal(body, 12, body.length - 12), java.nio.charset.StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new Err(400, 5084, "Please check the card details.");
        }
    }

    private Object gateways() {
        if (publicKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                java.security.KeyPair pair = g.generateKeyPair();
                privateKey = pair.getPrivate();
                RSAPublicKey k = (RSAPublicKey) pair.getPublic();
                publicKey = k.getPublicExponent().toString(16).toUpperCase() + "|" + k.getModulus().toString(16).toUpperCase();
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        Map<String, Object> place = m("step", "PLACE_ORDER", "requiredFields", new ArrayList<>());
        Map<String, Object> anon = m("step", "ANONYMIZE_CREDIT_CARD", "publicKey", publicKey,
                "requiredFields", Arrays.asList("number", "cvc", "expiryMonth", "expiryYear", "holderName"));
        Map<String, Object> on = m("status", "ACTIVE", "message", "");
        return ok(2550, "paymentGateways", m(
                "card", m("name", "card", "paymentGatewayId", CARD, "status", on, "workflows",
                        m("NEW_CREDIT_CARD", m("steps", Arrays.asList(anon, place)), "EXISTING_CREDIT_CARD", m("steps", Arrays.asList(place)))),
                "paypal", m("name", "paypal", "paymentGatewayId", PAYPAL, "status", on, "workflows", m("PAYPAL", m("steps", Arrays.asList(place))))));
    }

    // ---- orders ----

    List<Order> mine(Map<String, Object> mem) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) if (o.member == mem) l.add(0, o);
        return l;
    }

    private Order order(Map<String, Object> mem, String id) {
        for (Order o : orders) if (o.member == mem && (id.equals(o.publicId) || id.equals(String.valueOf(o.id)))) return o;
        throw new Err(404, 3023, "Order " + id + " was not found.");
    }

    /** A paid order counts as placed now, or at the given time for the orders of data.json. */
    Order newOrder(Map<String, Object> mem, Cart c, long at) {
        Order o = new Order();
        o.id = s.nextId();
        o.publicId = "R" + o.id;
        o.member = mem;
        o.cart = c.copyForOrder();
        o.cart.live = active(mem);
        o.cart.subscribed = mem.get("subscription") != null;
        o.created = o.updated = at;
        o.dueBy = at + HOUR;
        orders.add(o);
        for (Map.Entry<Long, Integer> e : o.cart.items.entrySet()) addStock(e.getKey(), -e.getValue());
        return o;
    }

    private void addStock(long id, int by) { cat.get(id).put("stock", (long) Math.max(0, stock(cat.get(id)) + by)); }

    /** Seeds a delivered past order for a member of data.json. */
    void seed(Map<String, Object> mem, Map<String, Object> spec) {
        Cart c = new Cart();
        for (Object it : LocalServer.list(spec.get("items"))) c.items.put(l(LocalServer.list(it).get(0)), (int) l(LocalServer.list(it).get(1)));
        c.address = maps(mem.get("addresses")).isEmpty() ? null : maps(mem.get("addresses")).get(0);
        c.dateId = dateId(-(int) l(spec.get("days_ago")));
        c.hour = (int) l(spec.get("hour"));
        c.payMethod = CARD;
        c.account = maps(mem.get("creditcards")).isEmpty() ? null : s(maps(mem.get("creditcards")).get(0).get("accountNumber"));
        Order o = newOrder(mem, c, slotStart(c) - 2 * DAY);
        for (Map.Entry<Long, Integer> e : c.items.entrySet()) addStock(e.getKey(), e.getValue());
        o.paid = true;
        s.account.purchased(mem, c.items);
    }

    private String timeline(Order o) {
        long now = System.currentTimeMillis(), start = slotStart(o.cart);
        if (o.cancelled) return "CANCELLED";
        if (now > start + l(slots.get("duration")) * MIN) return "DELIVERED";
        return o.paid && now > start - 2 * HOUR ? "PREPARING" : "SCHEDULED";
    }

    private boolean amendable(Order o) {
        return o.paid && !o.cancelled && slotStart(o.cart) - cutoff() > System.currentTimeMillis();
    }

    Map<String, Object> orderJson(Order o, boolean summary) {
        Calc k = calc(o.cart, o.member);
        String tl = timeline(o);
        int state = o.cancelled ? 10 : !o.paid ? 0 : tl.equals("DELIVERED") ? 6 : 1;
        Map<String, Object> j = m("id", o.id, "publicId", o.publicId, "display_confirmation", true, "date_placed", stamp(o.created),
                "shipping_address", o.cart.address, "delivery", delivery(o.cart, k.fee), "payment_method", o.cart.payMethod,
                "payment_type", o.cart.payMethod, "state", state, "status", o.cancelled ? "Cancelled" : !o.paid ? "Payment pending" : tl.equals("DELIVERED") ? "Delivered" : "Confirmed",
                "total", k.total);
        if (summary) return j;
        j.putAll(m("anonymous_token", "", "member_id", o.member.get("id"), "billing_address", o.cart.address, "channel", "Android",
                "items", k.items, "groups", k.groups, "credit", m("amount", d(o.member.get("credits")), "applied_amount", k.credit, "reserved_amount", k.credit,
                        "total", d(o.member.get("credits")), "credit_txn", "CR-" + o.member.get("id"), "expires_at", stamp(day0 + 90 * DAY)),
                "payment_category", category(o.cart.payMethod), "card_number", card(o.member, o.cart), "card_holder", s(o.cart.holder),
                "member_order_count", mine(o.member).stream().filter(x -> x.paid).count(), "created_at", stamp(o.created),
                "updated_at", stamp(o.updated), "timeline_status", tl, "is_amendable", amendable(o)));
        return j;
    }

    private Object place(Req r, Cart c, Map<String, Object> mem) {
        if (c.items.isEmpty()) throw new Err(400, 2363, "Your cart is empty.");
        if (c.address == null || c.payMethod == 0) throw new Err(400, 2600, "Please complete the delivery and payment steps first.");
        if (c.dateId == null || System.currentTimeMillis() > c.reservedUntil || !available(c.dateId, c.hour))
            throw new Err(400, 2613, "Your delivery slot is no longer reserved. Please pick a slot again.");
        checkStock(c.items, 2364);
        Map<String, Object> card = c.payMethod == CARD && c.newCard ? decrypt(r.p("credit_card_token", "")) : null;
        Order o = newOrder(mem, c, System.currentTimeMillis());
        if (card != null) {
            String n = s(card.get("number"));
            o.cart.cardNumber = n.substring(0, 6) + "******" + n.substring(n.length() - 4);
            o.cart.holder = s(card.get("holderName"));
        }
        o.startsMembership = !c.optOut && mem.get("subscription") != null && "PENDING_ACTIVATION".equals(map(mem.get("subscription")).get("status"));
        c.state = 9;
        mem.put("pending", o);
        if (c.payMethod == NO_PAYMENT || calc(o.cart, mem).grand == 0) {
            complete(o);
            return ok(o.startsMembership ? 5230 : 2590, "action_to_take", m("action", "SHOW_SUCCESS", "msg", "Order " + o.publicId + " placed."));
        }
        return action(o, 2590);
    }

    /** Where the app's WebView goes to pay: the stand-in gateway form, or the PayPal redirect. */
    private Object action(Order o, int code) {
        String pay = s.base + "/api/payment/", q = "?order=" + o.publicId;
        Map<String, Object> ends = m("SUCCESS", pay + "end/success", "CANCEL", pay + "end/cancel", "RETRY", pay + "end/retry", "FAILURE", pay + "end/failure");
        if (o.cart.payMethod == PAYPAL)
            return ok(code, "action_to_take", m("action", "BROWSER_REDIRECT", "url", pay + "paypal" + q, "end_state_uris", ends));
        return ok(code, "action_to_take", m("action", "BROWSER_SUBMIT_FORM", "url", pay + "gateway",
                "form_params", m("order", o.publicId, "amount", String.format("%.2f", calc(o.cart, o.member).grand),
                        "account_number", o.cart.newCard ? "" : s(o.cart.account), "MD", o.publicId, "TermUrl", pay + "end/success"),
                "end_state_uris", ends));
    }

    private void complete(Order o) {
        Map<String, Object> mem = o.member;
        Calc k = calc(o.cart, mem);
        o.paid = true;
        o.updated = System.currentTimeMillis();
        mem.put("credits", r2(d(mem.get("credits")) - k.credit + k.earn));
        mem.put("credits_earned", r2(d(mem.get("credits_earned")) + k.earn));
        if (o.cart.live && k.sub < d(fees.get("free_from"))) mem.put("delivery_savings", d(mem.get("delivery_savings")) + k.base);
        if (o.cart.coupon != null) LocalServer.list(mem.computeIfAbsent("used_coupons", x -> new ArrayList<>())).add(o.cart.coupon);
        if (o.startsMembership) map(mem.get("subscription")).put("status", "ACTIVATED");
        s.account.purchased(mem, o.cart.items);
        if (mem.get("pending") == o) {
            mem.remove("pending");
            s.account.newCart(mem);
        }
    }

    private void cancel(Order o) {
        o.cancelled = true;
        o.updated = System.currentTimeMillis();
        for (Map.Entry<Long, Integer> e : o.cart.items.entrySet()) addStock(e.getKey(), e.getValue());
    }

    private Object unpaid(Req r) {
        List<Object> l = new ArrayList<>();
        if (r.s.member != null) for (Order o : mine(r.s.member)) {
            if (o.paid || o.cancelled || r.s.member.get("pending") == o) continue;
            if (System.currentTimeMillis() > o.dueBy) {
                cancel(o);
                continue;
            }
            l.add(m("repay_message", "The payment for order " + o.publicId + " did not go through. Please pay again to keep your delivery slot.",
                    "last_payment_transaction", m("card_number", card(o.member, o.cart)),
                    "order", m("id", o.id, "publicId", o.publicId, "total", m("grand_total", calc(o.cart, o.member).grand)),
                    "payment", m("due_by", o.dueBy)));
        }
        return m("order_payment_info", l);
    }

    // ---- order amendment ----

    private Object amend(Req r, Map<String, Object> mem) {
        if (r.is("POST checkout/amendment/validate_slot")) {
            Order o = order(mem, r.p("public_id", ""));
            if (!amendable(o)) throw new Err(400, 3025, "The delivery slot of this order can no longer be changed.");
            return ok(3100, "unavailable_items", new ArrayList<>());
        }
        if (r.is("POST checkout/amendment")) {
            Order o = order(mem, r.p("public_id", ""));
            if (!amendable(o)) throw new Err(400, 5003, "This order can no longer be updated.");
            o.amend = o.cart.copyForOrder();
            return amendment(o, 3100);
        }
        if (r.is("POST cart/amendment/*")) {
            Order o = amending(mem, r.a(0));
            Map<String, Object> it = map(r.body.get("cart_item"));
            if (it == null) throw new Err(400, 3021, "cart_item is missing.");
            long id = l(it.get("item_id"));
            int want = (int) l(it.get("qty")), have = o.cart.items.getOrDefault(id, 0);
            Map<String, Object> p = cat.get(id);
            if (want > maxSale(p)) {
                Map<String, Object> res = amendment(o, 3026);
                res.remove("status");
                res.put("exceeds_max_sale_qty", Arrays.asList(line(p, want, 0)));
                throw new Err(400, 3026, "You can buy at most " + maxSale(p) + " of " + p.get("title") + ".", res);
            }
            if (want > have + stock(p)) throw new Err(400, 2364, p.get("title") + " is out of stock.",
                    "oos_items", Arrays.asList(line(p, want, 0)), "amendment", amendment(o, 2364).get("amendment"));
            if (want <= 0) o.amend.items.remove(id);
            else o.amend.items.put(id, want);
            return amendment(o, 3100);
        }
        if (r.is("DELETE cart/amendment/*/*/*")) {
            Order o = amending(mem, r.a(0));
            deleteBundle(r, o.amend, r.a(1), r.a(2), 0);
            return amendment(o, 3100);
        }
        if (r.is("POST checkout/amendment/submit")) {
            Order o = amending(mem, r.p("public_id", ""));
            double before = calc(o.cart, mem).grand, after = calc(o.amend, mem).grand;
            if (after - before > 100) throw new Err(400, 3024, "An update can add at most $100.00 to an order.");
            for (Long id : o.cart.items.keySet()) addStock(id, o.cart.items.get(id));
            checkStock(o.amend.items, 2364);
            for (Map.Entry<Long, Integer> e : o.amend.items.entrySet()) addStock(e.getKey(), -e.getValue());
            o.cart.items.clear();
            o.cart.items.putAll(o.amend.items);
            o.amend = null;
            o.updated = System.currentTimeMillis();
            return ok(3100, "order", orderJson(o, false));
        }
        return null;
    }

    private Order amending(Map<String, Object> mem, String id) {
        Order o = order(mem, id);
        if (o.amend == null || !amendable(o)) throw new Err(400, 2363, "No update of this order is in progress.");
        return o;
    }

    private Map<String, Object> amendment(Order o, int code) {
        Calc now = calc(o.cart, o.member);
        Map<String, Object> placed = orderJson(o, false);
        placed.put("cart_id", o.cart.id);
        placed.put("hoursToDeliveryCutoff", (int) ((slotStart(o.cart) - cutoff() - System.currentTimeMillis()) / HOUR));
        placed.put("invoiced", false);
        placed.put("payment_status", 1);
        Map<String, Object> cart = cart(o.amend, o.member), total = new LinkedHashMap<>(map(cart.get("total")));
        total.put("existing_subtotal", now.sub);
        total.put("existing_grand_total_without_delivery_fee", r2(now.grand - now.fee));
        total.put("subtotal_changes", r2(calc(o.amend, o.member).sub - now.sub));
        return ok(code, "amendment", m("cart", cart, "placed_order", placed, "total", total));
    }

    // ---- stand-in payment pages (card gateway with 3-D Secure, PayPal) ----

    /**
     * /api/payment/gateway (the form the app posts), /api/payment/paypal (the URL it loads) and /api/payment/card-otp
     * (card registration) answer with a 302 to the end-state URL the payment action named; /api/payment/end/* is the
     * plain end page. Card numbers ending in 0002 are declined (RETRY), an expired card fails; a "cancel" field cancels.
     */
    Object page(Req r) {
        String[] seg = r.seg;
        if (seg.length >= 2 && seg[1].equals("end")) return "<html><body><p>Payment " + (seg.length > 2 ? seg[2] : "") + ".</p></body></html>";
        if (seg.length == 2 && seg[1].equals("card-otp")) return s.account.cardOtp(r);
        Order o = null;
        for (Order x : orders) if (x.publicId.equals(r.p("order", r.p("MD", "")))) o = x;
        if (o == null || o.paid || o.cancelled) throw new Err(400, 2552, "Unknown or settled payment.");
        String end = s.base + "/api/payment/end/", q = "?order=" + o.publicId;
        String cardNo = r.p("cardNumber", r.p("card_number", "")).replaceAll("\\D", "");
        if (r.p("cancel") != null) {
            cancel(o);
            o.member.remove("pending");
            ((Cart) o.member.get("cart")).state = 10;
            return redirect(r, end + "cancel" + q);
        }
        if (cardNo.endsWith("0002") || expired(r.p("card_expiry_date", ""))) {
            if (o.member.get("pending") == o) {
                o.member.remove("pending");
                s.account.newCart(o.member);
            }
            return redirect(r, end + "retry" + q + "&error_msg=" + LocalServer.enc("Your bank declined the payment."));
        }
        if (!cardNo.isEmpty()) {
            o.cart.cardNumber = cardNo.substring(0, Math.min(6, cardNo.length())) + "******" + cardNo.substring(Math.max(0, cardNo.length() - 4));
            s.account.saveCard(o.member, o.cart.cardNumber, s(o.member.get("first_name")) + " " + s(o.member.get("last_name")));
        }
        boolean member = o.startsMembership;
        complete(o);
        return redirect(r, end + "success" + q + (member ? "&code=5230" : ""));
    }

    private static boolean expired(String mmYyyy) {
        if (!mmYyyy.matches("\\d{1,2}-\\d{4}")) return false;
        Calendar now = Calendar.getInstance();
        int m = Integer.parseInt(mmYyyy.split("-")[0]), y = Integer.parseInt(mmYyyy.split("-")[1]);
        return y < now.get(Calendar.YEAR) || (y == now.get(Calendar.YEAR) && m < now.get(Calendar.MONTH) + 1);
    }

    static Object redirect(Req r, String url) {
        r.ex.getResponseHeaders().set("Location", url);
        throw new Err(302, 302, "Redirect to " + url, "url", url);
    }
}

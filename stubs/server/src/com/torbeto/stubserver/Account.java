package com.torbeto.stubserver;

import static com.torbeto.stubserver.LocalServer.d;
import static com.torbeto.stubserver.LocalServer.l;
import static com.torbeto.stubserver.LocalServer.list;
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
import com.torbeto.stubserver.LocalServer.Sess;
import com.torbeto.stubserver.Shop.Cart;
import com.torbeto.stubserver.Shop.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Members, addresses, cards, lists, credits, referral, campaigns and membership benefits of LocalServer. */
final class Account {
    private static final long DAY = 86400_000L;
    private final LocalServer s;
    private final Map<String, Object[]> resets = new HashMap<>(), cardRegs = new HashMap<>();
    private final Random random = new Random();

    Account(LocalServer s) { this.s = s; }

    /** Members of data.json with their carts, lists and past orders. */
    void load() {
        for (Map<String, Object> d : maps(s.data.get("members"))) {
            Map<String, Object> mem = new LinkedHashMap<>(d);
            prepare(mem);
            for (Map<String, Object> o : maps(d.get("orders"))) s.shop.seed(mem, o);
            for (Map<String, Object> l : maps(d.get("lists"))) {
                Map<String, Object> nl = newList(mem, s(l.get("title")), s(l.get("desc")), false);
                for (Object id : list(l.get("items"))) maps(nl.get("items")).add(m("id", l(id), "price_watch", false, "freq", 0));
            }
            s.members.add(mem);
        }
    }

    private void prepare(Map<String, Object> mem) {
        mem.put("addresses", new ArrayList<>(maps(mem.get("addresses"))));
        mem.put("creditcards", new ArrayList<>(maps(mem.get("creditcards"))));
        mem.put("campaigns", new ArrayList<>());
        mem.put("lists", new ArrayList<>());
        newList(mem, "Past purchases", "Everything you have bought before", true);
        newCart(mem);
    }

    void newCart(Map<String, Object> mem) {
        Cart c = new Cart(), old = (Cart) mem.get("cart");
        if (old != null) c.saved.addAll(old.saved);
        mem.put("cart", c);
        for (Sess x : s.sessions.values()) if (x.member == mem) x.cart = c;
    }

    Object handle(Req r) {
        Object o = members(r);
        if (o == null) o = lists(r);
        if (o == null) o = benefits(r);
        return o;
    }

    // ---- members ----

    private Map<String, Object> byEmail(String email) {
        for (Map<String, Object> mem : s.members) if (s(mem.get("email")).equalsIgnoreCase(email.trim())) return mem;
        return null;
    }

    /** Logs the member into this session (the token stays); the guest cart is merged into the member's cart. */
    private void login(Req r, Map<String, Object> mem) {
        Cart c = (Cart) mem.get("cart");
        for (Map.Entry<Long, Integer> e : r.s.cart.items.entrySet())
            c.items.merge(e.getKey(), e.getValue(), (a, b) -> Math.min(a + b, Catalog.stock(s.catalog.get(e.getKey()))));
        if (c.state < 2 && !c.items.isEmpty()) c.state = 2;
        r.s.member = mem;
        r.s.cart = c;
    }

    private Object members(Req r) {
        if (r.is("POST members/login")) {
            Map<String, Object> mem = byEmail(r.p("email", ""));
            if (mem == null || !s(mem.get("password")).equals(r.p("password")))
                throw new Err(400, 1301, "The e-mail or password is incorrect.");
            boolean merged = !r.s.cart.items.isEmpty();
            login(r, mem);
            return ok(merged ? 1310 : 1300, "member", member(mem), "session", true);
        }
        if (r.is("POST members/signup")) {
            String email = r.p("email", "").trim(), pw = r.p("password", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Err(400, 1201, "Please enter a valid e-mail address.");
            if (pw.length() < 8) throw new Err(400, 1202, "Passwords need at least 8 characters.");
            if (byEmail(email) != null) throw new Err(400, 1203, "An account with this e-mail already exists. Please log in.");
            Map<String, Object> mem = m("id", s.nextId(), "email", email, "password", pw, "first_name", "", "last_name", "",
                    "contact_number", "", "mobile_number", "", "referral_token", "REF" + s.nextId(), "credits", 0.0, "status", 3,
                    "locale", r.p("preferred_locale", "en_SG"), "verify", token(), "verify_until", System.currentTimeMillis() + DAY);
            prepare(mem);
            s.members.add(mem);
            s.mail(email, "Verify your account: https://www.shop.example/account/verify/" + mem.get("verify") + "?email=" + LocalServer.enc(email));
            login(r, mem);
            return ok(1200, "member", member(mem), "session", true);
        }
        if (r.is("POST members/verify")) {
            String t = r.p("verification", "");
            for (Map<String, Object> mem : s.members) {
                if (!t.equals(mem.get("verify"))) continue;
                if (System.currentTimeMillis() > l(mem.get("verify_until"))) throw new Err(400, 1503, "This verification link has expired.");
                mem.put("status", 1);
                mem.remove("verify");
                return ok(mem.remove("email_changed") != null ? 1530 : 1520, "member", member(mem));
            }
            throw new Err(400, 1502, "This verification link is not valid.");
        }
        if (r.is("GET members/logout")) {
            s.sessions.remove(r.s.token);
            r.s = s.newSession();
            return ok(1401, "session", true);
        }
        if (r.is("POST members/forgotpassword")) {
            Map<String, Object> mem = byEmail(r.p("email", ""));
            if (mem == null) throw new Err(400, 1504, "We could not find an account with this e-mail.");
            String t = token();
            resets.put(t, new Object[]{mem, System.currentTimeMillis() + DAY});
            s.mail(s(mem.get("email")), "Reset your password: https://www.shop.example/forgotpassword/" + t);
            return ok(1500, "msg", "We have sent you an e-mail to reset your password.");
        }
        if (r.is("POST members/password/reset")) {
            Object[] t = resets.remove(r.p("verification", ""));
            if (t == null || System.currentTimeMillis() > (Long) t[1]) throw new Err(400, 1503, "This reset link has expired. Please ask for a new one.");
            if (r.p("password", "").length() < 8) throw new Err(400, 1202, "Passwords need at least 8 characters.");
            map(t[0]).put("password", r.p("password"));
            return ok(1500, "msg", "Your password has been changed.");
        }
        if (r.is("GET addresses/search")) return search(r);
        if (r.is("POST members/locale")) {
            if (r.s.member != null) r.s.member.put("locale", r.p("preferred_locale"));
            return ok(1440);
        }
        if (r.is("GET stock-up")) return stockUp(r);
        if (r.is("GET members/campaigns") || r.is("GET members/coupons")) return campaigns(r, r.s.member);
        if (r.is("POST|DELETE device/tokens")) {
            if (r.s.member != null) for (Map<String, Object> t : maps(r.body.get("tokens"))) {
                List<Object> dev = list(r.s.member.computeIfAbsent("devices", k -> new ArrayList<>()));
                dev.remove(t.get("deviceToken"));
                if (r.method.equals("POST")) dev.add(t.get("deviceToken"));
            }
            return ok(200);
        }
        if (r.seg.length >= 3 && r.seg[0].equals("members") && r.seg[1].equals("campaigns")) return campaign(r);
        if (r.is("GET referral/rewards")) {
            Map<String, Object> ref = map(s.data.get("referral"));
            double earned = r.s.member == null ? 0 : d(r.s.member.get("referral_earned"));
            return ok(6000, "referrer_reward", m("amount", fmt(ref.get("referrer")), "max_amount", fmt(ref.get("max")),
                            "eligible_amount", fmt(d(ref.get("max")) - earned)),
                    "referred_reward", m("amount", fmt(ref.get("referred")), "max_amount", fmt(ref.get("referred")), "eligible_amount", fmt(ref.get("referred"))));
        }
        if (r.seg.length == 0 || !Arrays.asList("members", "payments", "credits", "referral").contains(r.seg[0])) return null;
        Map<String, Object> mem = r.member();
        if (r.is("GET members")) return ok(1430, "member", member(mem));
        if (r.is("PUT members/*")) return update(r, mem);
        if (r.is("DELETE payments/creditcards/*")) {
            if (!maps(mem.get("creditcards")).removeIf(c -> s(c.get("accountNumber")).equals(r.a(0)))) throw new Err(404, 5071, "Card not found.");
            return ok(5070, "cards", mem.get("creditcards"));
        }
        if (r.is("POST members/credentials")) {
            if (!s(mem.get("password")).equals(r.p("old_password"))) throw new Err(400, 1505, "Your current password is not correct.");
            if (r.p("new_password", "").length() < 8) throw new Err(400, 1202, "Passwords need at least 8 characters.");
            mem.put("password", r.p("new_password"));
            return ok(1500, "msg", "Your password has been changed.");
        }
        if (r.is("GET members/address")) return ok(2420, "addresses", mem.get("addresses"), "total", maps(mem.get("addresses")).size());
        if (r.is("POST members/address") || r.is("PUT|DELETE members/address/*")) return address(r, mem);
        if (r.is("GET payments/creditcards")) return ok(2450, "cards", mem.get("creditcards"), "otp_option_available", true,
                "credit_cards_benefits", new ArrayList<>());
        if (r.is("POST payments/creditcards")) return addCard(r, mem);
        if (r.is("GET credits")) return ok(3000, "total", m("amount", mem.get("credits"), "credit_txn", "CR-" + mem.get("id"),
                "expires_at", stamp(System.currentTimeMillis() + 90 * DAY), "reserved_amount", r.s.cart.credits, "applied_amount", 0.0, "total", mem.get("credits")));
        if (r.is("POST referral")) return referral(r, mem);
        return null;
    }

    /** Profile update, or the OTP-for-cards switch when the body holds otp_required; a new e-mail needs verifying again (1510). */
    private Object update(Req r, Map<String, Object> mem) {
        if (!r.a(0).equals(s(mem.get("id")))) throw new Err(404, 1404, "Member not found.");
        if (r.p("otp_required") != null) {
            mem.put("otp_required", r.p("otp_required"));
            return ok(1500, "member", member(mem));
        }
        String email = r.p("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Err(400, 1201, "Please enter a valid e-mail address.");
        if (byEmail(email) != null && byEmail(email) != mem) throw new Err(400, 1203, "An account with this e-mail already exists.");
        for (String k : new String[]{"first_name", "last_name", "contact_number"}) if (r.p(k) != null) mem.put(k, r.p(k));
        boolean changed = !email.equalsIgnoreCase(s(mem.get("email")));
        if (changed) {
            mem.putAll(m("email", email, "email_changed", true, "status", 3, "verify", token(), "verify_until", System.currentTimeMillis() + DAY));
            s.mail(email, "Verify your account: https://www.shop.example/account/verify/" + mem.get("verify") + "?email=" + LocalServer.enc(email) + "&changed=true");
        }
        return ok(changed ? 1510 : 1500, "member", member(mem));
    }

    private static String fmt(Object v) { return String.format("%.2f", d(v)); }

    private String token() { return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime()); }

    Map<String, Object> member(Map<String, Object> mem) {
        List<Order> orders = s.shop.mine(mem);
        double kg = 0;
        String last = null;
        long count = 0;
        for (Order o : orders) {
            if (!o.paid || o.cancelled) continue;
            count++;
            if (last == null) last = stamp(o.created);
            for (Map.Entry<Long, Integer> e : o.cart.items.entrySet()) {
                Map<String, Object> p = s.catalog.get(e.getKey());
                kg += e.getValue() * (p.containsKey("kg") ? d(p.get("kg")) : 0.5);
            }
        }
        Map<String, Object> sub = map(mem.get("subscription"));
        Map<String, Object> j = m("id", mem.get("id"), "email", mem.get("email"), "first_name", mem.get("first_name"), "last_name", mem.get("last_name"),
                "contact_number", mem.get("contact_number"), "mobile_number", mem.get("mobile_number"), "addresses", mem.get("addresses"),
                "creditcards", mem.get("creditcards"), "stats", m("total_weight", r2(kg), "last_order_date", last),
                "referral_token", mem.get("referral_token"), "status", mem.get("status"), "in_groups", new ArrayList<>(), "otp_required", mem.getOrDefault("otp_required", "0"),
                "member_order_count", count, "subscription_flags", m("can_manage_subscription", sub != null && !"PENDING_ACTIVATION".equals(sub.get("status")),
                        "has_opted_in", sub != null, "is_membership_page_frozen", sub != null && "CANCELLED".equals(sub.get("status"))));
        if (sub != null) {
            Map<String, Object> mb = map(s.data.get("membership"));
            String type = s(sub.get("type")), st = s(sub.get("status"));
            long start = l(sub.get("start")), end = start + 30 * DAY;
            j.put("subscription_info", m("type", type, "status", st, "offering", m("id", "liveup-monthly", "billing_cycle", "MONTHLY"),
                    "current_term", term(type, st, start, end), "next_term", term("NORMAL", "FUTURE", end, end + 30 * DAY)));
            j.put("subscription_display", m("plan_status", st, "plan_name", mb.get("plan"), "plan_duration", "1 month",
                    "payment_amount", type.equals("TRIAL") ? 0.0 : mb.get("price"), "payment_duration", "month",
                    "payment_description", (type.equals("TRIAL") ? "Free for 30 days, then " : "") + money(d(mb.get("price"))) + " a month"));
        }
        return j;
    }

    private Map<String, Object> term(String type, String status, long start, long end) {
        double price = d(map(s.data.get("membership")).get("price"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return m("type", type, "status", status, "start_date", f.format(new Date(start)), "end_date", f.format(new Date(end)),
                "payment_due_date", f.format(new Date(end)), "payment_amount", m("amount", m("display", type.equals("TRIAL") ? 0.0 : price,
                        "scale", 2, "unscaled_value", type.equals("TRIAL") ? 0 : Math.round(price * 100)), "currency_code", "SGD"));
    }

    private Object address(Req r, Map<String, Object> mem) {
        List<Map<String, Object>> all = maps(mem.get("addresses"));
        Map<String, Object> a = null;
        if (r.args.size() == 1) {
            for (Map<String, Object> x : all) if (s(x.get("id")).equals(r.a(0))) a = x;
            if (a == null) throw new Err(404, 2441, "Address not found.");
            if (r.method.equals("DELETE")) {
                all.remove(a);
                return ok(2440, "address", a);
            }
        }
        if (r.p("street", "").isEmpty() || r.p("postcode", "").isEmpty()) throw new Err(400, 2401, "Please enter the street and postal code.");
        if (a == null) {
            a = m("id", s.nextId());
            all.add(a);
        }
        for (String k : new String[]{"first_name", "last_name", "address_type", "street", "building", "building_no", "floor", "unit_number",
                "postcode", "city", "country", "company_name", "source", "instructions", "contact_number", "mobile_number"})
            if (r.p(k) != null) a.put(k, r.p(k));
        a.put("type", r.i("type", 3));
        a.put("priority", r.i("priority", 1));
        a.put("source_id", (long) r.i("source_id", 0));
        a.put("preset_instructions", r.i("preset_instructions", 0));
        return ok(r.args.isEmpty() ? 2400 : 2430, "address", a);
    }

    private Object search(Req r) {
        String q = r.p("q", "").toLowerCase();
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (Map<String, Object> a : maps(s.data.get("address_book"))) {
            i++;
            String h = (a.get("postcode") + " " + a.get("street") + " " + a.get("building") + " " + a.get("building_no")).toLowerCase();
            if (q.isEmpty() || !h.contains(q) || out.size() >= r.i("limit", 5)) continue;
            Map<String, Object> x = new LinkedHashMap<>(a);
            x.putAll(m("id", 0, "city", "Singapore", "country", "SG", "source", "search", "source_id", i, "type", 3, "priority", 1));
            out.add(x);
        }
        return ok(2420, "results", out);
    }

    private Object addCard(Req r, Map<String, Object> mem) {
        String iin = r.p("iin", "");
        if (!iin.matches("\\d{6,8}") || r.p("credit_card_token", "").isEmpty())
            return ok(5084, "error_status", m("title", "Error", "msg", "Please check the card details.", "code", 5084),
                    "action_to_take", m("action", "SHOW_FAILURE", "msg", "Please check the card details."));
        String id = token(), end = s.base + "/api/payment/end/";
        cardRegs.put(id, new Object[]{mem, iin, r.p("credit_card_token")});
        return ok(2450, "action_to_take", m("action", "BROWSER_SUBMIT_FORM", "url", s.base + "/api/payment/card-otp",
                "form_params", m("reg", id, "MD", id, "PaReq", "verify-card", "TermUrl", end + "card-added"),
                "end_state_uris", m("SUCCESS", end + "card-added", "CANCEL", end + "card-cancelled", "FAILURE", end + "card-failed")));
    }

    /** The 3-D Secure stand-in of card registration: IIN 400000 fails, a "cancel" field cancels, else the card is saved. */
    Object cardOtp(Req r) {
        Object[] reg = cardRegs.remove(r.p("reg", r.p("MD", "")));
        String end = s.base + "/api/payment/end/";
        if (reg == null || r.p("cancel") != null) return Shop.redirect(r, end + "card-cancelled");
        String iin = s(reg[1]);
        if (iin.startsWith("400000"))
            return Shop.redirect(r, end + "card-failed?error_msg=" + LocalServer.enc("The card was declined by your bank."));
        Map<String, Object> mem = map(reg[0]);
        // A real card registration keeps the card's own last four digits. This stub makes them
        // from the token's hash code instead, so one token always gives the same masked number: a
        // hash of 123456789 gives 6789, and a hash of 42 is padded to 0042.
        String last4 = String.format("%04d", Math.abs(s(reg[2]).hashCode()) % 10000);
        saveCard(mem, iin.substring(0, 6) + "******" + last4, (s(mem.get("first_name")) + " " + s(mem.get("last_name"))).trim());
        return Shop.redirect(r, end + "card-added");
    }

    void saveCard(Map<String, Object> mem, String number, String name) {
        List<Map<String, Object>> cards = maps(mem.get("creditcards"));
        for (Map<String, Object> c : cards) if (number.equals(c.get("card_number"))) return;
        char f = number.charAt(0);
        cards.add(m("card_number", number, "accountNumber", "ACC-" + mem.get("id") + "-" + (cards.size() + 1),
                "cardType", f == '4' ? 1 : f == '5' ? 2 : f == '3' ? 3 : -1, "cardName", name, "status", "ACTIVE"));
    }

    /** Records a paid order: purchase frequency in the default list, and the referrer's reward on a first order. */
    void purchased(Map<String, Object> mem, Map<Long, Integer> items) {
        List<Map<String, Object>> def = maps(maps(mem.get("lists")).get(0).get("items"));
        for (Long id : items.keySet()) {
            Map<String, Object> it = null;
            for (Map<String, Object> x : def) if (l(x.get("id")) == id) it = x;
            if (it == null) def.add(it = m("id", id, "price_watch", false, "freq", 0L));
            it.put("freq", l(it.get("freq")) + 1);
            it.put("last", System.currentTimeMillis());
        }
        Map<String, Object> ref = map(s.data.get("referral"));
        for (Map<String, Object> x : s.members) {
            if (!x.get("id").equals(mem.get("referred_by")) || mem.containsKey("referral_paid")) continue;
            double add = Math.min(d(ref.get("referrer")), d(ref.get("max")) - d(x.get("referral_earned")));
            x.put("credits", r2(d(x.get("credits")) + add));
            x.put("referral_earned", d(x.get("referral_earned")) + add);
            mem.put("referral_paid", true);
        }
    }

    private Object referral(Req r, Map<String, Object> mem) {
        Map<String, Object> by = null;
        for (Map<String, Object> x : s.members) if (s(x.get("referral_token")).equalsIgnoreCase(r.p("referral_token", "-"))) by = x;
        if (by == null || by == mem) throw new Err(400, 6001, "This invitation link is not valid.");
        if (mem.containsKey("referred_by")) throw new Err(400, 6005, "You have already used an invitation.");
        if (s.shop.mine(mem).stream().anyMatch(o -> o.paid)) throw new Err(400, 6002, "Invitations are for new customers only.");
        double amount = d(map(s.data.get("referral")).get("referred"));
        mem.put("referred_by", by.get("id"));
        mem.put("credits", r2(d(mem.get("credits")) + amount));
        return ok(6000, "referral", m("referred_amount", amount, "timestamp", stamp(System.currentTimeMillis()), "email", by.get("email"),
                "name", (s(by.get("first_name")) + " " + s(by.get("last_name"))).trim(), "expires_at", stamp(System.currentTimeMillis() + 90 * DAY), "id", by.get("id")));
    }

    private Object stockUp(Req r) {
        List<Object> out = new ArrayList<>();
        if (r.s.member != null) {
            List<Map<String, Object>> def = new ArrayList<>(maps(maps(r.s.member.get("lists")).get(0).get("items")));
            def.sort((a, b) -> Long.compare(l(b.get("freq")), l(a.get("freq"))));
            for (Map<String, Object> it : def) {
                if (it.get("last") == null || Catalog.stock(s.catalog.get(l(it.get("id")))) == 0) continue;
                Map<String, Object> p = s.catalog.pj(s.catalog.get(l(it.get("id"))));
                p.put("lastPurchase", stamp(l(it.get("last"))));
                p.put("personal_frequency", it.get("freq"));
                out.add(p);
            }
        }
        return ok(2000, "products", out);
    }

    // ---- campaigns ("four-ninety") ----

    private Map<String, Object> campaignOf(String id) {
        for (Map<String, Object> c : maps(s.data.get("campaigns"))) if (s(c.get("id")).equals(id)) return c;
        throw new Err(404, 4404, "Campaign not found.");
    }

    private boolean eligible(Map<String, Object> mem, Map<String, Object> c) {
        return mem != null && !list(mem.get("campaigns")).contains(c.get("id"));
    }

    private Map<String, Object> campaignJson(Map<String, Object> c) {
        long start = System.currentTimeMillis() - DAY;
        return m("id", c.get("id"), "zone_id", c.get("zoneId"), "valid_from", String.valueOf(start), "valid_till", String.valueOf(start + l(c.get("days")) * DAY),
                "campaign_success_message", m("title", c.get("title"), "body", c.get("body")));
    }

    private Object campaigns(Req r, Map<String, Object> mem) {
        List<Object> out = new ArrayList<>();
        if (r.seg[1].equals("campaigns")) {
            for (Map<String, Object> c : maps(s.data.get("campaigns"))) if (eligible(mem, c)) out.add(campaignJson(c));
            return ok(4300, "campaigns", out);
        }
        if (mem != null) for (Map<String, Object> cp : maps(s.data.get("coupons"))) {
            boolean mine = cp.containsKey("campaign") ? list(mem.get("campaigns")).contains(cp.get("campaign")) : s.shop.mine(mem).stream().noneMatch(o -> o.paid);
            if (mine && !list(mem.get("used_coupons")).contains(cp.get("code")))
                out.add(m("title", cp.get("title"), "description", cp.get("description"), "couponCode", cp.get("code")));
        }
        return ok(4300, "coupons", out);
    }

    private Object campaign(Req r) {
        Map<String, Object> c = campaignOf(r.seg[2]), mem = r.s.member;
        if (mem != null && !eligible(mem, c)) throw new Err(400, 4301, "You have already joined this campaign.");
        if (r.is("GET members/campaigns/*")) return campaignJson(c);
        mem = r.member();
        Map<String, Object> otp = map(mem.computeIfAbsent("otp", k -> new LinkedHashMap<>()));
        if (r.is("POST members/campaigns/*/interest")) {
            mem.put("interest_" + c.get("id"), true);
            return ok(4310, "msg", "Thanks for your interest.");
        }
        String phone = r.p("country_code", "") + r.p("mobile_number", "");
        if (!r.p("mobile_number", "").matches("[89]\\d{7}")) throw new Err(400, 4302, "Please enter a valid mobile number.");
        if (r.is("POST members/campaigns/*/otp")) {
            String code = String.format("%06d", random.nextInt(1000000));
            otp.put(s(c.get("id")), m("phone", phone, "code", code, "until", System.currentTimeMillis() + 10 * 60_000L));
            s.mail("+" + phone.replace("+", ""), "Your verification code is " + code);
            return ok(4320, "msg", "We have sent a code to your phone.");
        }
        if (r.is("POST members/campaigns/*/otp-verification")) {
            Map<String, Object> sent = map(otp.get(s(c.get("id"))));
            if (sent == null || !phone.equals(sent.get("phone")) || !s(sent.get("code")).equals(r.p("verification_code"))
                    || System.currentTimeMillis() > l(sent.get("until")))
                throw new Err(400, 4303, "The code is not correct. Please check it or ask for a new one.");
            otp.remove(s(c.get("id")));
            list(mem.get("campaigns")).add(c.get("id"));
            mem.put("mobile_number", r.p("mobile_number"));
            return ok(4330, "msg", c.get("body"));
        }
        return null;
    }

    // ---- lists ----

    private Map<String, Object> newList(Map<String, Object> mem, String title, String desc, boolean def) {
        Map<String, Object> l = m("id", def ? l(mem.get("id")) * 10 : s.nextId(), "title", title, "desc", desc, "is_default", def, "items", new ArrayList<>());
        maps(mem.get("lists")).add(l);
        return l;
    }

    private Map<String, Object> listOf(Map<String, Object> mem, String id) {
        for (Map<String, Object> l : maps(mem.get("lists"))) if (s(l.get("id")).equals(id)) return l;
        throw new Err(404, 2231, "This list does not exist any more.");
    }

    private Map<String, Object> listJson(Map<String, Object> mem, Map<String, Object> l, int limit, String toggle, int sort, boolean items) {
        List<Map<String, Object>> ps = new ArrayList<>();
        Map<Long, Map<String, Object>> entry = new HashMap<>();
        for (Map<String, Object> it : maps(l.get("items"))) {
            Map<String, Object> p = s.catalog.get(l(it.get("id")));
            if ("on_sale_in_stock".equals(toggle) && !(Catalog.onSale(p) && Catalog.stock(p) > 0)) continue;
            if ("on_sale".equals(toggle) && !Catalog.onSale(p)) continue;
            ps.add(p);
            entry.put(l(it.get("id")), it);
        }
        Map<Long, Integer> freq = new HashMap<>();
        entry.forEach((k, v) -> freq.put(k, (int) l(v.get("freq"))));
        Catalog.sorted(ps, sort, freq);
        Map<String, Object> j = m("id", l.get("id"), "title", l.get("title"), "desc", l.get("desc"), "member_id", mem.get("id"),
                "is_default", l.get("is_default"), "total", ps.size());
        if (!items) return j;
        List<Object> out = new ArrayList<>();
        Map<String, Long> cats = new LinkedHashMap<>();
        for (Map<String, Object> p : ps) {
            Map<String, Object> it = entry.get(l(p.get("id")));
            Map<String, Object> pj = s.catalog.pj(p);
            pj.put("price_watch", it.get("price_watch"));
            pj.put("my_list", m("purchase_frequency", l(it.get("freq"))));
            pj.put("personal_frequency", l(it.get("freq")));
            if (out.size() < limit) out.add(pj);
            cats.merge(s(p.get("top")), 1L, Long::sum);
        }
        List<Object> facets = new ArrayList<>();
        for (Map<String, Object> c : maps(s.data.get("categories")))
            if (cats.containsKey(s(c.get("id")))) facets.add(m("id", c.get("id"), "name", c.get("name"), "count", cats.get(s(c.get("id"))), "uri", c.get("uri"), "is_leaf", false));
        j.put("items", out);
        j.put("facets", m("category", facets));
        return j;
    }

    private Object lists(Req r) {
        if (r.seg.length == 0 || !r.seg[0].equals("lists")) return null;
        if (r.is("GET lists")) {
            List<Object> out = new ArrayList<>();
            boolean items = !r.p("exclude", "").contains("items");
            if (r.s.member != null) for (Map<String, Object> l : maps(r.s.member.get("lists")))
                out.add(listJson(r.s.member, l, r.i("product_limit", 1000), r.p("toggle"), r.i("sort", 1024), items));
            return ok(2230, "lists", out);
        }
        Map<String, Object> mem = r.member();
        if (r.is("GET lists/*")) {
            Map<String, Object> l = listOf(mem, r.a(0));
            Map<String, Object> j = listJson(mem, l, 1000, r.p("toggle"), r.i("sort", 1024), true);
            List<Map<String, Object>> ps = new ArrayList<>();
            for (Map<String, Object> it : maps(l.get("items"))) ps.add(s.catalog.get(l(it.get("id"))));
            Map<String, Object> f = Catalog.filters(ps);
            f.put("sorts", Arrays.asList(m("name", "Most bought", "uri", 1024), m("name", "Name: A to Z", "uri", 32),
                    m("name", "Price: low to high", "uri", 8), m("name", "Category", "uri", 2048)));
            f.put("toggles", Arrays.asList(m("name", "On sale", "uri", "on_sale")));
            return ok(2230, "filters", f, "list", j);
        }
        if (r.is("POST lists/list") || r.is("PUT lists/list/*")) {
            String title = r.p("title", "").trim();
            if (title.isEmpty()) throw new Err(400, 2232, "Please give the list a name.");
            Map<String, Object> l = r.args.isEmpty() ? newList(mem, title, r.p("desc", ""), false) : listOf(mem, r.a(0));
            l.put("title", title);
            if (r.p("desc") != null) l.put("desc", r.p("desc"));
            return ok(2230, "list", listJson(mem, l, 1000, null, 1024, true));
        }
        if (r.is("DELETE lists/list/*")) {
            Map<String, Object> l = listOf(mem, r.a(0));
            if (Boolean.TRUE.equals(l.get("is_default"))) throw new Err(400, 2233, "This list cannot be deleted.");
            maps(mem.get("lists")).remove(l);
            return ok(2260, "msg", "List deleted.");
        }
        if (r.is("POST lists/*")) {
            Map<String, Object> l = listOf(mem, r.a(0));
            long id = l(r.p("itemId", "0"));
            s.catalog.get(id);
            Map<String, Object> it = null;
            for (Map<String, Object> x : maps(l.get("items"))) if (l(x.get("id")) == id) it = x;
            if (it == null && r.p("qty") == null) throw new Err(400, 2251, "This product is not in the list.");
            if (it == null) maps(l.get("items")).add(0, it = m("id", id, "price_watch", true, "freq", 0L));
            else it.put("price_watch", r.p("qty") != null || r.b("price_watch"));
            return ok(2240, "msg", "Saved.");
        }
        if (r.is("DELETE lists/*")) {
            Map<String, Object> l = listOf(mem, r.a(0));
            long id = l(r.p("item", "0"));
            if (!maps(l.get("items")).removeIf(x -> l(x.get("id")) == id)) throw new Err(400, 2251, "This product is not in the list.");
            return ok(2250, "msg", "Removed from " + l.get("title") + ".");
        }
        return null;
    }

    // ---- membership benefits ----

    private Object benefits(Req r) {
        if (r.seg.length == 0 || !r.seg[0].equals("benefit")) return null;
        if (r.is("GET benefit/stats") && r.s.member == null) return ok(4200, "should_show_total_savings", false, "number_of_orders", 0);
        Map<String, Object> mem = r.member();
        Map<String, Object> sub = map(mem.get("subscription"));
        long now = System.currentTimeMillis();
        if (r.is("POST benefit/interest")) {
            if (sub == null) {
                mem.put("subscription", m("type", "TRIAL", "status", "PENDING_ACTIVATION", "start", now));
                return ok(4210, "msg", "Your free trial starts with your next order.");
            }
            if (!"PENDING_ACTIVATION".equals(sub.get("status"))) sub.put("status", "ACTIVATED");
            return ok("PENDING_ACTIVATION".equals(sub.get("status")) ? 4210 : 4220, "msg", "Welcome back to " + map(s.data.get("membership")).get("plan") + ".");
        }
        if (r.is("POST benefit/subscription")) {
            if (maps(mem.get("creditcards")).isEmpty()) throw new Err(400, 4001, "Please add a card to pay for your membership.");
            mem.put("subscription", m("type", "NORMAL", "status", "ACTIVATED", "start", now));
            return ok(4220, "msg", "Your membership is active.");
        }
        if (r.is("DELETE benefit/subscription")) {
            if (sub == null) throw new Err(400, 4240, "You have no membership to cancel.");
            sub.put("status", "CANCELLED");
            return ok(4230, "msg", "Your membership has been cancelled.");
        }
        long orders = s.shop.mine(mem).stream().filter(o -> o.paid).count();
        double earned = d(mem.get("credits_earned")), delivery = d(mem.get("delivery_savings"));
        if (r.is("GET benefit/stats")) {
            List<Object> months = new ArrayList<>();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            for (int i = 2; i >= 0; i--) months.add(m("date", f.format(new Date(now - i * 30 * DAY)), "earned", i == 0 ? earned : 0.0, "limit", 50.0));
            return ok(4200, "subscription_activated_since", sub == null ? null : stamp(l(sub.get("start"))), "should_show_total_savings", earned + delivery > 0,
                    "credits_current_balance", mem.get("credits"), "credits_lifetime_earned", earned, "discount_savings", 0.0,
                    "delivery_savings", delivery, "total_savings", r2(earned + delivery), "number_of_orders", orders, "credits_monthly_earned", months);
        }
        if (r.is("GET benefit/summary")) return ok(4200, "summary", m("current_balance", mem.get("credits"), "lifetime_earned", earned),
                "partners", m("Netflix", m("endpoints", Arrays.asList(m("name", "open", "method", "GET", "url", s.base + "/api/page/partner-netflix",
                        "headers", m(), "params", m())))),
                "statistics", m("number_of_orders", orders, "total_savings", r2(earned + delivery)));
        return null;
    }
}

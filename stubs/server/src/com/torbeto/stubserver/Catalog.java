/*
 * Answers the local server's catalogue requests from its data file. The constructor walks the
 * category tree, giving each node its parent, level and position and indexing it by id and uri,
 * then gives each product record its subcategory, top category and a slug of its title, and keys
 * products and promos by id. handle picks the answer by request method and path and returns null
 * for any request it does not serve. Search and promo listings share one pass of toggles, brand
 * filter, facets, sorting and paging, and pj shapes each product for the answer, with dates
 * counted from when this object was built.
 */
package com.torbeto.stubserver;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Catalogue area of LocalServer: categories, search with facets/filters/sort/paging, products, promos, stores, zones. */
final class Catalog {
    private static final long DAY = 86400_000L;
    private final LocalServer s;
    final Map<Long, Map<String, Object>> products = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> promos = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> nodes = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> byUri = new HashMap<>();
    private final long start = System.currentTimeMillis();

    Catalog(LocalServer s) {
        this.s = s;
        index(maps(s.data.get("categories")), 0, 1);
        for (Map<String, Object> p : maps(s.data.get("products"))) {
            long sub = l(nodes.get(l(p.get("type"))).get("parent"));
            p.put("sub", sub);
            p.put("top", nodes.get(sub).get("parent"));
            p.put("uri", slug(s(p.get("title"))));
            products.put(l(p.get("id")), p);
        }
        for (Map<String, Object> pr : maps(s.data.get("promos"))) promos.put(l(pr.get("id")), pr);
    }

    private void index(List<Map<String, Object>> list, long parent, int level) {
        int pos = 0;
        for (Map<String, Object> n : list) {
            n.put("parent", parent);
            n.put("level", level);
            n.put("position", ++pos);
            nodes.put(l(n.get("id")), n);
            byUri.put(s(n.get("uri")), n);
            index(maps(n.get("children")), l(n.get("id")), level + 1);
            index(maps(n.get("types")), l(n.get("id")), level + 1);
        }
    }

    static String slug(String t) { return t.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""); }

    Object handle(LocalServer.Req r) {
        if (r.is("GET catalog/search")) return r.p("depth") != null ? categories(r) : search(r);
        if (r.is("GET catalog/products/*")) return product(r);
        if (r.is("GET catalog/bymultipromo")) return byPromo(r);
        if (r.is("GET catalog/promos")) return promoList(r);
        if (r.is("GET catalog/salestabs")) return ok(2000, "tabs", maps(s.data.get("tabs")).stream()
                .map(t -> m("id", t.get("id"), "title", t.get("title"), "uri", t.get("uri"))).collect(Collectors.toList()));
        if (r.is("GET catalog/stores")) {
            List<Object> st = maps(s.data.get("stores")).stream().map(this::store).collect(Collectors.toList());
            return ok(2000, "total", st.size(), "stores", st);
        }
        if (r.is("GET catalog/autosuggest")) return autosuggest(r);
        if (r.is("GET shelf")) {
            List<Object> top = sorted(new ArrayList<>(products.values()), 1, null).stream().filter(p -> stock(p) > 0)
                    .limit(10).map(this::pj).collect(Collectors.toList());
            return ok(2000, "shelves", m("top-picks", m("name", "Top picks", "total", top.size(), "products", top)));
        }
        if (r.is("POST products/*/notifyme")) {
            Map<String, Object> p = find(r.a(0));
            (r.s.member != null ? LocalServer.list(r.s.member.computeIfAbsent("notify", k -> new ArrayList<>())) : r.s.cart.notify)
                    .add(p.get("id"));
            return ok(2020, "msg", "We will let you know when " + p.get("title") + " is back in stock.");
        }
        return null;
    }

    // ---- products ----

    Map<String, Object> find(String idOrUri) {
        for (Map<String, Object> p : products.values())
            if (idOrUri.equals(s(p.get("uri"))) || idOrUri.equals(s(p.get("id")))) return p;
        throw new LocalServer.Err(404, 2001, "Product not found: " + idOrUri);
    }

    Map<String, Object> get(long id) {
        Map<String, Object> p = products.get(id);
        if (p == null) throw new LocalServer.Err(400, 2001, "Unknown product " + id);
        return p;
    }

    static int stock(Map<String, Object> p) { return (int) l(p.get("stock")); }

    static int maxSale(Map<String, Object> p) { return p.containsKey("max") ? (int) l(p.get("max")) : 24; }

    static double price(Map<String, Object> p) { return d(p.get("price")); }

    /** Unit price paid: the sale price when the product is on sale. */
    static double eff(Map<String, Object> p) { return p.containsKey("sale") ? d(p.get("sale")) : price(p); }

    static boolean onSale(Map<String, Object> p) { return eff(p) < price(p); }

    static boolean isNew(Map<String, Object> p) { return l(p.get("new")) == 1; }

    Map<String, Object> promoOf(long productId) {
        for (Map<String, Object> pr : promos.values()) if (LocalServer.list(pr.get("ids")).contains(productId)) return pr;
        return null;
    }

    static Map<String, Object> image(String name, int pos) {
        return m("name", name, "h", 400, "w", 400, "height", 400, "width", 400, "position", pos);
    }

    /** Product as both clients read it (Volley BaseApiParser.createProduct and Retrofit ProductResponse). */
    Map<String, Object> pj(Map<String, Object> p) {
        long id = l(p.get("id"));
        double price = price(p), eff = eff(p), save = r2(price - eff);
        boolean sale = onSale(p);
        int stock = stock(p);
        Map<String, Object> promo = promoOf(id);
        List<Object> labels = new ArrayList<>();
        if (isNew(p)) labels.add("New");
        if (sale) labels.add("Sale");
        if (promo != null) labels.add(promo.get("label"));
        String img = p.get("uri") + ".jpg";
        Map<String, Object> pricing = m("price", price, "promo_price", sale ? eff : 0, "savings", sale ? (int) Math.round(save * 100 / price) : 0,
                "on_sale", sale ? 1 : 0, "savings_text", sale ? "Save " + money(save) : promo != null ? promo.get("label") : "",
                "savings_amount", save, "savings_type", 0, "applicable_discount", sale ? "promo" : "none", "is_free", false);
        if (sale) pricing.put("discounts", m("promo", m("savings_amount", save, "promo_price", eff, "savings_text", "Save " + money(save))));
        if (promo != null) {
            pricing.put("promo_id", promo.get("id"));
            pricing.put("promo_details", m("group_id", 1, "promo_type", 3));
        }
        Map<String, Object> inv = m("qty_in_stock", stock, "qty_in_carts", 0, "stock_status", stock > 0 ? 1 : 0,
                "max_sale_qty", maxSale(p), "limited_stock_status", 0, "available_slots", new ArrayList<>());
        if (stock == 0) inv.put("next_available_date", stamp(start + 3 * DAY).substring(0, 10));
        Map<String, Object> j = m("id", id, "sku", "SKU" + id, "title", p.get("title"), "desc", p.get("desc"),
                "categories", Arrays.asList(p.get("top"), p.get("sub")), "types", Arrays.asList(p.get("type")), "labels", labels,
                "promotions", promo == null ? new ArrayList<>() : Arrays.asList(promoJson(promo)), "pr", p.get("rank"),
                "img", image(img, 0), "images", Arrays.asList(image(img, 0), image(p.get("uri") + "-2.jpg", 1)),
                "details", m("is_new", isNew(p) ? 1 : 0, "prod_type", 1, "status", 1, "uri", p.get("uri")),
                "pricing", pricing, "measure", m("wt_or_vol", p.get("size"), "size", p.get("size")), "inventory", inv,
                "sellers", 1, "otherSellersCnt", 0);
        if (p.containsKey("store")) {
            Map<String, Object> st = store(storeById(s(p.get("store"))));
            j.put("store", m("id", st.get("id"), "name", st.get("name"), "desc", st.get("desc"), "media_assets", st.get("media_assets")));
        }
        return j;
    }

    Map<String, Object> promoJson(Map<String, Object> pr) {
        List<Object> ids = LocalServer.list(pr.get("ids"));
        double min = d(pr.get("min")), most = 0;
        for (Object id : ids) most = Math.max(most, eff(products.get(l(id))));
        List<Object> imgs = new ArrayList<>(), names = new ArrayList<>();
        for (Object id : ids) {
            String n = products.get(l(id)).get("uri") + ".jpg";
            imgs.add(m("name", n));
            names.add(n);
        }
        double save = r2(most * min - d(pr.get("price")));
        return m("id", pr.get("id"), "max_uses_per_cart", 0, "max_uses_total", 0, "savings", save,
                "savings_text", "Save up to " + money(save), "promo_description", pr.get("desc"), "promo_label", pr.get("label"),
                "savings_type", 0, "status", 1, "type", 3, "valid_from", stamp(start - 7 * DAY), "valid_till", stamp(start + 30 * DAY),
                "products", Arrays.asList(m("group_id", 1, "ids", ids, "min_qty", pr.get("min"), "group_name", pr.get("group"),
                        "is_free", false, "images", imgs)),
                "free_products", new ArrayList<>(), "images", names, "has_free_gift", false);
    }

    private Object product(LocalServer.Req r) {
        Map<String, Object> p;
        try { p = find(r.a(0)); } catch (LocalServer.Err e) { return LocalServer.status(e.code, e.getMessage(), "Error"); } // the app reads this status from a 200
        Map<String, Object> j = pj(p);
        j.put("description_fields", m("Description", Arrays.asList(m("name", "About", "content", p.get("desc"))),
                "Details", Arrays.asList(m("name", "Brand", "content", p.get("brand")), m("name", "Size", "content", p.get("size")))));
        j.put("product_life", m("is_minimum", true, "metric", "days", "time", 5, "time_including_delivery", 4));
        int n = r.i("pageSize", 15);
        List<Object> sets = new ArrayList<>();
        related(sets, r.b("sameBrand"), 2, n, p, o -> o.get("brand").equals(p.get("brand")));
        related(sets, r.b("similarProduct"), 3, n, p, o -> o.get("type").equals(p.get("type")));
        Map<String, Object> promo = promoOf(l(p.get("id")));
        related(sets, r.b("mixNmatch") && promo != null, 4, n, p, o -> promo == promoOf(l(o.get("id"))));
        return ok(2000, "total", 1, "title", p.get("title"), "product", j, "productSets", sets,
                "breadcrumb", crumbs(nodes.get(l(p.get("type")))));
    }

    private void related(List<Object> sets, boolean want, int type, int n, Map<String, Object> p, Predicate<Map<String, Object>> f) {
        if (!want) return;
        List<Object> l = products.values().stream().filter(o -> o != p && f.test(o)).limit(n).map(this::pj).collect(Collectors.toList());
        if (!l.isEmpty()) sets.add(m("type", type, "products", l));
    }

    // ---- categories ----

    private Object categories(LocalServer.Req r) {
        return ok(0, "categories", tree(maps(s.data.get("categories")), r.i("depth", 0) >= 1));
    }

    private List<Object> tree(List<Map<String, Object>> ns, boolean deep) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : ns) {
            boolean leaf = maps(n.get("children")).isEmpty() && maps(n.get("types")).isEmpty();
            Map<String, Object> c = m("id", n.get("id"), "title", n.get("name"), "uri", n.get("uri"), "level", n.get("level"),
                    "parent", n.get("parent"), "position", n.get("position"), "is_leaf", leaf ? 1 : 0,
                    "count", products.values().stream().filter(p -> in(p, n)).count(),
                    "assets", m("banners", m("cover", m("w", 1080, "h", 360, "path", "categories/" + n.get("uri") + ".jpg", "css_bg_color", "#FFFFFF"))));
            if (deep) {
                c.put("children", tree(maps(n.get("children")), true));
                c.put("types", tree(maps(n.get("types")), true));
            }
            out.add(c);
        }
        return out;
    }

    private static boolean in(Map<String, Object> p, Map<String, Object> node) {
        long id = l(node.get("id"));
        int level = (int) l(node.get("level"));
        return l(p.get(level == 1 ? "top" : level == 2 ? "sub" : "type")) == id;
    }

    private List<Object> crumbs(Map<String, Object> node) {
        List<Object> c = new ArrayList<>();
        for (Map<String, Object> n = node; n != null; n = nodes.get(l(n.get("parent"))))
            c.add(0, m("name", n.get("name"), "uri", n.get("uri")));
        return c;
    }

    // ---- search ----

    private Map<String, Object> tab(String uri) {
        for (Map<String, Object> t : maps(s.data.get("tabs"))) if (uri.equals(t.get("uri")) || uri.equals(s(t.get("id")))) return t;
        return null;
    }

    private static void keep(List<Map<String, Object>> l, Predicate<Map<String, Object>> f) { l.removeIf(f.negate()); }

    private Object search(LocalServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>(products.values());
        Map<String, Object> node = null, extra = m();
        String title = "All products";
        for (String k : new String[]{"category", "subcategory", "type"}) {
            String u = r.p(k, "");
            if (u.isEmpty()) continue;
            Map<String, Object> n = byUri.get(u);
            if (n == null) {
                list.clear();
                continue;
            }
            node = n;
            title = s(n.get("name"));
            keep(list, p -> in(p, n));
        }
        String theme = r.p("theme", "");
        if (!theme.isEmpty()) {
            Map<String, Object> t = tab(theme);
            if (t == null) list.clear();
            else {
                title = s(t.get("title"));
                extra.put("deal", m("id", t.get("id"), "title", t.get("title"), "uri", t.get("uri")));
                keep(list, show(s(t.get("show"))));
            }
        }
        String store = r.p("store", "");
        if (!store.isEmpty()) {
            Map<String, Object> st = storeById(store);
            extra.put("store", store(st));
            title = s(st.get("name"));
            keep(list, p -> s(p.get("store")).equals(s(st.get("id"))));
        }
        if ("yes".equals(r.p("sale"))) keep(list, Catalog::onSale);
        if ("yes".equals(r.p("new"))) keep(list, Catalog::isNew);
        Map<Long, Integer> score = new HashMap<>();
        String q = r.p("q", "").toLowerCase().trim();
        if (q.equals("new") || q.equals("sale")) { keep(list, show(q)); title = q.equals("new") ? "New" : "On sale"; }
        else if (!q.isEmpty()) {
            List<Map<String, Object>> hits = match(list, q, score);
            String sug = hits.isEmpty() ? suggest(q) : null;
            if (sug != null && !(hits = match(list, sug, score)).isEmpty()) {
                extra.put("suggestion", sug);
                extra.put("inexact", true);
            }
            list = hits;
            title = q;
        }
        return listing(r, list, title, node, score, extra);
    }

    /** Toggles, brand filter, facets, filters, sort and paging common to every product listing. */
    private Map<String, Object> listing(LocalServer.Req r, List<Map<String, Object>> list, String title,
                                        Map<String, Object> node, Map<Long, Integer> score, Map<String, Object> extra) {
        for (String t : r.p("toggle", "").split(",")) if (!t.isEmpty()) keep(list, show(t));
        List<Map<String, Object>> all = new ArrayList<>(list);
        Set<String> brands = new HashSet<>(Arrays.asList(r.p("brand", "").split(",")));
        if (!r.p("brand", "").isEmpty()) keep(list, p -> brands.contains(slug(s(p.get("brand")))));
        int size = r.i("pageSize", 80), page = r.i("page", 0);
        List<Object> items = sorted(list, r.i("sort", 1), score).stream().skip((long) page * size).limit(size)
                .map(this::pj).collect(Collectors.toList());
        List<Object> facets = new ArrayList<>();
        List<Map<String, Object>> kids = node == null ? maps(s.data.get("categories"))
                : maps(node.get(maps(node.get("children")).isEmpty() ? "types" : "children"));
        for (Map<String, Object> k : kids) {
            long n = list.stream().filter(p -> in(p, k)).count();
            boolean leaf = maps(k.get("children")).isEmpty() && maps(k.get("types")).isEmpty();
            if (n > 0) facets.add(m("id", k.get("id"), "name", k.get("name"), "count", n, "uri", k.get("uri"), "is_leaf", leaf,
                    "image", "categories/" + k.get("uri") + ".png"));
        }
        Map<String, Object> o = ok(2000, "title", title, "total", list.size(), "total_onsale", list.stream().filter(Catalog::onSale).count(),
                "facets", m("category", facets), "filters", filters(all), "products", items, "breadcrumb", crumbs(node));
        o.putAll(extra);
        return o;
    }

    private Predicate<Map<String, Object>> show(String what) {
        switch (what) {
            case "sale": case "on_sale": return Catalog::onSale;
            case "new": case "is_new": return Catalog::isNew;
            case "in_stock": return p -> stock(p) > 0;
            case "on_sale_in_stock": return p -> onSale(p) && stock(p) > 0;
            case "multibuy": return p -> promoOf(l(p.get("id"))) != null;
            default: return p -> true;
        }
    }

    static Map<String, Object> filters(List<Map<String, Object>> list) {
        Map<String, Long> counts = list.stream().collect(Collectors.groupingBy(p -> s(p.get("brand")), java.util.TreeMap::new, Collectors.counting()));
        List<Object> types = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, Long> e : counts.entrySet())
            types.add(m("id", ++i, "name", e.getKey(), "uri", slug(e.getKey()), "count", e.getValue(), "position", i, "is_leaf", true));
        List<Object> sorts = new ArrayList<>();
        String[] names = {"1", "Popularity", "8", "Price: low to high", "16", "Price: high to low", "32", "Name: A to Z", "64", "Name: Z to A",
                "256", "Biggest savings", "512", "Recently added", "2048", "Category"};
        for (int k = 0; k < names.length; k += 2) sorts.add(m("name", names[k + 1], "uri", Integer.parseInt(names[k])));
        // The app shows the first toggle as the one in force when none is chosen: it is the unfiltered one.
        return m("options", Arrays.asList(m("name", "Brand", "uri", "brand", "types", types)), "sorts", sorts,
                "toggles", Arrays.asList(m("name", "All products", "uri", "all"), m("name", "On sale", "uri", "on_sale"), m("name", "New", "uri", "is_new"), m("name", "In stock", "uri", "in_stock")));
    }

    static List<Map<String, Object>> sorted(List<Map<String, Object>> l, int sort, Map<Long, Integer> score) {
        Comparator<Map<String, Object>> rank = Comparator.comparing(p -> -l(p.get("rank")));
        Comparator<Map<String, Object>> c;
        switch (sort) {
            case 8: c = Comparator.comparing(Catalog::eff); break;
            case 16: c = Comparator.comparing(p -> -eff(p)); break;
            case 32: c = Comparator.comparing(p -> s(p.get("title"))); break;
            case 64: c = Comparator.comparing((Map<String, Object> p) -> s(p.get("title"))).reversed(); break;
            case 256: c = Comparator.comparing(p -> eff(p) - price(p)); break;
            case 512: c = Comparator.comparing((Map<String, Object> p) -> isNew(p) ? 0 : 1).thenComparing(p -> -l(p.get("id"))); break;
            case 1024: c = Comparator.comparing(p -> score == null ? 0 : -score.getOrDefault(l(p.get("id")), 0)); break;
            case 2048: c = Comparator.comparing(p -> l(p.get("type"))); break;
            default: c = rank;
        }
        l.sort(c.thenComparing(rank));
        return l;
    }

    private String hay(Map<String, Object> p) {
        return (p.get("title") + " " + p.get("brand") + " " + nodes.get(l(p.get("type"))).get("name") + " "
                + nodes.get(l(p.get("sub"))).get("name") + " " + nodes.get(l(p.get("top"))).get("name")).toLowerCase();
    }

    /** Products holding every word of q (plurals folded); score favours title hits. */
    private List<Map<String, Object>> match(List<Map<String, Object>> list, String q, Map<Long, Integer> score) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : list) {
            String h = hay(p), t = s(p.get("title")).toLowerCase();
            int sc = 0;
            boolean all = true;
            for (String w : q.split("[^a-z0-9]+")) {
                if (w.isEmpty()) continue;
                String stem = w.length() > 3 && w.endsWith("s") ? w.substring(0, w.length() - 1) : w;
                if (!h.contains(stem)) all = false;
                sc += t.contains(stem) ? 2 : 1;
            }
            if (all) {
                out.add(p);
                score.put(l(p.get("id")), sc);
            }
        }
        return out;
    }

    /** Spelling fix: each unknown word replaced by the closest catalogue word (edit distance up to 2). */
    private String suggest(String q) {
        Set<String> vocab = new HashSet<>();
        for (Map<String, Object> p : products.values()) vocab.addAll(Arrays.asList(hay(p).split("[^a-z0-9]+")));
        StringBuilder b = new StringBuilder();
        boolean changed = false;
        for (String w : q.split("[^a-z0-9]+")) {
            String best = w;
            int bd = 3;
            if (!vocab.contains(w)) for (String v : vocab) {
                int dd = dist(w, v);
                if (dd < bd) { bd = dd; best = v; }
            }
            changed |= !best.equals(w);
            b.append(b.length() > 0 ? " " : "").append(best);
        }
        return changed ? b.toString() : null;
    }

    private static int dist(String a, String b) {
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++)
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            int[] t = prev; prev = cur; cur = t;
        }
        return prev[b.length()];
    }

    private Object autosuggest(LocalServer.Req r) {
        String q = r.p("q", "").toLowerCase().trim(), cat = r.p("category", "");
        List<Object> out = new ArrayList<>();
        if (q.isEmpty()) return ok(2000, "autosuggest", out);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : products.values()) {
            if (!cat.isEmpty() && byUri.containsKey(cat) && !in(p, byUri.get(cat))) continue;
            for (String w : hay(p).split("[^a-z0-9]+")) if (w.startsWith(q) || (q.contains(" ") && hay(p).contains(q))) { hits.add(p); break; }
        }
        if (!hits.isEmpty()) {
            List<Object> in = new ArrayList<>();
            hits.stream().map(p -> nodes.get(l(p.get("sub")))).distinct()
                    .forEach(n -> in.add(m("name", n.get("name"), "type", "category", "uri", n.get("uri"))));
            out.add(m("name", q, "type", "search", "uri", q, "in", in));
            for (Map<String, Object> p : sorted(hits, 1, null).subList(0, Math.min(5, hits.size())))
                out.add(m("name", p.get("title"), "type", "product", "uri", p.get("uri"), "image", p.get("uri") + ".jpg",
                        "price", price(p), "promo_price", eff(p), "wt_or_vol", p.get("size"), "sellers", 1, "low", eff(p), "in", new ArrayList<>()));
        }
        return ok(2000, "autosuggest", out);
    }

    // ---- promos, stores, zones ----

    private Object byPromo(LocalServer.Req r) {
        Map<String, Object> pr = promos.get(l(r.p("id", "0")));
        if (pr == null) throw new LocalServer.Err(404, 2001, "Promotion not found");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object id : LocalServer.list(pr.get("ids"))) list.add(products.get(l(id)));
        Map<String, Object> o = listing(r, list, s(pr.get("label")), null, null, m("promotion", promoJson(pr)));
        if (r.i("pageSize", 80) == 0) o.remove("products");
        return o;
    }

    /** catalog/promos: all multi-buy promos, or the one whose id is given. */
    private Object promoList(LocalServer.Req r) {
        String id = r.p("id", "-1");
        List<Object> l = new ArrayList<>();
        int items = 0;
        for (Map<String, Object> pr : promos.values()) {
            if (!id.equals("-1") && !id.equals(s(pr.get("id")))) continue;
            l.add(promoJson(pr));
            items += LocalServer.list(pr.get("ids")).size();
        }
        return ok(2000, "total", l.size(), "promo", m("totalItemsOnSale", items, "promos", l));
    }

    Map<String, Object> storeById(String idOrUri) {
        for (Map<String, Object> st : maps(s.data.get("stores")))
            if (idOrUri.equals(s(st.get("id"))) || idOrUri.equals(st.get("uri"))) return st;
        throw new LocalServer.Err(404, 2001, "Store not found: " + idOrUri);
    }

    private Map<String, Object> store(Map<String, Object> st) {
        String img = s.base + "/golden-media/images/" + st.get("uri");
        return m("id", st.get("id"), "store_type", "marketplace", "name", st.get("name"), "desc", st.get("desc"), "uri", st.get("uri"),
                "status", 1, "merchant", m("sub_vendor_id", st.get("id")),
                "media_assets", m("logo", m("name", st.get("uri") + "-logo.png", "url", img + "-logo.png"),
                        "banners", Arrays.asList(m("name", st.get("uri") + "-banner.png", "url", img + "-banner.png",
                                "destination_url", "https://www.shop.example/store/" + st.get("id")))));
    }

    /** Golden-media content: only the asked zones that exist, keyed by zone id, with no envelope. */
    Object zones(String ids) {
        Map<String, Object> zones = map(s.data.get("zones")), out = new LinkedHashMap<>();
        for (String id : ids.split(",")) {
            Map<String, Object> z = map(zones.get(id.trim()));
            if (z == null) continue;
            out.put(id.trim(), m("image", m("url", s.base + "/golden-media/images/" + z.get("img"), "width", z.get("w"), "height", z.get("h"),
                            "backgroundColor", "#FFFFFF", "destinationUrl", z.get("dest"), "openIn", "app"),
                    "link", m("destinationUrl", z.get("dest"), "text", z.get("text")), "gaViewID", id.trim(),
                    "events", m("click", m("category", "golden_media", "action", "click " + id), "impression", m("category", "golden_media", "action", "view " + id))));
        }
        return out;
    }
}

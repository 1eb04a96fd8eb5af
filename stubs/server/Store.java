// Stand-in for the app's backend server (not the real one): the in-memory data kept by the stub,
// loaded from the JSON data file, plus users, tokens, SMS codes and uploaded files.
package server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("unchecked")
final class Store {
    final Map<String, Object> db;
    final String base;
    final Map<String, Long> userTokens = new HashMap<>();
    final Map<String, Long> managerTokens = new HashMap<>();
    final Map<String, Object[]> codes = new HashMap<>();      // mobile -> {code, sentAtMillis}
    final Map<String, String> lastCodes = new HashMap<>();    // mobile -> last code sent
    final Map<String, Object[]> files = new HashMap<>();      // name -> {contentType, bytes}
    private final SecureRandom rnd = new SecureRandom();
    private long seq = 100000;

    Store(Object parsed, String base) {
        if (!(parsed instanceof Map)) throw new IllegalArgumentException("data file must hold a JSON object");
        this.base = base;
        this.db = (Map<String, Object>) fillBase(parsed);
        for (Map<String, Object> p : list("packs")) {
            Object h = p.remove("endHours");
            if (h != null) p.put("endTime", System.currentTimeMillis() + (long) (num(h) * 3600_000L));
        }
        // Auction sessions may give their start relative to the server start (hours, may be negative).
        for (Map<String, Object> a : list("auctions")) {
            Object h = a.remove("startHours");
            if (h != null) a.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() + (long) (num(h) * 3600_000L))));
        }
        // The app formats carTime with yyyy-MM-dd (AllPublic.timeG); keep stored values in that form.
        for (String l : new String[]{"cars", "packs"})
            for (Map<String, Object> m : list(l)) if (m.containsKey("carTime")) m.put("carTime", ymd(str(m.get("carTime"))));
    }

    /** Replaces "{BASE}" in every string of the data file by this server's base URL. */
    private Object fillBase(Object v) {
        if (v instanceof String) return ((String) v).replace("{BASE}", base);
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            m.replaceAll((k, x) -> fillBase(x));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = (List<Object>) v;
            l.replaceAll(this::fillBase);
            return l;
        }
        return v;
    }

    // ------------------------------------------------------------------ generic helpers

    List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Map<String, Object> map(String name) {
        return (Map<String, Object>) db.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    Map<String, Object> find(String list, String key, Object val) {
        String v = str(val);
        if (v.isEmpty()) return null;
        for (Map<String, Object> m : list(list)) if (str(m.get(key)).equals(v)) return m;
        return null;
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try { return Double.parseDouble(str(o)); } catch (NumberFormatException e) { return 0; }
    }

    static long lng(Object o) { return (long) num(o); }

    static double round(double d) { return Math.round(d * 100) / 100.0; }

    long nextId() { return ++seq; }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** "2019-05" (the inspector app's month picker) becomes "2019-05-01"; other values are kept. */
    static String ymd(String d) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})[-/.](\\d{1,2})").matcher(d.trim());
        return m.matches() ? String.format("%s-%02d-01", m.group(1), Integer.parseInt(m.group(2))) : d;
    }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static Map<String, Object> copy(Map<String, Object> m, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, m.containsKey(k) && m.get(k) != null ? m.get(k) : "");
        return out;
    }

    /** Car-sale paging: page.pageNo / page.pageSize, answered as {list, total, pageNo, pageSize}. */
    static Map<String, Object> page(List<?> rows, StubServer.Req r) {
        int no = Math.max(1, r.intP("page.pageNo", 1)), size = Math.max(1, r.intP("page.pageSize", 10));
        return Json.obj("list", slice(rows, no, size), "total", rows.size(), "pageNo", no, "pageSize", size);
    }

    /** Legacy paging: pageIndex (+ rows), answered as {records, total, current, size}. */
    static Map<String, Object> records(List<?> rows, StubServer.Req r) {
        int no = Math.max(1, r.intP("pageIndex", 1)), size = Math.max(1, r.intP("rows", 10));
        return Json.obj("records", slice(rows, no, size), "total", rows.size(), "current", no, "size", size);
    }

    static <T> List<T> slice(List<T> rows, int no, int size) {
        int from = Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    // ------------------------------------------------------------------ reference data

    String enumLabel(String enumName, Object code) {
        Object l = map("enums").get(enumName);
        if (l instanceof List)
            for (Map<String, Object> e : (List<Map<String, Object>>) l)
                if (str(e.get("code")).equals(str(code))) return str(e.get("label"));
        return "";
    }

    String brandName(Object id) {
        Map<String, Object> b = find("brands", "brandId", id);
        return b == null ? "" : str(b.get("brandName"));
    }

    /** True when brand `id` is `want` or a child of it. */
    boolean brandMatches(Object id, String want) {
        if (want.isEmpty()) return true;
        if (str(id).equals(want)) return true;
        Map<String, Object> b = find("brands", "brandId", id);
        return b != null && str(b.get("brandParentId")).equals(want);
    }

    /** "Province City County" names for an area id. */
    String areaNames(Object id) {
        List<String> names = new ArrayList<>();
        Map<String, Object> a = find("areas", "itemId", id);
        for (int guard = 0; a != null && guard < 5; guard++) {
            names.add(0, str(a.get("areaname")));
            a = find("areas", "itemId", a.get("parentId"));
        }
        return String.join(" ", names);
    }

    /** True when the record's county/city/province (or their parents) is the area `want`. */
    boolean inArea(Map<String, Object> rec, String want) {
        if (want.isEmpty()) return true;
        for (String k : new String[]{"countyId", "cityId", "provinceId"}) {
            Map<String, Object> a = find("areas", "itemId", rec.get(k));
            if (str(rec.get(k)).equals(want)) return true;
            for (int guard = 0; a != null && guard < 5; guard++) {
                if (str(a.get("itemId")).equals(want)) return true;
                a = find("areas", "itemId", a.get("parentId"));
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ users, tokens, SMS codes

    Map<String, Object> userByMobile(String mobile) { return find("users", "mobile", mobile); }

    Map<String, Object> userById(Object id) { return find("users", "itemId", id); }

    Map<String, Object> userByMobileOrFail(String mobile) {
        Map<String, Object> u = userByMobile(mobile);
        if (u == null) throw new IllegalArgumentException("no user with mobile " + mobile);
        return u;
    }

    Map<String, Object> newUser(String mobile, String password) {
        long id = nextId();
        Map<String, Object> u = Json.obj("itemId", id, "mobile", mobile, "password", password,
                "userName", "用户" + mobile.substring(mobile.length() - 4), "headImg", "", "balance", 0.0,
                "nickname", "用户" + mobile.substring(mobile.length() - 4), "createDate", now());
        list("users").add(u);
        return u;
    }

    String token(Map<String, Object> who, boolean manager) {
        String t = UUID.randomUUID().toString().replace("-", "");
        (manager ? managerTokens : userTokens).put(t, lng(who.get("itemId")));
        return t;
    }

    /** The user behind the TOKEN header; code -2 when unknown or missing. */
    Map<String, Object> user(StubServer.Req r) {
        Long id = userTokens.get(r.token);
        Map<String, Object> u = id == null ? null : userById(id);
        if (u == null) throw new StubServer.Fail(-2, "登录已过期，请重新登录");
        return u;
    }

    /** The inspector behind the TOKEN header; code -3 when unknown or missing. */
    Map<String, Object> manager(StubServer.Req r) {
        Long id = managerTokens.get(r.token);
        Map<String, Object> m = id == null ? null : find("managers", "itemId", id);
        if (m == null) throw new StubServer.Fail(-3, "检测师登录已过期，请重新登录");
        return m;
    }

    static boolean validMobile(String m) { return m.matches("1\\d{10}"); }

    /** Makes a 6-digit code for the mobile and "sends" it by printing it (the SMS gateway stand-in). */
    String sendCode(String mobile) {
        String c = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(mobile, new Object[]{c, System.currentTimeMillis()});
        lastCodes.put(mobile, c);
        System.out.println("[SMS] to " + mobile + ": verification code " + c);
        return c;
    }

    /** Checks (and on success uses up) the code last sent to the mobile; valid 10 minutes. */
    boolean useCode(String mobile, String code) {
        Object[] c = codes.get(mobile);
        if (c == null || code.isEmpty() || !c[0].equals(code)) return false;
        if (System.currentTimeMillis() - (Long) c[1] > 600_000L) { codes.remove(mobile); return false; }
        codes.remove(mobile);
        return true;
    }

    // ------------------------------------------------------------------ money and company

    /** Changes a user's balance and writes an account-detail row (type 0 income, 1 expense). */
    void move(Map<String, Object> u, double delta, String reason) {
        double bal = round(num(u.get("balance")) + delta);
        u.put("balance", bal);
        list("accountDetails").add(0, Json.obj("itemId", nextId(), "userId", u.get("itemId"), "cmIndate", now(),
                "reasonTypeView", reason, "money", round(Math.abs(delta)), "accountBalance", bal,
                "type", delta >= 0 ? 0 : 1));
    }

    Map<String, Object> company(Map<String, Object> u) {
        Object c = u.get("company");
        if (!(c instanceof Map)) {
            c = Json.obj("itemId", 0, "status", 0);
            u.put("company", c);
        }
        return (Map<String, Object>) c;
    }

    // ------------------------------------------------------------------ files

    String saveFile(StubServer.Part p) {
        String ext = "";
        int dot = p.filename == null ? -1 : p.filename.lastIndexOf('.');
        if (dot >= 0 && p.filename.length() - dot <= 6) ext = p.filename.substring(dot).toLowerCase();
        String type = p.type;
        if (type == null || type.startsWith("application/octet")) {
            type = ext.equals(".png") ? "image/png" : ext.matches("\\.jpe?g") ? "image/jpeg"
                    : ext.equals(".mp4") ? "video/mp4" : "application/octet-stream";
        }
        // never ".jpg" in a stored name: Edit2Activity takes any photo path containing ".jpg" for a new local picture
        String name = nextId() + (ext.equals(".jpg") ? ".jpeg" : ext);
        files.put(name, new Object[]{type, p.bytes});
        return base + "files/" + name;
    }
}

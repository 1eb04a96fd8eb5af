// Stand-in for the app's backend server (not the real one): the legacy "campus" endpoints
// (/platUser/*, /cire*/*, /integral/*, /bussnews/*, /saveOrder, ...). Identity comes from a
// userId form field; status is "code" (errors answer code 1 with errMsg and message).
package server;

import server.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.StubServer.ok;
import static server.Store.*;

@SuppressWarnings("unchecked")
final class Legacy {
    private final Store s;

    Legacy(StubServer srv, Store s) {
        this.s = s;
        srv.legacyRoute("/kaptcha/sendVerificationCode", r -> { send(r, "iphone"); return ok(null); });
        srv.legacyRoute("/platUser/register", this::smsForRealName);
        srv.legacyRoute("/platUser/realNameAuth", this::realName);
        srv.legacyRoute("/platUser/improvePersonData", this::improve);
        srv.legacyRoute("/platUser/personData", this::personData);
        srv.legacyRoute("/xyj/appUpdateName", this::updateName);
        srv.legacyRoute("/platUser/personInfoQuery", this::personInfo);
        srv.legacyRoute("/platUser/fansRankingList", this::fansRanking);
        srv.legacyRoute("/platUser/sameBirthDayUser", r -> same(r, "birthday"));
        srv.legacyRoute("/platUser/sameHometownUser", r -> same(r, "address"));
        srv.legacyRoute("/platUser/userSignIn", this::signIn);
        srv.legacyRoute("/platUser/signRankList", this::signRank);
        srv.legacyRoute("/platUser/receiveIntegral", this::receiveIntegral);
        srv.legacyRoute("/integral/personIntegral", r -> ok(lng(user(r, "userId").get("integral"))));
        srv.legacyRoute("/integral/integralList", r -> ok(records(mine("integralLog", user(r, "userId")), r)));
        srv.legacyRoute("/banner/bannerList", this::bannerList);
        srv.legacyRoute("/platIndexImage/indexImageList", r -> ok(s.list("indexImages")));
        srv.legacyRoute("/bussnews/bussNewsList", this::newsList);
        srv.prefix("/bussnews/detail/", r -> ok(found(s.find("news", "id", r.tail), r, "新闻不存在")), true);
        srv.legacyRoute("/notice/noticeDetail", r -> ok(found(s.find("notices", "id", r.p("noticeId")), r, "公告不存在")));
        srv.legacyRoute("/platCollege/collegeList", this::colleges);
        srv.legacyRoute("/platCollegeClub/collegeClubInfo", r -> ok(found(s.find("clubs", "id", r.p("clubId")), r, "社团不存在")));
        srv.legacyRoute("/platCollegeClub/collegeClubBussNews", this::clubNews);
        srv.legacyRoute("/platContact/queryContactByName", this::contact);
        srv.legacyRoute("/saveVolunteerApplyForm", this::volunteer);
        srv.legacyRoute("/saveOrder", this::saveOrder);
        srv.legacyRoute("/mobilePay", this::mobilePay);
        srv.legacyRoute("/returnStatus", this::returnStatus);
        srv.legacyRoute("/cireType/cireList", this::cireList);
        srv.legacyRoute("/cireDynamics/dynamicList", r -> typeList(r, cireType(r, r.p("cireType")), false));
        srv.legacyRoute("/cireDynamics/weekTopicList", r -> typeList(r, weekType(r), false));
        srv.legacyRoute("/cireDynamics/wonderfulDynamicList", r -> typeList(r, cireType(r, r.p("cireType")), true));
        srv.legacyRoute("/cireDynamics/popularityDynamicList", r -> typeList(r, cireType(r, r.p("cireType")), true));
        srv.legacyRoute("/cireDynamics/dynamicListForUser", this::userPosts);
        srv.prefix("/cireDynamics/detail/", this::postDetail, true);
        srv.prefix("/cireDynamics/delete/", this::postDelete, true);
        srv.legacyRoute("/cireDynamics/insertDynamic", this::insertPost);
        srv.legacyRoute("/cirePraise/saveOrDelete", this::praise);
        srv.legacyRoute("/cireComment/commentList", this::comments);
        srv.legacyRoute("/cireComment/saveCireComment", this::saveComment);
        srv.legacyRoute("/cireReport/saveReport", this::report);
        srv.legacyRoute("/cirePrice/priceList", r -> ok(s.list("cirePrices")));
        srv.legacyRoute("/cireBuyOrder/buyCirePosition", this::buyTop);
        srv.legacyRoute("/cireCare/saveOrCancelCare", this::care);
        srv.legacyRoute("/cireCare/concernList", this::fans);
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, Object> user(Req r, String key) {
        Map<String, Object> u = s.userById(r.p(key));
        if (u == null) throw r.fail("请先登录");
        return u;
    }

    private static Map<String, Object> found(Map<String, Object> m, Req r, String msg) {
        if (m == null) throw r.fail(msg);
        return m;
    }

    private List<Map<String, Object>> mine(String list, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : s.list(list)) if (str(m.get("userId")).equals(str(u.get("itemId")))) out.add(m);
        return out;
    }

    private static Object orDefault(Map<String, Object> u, String k, Object def) {
        Object v = u.get(k);
        return v == null ? def : v;
    }

    private Map<String, Object> dataModel(Map<String, Object> u) {
        return Json.obj("isReal", lng(orDefault(u, "isReal", 0)), "isSchool", lng(orDefault(u, "isSchool", 0)), "uid", str(u.get("itemId")),
                "rmbMoney", num(orDefault(u, "balance", 0)), "integral", lng(orDefault(u, "integral", 0)), "isNewUser", lng(orDefault(u, "isNewUser", 0)),
                "isMerchant", 0, "enrollmentDate", str(u.get("enrollmentDate")), "jpushAppkey", "u" + str(u.get("itemId")),
                "continueTime", lng(orDefault(u, "continueTime", 0)), "isSign", today().equals(str(u.get("lastSign"))) ? 1 : 0);
    }

    private Map<String, Object> userModel(Map<String, Object> u) {
        Object photos = u.get("photos");
        Map<String, Object> m = Json.obj("id", str(u.get("itemId")), "phone", str(u.get("mobile")),
                "nickname", str(orDefault(u, "nickname", u.get("userName"))), "sign", str(u.get("sign")), "headImg", str(u.get("headImg")),
                "feeling", str(u.get("feeling")), "friendshipIntention", str(u.get("friendshipIntention")),
                "birthday", str(u.get("birthday")), "sex", str(orDefault(u, "sex", "1")), "address", str(u.get("address")),
                "photoNum", photos instanceof List ? ((List<?>) photos).size() : 0);
        m.put("...", m.get("nickname"));
        m.put("platUserDataModel", dataModel(u));
        return m;
    }

    private int fansCount(Object id) {
        int n = 0;
        for (Map<String, Object> c : s.list("cares")) if (str(c.get("concernId")).equals(str(id))) n++;
        return n;
    }

    private boolean follows(Object follower, Object target) {
        for (Map<String, Object> c : s.list("cares"))
            if (str(c.get("noticeId")).equals(str(follower)) && str(c.get("concernId")).equals(str(target))) return true;
        return false;
    }

    private void send(Req r, String key) {
        String mobile = r.need(key, "请输入手机号");
        if (!validMobile(mobile)) throw r.fail("手机号格式不正确");
        s.sendCode(mobile);
    }

    private void addIntegral(Map<String, Object> u, long amount, String why) {
        u.put("integral", lng(orDefault(u, "integral", 0)) + amount);
        s.list("integralLog").add(0, Json.obj("userId", u.get("itemId"), "createDate", now(), "describe", why,
                "integral", String.valueOf(amount)));   // GoldDetailActivity adds the "+" itself
    }

    // ------------------------------------------------------------------ account and profile

    /** Legacy /login {mobile, password} (no verfiyCode field): answers the full profile. */
    Object login(Req r) {
        Map<String, Object> u = s.userByMobile(r.need("mobile", "请输入手机号"));
        if (u == null) throw r.fail("该手机号未注册");
        if (!r.p("password").equals(str(u.get("password")))) throw r.fail("密码错误");
        Map<String, Object> c = s.find("colleges", "id", u.get("collegeId"));
        return ok(Json.obj("noticeNum", "0", "concernNum", fansCount(u.get("itemId")),
                "college", c == null ? Json.obj("id", "", "name", "", "threeDimensionalUrl", "")
                        : copy(c, "id", "name", "threeDimensionalUrl"),
                "platUserModel", userModel(u), "platUserData", dataModel(u)));
    }

    /** The real-name screen reads its status from "data" (0 = sent). */
    private Object smsForRealName(Req r) {
        try {
            send(r, "iphone");
            return Json.obj("code", 0, "data", 0, "errMsg", "", "message", "成功");
        } catch (StubServer.Fail f) {
            return Json.obj("code", 1, "data", 1, "errMsg", f.getMessage(), "message", f.getMessage());
        }
    }

    private Object realName(Req r) {
        Map<String, Object> u = user(r, "userId");
        String name = r.need("realName", "请输入姓名"), id = r.need("idCard", "请输入身份证号");
        if (!id.matches("\\d{15}|\\d{17}[\\dXx]")) throw r.fail("身份证号格式不正确");
        if (!s.useCode(r.need("mobile", "请输入手机号"), r.p("userVerificationCode"))) throw r.fail("验证码错误");
        u.put("realName", name);
        u.put("idCard", id);
        u.put("isReal", 1L);
        return ok(null);
    }

    private Object improve(Req r) {
        Map<String, Object> u = user(r, "userId");
        if (s.find("colleges", "id", r.need("schoolId", "请选择学校")) == null) throw r.fail("学校不存在");
        u.put("collegeId", r.p("schoolId"));
        for (String k : new String[]{"enrollmentDate", "address", "sex", "birthday"}) if (r.has(k)) u.put(k, r.p(k));
        return ok(null);
    }

    private Object personData(Req r) {
        Map<String, Object> u = user(r, "id");
        for (String k : new String[]{"nickname", "sign", "feeling", "friendshipIntention", "headImg", "background"})
            if (r.has(k)) u.put(k, r.p(k));
        if (r.has("pictureUrl") || r.has("pictureUrl[]")) {
            List<String> photos = new ArrayList<>();   // Edit2Activity URL-encodes each photo URL it sends
            for (String p : r.all("pictureUrl")) photos.add(java.net.URLDecoder.decode(p, java.nio.charset.StandardCharsets.UTF_8));
            u.put("photos", photos);
        }
        return ok(null);
    }

    private Object updateName(Req r) {
        Map<String, Object> u = user(r, "id");
        String name = r.need("name", "请输入昵称");
        if (name.length() < 2 || name.length() > 12) throw r.fail("昵称长度为2-12个字");
        u.put("nickname", name);
        return ok(null);
    }

    private Object personInfo(Req r) {
        Map<String, Object> v = found(s.userById(r.p("concernId")), r, "用户不存在");
        List<Object> photos = new ArrayList<>();
        Object ph = v.get("photos");
        if (ph instanceof List) for (Object p : (List<Object>) ph) photos.add(Json.obj("userImage", str(p)));
        long days = 1;
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(str(v.get("createDate")));
            days = Math.max(1, (System.currentTimeMillis() - d.getTime()) / 86_400_000L + 1);
        } catch (Exception ignored) { }
        return ok(Json.obj("isNotice", follows(r.p("userId"), v.get("itemId")), "photoList", photos, "platUser", userModel(v),
                "concernNum", fansCount(v.get("itemId")), "joinDays", String.valueOf(days), "platUserData", dataModel(v)));
    }

    private Object fansRanking(Req r) {
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> b : s.list("legacyBanners")) banners.add(copy(b, "id", "picUrl", "webUrl", "title"));
        List<Map<String, Object>> users = new ArrayList<>(s.list("users"));
        users.sort(Comparator.comparingInt(u -> -fansCount(u.get("itemId"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : slice(users, Math.max(1, r.intP("pageIndex", 1)), 10))
            rows.add(Json.obj("id", str(u.get("itemId")), "nickname", userModel(u).get("nickname"),
                    "fansNum", fansCount(u.get("itemId")), "headImg", str(u.get("headImg")), "phone", str(u.get("mobile"))));
        return ok(Json.obj("bannerList", banners, "userList", rows));
    }

    private Object same(Req r, String key) {
        Map<String, Object> me = user(r, "userId");
        String mine = str(me.get(key));
        if (key.equals("birthday") && mine.length() >= 5) mine = mine.substring(mine.length() - 5);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : s.list("users")) {
            String v = str(u.get(key));
            if (key.equals("birthday") && v.length() >= 5) v = v.substring(v.length() - 5);
            if (u != me && !mine.isEmpty() && v.equals(mine))
                rows.add(Json.obj("id", str(u.get("itemId")), "nickname", userModel(u).get("nickname"), "sign", str(u.get("sign")),
                        "headImg", str(u.get("headImg")), "phone", str(u.get("mobile"))));
        }
        return ok(records(rows, r));
    }

    // ------------------------------------------------------------------ sign-in and coins

    private Object signIn(Req r) {
        Map<String, Object> u = s.userById(r.p("userId"));
        if (u == null) return Json.obj("code", 1, "message", "请先登录", "errMsg", "请先登录",
                "data", Json.obj("continueTime", 0, "thisTimeGet", 0, "isSign", 0));
        long days = lng(orDefault(u, "continueTime", 0));
        if (today().equals(str(u.get("lastSign"))))
            return Json.obj("code", 1, "message", "今天已经签到过了", "errMsg", "今天已经签到过了",
                    "data", Json.obj("continueTime", days, "thisTimeGet", 0, "isSign", 1));
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        days = yesterday.equals(str(u.get("lastSign"))) ? days + 1 : 1;
        long get = 5 * Math.min(days, 7);
        u.put("continueTime", days);
        u.put("lastSign", today());
        addIntegral(u, get, "签到奖励");
        return ok(Json.obj("continueTime", days, "thisTimeGet", get, "isSign", 1));
    }

    private Object signRank(Req r) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> u : s.list("users")) if (lng(u.get("continueTime")) > 0) users.add(u);
        users.sort(Comparator.comparingLong(u -> -lng(u.get("continueTime"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : slice(users, 1, 5))
            rows.add(Json.obj("continueTime", String.valueOf(lng(u.get("continueTime"))), "username", str(u.get("mobile")),
                    "userId", str(u.get("itemId")), "nickname", userModel(u).get("nickname"), "JpushAppKey", "u" + str(u.get("itemId"))));
        return ok(rows);
    }

    private Object receiveIntegral(Req r) {
        Map<String, Object> u = user(r, "userId");
        // the app's isNewUser: 0 = the bonus is still to claim, 1 = claimed (GoldActivity)
        if (lng(orDefault(u, "isNewUser", 0)) != 0) throw r.fail("新人奖励已领取");
        u.put("isNewUser", 1L);
        addIntegral(u, 100, "新人奖励");
        return ok(lng(u.get("integral")));
    }

    // ------------------------------------------------------------------ content

    private Object bannerList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> b : s.list("legacyBanners"))
            if (r.p("category").isEmpty() || str(b.get("category")).equals(r.p("category"))) rows.add(b);
        return ok(records(rows, r));
    }

    private Object newsList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : s.list("news"))
            if (r.p("type").isEmpty() || str(n.get("type")).equals(r.p("type"))) rows.add(n);
        return ok(slice(rows, Math.max(1, r.intP("pageIndex", 1)), Math.max(1, r.intP("rows", 10))));
    }

    private Object clubNews(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : s.list("news")) if (str(n.get("clubId")).equals(r.p("clubId"))) rows.add(n);
        return ok(records(rows, r));
    }

    private Object colleges(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : s.list("colleges")) rows.add(copy(c, "id", "name"));
        return ok(rows);
    }

    private Object contact(Req r) {
        Map<String, Object> c = s.find("contacts", "company", r.p("company"));
        if (c == null && !s.list("contacts").isEmpty()) c = s.list("contacts").get(0);
        return ok(copy(found(c, r, "没有联系方式"), "email", "mobile", "qq", "wechat"));
    }

    private Object volunteer(Req r) {
        Map<String, Object> f = Json.obj("id", s.nextId(), "createDate", now());
        for (String k : new String[]{"name", "sex", "identityCard", "age", "province", "email", "detailAddress"}) f.put(k, r.p(k));
        r.need("name", "请输入姓名");
        if (!r.p("identityCard").matches("\\d{15}|\\d{17}[\\dXx]")) throw r.fail("身份证号格式不正确");
        s.list("volunteers").add(f);
        return ok(null);
    }

    // ------------------------------------------------------------------ donation payment (never paid by itself)

    private Object saveOrder(Req r) {
        Map<String, Object> u = s.userById(r.p("userId"));
        long id = s.nextId();
        s.list("orders").add(Json.obj("itemId", id, "userId", u == null ? "" : u.get("itemId"), "kind", "donation",
                "payMoney", r.money("money"), "name", "捐款", "status", 0L, "cmIndate", now()));
        return ok(Json.obj("id", String.valueOf(id)));
    }

    private Object mobilePay(Req r) {
        Map<String, Object> o = found(s.find("orders", "itemId", r.p("orderId")), r, "订单不存在");
        if (lng(o.get("status")) != 0) throw r.fail("订单已支付");
        return ok("app_id=stub&method=trade.app.pay&charset=utf-8&out_trade_no=" + str(o.get("itemId"))
                + "&total_amount=" + str(o.get("payMoney")) + "&subject=" + str(o.get("name")) + "&sign=stub");
    }

    private Object returnStatus(Req r) {
        Map<String, Object> o = s.find("orders", "itemId", r.p("orderId"));
        if (o == null) throw r.fail("订单不存在");
        if (lng(o.get("status")) != 1) throw r.fail("订单未支付");
        return ok(null);
    }

    // ------------------------------------------------------------------ circle

    private Map<String, Object> cireType(Req r, String id) {
        return found(s.find("cireTypes", "id", id), r, "圈子不存在");
    }

    private Map<String, Object> weekType(Req r) {
        for (Map<String, Object> t : s.list("cireTypes")) if (lng(t.get("week")) == 1) return t;
        throw r.fail("没有本周话题");
    }

    private Map<String, Object> postView(Map<String, Object> p, String viewer) {
        Map<String, Object> v = copy(p, "id", "title", "img", "createDate", "detail", "praiseNum", "commentNum", "readingNum", "isHide", "isHot");
        v.put("updateDate", str(orDefault(p, "updateDate", p.get("createDate"))));
        v.put("presentTime", now());
        v.put("praiseFlag", praised("1", p.get("id"), viewer) != null);
        v.put("cireBuyOrder", Json.obj("buyTime", str(p.get("buyTime"))));
        Map<String, Object> u = s.userById(p.get("userId"));
        v.put("platUserModel", u == null ? Json.obj("id", "", "platUserDataModel", Json.obj()) : userModel(u));
        return v;
    }

    private Object cireList(Req r) {
        String parent = r.p("parentId").isEmpty() ? "0" : r.p("parentId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : s.list("cireTypes")) {
            if (!str(orDefault(t, "parentId", "0")).equals(parent)) continue;
            int n = 0;
            for (Map<String, Object> p : s.list("posts")) if (str(p.get("cireType")).equals(str(t.get("id")))) n++;
            Map<String, Object> row = copy(t, "id", "title", "iconUrl", "describe");
            row.put("...", String.valueOf(n));
            rows.add(row);
        }
        return ok(Json.obj("cireTypeList", slice(rows, Math.max(1, r.intP("pageIndex", 1)), 20)));
    }

    /** Visible posts of one circle: newest first, or by popularity (praise, then reading). */
    private Object typeList(Req r, Map<String, Object> t, boolean popular) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : s.list("posts"))
            if (lng(p.get("isHide")) == 1 && str(p.get("cireType")).equals(str(t.get("id")))) posts.add(p);
        if (popular) posts.sort(Comparator.comparingLong(p -> -(lng(p.get("praiseNum")) * 1000 + lng(p.get("readingNum")))));
        posts.sort(Comparator.comparingLong(p -> -lng(p.get("isHot"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : slice(posts, Math.max(1, r.intP("pageIndex", 1)), 10)) rows.add(postView(p, r.p("userId")));
        return ok(Json.obj("cireType", copy(t, "id", "title", "bannerUrl"), "notice", Json.obj("content", str(t.get("notice"))),
                "dynamicsList", rows));
    }

    private Object userPosts(Req r) {
        Map<String, Object> u = user(r, "userId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : mine("posts", u)) rows.add(postView(p, r.p("userId")));
        return ok(records(rows, r));
    }

    private Object postDetail(Req r) {
        Map<String, Object> p = found(s.find("posts", "id", r.tail), r, "动态不存在");
        p.put("readingNum", lng(p.get("readingNum")) + 1);
        return ok(postView(p, r.p("userId")));
    }

    private Object postDelete(Req r) {
        Map<String, Object> p = found(s.find("posts", "id", r.tail), r, "动态不存在");
        s.list("posts").remove(p);
        s.list("comments").removeIf(c -> str(c.get("dynamicId")).equals(str(p.get("id"))));
        return ok(null);
    }

    private Object insertPost(Req r) {
        Map<String, Object> u = user(r, "userId");
        Map<String, Object> t = cireType(r, r.need("cireType", "请选择圈子"));
        String detail = r.p("detail"), img = r.p("imgUrl");
        if (detail.isEmpty() && img.isEmpty()) throw r.fail("请输入内容");
        if (detail.length() > 1000) throw r.fail("内容不能超过1000字");
        long id = s.nextId();
        s.list("posts").add(0, Json.obj("id", String.valueOf(id), "userId", u.get("itemId"), "cireType", t.get("id"),
                "title", r.p("title"), "img", img, "detail", detail, "createDate", now(), "praiseNum", 0L,
                "commentNum", 0L, "readingNum", 0L, "isHide", 0L, "isHot", 0L));
        return ok(String.valueOf(id));
    }

    private Map<String, Object> praised(String category, Object msgId, String userId) {
        for (Map<String, Object> p : s.list("praises"))
            if (str(p.get("category")).equals(category) && str(p.get("msgId")).equals(str(msgId)) && str(p.get("userId")).equals(userId))
                return p;
        return null;
    }

    private Object praise(Req r) {
        Map<String, Object> u = user(r, "userId");
        String cat = r.p("category").isEmpty() ? "1" : r.p("category");
        Map<String, Object> target = found(s.find(cat.equals("2") ? "comments" : "posts", "id", r.p("msgId")), r, "内容不存在");
        Map<String, Object> old = praised(cat, target.get("id"), str(u.get("itemId")));
        if (old != null) s.list("praises").remove(old);
        else s.list("praises").add(Json.obj("category", cat, "msgId", str(target.get("id")), "userId", str(u.get("itemId"))));
        target.put("praiseNum", Math.max(0, lng(target.get("praiseNum")) + (old != null ? -1 : 1)));
        return ok(Json.obj("praiseFlag", old == null, "praiseNum", target.get("praiseNum")));
    }

    private Map<String, Object> reviewer(Object id) {
        Map<String, Object> u = s.userById(id);
        if (u == null) return Json.obj("id", "", "phone", "", "nickname", "", "headImg", "");
        Map<String, Object> m = userModel(u);
        return Json.obj("id", m.get("id"), "phone", m.get("phone"), "nickname", m.get("nickname"), "headImg", m.get("headImg"));
    }

    private Object comments(Req r) {
        Map<String, Object> p = found(s.find("posts", "id", r.p("dynamicId")), r, "动态不存在");
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> c : s.list("comments"))
            if (str(c.get("dynamicId")).equals(str(p.get("id"))) && str(orDefault(c, "parentCommentId", "0")).equals("0")) top.add(c);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : slice(top, Math.max(1, r.intP("pageIndex", 1)), 10)) {
            Map<String, Object> row = copy(c, "id", "content", "praiseNum", "pictureUrl", "createDate");
            row.put("praiseFlag", praised("2", c.get("id"), r.p("userId")) != null);
            row.put("reviewerUser", reviewer(c.get("reviewerId")));
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> x : s.list("comments"))
                if (str(x.get("parentCommentId")).equals(str(c.get("id"))))
                    replies.add(Json.obj("id", x.get("id"), "content", x.get("content"), "createDate", x.get("createDate"),
                            "reviewerUser", reviewer(x.get("reviewerId"))));
            row.put("replyComment", replies);
            rows.add(row);
        }
        return ok(Json.obj("commentList", rows));
    }

    private Object saveComment(Req r) {
        Map<String, Object> u = user(r, "reviewerId");
        Map<String, Object> p = found(s.find("posts", "id", r.p("dynamicId")), r, "动态不存在");
        String content = r.need("content", "请输入评论内容");
        String parent = r.p("parentCommentId").isEmpty() ? "0" : r.p("parentCommentId");
        if (!parent.equals("0")) found(s.find("comments", "id", parent), r, "评论不存在");
        String pic = r.p("pictureUrl").startsWith("http") ? r.p("pictureUrl") : "";
        long id = s.nextId();
        s.list("comments").add(parent.equals("0") ? 0 : s.list("comments").size(), Json.obj("id", String.valueOf(id),
                "dynamicId", p.get("id"), "parentCommentId", parent, "category", r.p("category"), "content", content,
                "reviewerId", str(u.get("itemId")), "commentedId", r.p("commentedId"), "pictureUrl", pic,
                "praiseNum", 0L, "createDate", now()));
        p.put("commentNum", lng(p.get("commentNum")) + 1);
        return ok(Json.obj("id", String.valueOf(id), "pictureUrl", pic, "createDate", now()));
    }

    private Object report(Req r) {
        Map<String, Object> u = user(r, "userId");
        found(s.find("posts", "id", r.p("dynamicId")), r, "动态不存在");
        String text = r.need("content", "请输入举报内容");
        if (text.length() > 500) throw r.fail("举报内容不能超过500字");
        s.list("reports").add(Json.obj("id", s.nextId(), "userId", u.get("itemId"), "dynamicId", r.p("dynamicId"),
                "content", text, "createDate", now()));
        return ok(null);
    }

    private Object buyTop(Req r) {
        Map<String, Object> u = user(r, "userId");
        Map<String, Object> p = found(s.find("posts", "id", r.p("dynamicId")), r, "动态不存在");
        if (!str(p.get("userId")).equals(str(u.get("itemId")))) throw r.fail("只能置顶自己的动态");
        if (lng(p.get("isHide")) != 1) throw r.fail("动态审核通过后才能置顶");
        Map<String, Object> price = found(s.find("cirePrices", "id", r.p("cirePriceId")), r, "置顶套餐不存在");
        if (r.p("buyType").equals("2")) {
            long coins = lng(price.get("integral"));
            if (lng(orDefault(u, "integral", 0)) < coins) throw r.fail("金币不足");
            addIntegral(u, -coins, "动态置顶");
        } else {
            double money = num(price.get("price"));
            if (num(u.get("balance")) < money) throw r.fail("余额不足");
            s.move(u, -money, "动态置顶");
        }
        p.put("isHot", 1L);
        // the end of the pin as epoch milliseconds: "my posts" (IssueFragment1) reads it with Long.parseLong
        p.put("buyTime", String.valueOf(System.currentTimeMillis() + lng(price.get("buyDay")) * 86_400_000L));
        return ok(null);
    }

    private Object care(Req r) {
        Map<String, Object> me = user(r, "noticeId");
        Map<String, Object> target = found(s.userById(r.p("concernId")), r, "用户不存在");
        if (me == target) throw r.fail("不能关注自己");
        boolean now = !follows(me.get("itemId"), target.get("itemId"));
        if (now) s.list("cares").add(Json.obj("noticeId", str(me.get("itemId")), "concernId", str(target.get("itemId")),
                "noticeWay", r.p("noticeWay"), "createDate", now()));
        else s.list("cares").removeIf(c -> str(c.get("noticeId")).equals(str(me.get("itemId")))
                && str(c.get("concernId")).equals(str(target.get("itemId"))));
        return ok(Json.obj("isNotice", now));
    }

    private Object fans(Req r) {
        Map<String, Object> who = found(s.userById(r.p("concernId")), r, "用户不存在");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : s.list("cares")) {
            if (!str(c.get("concernId")).equals(str(who.get("itemId")))) continue;
            Map<String, Object> f = s.userById(c.get("noticeId"));
            if (f == null) continue;
            Map<String, Object> m = userModel(f);
            rows.add(Json.obj("notice", follows(r.p("userId"), f.get("itemId")),
                    "platUserModel", Json.obj("id", m.get("id"), "nickname", m.get("nickname"), "headImg", m.get("headImg"), "sex", m.get("sex"))));
        }
        return ok(slice(rows, Math.max(1, r.intP("pageIndex", 1)), 10));
    }
}

// Stand-in for the app's backend server (not the real one): the current "car-sale" endpoints
// (/login, /user/*, /car/*, /manager/*, /system/*, /brand/*, /banner, ...).
package server;

import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StubServer.ok;
import static server.Store.*;

@SuppressWarnings("unchecked")
final class Api {
    private final Store s;
    private final Legacy legacy;

    Api(StubServer srv, Store s, Legacy legacy) {
        this.s = s;
        this.legacy = legacy;
        srv.route("/send_verify_code", this::sendVerifyCode);
        srv.route("/register", this::register);
        srv.route("/login", this::login);
        srv.route("/managerout/login", this::managerLogin);
        srv.route("/version/get_new", r -> ok(need(s.map("version"), "没有版本信息")));
        srv.route("/banner", r -> flag(s.list("banners")));
        srv.route("/announcement/announcement/list", r -> flag(page(s.list("announcements"), r)));
        srv.prefix("/system/enum/", this::enumList, false);
        srv.route("/system/all_city", this::allCity);
        srv.route("/system/area", this::area);
        srv.route("/system/get_wx_bank_name", r -> ok(s.list("bankNames")));
        srv.route("/brand/brand/get_brand_by_car_type", this::brands);
        srv.route("/car/auction/list", this::auctionList);
        srv.route("/car/pack/list", this::packList);
        srv.route("/car/pack/detail", this::packDetail);
        srv.route("/car/carinfo/list", this::carinfoList);
        srv.route("/car/carinfo/detail", this::carinfoDetail);
        srv.route("/car/entrusting/list", r -> ok(page(entrusting(r, r.p("uniquecityId")), r)));
        srv.route("/car/entrusting/detail", this::entrustingDetail);
        srv.route("/car/carmess/list", this::carmessList);
        srv.route("/car/carmess/detail", this::carmessDetail);
        srv.route("/user/user_info", this::userInfo);
        srv.route("/user/reset_password", this::resetPassword);
        srv.route("/user/user_balance", r -> ok(num(s.user(r).get("balance"))));
        srv.route("/user/accountdetail/my", r -> ok(page(mine("accountDetails", s.user(r)), r)));
        srv.route("/user/user_to_company", this::userToCompany);
        srv.route("/user/send_verify_code", r -> { s.sendCode(str(s.user(r).get("mobile"))); return ok(null); });
        srv.route("/user/outmoney/add", this::outmoney);
        srv.route("/user/problem/add", this::problem);
        srv.route("/user/bankaccount/my_account", this::myAccounts);
        srv.route("/user/bankaccount/add", this::bankAdd);
        srv.route("/user/bankaccount/delete_account", this::bankDelete);
        srv.route("/user/favorite/add", this::favAdd);
        srv.route("/user/favorite/delete", this::favDelete);
        srv.route("/user/favorite/my", this::favMy);
        srv.route("/user/car/carmess/add", this::carmessAdd);
        srv.route("/user/car/carmess/my", this::carmessMy);
        srv.route("/user/product/buy_pack", this::buyPack);
        srv.route("/user/product/buy_money", r -> ok(orderView(newOrder(s.user(r), "money", "", r.money("money"), "余额充值", 0))));
        srv.route("/user/product/buy_mess", this::buyMess);
        srv.route("/user/pay/wallet", this::payWallet);
        srv.route("/user/pay/wechatpay/app", this::payApp);
        srv.route("/user/offerorder/my_offers", this::myOffers);
        srv.route("/user/offerorder/add_offer_money", this::addOfferMoney);
        srv.route("/user/offerorder/break_offer", this::breakOffer);
        srv.route("/manager/car/entrusting/search", r -> { s.manager(r); return ok(page(entrusting(r, ""), r)); });
        srv.route("/manager/car/carinfo/save", this::carSave);
        srv.route("/manager/car/carinfo/default_imgs", this::defaultImgs);
        srv.route("/manager/car/carinfo/save_imgs", this::saveImgs);
        srv.route("/manager/car/carinfo/manager_car_list", this::managerCarList);
        srv.route("/manager/car/pack/add", this::packAdd);
        srv.route("/manager/car/pack/manager_cars", this::managerCars);
        srv.route("/manager/car/pack/man_pack_detail", this::manPackDetail);
        srv.route("/manager/car/pack/man_pack_car_list", this::manPackCarList);
        for (Map<String, Object> p : s.list("packs")) p.putIfAbsent("startMoney", p.getOrDefault("maxMoney", 0L));
    }

    private static Object need(Map<String, Object> m, String msg) {
        if (m.isEmpty()) throw new StubServer.Fail(-4, msg);
        return m;
    }

    /** /banner and the announcement list report their status under "flag". */
    private static Object flag(Object data) {
        Map<String, Object> m = ok(data);
        m.put("flag", 0);
        return m;
    }

    private List<Map<String, Object>> mine(String list, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : s.list(list)) if (str(m.get("userId")).equals(str(u.get("itemId")))) out.add(m);
        return out;
    }

    private Map<String, Object> owned(String list, String id, Map<String, Object> u, Req r, String msg) {
        Map<String, Object> m = s.find(list, "itemId", id);
        if (m == null || !str(m.get("userId")).equals(str(u.get("itemId")))) throw r.fail(msg);
        return m;
    }

    // ------------------------------------------------------------------ account

    private Object sendVerifyCode(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!validMobile(mobile)) throw r.fail("手机号格式不正确");
        String type = r.p("type");
        boolean exists = s.userByMobile(mobile) != null;
        if (type.equals("register") && exists) throw r.fail("该手机号已注册");
        if ((type.equals("login") || type.equals("resetPassword")) && !exists) throw r.fail("该手机号未注册");
        s.sendCode(mobile);
        return ok(null);
    }

    private Object register(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!validMobile(mobile)) throw r.fail("手机号格式不正确");
        String pwd = r.need("password", "请输入密码");
        if (pwd.length() < 6) throw r.fail("密码至少6位");
        if (s.userByMobile(mobile) != null) throw r.fail("该手机号已注册");
        if (!s.useCode(mobile, r.p("verfiyCode"))) throw r.fail("验证码错误");
        s.newUser(mobile, pwd);
        return ok(null);
    }

    private Object login(Req r) {
        if (!r.has("verfiyCode")) return legacy.login(r);   // the old campus LoginActivity
        String mobile = r.need("mobile", "请输入手机号");
        Map<String, Object> u = s.userByMobile(mobile);
        if (u == null) throw r.fail("该手机号未注册");
        String pwd = r.p("password"), code = r.p("verfiyCode");
        if (!pwd.isEmpty()) {
            if (!pwd.equals(str(u.get("password")))) throw r.fail("密码错误");
        } else if (code.isEmpty()) {
            throw r.fail("请输入密码或验证码");
        } else if (!s.useCode(mobile, code)) {
            throw r.fail("验证码错误");
        }
        return ok(s.token(u, false));
    }

    private Object managerLogin(Req r) {
        Map<String, Object> m = s.find("managers", "managerCode", r.need("managerCode", "请输入账号"));
        if (m == null) throw r.fail("账号不存在");
        if (!r.p("password").equals(str(m.get("password")))) throw r.fail("密码错误");
        return ok(s.token(m, true));
    }

    private Object userInfo(Req r) {
        Map<String, Object> u = s.user(r), c = s.company(u);
        return ok(Json.obj("mobile", u.get("mobile"), "userName", u.get("userName"), "headImg", str(u.get("headImg")),
                "userCompanyBean", Json.obj("itemId", lng(c.get("itemId")), "status", lng(c.get("status")),
                        "companyName", str(c.get("companyName")))));
    }

    private Object resetPassword(Req r) {
        Map<String, Object> u = s.user(r);
        String mobile = r.p("mobile").isEmpty() ? str(u.get("mobile")) : r.p("mobile");
        if (!mobile.equals(str(u.get("mobile")))) throw r.fail("手机号与当前账号不符");
        String pwd = r.need("newPassword", "请输入新密码");
        if (pwd.length() < 6) throw r.fail("密码至少6位");
        if (r.has("newPasswordTwo") && !pwd.equals(r.p("newPasswordTwo"))) throw r.fail("两次密码不一致");
        if (!s.useCode(mobile, r.p("verfiyCode"))) throw r.fail("验证码错误");
        u.put("password", pwd);
        return ok(null);
    }

    private Object userToCompany(Req r) {
        Map<String, Object> u = s.user(r), c = s.company(u);
        long st = lng(c.get("status"));
        if (st == 1) throw r.fail("已通过认证");
        if (st == 3) throw r.fail("认证审核中，请耐心等待");
        Map<String, Object> n = Json.obj("itemId", s.nextId(), "status", 3L, "cmIndate", now());
        for (String k : new String[]{"legalName", "legalMobile", "legalIdcardNo", "companyName"})
            n.put(k, r.need(k, "请填写完整的认证信息 (" + k + ")"));
        for (String k : new String[]{"provinceId", "cityId", "countyId", "address"}) n.put(k, r.p(k));
        for (String k : new String[]{"legalIdcardFrontImgFile", "legalIdcardBackImgFile", "businessLicenseImgFile"}) {
            StubServer.Part f = r.files.get(k);
            if (f == null && !k.startsWith("business")) throw r.fail("请上传身份证正反面照片");
            if (f != null) n.put(k.replace("File", "Url"), s.saveFile(f));
        }
        u.put("company", n);
        return ok(null);
    }

    private Object outmoney(Req r) {
        Map<String, Object> u = s.user(r);
        Map<String, Object> acc = owned("bankAccounts", r.need("accountId", "请选择银行卡"), u, r, "银行卡不存在");
        double money = r.money("money");
        if (money > num(u.get("balance"))) throw r.fail("余额不足");
        if (!s.useCode(str(u.get("mobile")), r.p("verfiyCode"))) throw r.fail("验证码错误");
        s.move(u, -money, "提现");
        s.list("withdrawals").add(Json.obj("itemId", s.nextId(), "userId", u.get("itemId"), "accountId", acc.get("itemId"),
                "money", money, "status", 0, "cmIndate", now()));
        return ok(null);
    }

    private Object problem(Req r) {
        Map<String, Object> u = s.user(r);
        String text = r.need("problemContent", "请输入反馈内容");
        if (text.length() > 500) throw r.fail("反馈内容不能超过500字");
        s.list("feedback").add(Json.obj("itemId", s.nextId(), "userId", u.get("itemId"), "problemContent", text, "cmIndate", now()));
        return ok(null);
    }

    // ------------------------------------------------------------------ bank accounts

    private Object myAccounts(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : mine("bankAccounts", s.user(r)))
            rows.add(copy(a, "itemId", "bankName", "account", "accountName", "bankCode"));
        return ok(slice(rows, Math.max(1, r.intP("page.pageNo", 1)), Math.max(1, r.intP("page.pageSize", 100))));
    }

    private Object bankAdd(Req r) {
        Map<String, Object> u = s.user(r);
        String account = r.need("account", "请输入银行卡号").replace(" ", "");
        if (!account.matches("\\d{8,30}")) throw r.fail("银行卡号格式不正确");
        String name = r.need("accountName", "请输入开户人姓名");
        Map<String, Object> a = r.p("itemId").isEmpty() ? null : owned("bankAccounts", r.p("itemId"), u, r, "银行卡不存在");
        String bank = r.p("bankCode");
        if (bank.isEmpty() && a == null) throw r.fail("请选择银行");
        if (a == null) {
            a = Json.obj("itemId", s.nextId(), "userId", u.get("itemId"));
            s.list("bankAccounts").add(a);
        }
        if (!bank.isEmpty()) {
            Map<String, Object> b = s.find("bankNames", "code", bank);
            if (b == null) throw r.fail("银行不存在");
            a.put("bankCode", bank);
            a.put("bankName", b.get("label"));
        }
        a.put("account", account);
        a.put("accountName", name);
        return ok(null);
    }

    private Object bankDelete(Req r) {
        Map<String, Object> u = s.user(r);
        s.list("bankAccounts").remove(owned("bankAccounts", r.need("itemId", "请选择银行卡"), u, r, "银行卡不存在"));
        return ok(null);
    }

    // ------------------------------------------------------------------ reference data

    private Object enumList(Req r) {
        Object l = s.map("enums").get(r.tail);
        if (!(l instanceof List)) throw r.fail("未知的枚举: " + r.tail);
        return ok(l);
    }

    private Object allCity(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : s.list("areas"))
            if (lng(a.get("level")) == 2) rows.add(copy(a, "itemId", "areaname", "keycode"));
        rows.sort(Comparator.comparing(m -> str(m.get("keycode"))));
        return ok(rows);
    }

    private Object area(Req r) {
        String parent = r.p("parentId").isEmpty() ? "0" : r.p("parentId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : s.list("areas"))
            if (str(a.get("parentId")).equals(parent)) rows.add(copy(a, "itemId", "areaname", "keycode"));
        return ok(rows);
    }

    private Object brands(Req r) {
        String parent = r.p("brandParentId"), type = r.p("carType");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> b : s.list("brands")) {
            String bp = str(b.get("brandParentId"));
            boolean top = bp.isEmpty() || bp.equals("0");
            if (parent.isEmpty() ? !top : !bp.equals(parent)) continue;
            Object types = b.get("carTypes");
            if (!type.isEmpty() && types instanceof List && !((List<Object>) types).isEmpty()
                    && ((List<Object>) types).stream().noneMatch(t -> str(t).equals(type))) continue;
            rows.add(copy(b, "brandId", "brandName", "brandPinYinHead"));
        }
        return ok(rows);
    }

    // ------------------------------------------------------------------ auction packs and cars

    // Units, as the app uses them: pack prices (maxMoney, startMoney, holdPrice, totalMoney) and
    // offerMoney are shown with a 万 suffix, so they are kept in 万. Bids (MoneyDialog "竞拍报价",
    // unit 元) and the inspector's reserve price (hint "保留价（元）") arrive in 元 and are converted.
    // serviceMoney (per car), deposits, balances, payments and withdrawals are in 元.

    /** 元 -> 万, keeping cent precision. */
    static double wan(double yuan) { return Math.round(yuan * 100) / 1_000_000.0; }

    private static String wanText(double w) {
        return java.math.BigDecimal.valueOf(w).stripTrailingZeros().toPlainString() + "万";
    }

    private static final String[] STATUS = {"待开拍", "竞拍中", "已结束", "流拍", "已成交"};

    /** Ends a bidding pack whose end time has passed, and settles its ongoing offers. */
    private void refresh(Map<String, Object> p) {
        Object end = p.get("endTime");
        if (lng(p.get("status")) == 1 && end != null && System.currentTimeMillis() > lng(end)) p.put("status", 2L);
        int st = (int) lng(p.get("status"));
        p.put("statusView", st >= 0 && st < STATUS.length ? STATUS[st] : "");
        if (st != 2) return;
        Map<String, Object> best = null;
        for (Map<String, Object> o : s.list("offers"))
            if (str(o.get("packId")).equals(str(p.get("itemId"))) && lng(o.get("status")) == 1
                    && (best == null || num(o.get("offerMoney")) > num(best.get("offerMoney")))) best = o;
        if (best != null && num(best.get("offerMoney")) < num(p.get("holdPrice"))) best = null;
        for (Map<String, Object> o : s.list("offers")) {
            if (!str(o.get("packId")).equals(str(p.get("itemId"))) || lng(o.get("status")) != 1) continue;
            o.put("status", o == best ? 2L : 3L);
            Map<String, Object> u = s.userById(o.get("userId"));
            if (o != best && u != null && num(o.get("deposit")) > 0) s.move(u, num(o.get("deposit")), "未中标退还保证金");
        }
    }

    private List<Map<String, Object>> carsOf(Map<String, Object> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.list("cars")) if (str(c.get("packId")).equals(str(p.get("itemId")))) out.add(c);
        return out;
    }

    private Map<String, Object> packRow(Map<String, Object> p) {
        refresh(p);
        List<Map<String, Object>> cars = carsOf(p);
        Map<String, Object> first = cars.isEmpty() ? Json.obj() : cars.get(0);
        Object cd = p.get("carDefault");
        Map<String, Object> carDefault = cd instanceof Map ? (Map<String, Object>) cd
                : Json.obj("carImgUrl", str(first.get("carImgUrl")), "carEmissionStandardView", str(first.get("carEmissionStandardView")));
        long left = p.get("endTime") == null || lng(p.get("status")) != 1 ? 0 : Math.max(0, lng(p.get("endTime")) - System.currentTimeMillis()) / 60000;
        Map<String, Object> row = copy(p, "itemId", "packName", "carTime", "status", "statusView", "carLevelView",
                "maxMoney", "holdPrice", "code", "cmIndate", "remark");
        if (str(row.get("carTime")).isEmpty()) row.put("carTime", str(first.get("carTime")));
        row.put("carCount", cars.isEmpty() ? lng(p.get("carCount")) : cars.size());
        row.put("carDefault", carDefault);
        row.put("timeDownVO", Json.obj("day", String.valueOf(left / 1440), "hour", String.valueOf(left / 60 % 24),
                "minute", String.valueOf(left % 60)));
        return row;
    }

    /** Auction sessions: {list[{itemId, name, startTime}], total}; packs point to them by auctionId. */
    private Object auctionList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : s.list("auctions")) rows.add(copy(a, "itemId", "name", "startTime"));
        return ok(Json.obj("list", rows, "total", rows.size()));
    }

    private boolean packMatches(Map<String, Object> p, String type, String brand, String area) {
        List<Map<String, Object>> cars = carsOf(p);
        if (cars.isEmpty()) cars.add(p);
        for (Map<String, Object> c : cars)
            if ((type.isEmpty() || str(c.get("type")).equals(type)) && s.brandMatches(c.get("carBrand"), brand) && s.inArea(c, area))
                return true;
        return false;
    }

    private Object packList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : s.list("packs"))
            if ((r.p("auctionId").isEmpty() || str(p.get("auctionId")).equals(r.p("auctionId")))
                    && packMatches(p, r.p("carDefault.type"), r.p("carDefault.carBrand"), r.p("carDefault.provinceId")))
                rows.add(packRow(p));
        return ok(page(rows, r));
    }

    private Map<String, Object> pack(Req r, String id) {
        Map<String, Object> p = s.find("packs", "itemId", id);
        if (p == null) throw r.fail("竞拍不存在");
        return p;
    }

    private boolean isFavorite(Map<String, Object> u, Object packId) {
        for (Map<String, Object> f : mine("favorites", u)) if (str(f.get("packId")).equals(str(packId))) return true;
        return false;
    }

    /** Pack and dealer pages are open to guests (TOKEN ""; the app gates bidding itself); a stale token is still -2. */
    private Map<String, Object> userOrGuest(Req r) {
        return r.token.isEmpty() ? null : s.user(r);
    }

    private Object packDetail(Req r) {
        Map<String, Object> u = userOrGuest(r), p = pack(r, r.need("itemId", "缺少竞拍编号"));
        Map<String, Object> row = packRow(p);
        row.put("serviceMoney", num(p.get("serviceMoney")));
        // 合计价 (万) = highest bid (万) + service fee (元 per car) x cars.
        row.put("totalMoney", Math.round((num(p.get("maxMoney")) + wan(num(p.get("serviceMoney")) * lng(row.get("carCount")))) * 1e6) / 1e6);
        row.put("favorite", u != null && isFavorite(u, p.get("itemId")));
        return ok(row);
    }

    private static Map<String, Object> carRow(Map<String, Object> c) {
        return copy(c, "itemId", "carTime", "cmIndate", "carImgUrl", "carBrandViews", "carEmissionStandardView",
                "typeView", "carEngineBrandView", "carDriveTypeView");
    }

    private Object carinfoList(Req r) {
        String pack = r.p("packId"), ent = r.p("entrustingId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : s.list("cars")) {
            if (str(c.get("packId")).isEmpty()) continue;   // only cars that are up for auction
            if (!pack.isEmpty() && !str(c.get("packId")).equals(pack)) continue;
            if (!ent.isEmpty() && !str(c.get("entrustingId")).equals(ent)) continue;
            rows.add(carRow(c));
        }
        return ok(page(rows, r));
    }

    private static final String[][] CAR_FIELDS = {{"typeView", "车型"}, {"carBrandViews", "品牌"},
            {"carTime", "上牌时间"}, {"carMileage", "行驶里程(万公里)"}, {"carPlateNumber", "车牌号"},
            {"carColorView", "车身颜色"}, {"carEmissionStandardView", "排放标准"}, {"carDriveTypeView", "驱动形式"},
            {"carEngineBrandView", "发动机品牌"}, {"carHorsepower", "发动机马力"}, {"carFuelTypeView", "燃油种类"},
            {"carTankVolume", "罐体容量"}, {"carBoxLength", "箱体长度"}, {"carRailHeight", "栏板高度"},
            {"carWaterTypeView", "洒水方式"}, {"carWaterWidth", "洒水宽度"}, {"carWaterRange", "洒水射程"},
            {"carArmLength", "臂长"}, {"carLiftWeight", "起重质量"}, {"carLiftHeight", "起重高度"},
            {"carTransferRemark", "过户要求"}};

    /** One car: its picture, its stored data as name/value rows, and its stored photos in template order. */
    private Object carinfoDetail(Req r) {
        Map<String, Object> c = s.find("cars", "itemId", r.need("itemId", "缺少车辆编号"));
        if (c == null) throw r.fail("车辆不存在");
        List<Object> msgs = new ArrayList<>();
        for (String[] f : CAR_FIELDS)
            if (!str(c.get(f[0])).isEmpty()) msgs.add(Json.obj("name", f[1], "data", str(c.get(f[0]))));
        String area = s.areaNames(c.get("cityId"));
        if (!area.isEmpty()) msgs.add(Json.obj("name", "所在地区", "data", area));
        Map<String, Object> e = s.find("entrusting", "itemId", c.get("entrustingId"));
        if (e != null) msgs.add(Json.obj("name", "委托方", "data", str(e.get("name"))));
        Map<String, Object> p = s.find("packs", "itemId", c.get("packId"));
        if (p != null) msgs.add(Json.obj("name", "车包编号", "data", str(p.get("code"))));
        List<Object> imgs = new ArrayList<>();
        for (Map<String, Object> t : s.list("imgTemplates")) {
            Map<String, Object> i = carImg(c.get("itemId"), t.get("defaultImgId"));
            if (i != null && !str(i.get("imgUrl")).isEmpty())
                imgs.add(Json.obj("imgTitle", str(t.get("imgTitle")), "imgUrl", str(i.get("imgUrl"))));
        }
        return ok(Json.obj("itemId", c.get("itemId"), "carImgUrl", str(c.get("carImgUrl")),
                "carBrandViews", str(c.get("carBrandViews")), "typeView", str(c.get("typeView")),
                "messageList", msgs, "imgList", imgs));
    }

    private List<Object> entrusting(Req r, String area) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : s.list("entrusting"))
            if (str(e.get("name")).contains(r.p("name")) && s.inArea(e, area))
                rows.add(copy(e, "itemId", "name", "idCard", "contact", "contactMobile", "provinceId", "cityId",
                        "countyId", "areaNames", "address", "logUrl"));
        return rows;
    }

    private Object entrustingDetail(Req r) {
        userOrGuest(r);
        Map<String, Object> e = s.find("entrusting", "itemId", r.need("itemId", "缺少编号"));
        if (e == null) throw r.fail("委托方不存在");
        return ok(copy(e, "itemId", "name", "idCard", "contact", "contactMobile", "provinceId", "cityId", "countyId",
                "areaNames", "address", "logUrl"));
    }

    // ------------------------------------------------------------------ car-source listings

    private static Map<String, Object> messRow(Map<String, Object> m) {
        return copy(m, "itemId", "carImg", "carBrandViews", "typeView", "carNoDate", "carMileage", "areaNames",
                "carPrice", "verifyStatus");
    }

    private Object carmessList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : s.list("carmess"))
            if (lng(m.get("verifyStatus")) == 1 && (r.p("type").isEmpty() || str(m.get("type")).equals(r.p("type")))
                    && s.brandMatches(m.get("carBrand"), r.p("carBrand")) && s.inArea(m, r.p("provinceId")))
                rows.add(messRow(m));
        return ok(page(rows, r));
    }

    private static final String[][] MESS_FIELDS = {{"typeView", "车辆类型"}, {"carBrandViews", "品牌"},
            {"carNoDate", "上牌时间"}, {"carMileage", "行驶里程(万公里)"}, {"areaNames", "所在地区"}, {"contact", "联系人"},
            {"carBoxLength", "箱体长度"}, {"carRailHeight", "栏板高度"}, {"carTankVolume", "罐体容积"},
            {"carWaterTypeView", "洒水方式"}, {"carWaterWidth", "洒水宽度"}, {"carWaterRange", "洒水射程"},
            {"carArmLength", "臂长"}, {"carLiftWeight", "起重质量"}, {"carLiftHeight", "起重高度"}};

    private Object carmessDetail(Req r) {
        Map<String, Object> m = s.find("carmess", "itemId", r.need("id", "缺少车源编号"));
        if (m == null) throw r.fail("车源不存在");
        List<Object> msgs = new ArrayList<>();
        for (String[] f : MESS_FIELDS)
            if (!str(m.get(f[0])).isEmpty()) msgs.add(Json.obj("name", f[1], "data", str(m.get(f[0]))));
        return ok(Json.obj("itemId", m.get("itemId"), "carPrice", str(m.get("carPrice")), "carImg", str(m.get("carImg")),
                "messageList", msgs));
    }

    private Object carmessAdd(Req r) {
        Map<String, Object> u = s.user(r);
        String type = r.need("type", "请选择车辆类型");
        r.need("contactMobile", "请输入联系电话");
        Map<String, Object> m = Json.obj("itemId", s.nextId(), "userId", u.get("itemId"), "verifyStatus", 0L, "cmIndate", now());
        for (String k : new String[]{"contact", "contactMobile", "carBrand", "carNoDate", "carMileage", "cityId", "carPrice",
                "carBoxLength", "carRailHeight", "carTankVolume", "carWaterType", "carWaterWidth", "carWaterRange",
                "carArmLength", "carLiftWeight", "carLiftHeight"}) m.put(k, r.p(k));
        Map<String, Object> city = s.find("areas", "itemId", r.p("cityId"));
        m.put("type", type);
        m.put("provinceId", city == null ? "" : str(city.get("parentId")));
        m.put("typeView", s.enumLabel("EnCheXing", type));
        m.put("carWaterTypeView", s.enumLabel("EnSaShuiFangShi", r.p("carWaterType")));
        m.put("carBrandViews", s.brandName(r.p("carBrand")));
        m.put("areaNames", s.areaNames(r.p("cityId")));
        m.put("carImg", s.base + "img/listing-" + type + ".png");
        m.put("unlockPrice", 0);
        s.list("carmess").add(0, m);
        return ok(m.get("itemId"));
    }

    private Object carmessMy(Req r) {
        String vs = r.p("verifyStatus");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : mine("carmess", s.user(r)))
            if (vs.isEmpty() || str(m.get("verifyStatus")).equals(vs)) rows.add(messRow(m));
        return ok(page(rows, r));
    }

    // ------------------------------------------------------------------ favorites

    private Object favAdd(Req r) {
        Map<String, Object> u = s.user(r), p = pack(r, r.need("cartId", "缺少竞拍编号"));
        if (!isFavorite(u, p.get("itemId")))
            s.list("favorites").add(0, Json.obj("userId", u.get("itemId"), "packId", p.get("itemId"), "cmIndate", now()));
        return ok(null);
    }

    private Object favDelete(Req r) {
        Map<String, Object> u = s.user(r);
        String id = r.need("cartId", "缺少竞拍编号");
        s.list("favorites").removeIf(f -> str(f.get("userId")).equals(str(u.get("itemId"))) && str(f.get("packId")).equals(id));
        return ok(null);
    }

    private Object favMy(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> f : mine("favorites", s.user(r))) {
            Map<String, Object> p = s.find("packs", "itemId", f.get("packId"));
            if (p != null) rows.add(packRow(p));
        }
        return ok(page(rows, r));
    }

    // ------------------------------------------------------------------ orders and payment

    private Map<String, Object> newOrder(Map<String, Object> u, String kind, Object ref, double payMoney, String name, double money) {
        Map<String, Object> o = Json.obj("itemId", s.nextId(), "userId", u.get("itemId"), "kind", kind, "refId", ref,
                "payMoney", payMoney, "money", money, "count", "1", "name", name, "status", 0L, "cmIndate", now());
        s.list("orders").add(o);
        return o;
    }

    private static Map<String, Object> orderView(Map<String, Object> o) {
        return Json.obj("bodyData", o.get("name"), "produceId", str(o.get("itemId")), "count", o.get("count"),
                "payMoney", o.get("payMoney"), "productBean", Json.obj("name", o.get("name")));
    }

    private Object buyPack(Req r) {
        Map<String, Object> u = s.user(r), p = pack(r, r.need("itemId", "缺少竞拍编号"));
        double money = wan(r.money("money"));   // bid typed in 元, kept in 万
        refresh(p);
        if (lng(p.get("status")) != 1) throw r.fail("该竞拍不在进行中");
        if (lng(s.company(u).get("status")) != 1) throw r.fail("请先完成资质认证");
        if (money <= num(p.get("maxMoney"))) throw r.fail("报价须高于当前最高价 " + wanText(num(p.get("maxMoney"))));
        for (Map<String, Object> o : mine("offers", u))
            if (str(o.get("packId")).equals(str(p.get("itemId"))) && lng(o.get("status")) == 1) throw r.fail("您已报价，请追加报价");
        double deposit = p.containsKey("deposit") ? num(p.get("deposit")) : 1000;
        return ok(orderView(newOrder(u, "pack", p.get("itemId"), deposit, "竞拍保证金-" + str(p.get("code")), money)));
    }

    private Object buyMess(Req r) {
        Map<String, Object> u = s.user(r), m = s.find("carmess", "itemId", r.need("itemId", "缺少车源编号"));
        if (m == null) throw r.fail("车源不存在");
        Object unlocked = u.get("unlocked");
        if (num(m.get("unlockPrice")) <= 0 || str(m.get("userId")).equals(str(u.get("itemId")))
                || (unlocked instanceof List && ((List<Object>) unlocked).contains(str(m.get("itemId")))))
            return ok(str(m.get("contactMobile")));
        Map<String, Object> resp = ok(orderView(newOrder(u, "mess", m.get("itemId"), num(m.get("unlockPrice")), "查看车源联系方式", 0)));
        resp.put("code", 2);
        resp.put("errMsg", "需要支付后查看");
        resp.put("message", "需要支付后查看");
        return resp;
    }

    private Map<String, Object> unpaidOrder(Req r, Map<String, Object> u) {
        Map<String, Object> o = owned("orders", r.need("produceId", "缺少订单号"), u, r, "订单不存在");
        if (lng(o.get("status")) != 0) throw r.fail("订单已支付");
        return o;
    }

    private Object payWallet(Req r) {
        Map<String, Object> u = s.user(r), o = unpaidOrder(r, u);
        String kind = str(o.get("kind"));
        double pay = num(o.get("payMoney"));
        if (kind.equals("money")) throw r.fail("充值请使用第三方支付");
        if (pay > num(u.get("balance"))) throw r.fail("余额不足");
        Map<String, Object> p = kind.equals("pack") ? pack(r, str(o.get("refId"))) : null;
        if (p != null) {
            refresh(p);
            if (lng(p.get("status")) != 1) throw r.fail("该竞拍不在进行中");
            if (num(o.get("money")) <= num(p.get("maxMoney"))) throw r.fail("报价已被超过，请重新报价");
        }
        s.move(u, -pay, str(o.get("name")));
        settle(u, o, p, "wallet");
        return ok(null);
    }

    /** WeChat's payment notice for the order of this prepay id: a top-up credits the balance, the rest as the wallet pays. */
    void wechatPaid(String prepayId) {
        Map<String, Object> o = s.find("orders", "prepayId", prepayId);
        if (o == null || lng(o.get("status")) != 0) throw new IllegalArgumentException("no unpaid order with prepay id " + prepayId);
        Map<String, Object> u = s.userById(o.get("userId"));
        String kind = str(o.get("kind"));
        if (kind.equals("money")) s.move(u, num(o.get("payMoney")), str(o.get("name")));
        settle(u, o, kind.equals("pack") ? s.find("packs", "itemId", o.get("refId")) : null, "wechat");
    }

    /** Marks the order paid and lets it take effect: a deposit places the bid on pack p, a listing's phone is unlocked. */
    private void settle(Map<String, Object> u, Map<String, Object> o, Map<String, Object> p, String way) {
        o.put("status", 1L);
        o.put("payWay", way);
        o.put("payTime", now());
        if (p != null) {
            long id = s.nextId();
            s.list("offers").add(0, Json.obj("itemId", id, "code", "JP" + id, "userId", u.get("itemId"), "packId", p.get("itemId"),
                    "offerMoney", o.get("money"), "deposit", o.get("payMoney"), "status", 1L, "cmIndate", now()));
            p.put("maxMoney", o.get("money"));
        } else if (str(o.get("kind")).equals("mess")) {
            ((List<Object>) u.computeIfAbsent("unlocked", k -> new ArrayList<>())).add(str(o.get("refId")));
        }
    }

    /** Third-party app-payment pre-order stand-in: answers the fields the app reads; the order stays unpaid until StubServer.wechatPaid. */
    private Object payApp(Req r) {
        Map<String, Object> u = s.user(r), o;
        try {
            o = unpaidOrder(r, u);
        } catch (StubServer.Fail f) {
            Map<String, Object> e = StubServer.err(f.code, f.getMessage());
            e.put("return_code", f.getMessage());
            return e;
        }
        String prepay = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        o.put("prepayId", prepay);
        return ok(Json.obj("appid", "stub-appid", "mch_id", "1900000000", "prepay_id", prepay, "package_value", "Sign=WXPay",
                "nonce_str", UUID.randomUUID().toString().replace("-", ""), "time_stamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", UUID.randomUUID().toString().replace("-", "").toUpperCase(), "return_code", "SUCCESS"));
    }

    // ------------------------------------------------------------------ offers

    private Object myOffers(Req r) {
        Map<String, Object> u = s.user(r);
        for (Map<String, Object> p : s.list("packs")) refresh(p);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : mine("offers", u)) {
            Map<String, Object> p = s.find("packs", "itemId", o.get("packId"));
            if (p == null || (!r.p("type").isEmpty() && !str(o.get("status")).equals(r.p("type")))) continue;
            Map<String, Object> row = copy(o, "itemId", "code", "cmIndate", "offerMoney", "status");
            row.put("packBean", packRow(p));
            rows.add(row);
        }
        return ok(page(rows, r));
    }

    private Map<String, Object> ongoingOffer(Req r, Map<String, Object> u) {
        Map<String, Object> o = owned("offers", r.need("itemId", "缺少报价编号"), u, r, "报价不存在");
        Map<String, Object> p = pack(r, str(o.get("packId")));
        refresh(p);
        if (lng(o.get("status")) != 1 || lng(p.get("status")) != 1) throw r.fail("该竞拍已结束");
        return o;
    }

    private Object addOfferMoney(Req r) {
        Map<String, Object> u = s.user(r), o = ongoingOffer(r, u), p = pack(r, str(o.get("packId")));
        double money = wan(r.money("money"));   // bid typed in 元, kept in 万
        if (money <= num(p.get("maxMoney"))) throw r.fail("报价须高于当前最高价 " + wanText(num(p.get("maxMoney"))));
        o.put("offerMoney", money);
        o.put("cmIndate", now());
        p.put("maxMoney", money);
        return ok(null);
    }

    private Object breakOffer(Req r) {
        Map<String, Object> u = s.user(r), o = ongoingOffer(r, u), p = pack(r, str(o.get("packId")));
        o.put("status", 6L);   // abandoned: no longer in any my_offers tab
        if (num(o.get("deposit")) > 0) s.move(u, num(o.get("deposit")), "放弃竞拍退还保证金");
        double max = num(p.get("startMoney"));
        for (Map<String, Object> x : s.list("offers"))
            if (str(x.get("packId")).equals(str(p.get("itemId"))) && lng(x.get("status")) == 1) max = Math.max(max, num(x.get("offerMoney")));
        p.put("maxMoney", max);
        return ok(null);
    }

    // ------------------------------------------------------------------ inspector

    private static final String[][] CAR_VIEWS = {{"type", "typeView", "EnCheXing"}, {"carColor", "carColorView", "EnCheLiangYanSe"},
            {"carEmissionStandard", "carEmissionStandardView", "EnPaiFangBiaoZhun"}, {"carDriveType", "carDriveTypeView", "EnCheLiangQuDong"},
            {"carEngineBrand", "carEngineBrandView", "EnCheLiangFaDongJi"}, {"carFuelType", "carFuelTypeView", "EnCheLiangRanLiaoLeiXing"},
            {"carWaterType", "carWaterTypeView", "EnSaShuiFangShi"}};

    private Map<String, Object> myCar(Req r, Map<String, Object> m, String id) {
        Map<String, Object> c = s.find("cars", "itemId", id);
        if (c == null || !str(c.get("managerId")).equals(str(m.get("itemId")))) throw r.fail("车辆不存在");
        return c;
    }

    private Object carSave(Req r) {
        Map<String, Object> m = s.manager(r);
        if (s.find("entrusting", "itemId", r.need("entrustingId", "请选择委托方")) == null) throw r.fail("委托方不存在");
        r.need("type", "请选择车型");
        r.need("carBrand", "请选择品牌");
        Map<String, Object> c = r.p("itemId").isEmpty() ? null : myCar(r, m, r.p("itemId"));
        if (c == null) {
            c = Json.obj("itemId", s.nextId(), "managerId", m.get("itemId"), "packId", "", "carImgUrl", "", "cmIndate", now());
            s.list("cars").add(0, c);
        } else if (!str(c.get("packId")).isEmpty()) throw r.fail("车辆已打包，不能修改");
        for (Map.Entry<String, java.util.List<String>> e : r.params.entrySet())
            if (!e.getKey().equals("itemId") && !e.getValue().isEmpty()) c.put(e.getKey(), r.p(e.getKey()));
        c.put("carTime", ymd(str(c.get("carTime"))));   // the month picker sends yyyy-MM
        for (String[] v : CAR_VIEWS) c.put(v[1], s.enumLabel(v[2], c.get(v[0])));
        c.put("carBrandViews", s.brandName(c.get("carBrand")));
        Map<String, Object> city = s.find("areas", "itemId", c.get("cityId"));
        c.put("provinceId", city == null ? "" : str(city.get("parentId")));
        return ok(c.get("itemId"));
    }

    private Map<String, Object> carImg(Object carId, Object defaultImgId) {
        for (Map<String, Object> i : s.list("carImgs"))
            if (str(i.get("carId")).equals(str(carId)) && str(i.get("defaultImgId")).equals(str(defaultImgId))) return i;
        return null;
    }

    private Object defaultImgs(Req r) {
        Map<String, Object> c = myCar(r, s.manager(r), r.need("carId", "缺少车辆编号"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : s.list("imgTemplates")) {
            Map<String, Object> i = carImg(c.get("itemId"), t.get("defaultImgId"));
            String url = i == null ? str(t.get("defaultImgUrl")) : str(i.get("imgUrl"));
            rows.add(Json.obj("itemId", i == null ? 0L : lng(i.get("itemId")), "imgTitle", t.get("imgTitle"), "imgUrl", url,
                    "defaultImgUrl", url, "defaultImgId", lng(t.get("defaultImgId"))));
        }
        return ok(Json.obj("1", rows));
    }

    private static final Pattern BEAN = Pattern.compile("carImgBeans\\[(\\d+)]\\.(\\w+)");

    private Object saveImgs(Req r) {
        Map<String, Object> m = s.manager(r);
        java.util.TreeSet<String> idx = new java.util.TreeSet<>();
        List<String> keys = new ArrayList<>(r.params.keySet());
        keys.addAll(r.files.keySet());
        for (String k : keys) { Matcher x = BEAN.matcher(k); if (x.matches()) idx.add(x.group(1)); }
        if (idx.isEmpty()) throw r.fail("没有上传图片");
        for (String i : idx) {
            String pre = "carImgBeans[" + i + "].";
            Map<String, Object> c = myCar(r, m, r.need(pre + "carId", "缺少车辆编号"));
            String tpl = r.need(pre + "defaultImgId", "缺少图片模板编号");
            if (s.find("imgTemplates", "defaultImgId", tpl) == null) throw r.fail("图片模板不存在");
            StubServer.Part f = r.files.get(pre + "multipartFile");
            if (f == null) throw r.fail("缺少图片文件");
            Map<String, Object> img = carImg(c.get("itemId"), tpl);
            if (img == null) {
                img = Json.obj("itemId", s.nextId(), "carId", c.get("itemId"), "defaultImgId", lng(tpl));
                s.list("carImgs").add(img);
            }
            img.put("imgUrl", s.saveFile(f));
        }
        for (Map<String, Object> c : s.list("cars")) {
            Map<String, Object> firstImg = null;
            for (Map<String, Object> t : s.list("imgTemplates"))
                if (firstImg == null) firstImg = carImg(c.get("itemId"), t.get("defaultImgId"));
            if (firstImg != null) c.put("carImgUrl", firstImg.get("imgUrl"));
        }
        return ok(null);
    }

    private Object managerCarList(Req r) {
        Map<String, Object> m = s.manager(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : s.list("cars"))
            if (str(c.get("managerId")).equals(str(m.get("itemId"))) && str(c.get("packId")).isEmpty()) rows.add(carRow(c));
        return ok(Json.obj("list", rows, "total", rows.size()));
    }

    private Object packAdd(Req r) {
        Map<String, Object> m = s.manager(r);
        List<String> ids = r.all("packCarIds");
        if (ids.isEmpty()) throw r.fail("请选择要打包的车辆");
        double hold = wan(r.money("holdPrice"));   // entered in 元, kept in 万
        String auction = r.p("auctionId");
        if (!auction.isEmpty() && s.find("auctions", "itemId", auction) == null) throw r.fail("竞拍场次不存在");
        List<Map<String, Object>> cars = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> c = myCar(r, m, id);
            if (!str(c.get("packId")).isEmpty()) throw r.fail("车辆已在其他车包中");
            if (!cars.contains(c)) cars.add(c);
        }
        Map<String, Object> first = cars.get(0);
        long id = s.nextId();
        Map<String, Object> p = Json.obj("itemId", id, "code", "HM" + today().replace("-", "") + id,
                "packName", first.get("carBrandViews") + " " + first.get("typeView") + " 等" + cars.size() + "辆",
                "holdPrice", hold, "remark", r.p("remark"), "status", 0L, "maxMoney", 0.0, "startMoney", 0.0,
                "serviceMoney", 500.0, "deposit", 1000.0, "carLevelView", first.get("typeView"), "carTime", ymd(str(first.get("carTime"))), "auctionId", auction,
                "managerId", m.get("itemId"), "cmIndate", now(), "type", first.get("type"), "carBrand", first.get("carBrand"),
                "cityId", first.get("cityId"), "provinceId", first.get("provinceId"));
        for (Map<String, Object> c : cars) c.put("packId", id);
        s.list("packs").add(0, p);
        return ok(id);
    }

    private Map<String, Object> myPack(Req r, Map<String, Object> m, String id) {
        Map<String, Object> p = pack(r, id);
        if (!str(p.get("managerId")).equals(str(m.get("itemId")))) throw r.fail("车包不存在");
        return p;
    }

    private Object managerCars(Req r) {
        Map<String, Object> m = s.manager(r);
        String deal = r.p("dealStatus");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : s.list("packs")) {
            if (!str(p.get("managerId")).equals(str(m.get("itemId")))) continue;
            Map<String, Object> row = packRow(p);
            long st = lng(p.get("status"));
            if (deal.equals("0") && st > 1 || deal.equals("1") && st < 2) continue;
            rows.add(row);
        }
        return ok(page(rows, r));
    }

    private Object manPackDetail(Req r) {
        Map<String, Object> p = myPack(r, s.manager(r), r.need("itemId", "缺少车包编号"));
        Map<String, Object> row = packRow(p);
        row.put("serviceMoney", num(p.get("serviceMoney")));
        return ok(row);
    }

    private Object manPackCarList(Req r) {
        Map<String, Object> p = myPack(r, s.manager(r), r.need("packId", "缺少车包编号"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : carsOf(p)) rows.add(carRow(c));
        return ok(page(rows, r));
    }
}

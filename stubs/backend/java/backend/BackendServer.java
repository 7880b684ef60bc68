/*
 * Stand-in for the shop's REST backend: the server behind data/NetworkService (every /KOTON/... path
 * there). Not the shop's code; written from the app's calls. In-memory
 * state seeded from stubs/backend/seed.json, bound to 127.0.0.1 only. Every reply is HTTP 200 with a
 * JSON envelope {status:{code,message,token,cartItemCount,userMessage}, ...payload}. Also serves the
 * placeholder image (stubs/backend/placeholder.png) under /img/ and plain text pages under /pages/.
 * Card charges, wallet (Masterpass) purchase tokens and 3-D calls are billing: they decline unless a
 * test calls setPaid(true). The wallet token itself is no payment and is issued.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BackendServer {

    private static volatile boolean paid;
    private static final Locale TR = new Locale("tr", "TR");

    /** Test-only switch: card charges, wallet and 3-D calls succeed (paid) instead of declining. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Backend stand-in on " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return base + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- state

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Cart {
        String id = "c-" + UUID.randomUUID();
        final List<JsonObject> entries = new ArrayList<>();   // {entryNumber, productId (size variant), quantity}
        int nextEntry = 1;
        String coupon, giftNote, deliveryMode, deliveryCity, paymentMode;
        boolean gift;
        boolean owned;
    }

    static final class Account {
        JsonObject customer;
        String password;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> favourites = new ArrayList<>();
        Cart cart = new Cart();
    }

    static final class Session {
        final String token = "t-" + UUID.randomUUID();
        Account account;
        Cart cart;
        List<JsonObject> favourites = new ArrayList<>();
        List<String> orders = new ArrayList<>();   // guest orders of this session
    }

    static final class Req {
        Session s;
        JsonObject body;
        Map<String, String> q;
        String cartHeader;
        String userMessage;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final File dir;
    private final JsonObject seed;
    private final JsonObject settings;
    private final Properties credentials = new Properties();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Cart> carts = new HashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();    // by colour sku
    private final Map<String, String[]> variants = new HashMap<>();           // size variant id -> {sku, size}
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();  // by id, with "parent"
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();      // by incrementId
    private final Map<String, JsonObject> uploads = new HashMap<>();
    private final List<JsonObject> reminders = new ArrayList<>();
    private final List<JsonObject> contactMessages = new ArrayList<>();
    private int counter = 100000100;

    private BackendServer(int port) throws IOException {
        dir = findDir();
        try (Reader r = Files.newBufferedReader(new File(dir.getParentFile(), "credentials.properties").toPath(), StandardCharsets.UTF_8)) {
            credentials.load(r);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        settings = seed.getAsJsonObject("settings");
        load();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    private static File findDir() {
        String p = System.getProperty("backend.dir");
        if (p != null) return new File(p);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/backend/seed.json");
            if (f.isFile()) return f.getParentFile();
        }
        throw new IllegalStateException("stubs/backend/seed.json not found");
    }

    private void load() {
        for (JsonElement c : seed.getAsJsonArray("categories")) addCategory(c.getAsJsonObject(), null);
        for (JsonElement g : seed.getAsJsonArray("products")) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement c : group.getAsJsonArray("colors")) {
                JsonObject p = group.deepCopy();
                p.remove("colors");
                JsonObject col = c.getAsJsonObject();
                String sku = str(col, "sku");
                p.addProperty("sku", sku);
                p.addProperty("color", str(col, "color"));
                p.addProperty("productId", sku.replace("-", ""));
                p.addProperty("barcode", "8690000" + sku.replace("-", ""));
                p.add("stock", col.getAsJsonObject("stock"));
                p.addProperty("rank", products.size());
                products.put(sku, p);
                for (String size : col.getAsJsonObject("stock").keySet()) variants.put(sku + "_" + size, new String[]{sku, size});
            }
        }
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            Account a = new Account();
            a.password = str(c, "password");
            a.customer = customer(str(c, "customerId"), c);
            for (JsonElement ad : c.getAsJsonArray("addresses")) saveAddress(a, ad.getAsJsonObject(), null);
            for (JsonElement f : c.getAsJsonArray("favourites")) addFavourite(a.favourites, products.get(f.getAsString()), null);
            attachCart(a);
            accounts.put(lower(str(c, "email")), a);
            for (JsonElement o : c.getAsJsonArray("orders")) {
                JsonObject so = o.getAsJsonObject();
                Cart tmp = new Cart();
                for (JsonElement it : so.getAsJsonArray("items")) {
                    JsonArray i = it.getAsJsonArray();
                    tmp.entries.add(entry(tmp, i.get(0).getAsString() + "_" + i.get(1).getAsString(), i.get(2).getAsInt()));
                }
                JsonObject ad = a.addresses.get(so.get("addressIndex").getAsInt());
                JsonObject order = order(str(so, "incrementId"), tmp, a.customer, ad, ad, str(so, "paymentMethod"), null, 1, 0);
                order.addProperty("createDate", str(so, "createDate"));
                order.addProperty("status", str(so, "status"));
                order.addProperty("shippingDescription", base + "/pages/shipping");
            }
        }
    }

    private void addCategory(JsonObject c, String parent) {
        JsonObject copy = c.deepCopy();
        copy.remove("children");
        if (parent != null) copy.addProperty("parent", parent);
        categories.put(str(c, "id"), copy);
        if (c.has("children")) for (JsonElement ch : c.getAsJsonArray("children")) addCategory(ch.getAsJsonObject(), str(c, "id"));
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, "image/png", Files.readAllBytes(new File(dir, "placeholder.png").toPath()));
                return;
            }
            if (path.startsWith("/pages/")) {
                JsonElement page = seed.getAsJsonObject("pages").get(path.substring(7));
                String html = "<html><body><p>" + (page == null ? "Sayfa bulunamadı." : page.getAsString()) + "</p></body></html>";
                send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.q = query(ex.getRequestURI().getRawQuery());
            String text = new String(readAll(ex), StandardCharsets.UTF_8).trim();
            r.body = text.isEmpty() ? new JsonObject() : JsonParser.parseReader(new StringReader(text)).getAsJsonObject();
            r.cartHeader = ex.getRequestHeaders().getFirst("shoppingCartId");
            String token = ex.getRequestHeaders().getFirst("authenticationToken");
            JsonObject out;
            synchronized (this) {
                out = handle(path, token, r);
            }
            send(ex, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject out = new JsonObject();
            out.add("status", status(500, "Sunucu hatası: " + e, null, 0, null, null));
            send(ex, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        return m;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject handle(String path, String token, Req r) {
        String name = path.startsWith("/KOTON/") ? path.substring(7) : path;
        JsonObject payload;
        int code = 200;
        String message = null;
        boolean init = name.equals("v3/initialize.json") || name.equals("v2/initialize.json");
        r.s = token == null ? null : sessions.get(token);
        try {
            if (init) payload = initialize(r, name.startsWith("v3"));
            else if (r.s == null) throw new Fail(2072, "Oturum geçersiz.");
            else payload = dispatch(name, r);
        } catch (Fail f) {
            payload = new JsonObject();
            code = f.code;
            message = f.getMessage();
        }
        Session s = r.s;
        payload.add("status", status(code, message, s == null ? null : s.token, s == null ? 0 : count(s.cart),
                code == 200 ? r.userMessage : message, code == 200 ? "SUCCESS" : "ERROR"));
        return payload;
    }

    private static JsonObject status(int code, String message, String token, int cartCount, String userMessage, String type) {
        JsonObject st = new JsonObject();
        st.addProperty("code", code);
        st.addProperty("message", message);
        st.addProperty("token", token);
        st.addProperty("cartItemCount", cartCount);
        if (userMessage != null) st.add("userMessage", o("message", userMessage, "type", type));
        return st;
    }

    private JsonObject dispatch(String name, Req r) {
        switch (name) {
            case "v1/login.json": return login(r);
            case "v1/register.json": return register(r);
            case "v1/getCustomer.json": return o("customer", account(r).customer);
            case "v1/updateCustomer.json": return updateCustomer(r);
            case "v1/changePassword.json": return changePassword(r);
            case "v1/resetPassword.json": return resetPassword(r);
            case "v1/facebookLogin.json": return facebookLogin(r);
            case "v1/facebookNewUserData.json": return facebookNewUserData(r);
            case "v1/homepage.json": return homepage(r.s);
            case "v1/categoryPage.json": return categoryPage();
            case "v2/products.json": return r.body.has("fileName") || r.body.has("boundingBox") ? visualList(r) : categoryList(r);
            case "v2/searchProducts.json": return search(r);
            case "v1/productDetail.json": return productDetail(r);
            case "v1/barcodeDetail.json": return barcodeDetail(r);
            case "v1/uploadImage.json": return uploadImage(r);
            case "v1/addToShoppingCart.json": return addToCart(r);
            case "v1/getShoppingCart.json": return cartReply(r);
            case "v1/shoppingCartItemCount.json": return o("cartItemCount", count(r.s.cart));
            case "v1/deleteShoppingCartItem.json": return deleteCartItem(r);
            case "v1/bulkUpdateShoppingCart.json": return bulkUpdateCart(r);
            case "v1/cartEntryToFavourite.json": return cartEntryToFavourite(r);
            case "v1/applyCoupon.json": return applyCoupon(r);
            case "v1/removeCoupon.json": r.s.cart.coupon = null; return cartReply(r);
            case "v1/giftWrap.json": return giftWrap(r);
            case "v1/calculateCart.json": return calculateCart(r);
            case "v1/favouriteProducts.json": return favourites(r);
            case "v1/favouriteProduct.json": return addFavourite(r);
            case "v1/removeFavourite.json": return removeFavourite(r);
            case "v1/bulkUpdateFavourites.json": return bulkUpdateFavourites(r);
            case "v1/addFavouriteToCart.json": return favouriteToCart(r);
            case "v1/subscribeSizeReminder.json": return subscribeSizeReminder(r);
            case "v1/storeCities.json": return storeCities(r);
            case "v1/findAtStore.json": return findAtStore(r);
            case "v1/store.json": return stores(r);
            case "v1/cities.json": return o("cities", cities(null));
            case "v1/counties.json": return counties(r);
            case "v1/customerAddresses.json": return addresses(r.s.account);
            case "v1/insertCustomerAddress.json": saveAddress(account(r), r.body, null); return addresses(r.s.account);
            case "v1/updateCustomerAddress.json": return updateAddress(r);
            case "v1/deleteCustomerAddress.json": return deleteAddress(r);
            case "v1/orderHistory.json": return orderHistory(r);
            case "v1/orderDetail.json": return o("orderDetail", findOrder(r, str(r.body, "orderId")));
            case "v1/trackOrder.json": return trackOrder(r);
            case "v1/contactSubjects.json": return o("contactSubjects", codeNames(seed.getAsJsonArray("contactSubjects")));
            case "v1/contactTypes.json": return o("contactTypes", codeNames(contactTypes(r).getAsJsonArray("types")));
            case "v1/contactDetails.json": return contactDetails(r);
            case "v1/contactForm.json": return contactForm(r);
            case "v1/initCheckout.json": return initCheckout(r);
            case "v1/deliveryModes.json": return deliveryModes(r);
            case "v1/switchDeliveryMode.json": return switchDeliveryMode(r);
            case "v1/switchPaymentMode.json": return switchPaymentMode(r);
            case "v1/installments.json": return installments(r);
            case "v1/agreements.json": return agreements(r);
            case "v1/placeOrder.json": return placeOrder(r);
            case "v1/getMasterpassCardInfos.json": return cardInfos(r);
            case "v1/masterPassToken.json": return masterPassToken(r);
            case "v1/getMasterpassPurchaseToken.json":
            case "v1/getMasterpassCardsListToken.json":
                wallet();
                return o("masterPassToken", "mp-" + UUID.randomUUID());
            default: throw new Fail(404, "Bilinmeyen adres: " + name);
        }
    }

    // ---------------------------------------------------------------- session, account

    private JsonObject initialize(Req r, boolean v3) {
        if (v3 && !(credentials.getProperty("clientId").equals(str(r.body, "clientId"))
                && credentials.getProperty("clientSecret").equals(str(r.body, "clientSecret"))
                && credentials.getProperty("grantType").equals(str(r.body, "grantType")))) {
            r.s = null;
            throw new Fail(401, "İstemci bilgileri geçersiz.");
        }
        if (r.s == null) {
            Session s = new Session();
            Cart c = r.cartHeader == null ? null : carts.get(r.cartHeader);
            s.cart = c != null && !c.owned ? c : newCart();
            sessions.put(s.token, s);
            r.s = s;
        }
        JsonObject init = seed.getAsJsonObject("init");
        JsonObject out = new JsonObject();
        for (String k : new String[]{"favouritesDisabled", "customerBalanceDisabled", "pickUpInStoreEnabled", "forceUpdate",
                "latestVersion", "minVersion", "storeLink", "searchBarText", "deliveryText", "couponUsageEnabled", "imageSearchEnabled", "languages"}) {
            out.add(k, init.get(k));
        }
        for (Map.Entry<String, JsonElement> u : init.getAsJsonObject("urls").entrySet()) {
            out.add(u.getKey(), o("title", u.getValue().getAsString(), "icon", base + "/img/" + u.getKey() + ".png", "url", base + "/pages/" + u.getKey()));
        }
        out.addProperty("registerContractUrl", base + "/pages/registerContract");
        out.addProperty("dataPermissionRequestUrl", base + "/pages/dataPermission");
        out.addProperty("dataSecurityUrl", base + "/pages/dataSecurity");
        out.addProperty("deliveryReturnUrl", base + "/pages/deliveryReturn");
        out.add("productBadges", new JsonArray());
        out.addProperty("masterpassEnabled", settings.get("masterpassEnabled").getAsBoolean());
        userData(r.s, out);
        return out;
    }

    private Cart newCart() {
        Cart c = new Cart();
        carts.put(c.id, c);
        return c;
    }

    private void attachCart(Account a) {
        a.cart.owned = true;
        carts.put(a.cart.id, a.cart);
    }

    private void userData(Session s, JsonObject out) {
        JsonObject c = s.account == null ? null : s.account.customer;
        out.add("userData", o("customerId", c == null ? null : str(c, "customerId"), "shoppingCartId", s.cart.id));
        out.addProperty("shoppingCartItemCount", count(s.cart));
        out.add("customer", c);
    }

    private Account account(Req r) {
        if (r.s.account == null) throw new Fail(2010, "Bu işlem için giriş yapmalısınız.");
        return r.s.account;
    }

    private JsonObject customer(String id, JsonObject src) {
        JsonObject c = new JsonObject();
        int gender = src.has("gender") ? src.get("gender").getAsInt() : src.has("genderId") ? src.get("genderId").getAsInt() : 0;
        c.addProperty("customerId", id);
        c.addProperty("status", "ACTIVE");
        c.addProperty("userName", str(src, "email"));
        for (String k : new String[]{"firstName", "lastName", "email", "phone", "facebookAuthToken"}) c.addProperty(k, str(src, k));
        c.addProperty("gender", gender);
        c.addProperty("genderId", String.valueOf(gender));
        c.addProperty("birthDate", birthDate(str(src, "birthDate")));
        c.addProperty("alertMeWithEMail", bool(src, "alertMeWithEMail"));
        c.addProperty("alertMeWithSMS", bool(src, "alertMeWithSMS"));
        c.add("children", new JsonArray());
        c.addProperty("createTime", new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
        c.addProperty("customerType", "MEMBER");
        c.addProperty("valid", true);
        return c;
    }

    /** "d / M / yyyy" (the app's form) or "dd.MM.yyyy" -> "dd.MM.yyyy"; null stays null. */
    private static String birthDate(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        String[] p = s.split("[^0-9]+");
        if (p.length != 3) throw new Fail(2005, "Doğum tarihi geçersiz.");
        return String.format("%02d.%02d.%s", Integer.parseInt(p[0]), Integer.parseInt(p[1]), p[2]);
    }

    private JsonObject loginAs(Req r, Account a) {
        Session guest = r.s;
        Session s = new Session();
        s.account = a;
        s.cart = a.cart;
        for (JsonObject e : guest.cart.entries) {
            if (guest.account == null) addToCart(s.cart, str(e, "productId"), e.get("quantity").getAsInt(), true);
        }
        if (guest.account == null) {
            guest.cart.entries.clear();
            for (JsonObject f : guest.favourites) addFavourite(a.favourites, products.get(str(f, "sku")), str(f, "variant"));
            guest.favourites.clear();
        }
        s.favourites = a.favourites;
        sessions.put(s.token, s);
        r.s = s;
        JsonObject out = new JsonObject();
        userData(s, out);
        out.addProperty("registerContractUrl", base + "/pages/registerContract");
        return out;
    }

    private JsonObject login(Req r) {
        Account a = accounts.get(lower(str(r.body, "email")));
        if (a == null || !a.password.equals(str(r.body, "password"))) throw new Fail(2002, "E-posta adresi veya şifre hatalı.");
        return loginAs(r, a);
    }

    private JsonObject register(Req r) {
        JsonObject b = r.body;
        String email = lower(str(b, "email"));
        if (empty(email) || !email.contains("@") || empty(str(b, "password"))) throw new Fail(2003, "E-posta adresi ve şifre zorunludur.");
        if (accounts.containsKey(email)) throw new Fail(2001, "Bu e-posta adresi ile kayıtlı bir üye var.");
        Account a = new Account();
        a.password = str(b, "password");
        a.customer = customer("C" + (++counter), b);
        attachCart(a);
        accounts.put(email, a);
        return loginAs(r, a);
    }

    private JsonObject updateCustomer(Req r) {
        Account a = account(r);
        JsonObject b = r.body;
        String email = lower(str(b, "email"));
        String old = lower(str(a.customer, "email"));
        if (!empty(email) && !email.equals(old)) {
            if (accounts.containsKey(email)) throw new Fail(2001, "Bu e-posta adresi ile kayıtlı bir üye var.");
            accounts.remove(old);
            accounts.put(email, a);
        }
        JsonObject c = customer(str(a.customer, "customerId"), b);
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            if (!e.getValue().isJsonNull() && (b.has(e.getKey()) || e.getKey().startsWith("gender") || e.getKey().equals("userName"))) a.customer.add(e.getKey(), e.getValue());
        }
        r.userMessage = "Bilgileriniz güncellendi.";
        return o("customer", a.customer);
    }

    private JsonObject changePassword(Req r) {
        Account a = account(r);
        String old = first(r.body, "oldPassword", "currentPassword");
        String neu = first(r.body, "newPassword", "password");
        if (!a.password.equals(old)) throw new Fail(2006, "Mevcut şifreniz hatalı.");
        if (empty(neu) || neu.length() < 6) throw new Fail(2007, "Yeni şifre en az 6 karakter olmalı.");
        a.password = neu;
        return o("message", "Şifreniz değiştirildi.");
    }

    private JsonObject resetPassword(Req r) {
        if (!accounts.containsKey(lower(str(r.body, "email")))) throw new Fail(2004, "Bu e-posta adresi ile kayıtlı üye bulunamadı.");
        r.userMessage = "Şifre sıfırlama bağlantısı e-posta adresinize gönderildi.";
        return new JsonObject();
    }

    /** The account a Facebook token belongs to: one that carries it, or the seed profile's email. */
    private Account facebookAccount(String token) {
        JsonObject prof = seed.getAsJsonObject("facebookProfiles").getAsJsonObject(token);
        for (Account a : accounts.values()) {
            if (token.equals(str(a.customer, "facebookAuthToken"))) return a;
            if (prof != null && lower(str(prof, "email")).equals(lower(str(a.customer, "email")))) return a;
        }
        return null;
    }

    private JsonObject facebookLogin(Req r) {
        String token = str(r.body, "facebookAuthToken");
        if (empty(token)) throw new Fail(400, "Facebook ile giriş yapılamadı.");
        Account a = facebookAccount(token);
        if (a == null) throw new Fail(400, "Bu Facebook hesabı ile kayıtlı üye bulunamadı.");
        a.customer.addProperty("facebookAuthToken", token);
        return loginAs(r, a);
    }

    private JsonObject facebookNewUserData(Req r) {
        String token = str(r.body, "facebookAuthToken");
        if (empty(token)) throw new Fail(400, "Facebook bilgileri alınamadı.");
        Account a = facebookAccount(token);
        if (a != null) {
            a.customer.addProperty("facebookAuthToken", token);
            return loginAs(r, a);
        }
        JsonObject prof = seed.getAsJsonObject("facebookProfiles").getAsJsonObject(token);
        JsonObject c = prof == null ? new JsonObject() : prof.deepCopy();
        c.addProperty("facebookAuthToken", token);
        c.addProperty("valid", false);
        return o("customer", c);
    }

    // ---------------------------------------------------------------- pages, categories

    private JsonObject catNode(String id) {
        JsonObject c = categories.get(id);
        if (c == null) throw new IllegalStateException("no category " + id);
        JsonObject n = o("id", id, "name", str(c, "name"), "title", str(c, "name"));
        n.addProperty("categoryPageImageUrl", base + "/img/cat-" + id + ".png");
        n.addProperty("homePageImageUrl", base + "/img/home-" + id + ".png");
        n.addProperty("ratio", 1.5);
        n.add("categoryLink", o("type", "category", "categoryId", id, "query", ""));
        return n;
    }

    private List<String> childrenOf(String id) {
        List<String> l = new ArrayList<>();
        for (JsonObject c : categories.values()) if (id.equals(str(c, "parent"))) l.add(str(c, "id"));
        return l;
    }

    /**
     * Wrapper nodes {category, subCategories} as the category screens read them; null for a leaf.
     * With all = true (grid tiles) each node's list starts with an "all of it" leaf, so a tile
     * always opens a list.
     */
    private JsonArray wrappers(String id, boolean all) {
        List<String> kids = childrenOf(id);
        if (kids.isEmpty()) return null;
        JsonArray a = new JsonArray();
        for (String k : kids) {
            JsonArray sub = wrappers(k, false);
            if (all) {
                JsonObject node = catNode(k);
                node.addProperty("name", "Tüm " + str(node, "name"));
                JsonArray l = new JsonArray();
                l.add(o("category", node));
                if (sub != null) l.addAll(sub);
                sub = l;
            }
            JsonObject w = o("category", catNode(k));
            w.add("subCategories", sub);
            a.add(w);
        }
        return a;
    }

    private JsonObject homepage(Session s) {
        JsonArray containers = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("home")) {
            JsonObject h = e.getAsJsonObject();
            JsonArray comps = new JsonArray();
            for (JsonElement b : h.getAsJsonArray("banners")) comps.add(o("title", str(categories.get(b.getAsString()), "name"), "category", catNode(b.getAsString())));
            JsonObject car = h.getAsJsonObject("carousel");
            JsonArray items = new JsonArray();
            for (JsonElement sku : car.getAsJsonArray("skus")) items.add(listItem(products.get(sku.getAsString()), s));
            comps.add(o("title", str(car, "title"), "products", items));
            JsonObject c = o("title", str(h, "title"), "selected", bool(h, "selected"), "components", comps);
            c.add("category", catNode(str(h, "category")));
            containers.add(c);
        }
        return o("containers", containers);
    }

    private JsonObject categoryPage() {
        JsonArray containers = new JsonArray();
        boolean firstTab = true;
        for (JsonObject top : categories.values()) {
            if (top.has("parent")) continue;
            JsonArray comps = new JsonArray();
            for (String k : childrenOf(str(top, "id"))) {
                JsonObject comp = o("title", str(categories.get(k), "name"), "category", catNode(k));
                comp.add("subCategories", wrappers(k, true));
                comps.add(comp);
            }
            containers.add(o("title", str(top, "name"), "selected", firstTab, "components", comps));
            firstTab = false;
        }
        JsonObject camp = seed.getAsJsonObject("campaignPage");
        JsonArray comps = new JsonArray();
        for (JsonElement id : camp.getAsJsonArray("categories")) comps.add(o("title", str(categories.get(id.getAsString()), "name"), "category", catNode(id.getAsString())));
        containers.add(o("title", str(camp, "title"), "selected", false, "components", comps));
        return o("containers", containers);
    }

    private boolean inCategory(JsonObject p, String catId) {
        for (String c = str(p, "category"); c != null; c = str(categories.get(c), "parent")) if (c.equals(catId)) return true;
        return false;
    }

    // ---------------------------------------------------------------- products

    private static String money(double v) {
        return String.format(Locale.US, "%.2f TL", v);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double price(JsonObject p) {
        return p.get("price").getAsDouble();
    }

    private String image(JsonObject p, int n) {
        return base + "/img/" + str(p, "sku") + "-" + n + ".png";
    }

    private int stock(String variant) {
        String[] v = variants.get(variant);
        return v == null ? 0 : products.get(v[0]).getAsJsonObject("stock").get(v[1]).getAsInt();
    }

    private boolean isFavourite(Session s, JsonObject p) {
        if (s != null) for (JsonObject f : s.favourites) if (str(p, "sku").equals(str(f, "sku"))) return true;
        return false;
    }

    private JsonObject listItem(JsonObject p, Session s) {
        JsonObject i = o("productId", str(p, "productId"), "sku", str(p, "sku"), "parentSku", str(p, "parentSku"), "name", str(p, "name"));
        i.addProperty("price", money(price(p)));
        i.addProperty("oldPrice", p.has("oldPrice") ? money(p.get("oldPrice").getAsDouble()) : null);
        i.addProperty("imageUrl", image(p, 1));
        i.addProperty("color", str(p, "color"));
        i.addProperty("favourite", isFavourite(s, p));
        return i;
    }

    private JsonArray sizes(JsonObject p) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("stock").entrySet()) {
            String id = str(p, "sku") + "_" + e.getKey();
            int n = e.getValue().getAsInt();
            JsonObject s = o("sizeId", e.getKey(), "prodSizeId", id, "shoppingCartId", id, "value", e.getKey());
            s.addProperty("quantity", n);
            s.addProperty("exist", n > 0);
            s.addProperty("isExist", n > 0);
            a.add(s);
        }
        return a;
    }

    private List<JsonObject> siblings(JsonObject p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : products.values()) if (str(q, "parentSku").equals(str(p, "parentSku"))) l.add(q);
        return l;
    }

    private JsonArray colorCodes(JsonObject p) {
        JsonArray a = new JsonArray();
        for (JsonObject q : siblings(p)) a.add(o("color", str(q, "color"), "productId", str(q, "sku")));
        return a;
    }

    private JsonObject productModel(JsonObject p, Session s) {
        JsonObject m = listItem(p, s);
        m.remove("imageUrl");
        m.addProperty("shareUrl", base + "/p/" + str(p, "sku"));
        m.add("sizes", sizes(p));
        JsonArray options = new JsonArray();
        for (JsonObject q : siblings(p)) options.add(o("prodSku", str(q, "sku"), "imageUrl", image(q, 1), "selected", q == p));
        m.add("options", options);
        JsonArray images = new JsonArray();
        for (int n = 1; n <= 3; n++) images.add(image(p, n));
        m.add("images", images);
        m.add("thumbs", images);
        m.addProperty("productDescription", str(p, "description"));
        m.addProperty("productMaterial", str(p, "material"));
        m.addProperty("modelCode", str(p, "parentSku"));
        m.add("colorCodes", colorCodes(p));
        if (p.has("human")) m.add("humanModel", p.get("human"));
        return m;
    }

    /** By list productId, colour sku, parent sku (its first colour), size variant id or barcode. */
    private JsonObject resolve(String id) {
        if (id == null) return null;
        if (products.containsKey(id)) return products.get(id);
        if (variants.containsKey(id)) return products.get(variants.get(id)[0]);
        for (JsonObject p : products.values()) {
            if (id.equals(str(p, "productId")) || id.equals(str(p, "parentSku")) || id.equals(str(p, "barcode"))) return p;
        }
        return null;
    }

    private JsonObject productDetail(Req r) {
        JsonObject p = resolve(str(r.body, "productId"));
        if (p == null) throw new Fail(2027, "Ürün bulunamadı.");
        return o("productModel", productModel(p, r.s));
    }

    private JsonObject barcodeDetail(Req r) {
        String code = str(r.body, "barcodeNumber");
        for (JsonObject p : products.values()) {
            if (str(p, "barcode").equals(code)) {
                JsonArray a = new JsonArray();
                a.add(listItem(p, r.s));
                return o("products", a);
            }
        }
        throw new Fail(2028, "Bu barkoda ait ürün bulunamadı.");
    }

    // filters: selectedFilterIds / query = groups "key=value;value;" joined by ':'
    private static Map<String, Set<String>> parseFilters(String s, Map<String, Set<String>> into) {
        if (s == null) return into;
        for (String g : s.split(":")) {
            int i = g.indexOf('=');
            if (i <= 0) continue;
            Set<String> vals = new LinkedHashSet<>();
            for (String v : g.substring(i + 1).split(";")) if (!v.isEmpty()) vals.add(v);
            into.put(g.substring(0, i), vals);
        }
        return into;
    }

    private String priceRange(JsonObject p) {
        double v = price(p);
        for (JsonElement e : seed.getAsJsonArray("priceRanges")) {
            String[] b = str(e.getAsJsonObject(), "id").split("-", -1);
            if (v >= Double.parseDouble(b[0]) && (b[1].isEmpty() || v < Double.parseDouble(b[1]))) return str(e.getAsJsonObject(), "id");
        }
        return null;
    }

    private List<String> facet(JsonObject p, String key) {
        List<String> l = new ArrayList<>();
        if (key.equals("color")) l.add(str(p, "color"));
        else if (key.equals("price")) l.add(priceRange(p));
        else for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("stock").entrySet()) if (e.getValue().getAsInt() > 0) l.add(e.getKey());
        return l;
    }

    private JsonObject listing(Req r, List<JsonObject> all, String title, String type, int pageSize) {
        JsonObject b = r.body;
        Map<String, Set<String>> sel = parseFilters(str(b, "selectedFilterIds"), parseFilters(str(b, "query"), new LinkedHashMap<>()));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : all) {
            boolean ok = true;
            for (Map.Entry<String, Set<String>> e : sel.entrySet()) {
                if (!e.getValue().isEmpty() && Collections.disjoint(e.getValue(), facet(p, e.getKey()))) ok = false;
            }
            if (ok) hits.add(p);
        }
        String sort = empty(str(b, "sort")) ? "recommended" : str(b, "sort");
        Comparator<JsonObject> cmp = Comparator.comparingInt(p -> p.get("rank").getAsInt());
        if (sort.equals("priceAsc")) cmp = Comparator.comparingDouble(BackendServer::price);
        if (sort.equals("priceDesc")) cmp = Comparator.comparingDouble(p -> -price(p));
        if (sort.equals("nameAsc")) cmp = Comparator.comparing(p -> str(p, "name"), java.text.Collator.getInstance(TR));
        if (sort.equals("discount")) cmp = Comparator.comparingInt(p -> p.has("oldPrice") ? 0 : 1);
        hits.sort(cmp);
        int page = Math.max(1, b.has("page") ? b.get("page").getAsInt() : 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(hits.size(), page * pageSize); i++) items.add(listItem(hits.get(i), r.s));
        JsonObject out = o("filterType", type, "categoryTitle", title, "products", items);
        JsonArray sorts = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("sortingOptions")) {
            JsonObject so = e.getAsJsonObject().deepCopy();
            so.addProperty("selectedMessage", String.valueOf(sort.equals(str(so, "key"))));
            sorts.add(so);
        }
        out.add("sortingOptions", sorts);
        JsonArray filters = new JsonArray();
        JsonObject info = new JsonObject();
        StringBuilder current = new StringBuilder();
        String[][] groups = {{"color", "Renk"}, {"size", "Beden"}, {"price", "Fiyat"}};
        for (String[] g : groups) {
            Set<String> values = new LinkedHashSet<>();
            for (JsonObject p : all) values.addAll(facet(p, g[0]));
            if (g[0].equals("price")) {
                Set<String> ordered = new LinkedHashSet<>();
                for (JsonElement e : seed.getAsJsonArray("priceRanges")) if (values.contains(str(e.getAsJsonObject(), "id"))) ordered.add(str(e.getAsJsonObject(), "id"));
                values = ordered;
            }
            Set<String> chosen = sel.getOrDefault(g[0], Collections.emptySet());
            JsonArray fi = new JsonArray();
            List<String> names = new ArrayList<>();
            for (String v : values) {
                String label = v;
                if (g[0].equals("price")) for (JsonElement e : seed.getAsJsonArray("priceRanges")) if (v.equals(str(e.getAsJsonObject(), "id"))) label = str(e.getAsJsonObject(), "name");
                fi.add(o("filterId", v + ";", "filterValue", label, "selected", chosen.contains(v)));
                if (chosen.contains(v)) names.add(label);
            }
            String text = String.join(", ", names);
            JsonObject f = o("filterItemType", g[0], "filterTitle", g[1], "singleChoice", false, "items", fi);
            f.addProperty("emptyFilterId", g[0] + "=");
            f.addProperty("selectedText", text);
            filters.add(f);
            if (!names.isEmpty()) info.addProperty(g[1], text);
            if (chosen.isEmpty()) continue;
            current.append(g[0]).append('=');
            for (String v : chosen) current.append(v).append(';');
            current.append(':');
        }
        out.add("filters", filters);
        out.add("selectedFiltersInfo", info);
        Set<String> cats = new LinkedHashSet<>(), genders = new LinkedHashSet<>();
        for (JsonObject p : all) {
            cats.add(str(categories.get(str(p, "category")), "name"));
            String c = str(p, "category");
            while (categories.get(c).has("parent")) c = str(categories.get(c), "parent");
            genders.add(str(categories.get(c), "name"));
        }
        out.add("availableFilters", o("category", cats, "gender", genders));
        out.add("pagination", o("currentPage", page - 1, "totalResults", hits.size()));
        out.addProperty("currentQuery", current.toString());
        return out;
    }

    private int pageSize() {
        return settings.get("pageSize").getAsInt();
    }

    private JsonObject categoryList(Req r) {
        String id = str(r.body, "categoryId");
        if (id == null || !categories.containsKey(id)) throw new Fail(2026, "Kategori bulunamadı.");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : products.values()) if (inCategory(p, id)) all.add(p);
        return listing(r, all, str(categories.get(id), "name"), "category", pageSize());
    }

    private JsonObject search(Req r) {
        String text = str(r.body, "searchText") == null ? "" : str(r.body, "searchText").trim();
        String t = text.toLowerCase(TR);
        for (JsonElement e : seed.getAsJsonArray("searchRedirects")) {
            JsonObject red = e.getAsJsonObject().deepCopy();
            if (str(red, "text").equals(t)) {
                red.remove("text");
                return o("redirection", red);
            }
        }
        List<String> named = new ArrayList<>();
        for (JsonObject c : categories.values()) if (str(c, "name").toLowerCase(TR).equals(t)) named.add(str(c, "id"));
        if (named.size() == 1) return o("redirection", o("categoryCode", named.get(0), "query", ""));
        JsonObject exact = resolve(text);
        if (exact != null) return o("redirection", o("productCode", str(exact, "productId")));
        if (t.isEmpty()) throw new Fail(2025, "Lütfen aranacak kelimeyi giriniz.");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : products.values()) {
            String hay = (str(p, "name") + " " + str(p, "color") + " " + str(categories.get(str(p, "category")), "name")).toLowerCase(TR);
            boolean ok = true;
            for (String w : t.split("\\s+")) ok &= hay.contains(w);
            if (ok) all.add(p);
        }
        return listing(r, all, text, "search", pageSize());
    }

    private JsonObject uploadImage(Req r) {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(str(r.body, "imageFileBase64"))));
        } catch (IOException | RuntimeException e) {
            img = null;
        }
        if (img == null) throw new Fail(2031, "Görsel okunamadı.");
        int w = img.getWidth(), h = img.getHeight();
        JsonArray found = seed.getAsJsonArray("visualSearch");
        JsonArray results = new JsonArray();
        for (int i = 0; i < found.size(); i++) {
            JsonObject v = found.get(i).getAsJsonObject();
            int y1 = i * h / found.size(), y2 = (i + 1) * h / found.size();
            JsonObject res = o("boundingBox", "0," + y1 + "," + w + "," + y2, "boundingBoxArea", w * (y2 - y1), "categoryIndex", i);
            res.addProperty("categoryName", str(v, "categoryName"));
            res.addProperty("categoryTitle", str(v, "categoryTitle"));
            res.addProperty("detectedObjectId", i + 1);
            res.addProperty("filtered", false);
            res.add("genders", v.get("genders"));
            res.addProperty("score", round(0.9 - i * 0.1));
            res.addProperty("category", str(v, "category"));
            results.add(res);
        }
        String file = "vs-" + (++counter) + ".jpg";
        JsonObject model = o("faces", new JsonArray(), "results", results, "filename", file);
        model.addProperty("imageRatio", (double) w / h);
        model.addProperty("success", 1);
        uploads.put(file, model);
        return o("uploadImageResponse", model);
    }

    private JsonObject visualList(Req r) {
        JsonObject up = uploads.get(str(r.body, "fileName"));
        if (up == null) throw new Fail(2030, "Görsel bulunamadı, lütfen tekrar yükleyiniz.");
        JsonArray results = up.getAsJsonArray("results");
        JsonObject hit = results.get(0).getAsJsonObject();
        for (JsonElement e : results) if (str(e.getAsJsonObject(), "boundingBox").equals(str(r.body, "boundingBox"))) hit = e.getAsJsonObject();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : products.values()) if (inCategory(p, str(hit, "category"))) all.add(p);
        int size = r.body.has("pageSize") && r.body.get("pageSize").getAsInt() > 0 ? r.body.get("pageSize").getAsInt() : pageSize();
        return listing(r, all, str(hit, "categoryTitle"), "visualSearch", size);
    }

    // ---------------------------------------------------------------- cart

    private static int count(Cart c) {
        int n = 0;
        if (c != null) for (JsonObject e : c.entries) n += e.get("quantity").getAsInt();
        return n;
    }

    private static JsonObject entry(Cart c, String variant, int qty) {
        return o("entryNumber", c.nextEntry++, "productId", variant, "quantity", qty);
    }

    private JsonObject findEntry(Cart c, String entryNumber, String variant) {
        for (JsonObject e : c.entries) {
            if (String.valueOf(e.get("entryNumber").getAsInt()).equals(entryNumber) || (entryNumber == null && str(e, "productId").equals(variant))) return e;
        }
        throw new Fail(2050, "Ürün sepette bulunamadı.");
    }

    /** Adds qty of a size variant; cap = true clips to stock silently (merging a guest cart). */
    private void addToCart(Cart c, String variant, int qty, boolean cap) {
        if (variant == null || !variants.containsKey(variant)) throw new Fail(2049, "Lütfen beden seçiniz.");
        if (qty < 1) throw new Fail(2049, "Adet geçersiz.");
        JsonObject e = null;
        for (JsonObject x : c.entries) if (str(x, "productId").equals(variant)) e = x;
        int have = e == null ? 0 : e.get("quantity").getAsInt();
        int n = have + qty;
        if (n > stock(variant)) {
            if (!cap) throw new Fail(2049, stock(variant) == 0 ? "Bu beden tükendi." : "Stokta yeterli ürün yok.");
            n = stock(variant);
        }
        if (n <= have) return;
        if (e == null) c.entries.add(entry(c, variant, n));
        else e.addProperty("quantity", n);
    }

    private JsonObject addToCart(Req r) {
        int qty = r.body.has("quantity") ? r.body.get("quantity").getAsInt() : 1;
        addToCart(r.s.cart, str(r.body, "productId"), qty, false);
        r.userMessage = "Ürün sepetinize eklendi.";
        return new JsonObject();
    }

    private JsonObject coupon(String code) {
        for (JsonElement e : seed.getAsJsonArray("coupons")) if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        return null;
    }

    private double subTotal(Cart c) {
        double sub = 0;
        for (JsonObject e : c.entries) sub += price(products.get(variants.get(str(e, "productId"))[0])) * e.get("quantity").getAsInt();
        return round(sub);
    }

    private double discount(Cart c, double sub) {
        JsonObject cp = c.coupon == null ? null : coupon(c.coupon);
        if (cp == null || (cp.has("min") && sub < cp.get("min").getAsDouble())) return 0;
        return round(cp.has("percent") ? sub * cp.get("percent").getAsDouble() / 100 : Math.min(sub, cp.get("amount").getAsDouble()));
    }

    private JsonObject deliveryModeSeed(String code) {
        for (JsonElement e : seed.getAsJsonArray("deliveryModes")) if (str(e.getAsJsonObject(), "code").equals(code)) return e.getAsJsonObject();
        return null;
    }

    /** {sub, discount, shipping, fee, grand} */
    private double[] totals(Cart c) {
        double sub = subTotal(c), disc = discount(c, sub);
        JsonObject mode = deliveryModeSeed(c.deliveryMode == null ? "standard-delivery" : c.deliveryMode);
        double ship = c.entries.isEmpty() ? 0 : mode.get("cost").getAsDouble();
        if (!mode.has("fastOnly") && sub - disc >= settings.get("freeShippingLimit").getAsDouble()) ship = 0;
        double fee = "payatdoor".equals(c.paymentMode) ? settings.get("payAtDoorFee").getAsDouble() : 0;
        if (c.gift) fee += settings.get("giftWrapFee").getAsDouble();
        return new double[]{sub, disc, ship, fee, round(sub - disc + ship + fee)};
    }

    private static JsonObject summary(double[] t) {
        JsonArray items = new JsonArray();
        items.add(o("title", "Ara Toplam", "value", money(t[0])));
        if (t[1] > 0) items.add(o("title", "İndirim", "value", money(-t[1])));
        items.add(o("title", "Kargo", "value", t[2] == 0 ? "Ücretsiz" : money(t[2])));
        if (t[3] > 0) items.add(o("title", "Hizmet Bedeli", "value", money(t[3])));
        if (t.length > 5) items.add(o("title", "Vade Farkı", "value", money(t[5])));
        items.add(o("title", "Toplam", "value", money(t[4])));
        return o("priceItems", items, "totalPrice", money(t[4]));
    }

    private JsonObject cartItem(JsonObject e) {
        String[] v = variants.get(str(e, "productId"));
        JsonObject p = products.get(v[0]);
        int q = e.get("quantity").getAsInt();
        JsonObject i = o("itemId", String.valueOf(e.get("entryNumber").getAsInt()), "entryNumber", e.get("entryNumber").getAsInt(),
                "productId", str(e, "productId"), "sku", v[0]);
        i.addProperty("parentSku", str(p, "parentSku"));
        i.addProperty("name", str(p, "name"));
        i.addProperty("brand", str(settings, "brand"));
        i.addProperty("categoryName", str(categories.get(str(p, "category")), "name"));
        i.addProperty("image", image(p, 1));
        i.addProperty("size", v[1]);
        i.addProperty("color", str(p, "color"));
        i.addProperty("price", money(price(p)));
        i.addProperty("oldPrice", p.has("oldPrice") ? money(p.get("oldPrice").getAsDouble()) : null);
        i.addProperty("quantity", q);
        i.addProperty("stock", stock(str(e, "productId")));
        i.add("sizeList", sizes(p));
        i.add("colorCodes", colorCodes(p));
        return i;
    }

    private JsonObject cartJson(Session s) {
        Cart c = s.cart;
        double[] t = totals(c);
        JsonObject j = o("shoppingCartId", c.id, "shoppingCartGuid", c.id);
        JsonArray items = new JsonArray();
        JsonArray warnings = new JsonArray(), money = new JsonArray(), discounts = new JsonArray();
        for (JsonObject e : c.entries) {
            items.add(cartItem(e));
            if (e.get("quantity").getAsInt() > stock(str(e, "productId"))) warnings.add(str(products.get(variants.get(str(e, "productId"))[0]), "name") + " için yeterli stok yok.");
        }
        double limit = settings.get("freeShippingLimit").getAsDouble();
        if (!c.entries.isEmpty() && t[0] - t[1] < limit) money.add(money(limit - t[0] + t[1]) + " daha ekleyin, kargo bedava.");
        if (t[1] > 0) discounts.add(c.coupon.toUpperCase(Locale.ROOT) + " kuponu ile " + money(t[1]) + " indirim.");
        j.add("shoppingCartItemList", items);
        j.add("suggestionMessages", new JsonArray());
        j.add("discountMessages", discounts);
        j.add("moneyMessages", money);
        j.add("warningMessages", warnings);
        j.addProperty("total", t[0]);
        j.addProperty("subTotal", t[0]);
        j.addProperty("totalDiscount", t[1]);
        j.addProperty("shippingPrice", t[2]);
        j.addProperty("grandTotal", t[4]);
        j.addProperty("totalTax", round(t[4] - t[4] / 1.2));
        j.add("orderSummary", summary(t));
        j.addProperty("email", s.account == null ? null : str(s.account.customer, "email"));
        j.addProperty("deliveryMode", c.deliveryMode);
        j.addProperty("paymentMode", c.paymentMode);
        j.addProperty("shoppingCartItemCount", count(c));
        j.addProperty("couponCode", c.coupon);
        j.addProperty("couponApplied", c.coupon != null);
        j.addProperty("giftWrapped", c.gift);
        j.addProperty("giftNote", c.giftNote);
        return j;
    }

    private JsonObject cartReply(Req r) {
        return o("shoppingCart", cartJson(r.s));
    }

    private JsonObject deleteCartItem(Req r) {
        String n = r.body.has("entryNumber") && r.body.get("entryNumber").getAsInt() > 0 ? String.valueOf(r.body.get("entryNumber").getAsInt()) : null;
        r.s.cart.entries.remove(findEntry(r.s.cart, n, str(r.body, "productId")));
        return cartReply(r);
    }

    private JsonObject bulkUpdateCart(Req r) {
        Cart c = r.s.cart;
        List<JsonObject> before = new ArrayList<>();
        for (JsonObject e : c.entries) before.add(e.deepCopy());
        int next = c.nextEntry;
        List<JsonObject> favs = new ArrayList<>();
        try {
            for (JsonElement el : r.body.getAsJsonArray("items")) {
                JsonObject it = el.getAsJsonObject();
                String action = str(it, "actionType");
                if ("SAME".equals(action)) continue;
                JsonObject e = findEntry(c, String.valueOf(it.get("entryNumber").getAsInt()), null);
                if ("DELETE".equals(action) || "FAVORITE".equals(action)) {
                    c.entries.remove(e);
                    if ("FAVORITE".equals(action)) favs.add(e);
                } else if ("CHANGE".equals(action)) {
                    String variant = str(it, "productId") == null ? str(e, "productId") : str(it, "productId");
                    int q = it.has("quantity") && it.get("quantity").getAsInt() > 0 ? it.get("quantity").getAsInt() : e.get("quantity").getAsInt();
                    c.entries.remove(e);
                    JsonObject same = null;
                    for (JsonObject x : c.entries) if (str(x, "productId").equals(variant)) same = x;
                    if (same != null) c.entries.remove(same);
                    if (!variants.containsKey(variant)) throw new Fail(2049, "Lütfen beden seçiniz.");
                    int total = q + (same == null ? 0 : same.get("quantity").getAsInt());
                    if (total > stock(variant)) throw new Fail(2049, "Stokta yeterli ürün yok.");
                    e.addProperty("productId", variant);
                    e.addProperty("quantity", total);
                    c.entries.add(e);
                } else {
                    throw new Fail(2052, "Geçersiz işlem: " + action);
                }
            }
        } catch (Fail f) {
            c.entries.clear();
            c.entries.addAll(before);
            c.nextEntry = next;
            throw f;
        }
        c.entries.sort(Comparator.comparingInt(e -> e.get("entryNumber").getAsInt()));
        for (JsonObject e : favs) addFavourite(r.s.favourites, products.get(variants.get(str(e, "productId"))[0]), str(e, "productId"));
        return cartReply(r);
    }

    private JsonObject cartEntryToFavourite(Req r) {
        JsonObject e = findEntry(r.s.cart, str(r.body, "entryNumber"), null);
        r.s.cart.entries.remove(e);
        addFavourite(r.s.favourites, products.get(variants.get(str(e, "productId"))[0]), str(e, "productId"));
        r.userMessage = "Ürün favorilerinize taşındı.";
        return cartReply(r);
    }

    private JsonObject applyCoupon(Req r) {
        String code = str(r.body, "couponCode");
        JsonObject cp = code == null ? null : coupon(code.trim());
        if (cp == null) throw new Fail(2053, "Geçersiz kupon kodu.");
        if (cp.has("min") && subTotal(r.s.cart) < cp.get("min").getAsDouble()) {
            throw new Fail(2053, "Bu kupon için sepet tutarı en az " + money(cp.get("min").getAsDouble()) + " olmalı.");
        }
        r.s.cart.coupon = str(cp, "code");
        r.userMessage = "Kupon uygulandı.";
        return cartReply(r);
    }

    private JsonObject giftWrap(Req r) {
        Cart c = r.s.cart;
        c.gift = bool(r.body, "isChecked");
        c.giftNote = c.gift ? str(r.body, "giftNote") : null;
        return o("isGifted", c.gift);
    }

    private double installmentRate(String card, int n) {
        JsonObject inst = seed.getAsJsonObject("installments");
        boolean bin = false;
        for (JsonElement b : inst.getAsJsonArray("bins")) bin |= card != null && card.startsWith(b.getAsString());
        JsonElement rate = inst.getAsJsonObject("rates").get(String.valueOf(n));
        if (n == 1 || n == 0) return 0;
        if (!bin || rate == null) throw new Fail(2086, "Bu kart ile " + n + " taksit yapılamaz.");
        return rate.getAsDouble();
    }

    private JsonObject installments(Req r) {
        String card = str(r.body, "creditCartNumber");
        if (card == null || card.replaceAll("[^0-9*]", "").length() < 6) throw new Fail(2087, "Kart numarası geçersiz.");
        double grand = totals(r.s.cart)[4];
        JsonArray a = new JsonArray();
        for (String n : seed.getAsJsonObject("installments").getAsJsonObject("rates").keySet()) {
            int k = Integer.parseInt(n);
            double rate;
            try {
                rate = installmentRate(card, k);
            } catch (Fail f) {
                continue;
            }
            double total = round(grand * (1 + rate / 100));
            a.add(o("option", k, "paymentAmount", money(total / k), "totalAmount", money(total)));
        }
        return o("installments", a);
    }

    private JsonObject calculateCart(Req r) {
        double[] t = totals(r.s.cart);
        int n = r.body.has("numberOfInstallments") ? r.body.get("numberOfInstallments").getAsInt() : 1;
        double interest = round(t[4] * installmentRate(str(r.body, "creditCartNumber"), n) / 100);
        return o("orderSummary", summary(new double[]{t[0], t[1], t[2], t[3], round(t[4] + interest), interest}));
    }

    // ---------------------------------------------------------------- favourites

    private void addFavourite(List<JsonObject> favs, JsonObject p, String variant) {
        if (p == null) throw new Fail(2027, "Ürün bulunamadı.");
        for (JsonObject f : favs) {
            if (str(f, "sku").equals(str(p, "sku"))) {
                if (variant != null) f.addProperty("variant", variant);
                return;
            }
        }
        int n = 1;
        for (JsonObject f : favs) n = Math.max(n, Integer.parseInt(str(f, "entryNumber")) + 1);
        favs.add(o("entryNumber", String.valueOf(n), "sku", str(p, "sku"), "variant", variant));
    }

    private JsonObject favouriteModel(JsonObject f) {
        JsonObject p = products.get(str(f, "sku"));
        String variant = str(f, "variant");
        JsonObject m = o("entryNumber", str(f, "entryNumber"), "productId", variant != null ? variant : str(p, "productId"), "sku", str(p, "sku"));
        m.addProperty("parentSku", str(p, "parentSku"));
        m.addProperty("name", str(p, "name"));
        m.addProperty("image", image(p, 1));
        m.addProperty("color", str(p, "color"));
        m.addProperty("size", variant == null ? null : variants.get(variant)[1]);
        m.add("sizeList", sizes(p));
        m.add("colorCodes", colorCodes(p));
        m.addProperty("price", money(price(p)));
        m.addProperty("oldPrice", p.has("oldPrice") ? money(p.get("oldPrice").getAsDouble()) : null);
        return m;
    }

    private JsonObject favourites(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject f : r.s.favourites) a.add(favouriteModel(f));
        return o("favorites", a);
    }

    private JsonObject addFavourite(Req r) {
        JsonObject p = resolve(str(r.body, "productId"));
        String id = str(r.body, "productId");
        addFavourite(r.s.favourites, p, variants.containsKey(id) ? id : null);
        r.userMessage = "Ürün favorilerinize eklendi.";
        return new JsonObject();
    }

    private JsonObject removeFavourite(Req r) {
        JsonObject p = resolve(str(r.body, "productId"));
        boolean removed = false;
        for (Iterator<JsonObject> it = r.s.favourites.iterator(); p != null && it.hasNext(); ) {
            if (str(it.next(), "sku").equals(str(p, "sku"))) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) throw new Fail(2051, "Ürün favorilerinizde bulunamadı.");
        r.userMessage = "Ürün favorilerinizden çıkarıldı.";
        return new JsonObject();
    }

    private JsonObject findFavourite(List<JsonObject> favs, String entryNumber) {
        for (JsonObject f : favs) if (str(f, "entryNumber").equals(entryNumber)) return f;
        throw new Fail(2051, "Ürün favorilerinizde bulunamadı.");
    }

    private void favouriteToCart(Session s, JsonObject f, String variant) {
        addToCart(s.cart, variant != null ? variant : str(f, "variant"), 1, false);
        s.favourites.remove(f);
    }

    private JsonObject bulkUpdateFavourites(Req r) {
        List<JsonObject> favs = r.s.favourites;
        for (JsonElement el : r.body.getAsJsonArray("items")) {
            JsonObject it = el.getAsJsonObject();
            String action = str(it, "actionType");
            if ("SAME".equals(action)) continue;
            JsonObject f = findFavourite(favs, str(it, "entryNumber"));
            String id = str(it, "productId");
            if ("DELETE".equals(action)) favs.remove(f);
            else if ("ADDTOCART".equals(action)) favouriteToCart(r.s, f, variants.containsKey(id) ? id : null);
            else if ("CHANGE".equals(action)) {
                if (!variants.containsKey(id)) throw new Fail(2049, "Lütfen beden seçiniz.");
                f.addProperty("sku", variants.get(id)[0]);
                f.addProperty("variant", id);
            } else throw new Fail(2052, "Geçersiz işlem: " + action);
        }
        return favourites(r);
    }

    private JsonObject favouriteToCart(Req r) {
        favouriteToCart(r.s, findFavourite(r.s.favourites, str(r.body, "entryNumber")), null);
        r.userMessage = "Ürün sepetinize eklendi.";
        return new JsonObject();
    }

    private JsonObject subscribeSizeReminder(Req r) {
        String variant = str(r.body, "productId");
        if (!variants.containsKey(variant)) throw new Fail(2027, "Ürün bulunamadı.");
        if (empty(str(r.body, "email")) && empty(str(r.body, "phoneNumber"))) throw new Fail(2055, "E-posta veya telefon giriniz.");
        if (stock(variant) > 0) throw new Fail(2054, "Bu beden stokta mevcut.");
        reminders.add(r.body);
        r.userMessage = "Beden stoğa girdiğinde size haber vereceğiz.";
        return o("isSubscribed", true);
    }

    // ---------------------------------------------------------------- cities, stores

    private JsonObject city(String id) {
        for (JsonElement e : seed.getAsJsonArray("cities")) if (str(e.getAsJsonObject(), "cityId").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private String countyName(JsonObject city, String county) {
        for (JsonElement e : city.getAsJsonArray("children")) if (str(e.getAsJsonObject(), "cityId").equals(county)) return str(e.getAsJsonObject(), "name");
        return null;
    }

    /** CityItems; with a store filter only cities (and counties) holding a matching store. */
    private JsonArray cities(List<JsonObject> stores) {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray kids = new JsonArray();
            for (JsonElement k : c.getAsJsonArray("children")) {
                boolean has = stores == null;
                if (stores != null) for (JsonObject s : stores) has |= str(s, "county").equals(str(k.getAsJsonObject(), "cityId"));
                if (has) kids.add(k);
            }
            if (kids.size() > 0) a.add(o("cityId", str(c, "cityId"), "name", str(c, "name"), "children", kids));
        }
        return a;
    }

    private JsonObject counties(Req r) {
        JsonObject c = city(r.q.get("cityId"));
        JsonArray a = new JsonArray();
        if (c != null) for (JsonElement k : c.getAsJsonArray("children")) a.add(o("cityId", str(k.getAsJsonObject(), "cityId"), "name", str(k.getAsJsonObject(), "name")));
        return o("counties", a);
    }

    private List<JsonObject> storesWith(String sku, String size) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            String sizes = sku == null ? "" : str(s.getAsJsonObject("stock"), sku);
            if (sku == null || (sizes != null && (size == null || ("," + sizes + ",").contains("," + size + ",")))) l.add(s);
        }
        return l;
    }

    private JsonObject storeJson(JsonObject s) {
        JsonObject c = city(str(s, "city"));
        JsonObject j = o("storeId", str(s, "storeId"), "storeName", str(s, "storeName"), "storePhone", str(s, "storePhone"), "address", str(s, "address"));
        j.addProperty("lattitude", str(s, "lattitude"));
        j.addProperty("longitude", str(s, "longitude"));
        j.addProperty("storeCityId", str(s, "city"));
        j.addProperty("storeCityName", str(c, "name"));
        j.addProperty("storeCountyId", str(s, "county"));
        j.addProperty("storeCountyName", countyName(c, str(s, "county")));
        return j;
    }

    private JsonObject storeCities(Req r) {
        String sku = r.q.get("productId"), size = r.q.get("size");
        if (sku != null && resolve(sku) != null) sku = str(resolve(sku), "sku");
        JsonArray a = cities(storesWith(sku, size));
        JsonObject out = new JsonObject();
        out.add("cities", a.size() == 0 ? JsonNull.INSTANCE : a);
        return out;
    }

    private JsonObject storeList(List<JsonObject> l, String city, String county) {
        JsonArray a = new JsonArray();
        for (JsonObject s : l) {
            if ((empty(city) || city.equals(str(s, "city"))) && (empty(county) || county.equals(str(s, "county")))) a.add(storeJson(s));
        }
        return o("stores", a);
    }

    private JsonObject findAtStore(Req r) {
        JsonObject p = resolve(str(r.body, "productId"));
        if (p == null) throw new Fail(2027, "Ürün bulunamadı.");
        return storeList(storesWith(str(p, "sku"), str(r.body, "size")), str(r.body, "cityId"), str(r.body, "countyId"));
    }

    private JsonObject stores(Req r) {
        List<JsonObject> all = storesWith(null, null);
        if (r.q.containsKey("latitude") || r.q.containsKey("longitude")) {
            double lat = Double.parseDouble(r.q.getOrDefault("latitude", "0")), lon = Double.parseDouble(r.q.getOrDefault("longitude", "0"));
            all.sort(Comparator.comparingDouble(s -> distance(lat, lon, Double.parseDouble(str(s, "lattitude")), Double.parseDouble(str(s, "longitude")))));
            return storeList(all, null, null);
        }
        return storeList(all, r.q.get("cityId"), r.q.get("countyId"));
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject address(JsonObject b, String id) {
        JsonObject c = city(str(b, "cityId"));
        String county = c == null ? null : countyName(c, str(b, "countyId"));
        if (county == null) throw new Fail(2060, "Lütfen il ve ilçe seçiniz.");
        for (String k : new String[]{"firstName", "lastName", "address", "phone"}) {
            if (empty(str(b, k))) throw new Fail(2061, "Lütfen tüm alanları doldurunuz.");
        }
        JsonObject a = o("customerAddressId", id, "name", empty(str(b, "name")) ? "Adresim" : str(b, "name"), "firstName", str(b, "firstName"), "lastName", str(b, "lastName"));
        for (String k : new String[]{"email", "phone", "address", "postalCode", "cityId", "countyId"}) a.addProperty(k, str(b, k));
        a.addProperty("cityName", str(c, "name"));
        a.addProperty("countyName", county);
        return a;
    }

    private void saveAddress(Account acc, JsonObject b, String id) {
        JsonObject a = address(b, id == null ? "A" + (++counter) : id);
        a.addProperty("defaultShippingAddress", acc.addresses.isEmpty());
        a.addProperty("defaultBillingAddress", acc.addresses.isEmpty());
        for (int i = 0; i < acc.addresses.size(); i++) {
            if (str(acc.addresses.get(i), "customerAddressId").equals(id)) {
                a.add("defaultShippingAddress", acc.addresses.get(i).get("defaultShippingAddress"));
                a.add("defaultBillingAddress", acc.addresses.get(i).get("defaultBillingAddress"));
                acc.addresses.set(i, a);
                return;
            }
        }
        acc.addresses.add(a);
    }

    private JsonObject findAddress(Account acc, String id) {
        for (JsonObject a : acc.addresses) if (str(a, "customerAddressId").equals(id)) return a;
        throw new Fail(2062, "Adres bulunamadı.");
    }

    private JsonObject addresses(Account acc) {
        JsonArray list = new JsonArray();
        JsonObject out = o("customerAddresses", list);
        if (acc != null) {
            for (JsonObject a : acc.addresses) {
                list.add(a);
                if (bool(a, "defaultShippingAddress")) out.add("customerDefaultShippingAddress", a);
                if (bool(a, "defaultBillingAddress")) out.add("customerDefaultBillingAddress", a);
            }
        }
        return out;
    }

    private JsonObject updateAddress(Req r) {
        Account acc = account(r);
        String id = str(r.body, "customerAddressId");
        findAddress(acc, id);
        saveAddress(acc, r.body, id);
        return addresses(acc);
    }

    private JsonObject deleteAddress(Req r) {
        Account acc = account(r);
        JsonObject a = findAddress(acc, str(r.body, "customerAddressId"));
        acc.addresses.remove(a);
        if (!acc.addresses.isEmpty()) {
            for (String k : new String[]{"defaultShippingAddress", "defaultBillingAddress"}) {
                if (bool(a, k)) acc.addresses.get(0).addProperty(k, true);
            }
        }
        return addresses(acc);
    }

    // ---------------------------------------------------------------- orders, contact

    private JsonObject order(String id, Cart c, JsonObject customer, JsonObject ship, JsonObject bill, String payment, String card, int installments, double rate) {
        double[] t = totals(c);
        if (rate > 0) t = new double[]{t[0], t[1], t[2], t[3], round(t[4] * (1 + rate / 100)), round(t[4] * rate / 100)};
        JsonObject o = o("incrementId", id, "grandTotal", t[4], "shippingTotal", t[2], "orderedTotal", t[0]);
        o.addProperty("discountTotal", t[1]);
        o.addProperty("createDate", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
        o.addProperty("paymentMethod", "payatdoor".equals(payment) ? "KAPIDA ÖDEME" : "Kredi Kartı");
        o.addProperty("creditCard", card == null ? "" : "Kredi Kartı");
        o.addProperty("creditCardNumber", card == null ? "" : card.substring(0, 6) + "******" + card.substring(card.length() - 4));
        o.add("shippingAddress", ship);
        o.add("billingAddress", bill);
        JsonArray items = new JsonArray();
        for (JsonObject e : c.entries) {
            String[] v = variants.get(str(e, "productId"));
            JsonObject p = products.get(v[0]);
            JsonObject i = o("thumbUrl", image(p, 1), "name", str(p, "name"), "productId", str(p, "productId"), "sku", v[0]);
            i.addProperty("parentSku", str(p, "parentSku"));
            i.addProperty("color", str(p, "color"));
            i.addProperty("size", v[1]);
            i.addProperty("price", money(price(p)));
            i.addProperty("quantity", e.get("quantity").getAsInt());
            items.add(i);
        }
        o.add("products", items);
        o.addProperty("status", "payatdoor".equals(payment) ? "Onay Bekliyor" : "Hazırlanıyor");
        o.add("orderSummary", summary(t));
        o.addProperty("email", customer != null ? str(customer, "email") : str(ship, "email"));
        o.addProperty("customerId", customer == null ? null : str(customer, "customerId"));
        o.addProperty("installmentCount", installments);
        o.addProperty("orderText", "Siparişiniz alındı. Sipariş numaranız: " + id);
        o.addProperty("phone", str(ship, "phone"));
        orders.put(id, o);
        return o;
    }

    private JsonObject findOrder(Req r, String id) {
        JsonObject o = id == null ? null : orders.get(id);
        boolean mine = o != null && (r.s.orders.contains(id) || (r.s.account != null && str(r.s.account.customer, "customerId").equals(str(o, "customerId"))));
        if (!mine) throw new Fail(2070, "Sipariş bulunamadı.");
        return o;
    }

    private JsonObject orderHistory(Req r) {
        Account a = account(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders.values()) if (str(a.customer, "customerId").equals(str(o, "customerId"))) mine.add(0, o);
        int size = settings.get("orderPageSize").getAsInt();
        int page = Math.max(0, Integer.parseInt(r.q.getOrDefault("page", "0")));
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            JsonObject o = mine.get(i);
            int q = 0;
            for (JsonElement p : o.getAsJsonArray("products")) q += p.getAsJsonObject().get("quantity").getAsInt();
            JsonObject h = o("incrementId", str(o, "incrementId"), "status", str(o, "status"), "image", str(o.getAsJsonArray("products").get(0).getAsJsonObject(), "thumbUrl"), "quantity", q);
            h.addProperty("grandTotal", money(o.get("grandTotal").getAsDouble()));
            h.addProperty("shippingDescription", str(o, "shippingDescription"));
            h.addProperty("createDate", str(o, "createDate"));
            list.add(h);
        }
        return o("orders", list);
    }

    private static String digits(String s) {
        String d = s == null ? "" : s.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private JsonObject trackOrder(Req r) {
        JsonObject o = orders.get(str(r.body, "orderId"));
        String email = str(r.body, "email"), phone = digits(str(r.body, "phone"));
        boolean ok = o != null && ((!empty(email) && email.equalsIgnoreCase(str(o, "email"))) || (!phone.isEmpty() && phone.equals(digits(str(o, "phone")))));
        if (!ok) throw new Fail(2071, "Bu bilgilerle eşleşen sipariş bulunamadı.");
        return o("orderDetail", o);
    }

    private static JsonArray codeNames(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) out.add(o("code", str(e.getAsJsonObject(), "code"), "name", str(e.getAsJsonObject(), "name")));
        return out;
    }

    private static JsonObject byCode(JsonArray a, String code) {
        for (JsonElement e : a) if (str(e.getAsJsonObject(), "code").equals(code)) return e.getAsJsonObject();
        throw new Fail(2100, "Konu bulunamadı.");
    }

    private JsonObject contactTypes(Req r) {
        return byCode(seed.getAsJsonArray("contactSubjects"), first(r.body, "subjectCode", "subject"));
    }

    private JsonObject contactDetails(Req r) {
        JsonObject type = byCode(contactTypes(r).getAsJsonArray("types"), first(r.body, "typeCode", "type"));
        return o("contactDetails", codeNames(type.getAsJsonArray("details")));
    }

    private JsonObject contactForm(Req r) {
        JsonObject b = r.body;
        JsonObject type = byCode(contactTypes(r).getAsJsonArray("types"), str(b, "type"));
        byCode(type.getAsJsonArray("details"), str(b, "detail"));
        if (empty(str(b, "name")) || empty(str(b, "email")) || !str(b, "email").contains("@") || empty(str(b, "message"))) {
            throw new Fail(2101, "Lütfen ad, e-posta ve mesaj alanlarını doldurunuz.");
        }
        contactMessages.add(b);
        return o("message", "Mesajınız alındı, en kısa sürede dönüş yapılacaktır.", "isSent", true);
    }

    // ---------------------------------------------------------------- checkout

    private void checkCart(Cart c) {
        if (c.entries.isEmpty()) throw new Fail(2080, "Sepetiniz boş.");
        for (JsonObject e : c.entries) {
            if (e.get("quantity").getAsInt() > stock(str(e, "productId"))) throw new Fail(2081, "Sepetinizdeki bazı ürünlerin stoğu yetersiz.");
        }
    }

    private JsonObject initCheckout(Req r) {
        checkCart(r.s.cart);
        JsonObject out = o("redirectTo", r.s.account == null ? "CHECKOUTLOGIN" : "CHECKOUT", "masterpassEnabled", settings.get("masterpassEnabled").getAsBoolean());
        out.add("addresses", addresses(r.s.account).get("customerAddresses"));
        return out;
    }

    private List<JsonObject> modesFor(String cityId) {
        JsonObject c = city(cityId);
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("deliveryModes")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("fastOnly") || (c != null && bool(c, "fastDelivery"))) l.add(m);
        }
        return l;
    }

    private JsonObject deliveryModes(Req r) {
        Cart c = r.s.cart;
        JsonObject city = city(str(r.body, "cityId"));
        if (city == null || countyName(city, str(r.body, "countyId")) == null) throw new Fail(2082, "Lütfen teslimat adresi seçiniz.");
        checkCart(c);
        c.deliveryCity = str(city, "cityId");
        List<JsonObject> modes = modesFor(c.deliveryCity);
        boolean known = false;
        for (JsonObject m : modes) known |= str(m, "code").equals(c.deliveryMode);
        if (!known) c.deliveryMode = str(modes.get(0), "code");
        JsonArray a = new JsonArray();
        for (JsonObject m : modes) {
            JsonObject j = m.deepCopy();
            j.remove("fastOnly");
            j.remove("noPayAtDoor");
            String saved = c.deliveryMode;
            c.deliveryMode = str(m, "code");
            double ship = totals(c)[2];
            c.deliveryMode = saved;
            j.addProperty("cost", ship == 0 ? "Ücretsiz" : money(ship));
            j.addProperty("selected", str(m, "code").equals(c.deliveryMode));
            JsonArray opts = new JsonArray();
            if (m.has("fastOnly")) {
                for (int d = 1; d <= 3; d++) {
                    for (JsonElement pe : seed.getAsJsonArray("deliveryParts")) {
                        JsonObject opt = pe.getAsJsonObject().deepCopy();
                        opt.addProperty("code", "d" + d + "-p" + opt.get("partOfTheDay").getAsInt());
                        opt.addProperty("daysFromNow", d);
                        opt.addProperty("daysFromNowLabel", d == 1 ? "Yarın" : d + " gün sonra");
                        opts.add(opt);
                    }
                }
            }
            j.add("options", opts);
            a.add(j);
        }
        return o("deliveryModes", a);
    }

    private JsonArray paymentMethods(Cart c) {
        JsonArray a = new JsonArray();
        JsonObject mode = deliveryModeSeed(c.deliveryMode == null ? "standard-delivery" : c.deliveryMode);
        for (JsonElement e : seed.getAsJsonArray("paymentMethods")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (str(m, "code").equals("payatdoor") && (mode.has("noPayAtDoor") || subTotal(c) > m.get("maxAmount").getAsDouble())) continue;
            m.remove("maxAmount");
            a.add(m);
        }
        return a;
    }

    private boolean offered(Cart c, String payment) {
        for (JsonElement e : paymentMethods(c)) if (str(e.getAsJsonObject(), "code").equals(payment)) return true;
        return false;
    }

    private JsonObject switchDeliveryMode(Req r) {
        Cart c = r.s.cart;
        String code = str(r.body, "code");
        boolean ok = false;
        for (JsonObject m : modesFor(c.deliveryCity)) ok |= str(m, "code").equals(code);
        if (!ok) throw new Fail(2083, "Bu teslimat yöntemi kullanılamaz.");
        c.deliveryMode = code;
        if (c.paymentMode != null && !offered(c, c.paymentMode)) c.paymentMode = null;
        return o("shoppingCart", cartJson(r.s), "paymentMethods", paymentMethods(c));
    }

    private JsonObject switchPaymentMode(Req r) {
        Cart c = r.s.cart;
        String code = str(r.body, "code");
        if (!offered(c, code)) throw new Fail(2084, "Bu ödeme yöntemi kullanılamaz.");
        c.paymentMode = code;
        return o("shoppingCart", cartJson(r.s), "paymentMethods", paymentMethods(c));
    }

    private JsonObject agreements(Req r) {
        JsonObject b = r.body;
        JsonObject ad = !empty(str(b, "customerAddressId")) ? findAddress(account(r), str(b, "customerAddressId")) : address(b, null);
        String name = str(ad, "firstName") + " " + str(ad, "lastName");
        String where = str(ad, "address") + " " + str(ad, "countyName") + " / " + str(ad, "cityName");
        String total = money(totals(r.s.cart)[4]);
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("agreements")) {
            JsonObject g = e.getAsJsonObject();
            a.add(o("name", str(g, "name"), "content", str(g, "content").replace("{name}", name).replace("{address}", where).replace("{total}", total)));
        }
        return o("agreements", a);
    }

    private JsonObject orderAddress(Req r, JsonObject given) {
        if (given == null) return null;
        if (r.s.account != null && !empty(str(given, "customerAddressId"))) return findAddress(r.s.account, str(given, "customerAddressId"));
        return address(given, null);
    }

    private JsonObject placeOrder(Req r) {
        Cart c = r.s.cart;
        JsonObject b = r.body;
        checkCart(c);
        String mode = empty(str(b, "deliveryMethod")) ? c.deliveryMode : str(b, "deliveryMethod");
        if (mode == null || deliveryModeSeed(mode) == null) throw new Fail(2085, "Lütfen teslimat yöntemi seçiniz.");
        if (deliveryModeSeed(mode).has("fastOnly") && empty(str(b, "fastDeliveryMethodOption"))) throw new Fail(2085, "Lütfen teslimat zamanı seçiniz.");
        c.deliveryMode = mode;
        String payment = str(b, "paymentMethod");
        if (!offered(c, payment)) throw new Fail(2084, "Bu ödeme yöntemi kullanılamaz.");
        c.paymentMode = payment;
        JsonObject ship = orderAddress(r, b.has("deliveryAddress") && b.get("deliveryAddress").isJsonObject() ? b.getAsJsonObject("deliveryAddress") : null);
        if (ship == null) throw new Fail(2082, "Lütfen teslimat adresi seçiniz.");
        JsonObject billGiven = b.has("billingAddress") && b.get("billingAddress").isJsonObject() ? b.getAsJsonObject("billingAddress") : null;
        boolean same = bool(b, "useDeliveryAddressForBillingAddress") || billGiven == null
                || (empty(str(billGiven, "customerAddressId")) && empty(str(billGiven, "address")));
        JsonObject bill = same ? ship : orderAddress(r, billGiven);
        String card = null;
        int inst = 1;
        double rate = 0;
        boolean threeds = false;
        if ("creditcard".equals(payment)) {
            JsonObject cc = b.has("creditCartInfoRequestModel") && b.get("creditCartInfoRequestModel").isJsonObject() ? b.getAsJsonObject("creditCartInfoRequestModel") : new JsonObject();
            if (!bool(b, "useMasterPass")) {
                card = str(cc, "creditCartNumber") == null ? "" : str(cc, "creditCartNumber").replaceAll("\\s", "");
                String month = String.valueOf(str(cc, "expirationMonth"));
                boolean masked = card.contains("*");
                if (!card.matches("[0-9*]{15,19}") || (!masked && !String.valueOf(str(cc, "cvcNumber")).matches("[0-9]{3,4}"))
                        || !month.matches("[0-9]{1,2}") || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12
                        || !String.valueOf(str(cc, "expirationYear")).matches("([0-9]{2})?[0-9]{2}")) {
                    throw new Fail(2091, "Kart bilgileri hatalı.");
                }
            }
            inst = empty(str(cc, "numberOfInstallments")) ? 1 : Integer.parseInt(str(cc, "numberOfInstallments"));
            rate = installmentRate(card, inst);
            if (!paid) throw new Fail(2090, "Ödeme onaylanmadı: kart reddedildi.");
            threeds = bool(cc, "threedsCheck");
        }
        String id = String.valueOf(++counter);
        JsonObject order = order(id, c, r.s.account == null ? null : r.s.account.customer, ship, bill, payment, card, inst, rate);
        r.s.orders.add(id);
        for (JsonObject e : c.entries) {
            String[] v = variants.get(str(e, "productId"));
            JsonObject stock = products.get(v[0]).getAsJsonObject("stock");
            stock.addProperty(v[1], stock.get(v[1]).getAsInt() - e.get("quantity").getAsInt());
        }
        c.entries.clear();
        c.coupon = null;
        c.gift = false;
        c.giftNote = null;
        c.deliveryMode = null;
        c.paymentMode = null;
        JsonObject out = o("order", order);
        // 3-D Secure: the bank page posts the order id back to the shop's callback URL
        String callback = base + "/threeds/callback";
        out.add("threedsForm", !threeds ? JsonNull.INSTANCE : o("merchantCallbackUrl", callback, "typeCode", "3D",
                "form", "<form id=\"f\" action=\"" + callback + "\"><input type=\"hidden\" name=\"orderId\" value=\"" + id + "\"></form><script>document.getElementById('f').submit();</script>"));
        return out;
    }

    private JsonObject cardInfos(Req r) {
        JsonArray a = new JsonArray();
        if (r.body.has("cardDigits")) {
            for (JsonElement d : r.body.getAsJsonArray("cardDigits")) {
                String digits = d.getAsString();
                String bank = digits.startsWith("4") ? "VISA" : digits.startsWith("5") ? "MC" : "OTHER";
                a.add(o("title", bank.equals("OTHER") ? "Kart" : bank + " Kart", "cardDigits", digits, "bankCode", bank, "imageUrl", base + "/img/card-" + bank + ".png"));
            }
        }
        return o("cardInfos", a);
    }

    /** Wallet calls are billing: declined unless a test set paid. */
    private static void wallet() {
        if (!paid) throw new Fail(2095, "Masterpass şu anda kullanılamıyor.");
    }

    /** The wallet token is no payment: it lets the wallet SDK start, for the session that asks. */
    private JsonObject masterPassToken(Req r) {
        JsonObject t = o("token", "mp-" + UUID.randomUUID(), "msisdn", str(r.body, "msisdn"), "clientId", "placeholder-masterpass-client");
        t.addProperty("clientUrl", base + "/masterpass");
        t.addProperty("macroMerchantId", "placeholder-merchant");
        return o("masterPassToken", t);
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Builds an object from key/value pairs; values go through Gson. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return j;
    }

    private static final Gson GSON = new Gson();

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (str(o, k) != null) return str(o, k);
        return null;
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }
}

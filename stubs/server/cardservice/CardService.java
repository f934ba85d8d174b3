// Stand-in for the card service that the app posts to (not to be had here): a small HTTP server on
// the JDK's com.sun.net.httpserver, with its state loaded from a data file such as cardservice.properties.
// Run: java stubs/server/cardservice/CardService.java stubs/server/cardservice/cardservice.properties 8080
package cardservice;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Form-encoded POSTs in, {"code": int, "msg": String, "data": ...} out; code 0 means accepted.
 * A doubled "//" in a path counts as "/".
 */
public class CardService {
    static class Account {
        String acct;
        String pwd;
        boolean certified;
        Map<String, Long> cards = new LinkedHashMap<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Integer> stock = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private int orders;

    public CardService(Path data, int port) throws IOException {
        Properties p = new Properties();
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            p.load(reader);
        }
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith("account.") && key.endsWith(".acct")) {
                String prefix = key.substring(0, key.length() - "acct".length());
                Account a = new Account();
                a.acct = p.getProperty(key);
                a.pwd = p.getProperty(prefix + "pwd");
                a.certified = Boolean.parseBoolean(p.getProperty(prefix + "certified"));
                pairs(p.getProperty(prefix + "cards")).forEach((card, balance) -> a.cards.put(card, Long.parseLong(balance)));
                accounts.put(prefix.substring("account.".length(), prefix.length() - 1), a);
            }
        }
        pairs(p.getProperty("stock")).forEach((face, count) -> stock.put(face, Integer.parseInt(count)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String reply;
            synchronized (this) {
                reply = handle(exchange.getRequestURI().getPath().replaceAll("/+", "/"), form(exchange.getRequestBody()));
            }
            byte[] bytes = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to a phone, as the SMS would show it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private String handle(String path, Map<String, String> f) {
        if (path.equals("/app/ac/sms")) {
            String phone = f.getOrDefault("phone", "");
            if (phone.isEmpty()) {
                return refuse("手机号码不能为空");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": 您的验证码是" + code);
            return accept("null");
        }
        Account a = accounts.get(f.containsKey("token") ? f.get("token") : f.get("sign"));
        if (a == null) {
            return refuse("登录已失效，请重新登录");
        }
        StringBuilder data = new StringBuilder("[");
        switch (path) {
            case "/app/os/ratelist":
                for (String card : a.cards.keySet()) {
                    data.append(data.length() > 1 ? "," : "").append("{\"cardNo\":").append(quote(card)).append('}');
                }
                return accept(data.append(']').toString());
            case "/app/os/certification":
                return accept("{\"certification\":\"" + a.certified + "\",\"phoneNo\":" + quote(a.acct) + "}");
            case "/app/os/getUnSaledGiftCardFaceCountList":
                stock.forEach((face, count) -> data.append(data.length() > 1 ? "," : "")
                        .append("{\"cardFace\":").append(quote(face)).append(",\"cardCount\":\"").append(count).append("\"}"));
                return accept(data.append(']').toString());
            case "/app/image/submit":
                return accept("null");
            case "/app/os/rechargetel":
                return pay(a, f.get("pwd"), f.get("vstr"), f.get("cardNo"), f.get("money"));
            case "/app/os/oil":
                return pay(a, f.get("pwd"), f.get("vstr"), f.get("card"), f.get("tranAmt"));
            case "/app/os/createSNOrder":
                return order(a, f);
            default:
                return null;
        }
    }

    /** A refusal for a wrong pay password or SMS code, else null. */
    private String check(Account a, String pwd, String code) {
        if (!a.pwd.equals(pwd)) {
            return refuse("支付密码错误");
        }
        if (code == null || !code.equals(smsCodes.get(a.acct))) {
            return refuse("验证码错误");
        }
        return null;
    }

    /** Takes the amount off the card; a card not the account's, or short, is accepted with null data. */
    private String pay(Account a, String pwd, String code, String card, String amount) {
        String refusal = check(a, pwd, code);
        if (refusal != null) {
            return refusal;
        }
        Long balance = a.cards.get(card);
        long money = Long.parseLong(amount);
        if (balance == null || balance < money) {
            return accept("null");
        }
        a.cards.put(card, balance - money);
        return accept("{\"orderNo\":\"" + (++orders) + "\"}");
    }

    /** Takes the chosen cards off the stock; what fails is named in the data, success is null data. */
    private String order(Account a, Map<String, String> f) {
        String refusal = check(a, f.get("pwd"), f.get("sms"));
        if (refusal != null) {
            return refusal;
        }
        if (!a.cards.containsKey(f.get("cardNo"))) {
            return accept("{\"reason\":" + quote("卡号" + f.get("cardNo") + "不属于该账户") + "}");
        }
        Map<String, Integer> wanted = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : pairs(f.get("cfc")).entrySet()) {
            String face = e.getKey();
            Integer left = stock.get(face);
            if (left == null || Integer.parseInt(e.getValue()) > left) {
                return accept("{\"reason\":" + quote("面值" + e.getKey() + "的礼品卡库存不足") + "}");
            }
            wanted.put(face, Integer.parseInt(e.getValue()));
        }
        wanted.forEach((face, count) -> stock.put(face, stock.get(face) - count));
        return accept("null");
    }

    private static String accept(String data) {
        return "{\"code\":0,\"msg\":\"成功\",\"data\":" + data + "}";
    }

    private static String refuse(String msg) {
        return "{\"code\":1,\"msg\":" + quote(msg) + ",\"data\":null}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** "a:1,b:2" as an ordered map. */
    private static Map<String, String> pairs(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split(",")) {
            int colon = pair.lastIndexOf(':');
            if (colon > 0) {
                map.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
        return map;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        CardService service = new CardService(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Card-service stand-in on http://127.0.0.1:" + service.port());
    }
}

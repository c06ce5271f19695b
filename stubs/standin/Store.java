/*
 * Stands in for the Liferay portal's database behind standin.PortalServer: the sample data of
 * stubs/standin/portal-data.json held in memory, with the lookups the commands share.
 * Only org.json calls found both in Android's org.json and in json-20090211 are used.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final String CONTACT = "com.liferay.portal.kernel.model.Contact";
    static final String ORGANIZATION = "com.liferay.portal.kernel.model.Organization";
    static final String GROUP = "com.liferay.portal.kernel.model.Group";
    static final String USER_GROUP = "com.liferay.portal.kernel.model.UserGroup";
    static final String USER = "com.liferay.portal.kernel.model.User";
    private static final Pattern RELATIVE_TIME = Pattern.compile("@([+-]\\d+)([dhm])");

    final JSONObject data;
    final String server;
    final long companyId;
    final Map<Long, byte[]> portraits = new HashMap<Long, byte[]>();
    final Map<String, Long> webSessions = new HashMap<String, Long>();
    private final long loadedAt = System.currentTimeMillis();
    private long counter;

    Store(String text, String server) throws JSONException {
        this.server = server;
        data = (JSONObject) expand(new JSONObject(text));
        companyId = lng(data, "companyId", 20155);
        counter = lng(data, "counter", 100000);
    }

    /** Replaces "${server}" in strings and turns "@-3d" / "@+2h" / "@-30m" into epoch ms. */
    private Object expand(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (String k : keys(o)) {
                o.put(k, expand(o.get(k)));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            JSONArray out = new JSONArray();
            for (int i = 0; i < a.length(); i++) {
                out.put(expand(a.get(i)));
            }
            return out;
        } else if (v instanceof String) {
            Matcher m = RELATIVE_TIME.matcher((String) v);
            if (m.matches()) {
                long unit = "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L;
                return Long.valueOf(loadedAt + Long.parseLong(m.group(1).replace("+", "")) * unit);
            }
            return ((String) v).replace("${server}", server);
        }
        return v;
    }

    // ---- plain value helpers (tolerate JSON null, numbers sent as text, absent keys) ----

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<String>();
        for (Iterator<?> it = o.keys(); it.hasNext(); ) {
            out.add((String) it.next());
        }
        return out;
    }

    static Object val(JSONObject o, String k) {
        Object v = o == null ? null : o.opt(k);
        return v == null || JSONObject.NULL.equals(v) ? null : v;
    }

    static String str(JSONObject o, String k, String def) {
        Object v = val(o, k);
        return v == null ? def : v.toString();
    }

    static long lng(JSONObject o, String k, long def) {
        Object v = val(o, k);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? def : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JSONObject o, String k, boolean def) {
        Object v = val(o, k);
        return v instanceof Boolean ? (Boolean) v : v == null ? def : "true".equalsIgnoreCase(v.toString().trim());
    }

    static boolean contains(JSONObject o, String arrayKey, long id) {
        JSONArray a = o == null ? null : o.optJSONArray(arrayKey);
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optLong(i, -1) == id) {
                return true;
            }
        }
        return false;
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    static JSONArray array(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) {
            a.put(o);
        }
        return a;
    }

    static String uuidFor(String kind, long id) {
        return UUID.nameUUIDFromBytes((kind + id).getBytes()).toString();
    }

    // ---- tables ----

    List<JSONObject> all(String table) {
        JSONArray a = data.optJSONArray(table);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    List<JSONObject> where(String table, Predicate<JSONObject> test) {
        return all(table).stream().filter(test).collect(Collectors.toList());
    }

    JSONObject first(String table, Predicate<JSONObject> test) {
        return all(table).stream().filter(test).findFirst().orElse(null);
    }

    JSONObject find(String table, String key, long id) {
        return first(table, o -> lng(o, key, Long.MIN_VALUE) == id);
    }

    void add(String table, JSONObject row) throws JSONException {
        if (data.optJSONArray(table) == null) {
            data.put(table, new JSONArray());
        }
        data.optJSONArray(table).put(row);
    }

    void remove(String table, JSONObject row) throws JSONException {
        data.put(table, array(where(table, o -> o != row)));
    }

    long nextId() {
        return ++counter;
    }

    long classNameId(String className) {
        return lng(data.optJSONObject("classNameIds"), className, 0);
    }

    // ---- users ----

    JSONObject user(long userId) {
        return find("users", "userId", userId);
    }

    /** Basic auth: screen name or e-mail address (any case) plus password; active users only. */
    JSONObject authenticate(String login, String password) {
        // Either a screen name or an e-mail address is accepted, and the password is compared as
        // stored plain text. Liferay accepts one kind of login, chosen by the company's
        // authentication type, and checks a password hash.
        return first("users", u -> (login.equalsIgnoreCase(str(u, "screenName", "")) || login.equalsIgnoreCase(str(u, "emailAddress", "")))
                && password.equals(str(u, "password", null)) && lng(u, "status", 0) == 0);
    }

    static boolean isAdmin(JSONObject u) {
        return String.valueOf(u.optJSONArray("roles")).contains("\"Administrator\"");
    }

    /** "first middle last" without the empty or null parts; "" for an unknown user. */
    String fullName(long userId) {
        JSONObject u = user(userId);
        return Stream.of("firstName", "middleName", "lastName").map(k -> str(u, k, "")).filter(p -> !p.isEmpty())
                .collect(Collectors.joining(" "));
    }

    /** The user as the portal's JSON-WS shows it: no password, no membership lists. */
    JSONObject userJson(JSONObject u) throws JSONException {
        JSONObject o = copy(u);
        for (String k : new String[] {"password", "organizationIds", "userGroupIds", "groupIds", "roles"}) {
            o.remove(k);
        }
        // agreedToTermsOfUse, emailAddressVerified and lockout are fixed values that overwrite
        // whatever the row holds. Liferay reports each user's stored value for these fields.
        return o.put("companyId", companyId).put("greeting", "Welcome " + fullName(lng(u, "userId", 0)) + "!")
                .put("modifiedDate", lng(u, "modifiedDate", lng(u, "createDate", 0))).put("agreedToTermsOfUse", true)
                .put("emailAddressVerified", true).put("lockout", false);
    }

    /** Sites the user belongs to: direct memberships plus the sites of the user's organisations. */
    List<JSONObject> sitesOf(JSONObject u) {
        return where("groups", g -> bool(g, "site", true) && bool(g, "active", true) && (contains(u, "groupIds", lng(g, "groupId", 0))
                || (ORGANIZATION.equals(str(g, "className", "")) && contains(u, "organizationIds", lng(g, "classPK", 0)))));
    }
}

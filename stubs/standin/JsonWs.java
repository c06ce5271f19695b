/*
 * Stands in for the Liferay portal's JSON web services (api/jsonws/invoke) behind
 * standin.PortalServer: the standard services the app's SDK calls, the portal's custom
 * st.employee / st.properties / stqr.qrcode services, push devices, calendar, documents and
 * web content. Answers are computed from the Store; writes change it.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static standin.Store.bool;
import static standin.Store.contains;
import static standin.Store.lng;
import static standin.Store.str;

/**
 * A JsonWs is made for one caller. call strips the parameter prefixes and dispatches on the path,
 * with calendar-portlet paths served as calendar ones. Ids that are missing or unknown become a
 * Fault that names the Liferay exception type. Writes change the Store's rows in place.
 */
final class JsonWs {

    /** A portal exception: reaches the client as {"exception": message}. */
    static final class Fault extends Exception {
        final String type;

        Fault(String type, String message) {
            super(message);
            this.type = "com.liferay.portal.kernel.exception." + type;
        }
    }

    private final Store s;
    private final JSONObject me;
    private final long myId;
    private final long now = System.currentTimeMillis();

    JsonWs(Store store, JSONObject caller) {
        s = store;
        me = caller;
        myId = lng(caller, "userId", 0);
    }

    /** Runs one command; the answer is a JSONObject, JSONArray, String or JSONObject.NULL (void). */
    Object call(String command, JSONObject raw) throws Fault, JSONException {
        JSONObject p = new JSONObject();
        for (String k : Store.keys(raw)) {      // "+name" carries a type hint, "-name" means null
            // A parameter sent as JSON null is dropped, so the handler's default applies, just as
            // when the parameter is absent.
            if (!k.startsWith("-") && !raw.isNull(k)) {
                p.put(k.startsWith("+") ? k.substring(1) : k, raw.get(k));
            }
        }
        String cmd = command.replace("/calendar-portlet.", "/calendar.");
        switch (cmd) {
            case "/st.employee/get-notification-announcementsentries-by-empuserid": return announcements(user(p, "empUserId"));
            case "/st.employee/people-finder": return peopleFinder(str(p, "searchText", ""), lng(p, "start", -1), lng(p, "end", -1));
            case "/st.employee/get-organisationname-by-empuserid": return organisationNames(user(p, "empUserId"));
            case "/st.employee/get-phones-by-empuserid": return contactRows("phones", lng(user(p, "empUserId"), "contactId", -1));
            case "/st.employee/get-addresses-by-empuserid": return contactRows("addresses", lng(user(p, "empUserId"), "contactId", -1));
            case "/st.properties/get-mobile-apps-property-by-propertyname": return property(str(p, "propName", null));
            case "/stqr.qrcode/get-qrcode-details": return qrCode(user(p, "userId"), str(p, "qrCode", "").trim());
            case "/user/get-current-user": return s.userJson(me);
            // Any caller may read any user here, unlike Liferay, whose user service checks VIEW
            // permission on that user first.
            case "/user/get-user-by-id": return s.userJson(need("users", "userId", lng(p, "userId", myId), "NoSuchUserException", "User"));
            case "/user/get-user-by-email-address": return userBy(p, "emailAddress");
            case "/user/get-user-by-screen-name": return userBy(p, "screenName");
            case "/user/update-portrait": return updatePortrait(need("users", "userId", lng(p, "userId", myId), "NoSuchUserException", "User"), p.opt("bytes"));
            case "/contact/get-contact": return contact(need("contacts", "contactId", lng(p, "contactId", 0), "NoSuchContactException", "Contact"));
            case "/listtype/get-list-type": return Store.copy(need("listTypes", "listTypeId", lng(p, "listTypeId", 0), "NoSuchListTypeException", "ListType"));
            case "/listtype/get-list-types": return copies(s.where("listTypes", t -> str(p, "type", "").equals(str(t, "type", ""))));
            case "/phone/get-phones": return contactRows("phones", lng(ownContact(str(p, "className", ""), lng(p, "classPK", 0)), "contactId", 0));
            case "/phone/add-phone": return addPhone(p);
            case "/phone/update-phone": return setPhone(need("phones", "phoneId", lng(p, "phoneId", 0), "NoSuchPhoneException", "Phone"), p);
            case "/phone/delete-phone": return delete("phones", "phoneId", lng(p, "phoneId", 0), "NoSuchPhoneException", "Phone");
            case "/address/get-addresses": return contactRows("addresses", lng(ownContact(str(p, "className", ""), lng(p, "classPK", 0)), "contactId", 0));
            case "/address/add-address": return addAddress(p);
            case "/address/update-address": return setAddress(need("addresses", "addressId", lng(p, "addressId", 0), "NoSuchAddressException", "Address"), p);
            case "/address/delete-address": return delete("addresses", "addressId", lng(p, "addressId", 0), "NoSuchAddressException", "Address");
            case "/country/get-countries": return copies(s.where("countries", c -> !p.has("active") || bool(p, "active", true) == bool(c, "active", true)));
            case "/country/get-country": return Store.copy(need("countries", "countryId", lng(p, "countryId", 0), "NoSuchCountryException", "Country"));
            case "/region/get-regions": return copies(s.where("regions", r -> (!p.has("active") || bool(p, "active", true) == bool(r, "active", true))
                    && (!p.has("countryId") || lng(p, "countryId", 0) == lng(r, "countryId", -1))));
            case "/organization/get-user-organizations": return organizations(user(p, "userId"));
            case "/usergroup/get-user-user-groups": return copies(s.where("userGroups", g -> contains(user(p, "userId"), "userGroupIds", lng(g, "userGroupId", 0))));
            case "/group/get-user-sites":
            case "/group/get-user-sites-groups": return sites(user(p, "userId"), p.optJSONArray("classNames"), lng(p, "max", -1));
            case "/mbcategory/get-categories": return categories(p);
            case "/mbthread/get-threads": return threads(p);
            case "/mbthread/delete-thread": return deleteThread(lng(p, "threadId", 0));
            case "/mbmessage/get-category-messages": return messages(p, false);
            case "/mbmessage/get-thread-messages": return messages(p, true);
            case "/mbmessage/add-message": return addMessage(p);
            case "/mbmessage/delete-message": return deleteMessage(lng(p, "messageId", 0));
            case "/pushnotifications.pushnotificationsdevice/add-push-notifications-device": return addDevice(str(p, "token", "").trim(), str(p, "platform", "android"));
            case "/pushnotifications.pushnotificationsdevice/delete-push-notifications-device": return deleteDevice(str(p, "token", ""));
            case "/calendar.calendarresource/get-calendar-resource": return calendarResource(lng(p, "calendarResourceId", 0));
            case "/calendar.calendarbooking/get-calendar-bookings": return bookings(p);
            case "/dlfileentry/get-file-entry": return fileEntryJson(need("fileEntries", "fileEntryId", lng(p, "fileEntryId", 0), "NoSuchFileEntryException", "DLFileEntry"));
            case "/dlfileentry/get-file-entry-by-uuid-and-group-id": return fileEntryByUuid(str(p, "uuid", ""), lng(p, "groupId", 0));
            case "/journal.journalarticle/get-article": return Store.copy(article(p));
            // languageId and the fourth argument are ignored and the stored content is returned as
            // it is, whereas Liferay renders the article through its template.
            case "/journal.journalarticle/get-article-content": return str(article(p), "content", "");
            default: throw new Fault("NoSuchActionException", "No JSON web service action with path " + command);
        }
    }

    // ---- shared checks and list helpers ----

    private JSONObject need(String table, String key, long id, String fault, String what) throws Fault {
        JSONObject o = s.find(table, key, id);
        if (o == null) {
            throw new Fault(fault, "No " + what + " exists with the primary key " + id);
        }
        return o;
    }

    /** The user named by a parameter; the caller when the parameter is absent. */
    private JSONObject user(JSONObject p, String key) {
        JSONObject u = s.user(lng(p, key, myId));
        return u != null ? u : new JSONObject();       // an unknown user has no rows, memberships or rights
    }

    private void mayActFor(long userId) throws Fault {
        if (userId != myId && !Store.isAdmin(me)) {
            throw new Fault("PrincipalException", "User " + myId + " must have UPDATE permission for user " + userId);
        }
    }

    /** Phones and addresses hang on a contact; only its user (or an administrator) may see or change them this way. */
    private JSONObject ownContact(String className, long classPK) throws Fault {
        if (!Store.CONTACT.equals(className)) {
            throw new Fault("NoSuchClassNameException", "No ClassName exists with the value " + className);
        }
        JSONObject c = need("contacts", "contactId", classPK, "NoSuchContactException", "Contact");
        mayActFor(lng(c, "userId", 0));
        return c;
    }

    private static JSONArray copies(List<JSONObject> rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            out.put(Store.copy(r));
        }
        return out;
    }

    /** Liferay's start/end window; -1 (QueryUtil.ALL_POS) means everything. */
    private static JSONArray slice(List<JSONObject> list, long start, long end) {
        // Any negative bound returns everything, and bounds past the end are clamped. An end below
        // the start gives an empty page: start 5 and end 3 on ten rows give subList(5, 5).
        if (start >= 0 && end >= 0) {
            int from = (int) Math.min(start, list.size());
            list = list.subList(from, (int) Math.max(from, Math.min(end, list.size())));
        }
        return Store.array(list);
    }

    private static Comparator<JSONObject> by(String key) {
        return Comparator.comparingLong(o -> lng(o, key, 0));
    }

    // ---- st.* custom services ----

    private JSONArray announcements(JSONObject u) throws JSONException {
        List<JSONObject> out = s.where("announcements", e -> lng(e, "displayDate", 0) <= now
                && (lng(e, "expirationDate", 0) == 0 || lng(e, "expirationDate", 0) > now) && inScope(e, u));
        // reversed() applies to the whole chain, so the highest priority comes first and, within a
        // priority, the latest display date.
        out.sort(by("priority").thenComparing(by("displayDate")).reversed());
        for (int i = 0; i < out.size(); i++) {
            JSONObject e = out.get(i);
            // e.get throws JSONException when a stored announcement lacks one of these keys, and
            // that fails the whole call.
            JSONObject o = new JSONObject().put("companyId", s.companyId).put("userName", s.fullName(lng(e, "userId", 0)));
            for (String k : new String[] {"alert", "classNameId", "classPK", "content", "createDate", "displayDate", "entryId",
                    "expirationDate", "modifiedDate", "priority", "title", "type", "url", "userId", "uuid"}) {
                o.put(k, e.get(k));
            }
            out.set(i, o);
        }
        return Store.array(out);
    }

    /** Announcement scope: everyone (classNameId 0), or the user's organisation, user group, site or self. */
    private boolean inScope(JSONObject e, JSONObject u) {
        long cn = lng(e, "classNameId", 0);
        long pk = lng(e, "classPK", 0);
        return cn == 0
                || (cn == s.classNameId(Store.ORGANIZATION) && contains(u, "organizationIds", pk))
                || (cn == s.classNameId(Store.USER_GROUP) && contains(u, "userGroupIds", pk))
                || (cn == s.classNameId(Store.USER) && lng(u, "userId", 0) == pk)
                || (cn == s.classNameId(Store.GROUP) && s.sitesOf(u).stream().anyMatch(g -> lng(g, "groupId", 0) == pk));
    }

    /** Active users; every word of the search text must occur in a name part, screen name, e-mail or job title. */
    private JSONArray peopleFinder(String text, long start, long end) throws JSONException {
        // An empty search text splits into one empty word, which every string contains, so it
        // lists every active user.
        String[] words = text.trim().toLowerCase().split("\\s+");
        List<JSONObject> hits = s.where("users", u -> {
            String hay = (s.fullName(lng(u, "userId", 0)) + " " + str(u, "screenName", "") + " " + str(u, "emailAddress", "")
                    + " " + str(u, "jobTitle", "")).toLowerCase();
            boolean all = lng(u, "status", 0) == 0;
            for (String w : words) {
                all &= hay.contains(w);
            }
            return all;
        });
        hits.sort(Comparator.comparing(u -> s.fullName(lng(u, "userId", 0)).toLowerCase()));
        for (int i = 0; i < hits.size(); i++) {
            hits.set(i, s.userJson(hits.get(i)));
        }
        return slice(hits, start, end);
    }

    private String organisationNames(JSONObject u) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject o : s.where("organizations", o -> contains(u, "organizationIds", lng(o, "organizationId", 0)))) {
            sb.append(sb.length() > 0 ? ", " : "").append(str(o, "name", ""));
        }
        return sb.toString();
    }

    private String property(String name) throws Fault {
        JSONObject props = s.data.optJSONObject("properties");
        if (name == null || Store.val(props, name) == null) {
            throw new Fault("NoSuchPropertyException", "No mobile apps property named " + name);
        }
        return str(props, name, "");
    }

    /** Answers the JSON text {output, type, message, popup, url}; unknown, expired or other organisations' codes give output "error". */
    private String qrCode(JSONObject u, String code) throws JSONException {
        JSONObject qr = s.first("qrCodes", q -> code.equals(str(q, "qrCode", null)));
        JSONArray orgs = qr == null ? null : qr.optJSONArray("organizationIds");
        // A code without organizationIds is open to everyone; a code that lists them needs the
        // user to be in at least one.
        boolean allowed = orgs == null;
        for (int i = 0; orgs != null && i < orgs.length(); i++) {
            allowed |= contains(u, "organizationIds", orgs.optLong(i, -1));
        }
        JSONObject out = new JSONObject().put("output", "error").put("type", "message").put("popup", "").put("url", "");
        if (qr == null) {
            out.put("message", "Unrecognised QR code.");
        } else if (lng(qr, "expirationDate", Long.MAX_VALUE) < now) {
            out.put("message", "This QR code has expired.");
        } else if (!allowed) {
            out.put("message", "This QR code is not for your organisation.");
        } else {
            out.put("output", "success");
            for (String k : new String[] {"type", "message", "popup", "url"}) {
                out.put(k, str(qr, k, ""));
            }
        }
        return out.toString();
    }

    // ---- users and contacts ----

    private JSONObject userBy(JSONObject p, String key) throws Fault, JSONException {
        long company = lng(p, "companyId", s.companyId);
        String value = str(p, key, "");
        JSONObject u = s.first("users", o -> company == s.companyId && value.equalsIgnoreCase(str(o, key, null)));
        if (u == null) {
            throw new Fault("NoSuchUserException", "No User exists with the key {companyId=" + company + ", " + key + "=" + value + "}");
        }
        return s.userJson(u);
    }

    /** bytes: a JSON array of signed bytes, or its text (the SDK sends byte[] as text). */
    private JSONObject updatePortrait(JSONObject u, Object raw) throws Fault, JSONException {
        mayActFor(lng(u, "userId", -1));
        // A missing bytes parameter becomes an empty array, which imageType then rejects with
        // UserPortraitTypeException.
        JSONArray arr = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(raw == null ? "[]" : raw.toString());
        byte[] bytes = new byte[arr.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) arr.getInt(i);
        }
        if (Feeds.imageType(bytes) == null) {
            throw new Fault("UserPortraitTypeException", "The portrait must be a PNG, JPEG or GIF image");
        }
        s.portraits.put(lng(u, "userId", 0), bytes);
        u.put("portraitId", s.nextId()).put("modifiedDate", now);
        return s.userJson(u);
    }

    private JSONObject contact(JSONObject contact) throws JSONException {
        JSONObject c = Store.copy(contact);
        JSONObject u = s.user(lng(c, "userId", 0));
        for (String k : new String[] {"firstName", "middleName", "lastName", "emailAddress", "jobTitle", "createDate"}) {
            c.put(k, u == null ? JSONObject.NULL : u.opt(k));
        }
        return c.put("companyId", s.companyId).put("classNameId", s.classNameId(Store.USER)).put("classPK", lng(c, "userId", 0))
                .put("userName", s.fullName(lng(c, "userId", 0)));
    }

    // ---- phones and addresses ----

    private JSONObject rowJson(JSONObject row) throws JSONException {
        return Store.copy(row).put("companyId", s.companyId).put("classNameId", s.classNameId(str(row, "className", "")))
                .put("userName", s.fullName(lng(row, "userId", 0)));
    }

    private JSONArray contactRows(String table, long contactId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : s.where(table, r -> Store.CONTACT.equals(str(r, "className", "")) && lng(r, "classPK", -2) == contactId)) {
            out.put(rowJson(r));
        }
        return out;
    }

    private void checkListType(long typeId, String type) throws Fault {
        JSONObject lt = s.find("listTypes", "listTypeId", typeId);
        if (lt == null || !type.equals(str(lt, "type", ""))) {
            throw new Fault("NoSuchListTypeException", "Invalid list type " + typeId + " for " + type);
        }
    }

    /** Liferay keeps one primary row per owner: a primary one clears the flag on the others. */
    private JSONObject save(String table, JSONObject row, JSONObject p) throws JSONException {
        row.put("primary", bool(p, "primary", false)).put("modifiedDate", now);
        // Only a row saved as primary clears the others, and only rows in the same table with the
        // same className and classPK.
        for (JSONObject r : s.where(table, r -> r != row && bool(row, "primary", false) && lng(r, "classPK", 0) == lng(row, "classPK", 0)
                && str(r, "className", "").equals(str(row, "className", "")))) {
            r.put("primary", false);
        }
        return rowJson(row);
    }

    private JSONObject newRow(String idKey, JSONObject p) throws Fault, JSONException {
        ownContact(str(p, "className", ""), lng(p, "classPK", 0));
        return new JSONObject().put(idKey, s.nextId()).put("userId", myId).put("className", str(p, "className", ""))
                .put("classPK", lng(p, "classPK", 0)).put("createDate", now).put("uuid", UUID.randomUUID().toString());
    }

    private JSONObject addPhone(JSONObject p) throws Fault, JSONException {
        JSONObject row = newRow("phoneId", p);
        // setPhone validates before s.add, so a phone that fails validation is never stored.
        JSONObject out = setPhone(row, p);
        s.add("phones", row);
        return out;
    }

    private JSONObject setPhone(JSONObject row, JSONObject p) throws Fault, JSONException {
        ownContact(str(row, "className", ""), lng(row, "classPK", 0));
        String number = str(p, "number", "").trim();
        // Only digits, spaces, plus signs, brackets, dots, slashes and hyphens are allowed: "+65
        // 6123-4567" passes, but "ext 12" fails.
        if (number.isEmpty() || !number.matches("[+0-9 ()./-]+")) {
            throw new Fault("PhoneNumberException", "Invalid phone number \"" + number + "\"");
        }
        checkListType(lng(p, "typeId", 0), str(row, "className", "") + ".phone");
        row.put("number", number).put("extension", str(p, "extension", "").trim()).put("typeId", lng(p, "typeId", 0));
        return save("phones", row, p);
    }

    private JSONObject addAddress(JSONObject p) throws Fault, JSONException {
        JSONObject row = newRow("addressId", p);
        JSONObject out = setAddress(row, p);
        s.add("addresses", row);
        return out;
    }

    /** Needs street 1, city, a known country, a region of that country (or none: 0 / -1) and, where the country asks, a zip. */
    private JSONObject setAddress(JSONObject row, JSONObject p) throws Fault, JSONException {
        ownContact(str(row, "className", ""), lng(row, "classPK", 0));
        JSONObject country = need("countries", "countryId", lng(p, "countryId", 0), "NoSuchCountryException", "Country");
        long countryId = lng(country, "countryId", 0);
        // Any negative region id is stored as 0, not only -1. The checks that follow run in order,
        // so only the first problem found is reported.
        long regionId = Math.max(0, lng(p, "regionId", 0));
        if (regionId > 0 && lng(s.find("regions", "regionId", regionId), "countryId", -1) != countryId) {
            throw new Fault("NoSuchRegionException", "Region " + regionId + " is not in country " + countryId);
        } else if (str(p, "street1", "").trim().isEmpty()) {
            throw new Fault("AddressStreetException", "Street 1 is required");
        } else if (str(p, "city", "").trim().isEmpty()) {
            throw new Fault("AddressCityException", "City is required");
        } else if (bool(country, "zipRequired", false) && str(p, "zip", "").trim().isEmpty()) {
            throw new Fault("AddressZipException", "A postal code is required for " + str(country, "nameCurrentValue", ""));
        }
        checkListType(lng(p, "typeId", 0), str(row, "className", "") + ".address");
        for (String k : new String[] {"street1", "street2", "street3", "city", "zip"}) {
            row.put(k, str(p, k, "").trim());
        }
        row.put("regionId", regionId).put("countryId", countryId).put("typeId", lng(p, "typeId", 0)).put("mailing", bool(p, "mailing", false));
        return save("addresses", row, p);
    }

    private Object delete(String table, String key, long id, String fault, String what) throws Fault, JSONException {
        JSONObject row = need(table, key, id, fault, what);
        ownContact(str(row, "className", ""), lng(row, "classPK", 0));
        s.remove(table, row);
        return JSONObject.NULL;
    }

    // ---- organisations and sites ----

    private JSONArray organizations(JSONObject u) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : s.where("organizations", o -> contains(u, "organizationIds", lng(o, "organizationId", 0)))) {
            long id = lng(o, "organizationId", 0);
            long parent = lng(o, "parentOrganizationId", 0);
            // treePath holds at most the parent and the organisation itself (parent 7 and id 12
            // give /7/12/). Liferay's treePath lists every ancestor.
            out.put(Store.copy(o).put("companyId", s.companyId).put("uuid", Store.uuidFor("organization", id))
                    .put("treePath", "/" + (parent > 0 ? parent + "/" : "") + id + "/"));
        }
        return out;
    }

    private JSONArray sites(JSONObject u, JSONArray classNames, long max) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject g : s.sitesOf(u)) {
            boolean ok = classNames == null;
            for (int i = 0; classNames != null && i < classNames.length(); i++) {
                ok |= str(g, "className", "").equals(classNames.optString(i));
            }
            // max counts only the sites that pass the className filter, and a negative max means
            // no limit.
            if (ok && (max < 0 || out.length() < max)) {
                long id = lng(g, "groupId", 0);
                long parent = lng(g, "parentGroupId", 0);
                out.put(Store.copy(g).put("nameCurrentValue", str(g, "name", "")).put("descriptionCurrentValue", str(g, "description", ""))
                        .put("groupKey", str(g, "name", "")).put("companyId", s.companyId).put("uuid", Store.uuidFor("group", id))
                        .put("classNameId", s.classNameId(str(g, "className", ""))).put("treePath", "/" + (parent > 0 ? parent + "/" : "") + id + "/"));
            }
        }
        return out;
    }

    // ---- message boards ----

    private List<JSONObject> approved(long threadId) {
        return s.where("mbMessages", m -> lng(m, "threadId", 0) == threadId && lng(m, "status", 0) == 0);
    }

    /** All 19 keys CatrgoriesBean reads; counts and the last post date come from the category's own approved threads. */
    private JSONObject categoryJson(JSONObject c) throws JSONException {
        int messages = 0;
        long lastPost = lng(c, "createDate", 0);
        List<JSONObject> threads = s.where("mbThreads", t -> lng(t, "categoryId", 0) == lng(c, "categoryId", 0) && lng(t, "status", 0) == 0);
        for (JSONObject t : threads) {
            for (JSONObject m : approved(lng(t, "threadId", 0))) {
                messages++;
                lastPost = Math.max(lastPost, lng(m, "createDate", 0));
            }
        }
        String owner = s.fullName(lng(c, "userId", 0));
        return Store.copy(c).put("companyId", s.companyId).put("threadCount", threads.size()).put("messageCount", messages)
                .put("lastPostDate", lastPost).put("userName", owner).put("statusByUserId", lng(c, "userId", 0))
                .put("statusByUserName", owner).put("statusDate", lng(c, "modifiedDate", 0));
    }

    /** groupId, then parentCategoryId / parentCategoryIds, excludedCategoryId(s) and status when given; ordered by parent and name. */
    private JSONArray categories(JSONObject p) throws JSONException {
        // Both id lists are flattened to the form ",1,2," by stripping brackets, spaces and
        // quotes. A JSON array text and a single id therefore both match whole ids only: ",12,"
        // never matches 2.
        String parents = "," + str(p, "parentCategoryIds", str(p, "parentCategoryId", "")).replaceAll("[\\[\\]\\s\"]", "") + ",";
        String excluded = "," + str(p, "excludedCategoryIds", str(p, "excludedCategoryId", "")).replaceAll("[\\[\\]\\s\"]", "") + ",";
        // status filters only when it is sent and not negative.
        List<JSONObject> out = s.where("mbCategories", c -> lng(c, "groupId", 0) == lng(p, "groupId", 0)
                && (parents.equals(",,") || parents.contains("," + lng(c, "parentCategoryId", 0) + ","))
                && !excluded.contains("," + lng(c, "categoryId", 0) + ",")
                && (lng(p, "status", -1) < 0 || lng(p, "status", -1) == lng(c, "status", 0)));
        out.sort(by("parentCategoryId").thenComparing(c -> str(c, "name", "").toLowerCase()));
        for (int i = 0; i < out.size(); i++) {
            out.set(i, categoryJson(out.get(i)));
        }
        return slice(out, lng(p, "start", -1), lng(p, "end", -1));
    }

    /** A thread with the user, dates and counts Liferay derives from its root and last approved message. */
    private JSONObject threadJson(JSONObject t) throws JSONException {
        JSONObject root = s.find("mbMessages", "messageId", lng(t, "rootMessageId", 0));
        List<JSONObject> msgs = approved(lng(t, "threadId", 0));
        JSONObject last = msgs.stream().max(by("createDate")).orElse(root);
        long userId = lng(root, "userId", 0);
        return Store.copy(t).put("companyId", s.companyId).put("userId", userId).put("userName", s.fullName(userId))
                .put("rootMessageUserId", userId).put("createDate", lng(root, "createDate", 0)).put("modifiedDate", lng(last, "modifiedDate", 0))
                .put("messageCount", msgs.size()).put("lastPostByUserId", lng(last, "userId", 0)).put("lastPostDate", lng(last, "createDate", 0))
                .put("statusByUserId", userId).put("statusByUserName", s.fullName(userId)).put("statusDate", lng(root, "modifiedDate", 0))
                .put("title", str(root, "subject", "")).put("uuid", Store.uuidFor("thread", lng(t, "threadId", 0)));
    }

    private JSONArray threads(JSONObject p) throws JSONException {
        // Unlike the categories call, an absent status here means approved threads only; a
        // negative status means any.
        long status = lng(p, "status", 0);
        List<JSONObject> out = s.where("mbThreads", t -> lng(t, "groupId", 0) == lng(p, "groupId", 0)
                && lng(t, "categoryId", 0) == lng(p, "categoryId", 0) && (status < 0 || status == lng(t, "status", 0)));
        for (int i = 0; i < out.size(); i++) {
            out.set(i, threadJson(out.get(i)));
        }
        // Sorting has to wait until after threadJson, because lastPostDate exists only in the
        // built JSON. Reversed, the order puts the highest priority and then the newest post
        // first.
        out.sort(by("priority").thenComparing(by("lastPostDate")).reversed());
        return slice(out, lng(p, "start", -1), lng(p, "end", -1));
    }

    private JSONObject messageJson(JSONObject m) throws JSONException {
        JSONObject t = s.find("mbThreads", "threadId", lng(m, "threadId", 0));
        long userId = lng(m, "userId", 0);
        return Store.copy(m).put("companyId", s.companyId).put("groupId", lng(t, "groupId", 0)).put("categoryId", lng(t, "categoryId", 0))
                .put("rootMessageId", lng(t, "rootMessageId", 0)).put("classNameId", 0).put("classPK", 0)
                .put("userName", bool(m, "anonymous", false) ? "Anonymous" : s.fullName(userId))
                .put("statusByUserId", userId).put("statusByUserName", s.fullName(userId)).put("statusDate", lng(m, "modifiedDate", 0));
    }

    /** Messages of a category (or of one thread: root message first), oldest first. */
    private JSONArray messages(JSONObject p, boolean ofThread) throws JSONException {
        long status = lng(p, "status", 0);
        List<JSONObject> out = s.where("mbMessages", m -> (status < 0 || status == lng(m, "status", 0))
                && (!ofThread || lng(m, "threadId", 0) == lng(p, "threadId", 0)));
        for (int i = 0; i < out.size(); i++) {
            out.set(i, messageJson(out.get(i)));
        }
        // Group and category come from each message's thread, so they can be filtered only after
        // messageJson runs. Even for a thread's messages, the caller must send the thread's
        // groupId and categoryId.
        out.removeIf(o -> lng(o, "groupId", 0) != lng(p, "groupId", 0) || lng(o, "categoryId", 0) != lng(p, "categoryId", 0));
        Comparator<JSONObject> order = by("createDate").thenComparing(by("messageId"));
        // false sorts before true, so the root message (parentMessageId 0) leads, and the rest
        // follow by date and then by id.
        out.sort(ofThread ? Comparator.comparing((JSONObject o) -> lng(o, "parentMessageId", 0) != 0).thenComparing(order) : order);
        return slice(out, lng(p, "start", -1), lng(p, "end", -1));
    }

    /** A new thread in categoryId, or a reply to parentMessageId; an empty subject comes from the parent or the body. */
    private JSONObject addMessage(JSONObject p) throws Fault, JSONException {
        String subject = str(p, "subject", "").trim();
        String body = str(p, "body", "").trim();
        if (body.isEmpty()) {
            throw new Fault("MessageBodyException", "The message body is empty");
        }
        long parentId = lng(p, "parentMessageId", 0);
        JSONObject thread;
        if (parentId > 0) {
            JSONObject parent = need("mbMessages", "messageId", parentId, "NoSuchMessageException", "MBMessage");
            thread = s.find("mbThreads", "threadId", lng(parent, "threadId", 0));
            // A reply to the subject "Lunch" with no subject of its own gets "RE: Lunch". A new
            // thread with no subject takes the first 50 characters of its body.
            subject = subject.isEmpty() ? "RE: " + str(parent, "subject", "") : subject;
        } else {
            JSONObject cat = need("mbCategories", "categoryId", lng(p, "categoryId", 0), "NoSuchCategoryException", "MBCategory");
            if (p.has("groupId") && lng(p, "groupId", 0) != lng(cat, "groupId", 0)) {
                throw new Fault("NoSuchCategoryException", "Category " + lng(cat, "categoryId", 0) + " is not in group " + lng(p, "groupId", 0));
            }
            thread = new JSONObject().put("threadId", s.nextId()).put("groupId", lng(cat, "groupId", 0)).put("categoryId", lng(cat, "categoryId", 0))
                    .put("viewCount", 0).put("priority", 0).put("status", 0).put("question", false);
            s.add("mbThreads", thread);
        }
        JSONObject m = new JSONObject().put("messageId", s.nextId()).put("threadId", lng(thread, "threadId", 0)).put("parentMessageId", parentId)
                .put("userId", myId).put("subject", subject.isEmpty() ? body.substring(0, Math.min(50, body.length())) : subject)
                .put("body", body).put("answer", false).put("anonymous", bool(p, "anonymous", false))
                .put("allowPingbacks", bool(p, "allowPingbacks", false)).put("format", str(p, "format", "bbcode"))
                .put("priority", lng(p, "priority", 0)).put("status", 0).put("createDate", now).put("modifiedDate", now)
                .put("uuid", UUID.randomUUID().toString());
        if (parentId == 0) {
            // The new thread gets its rootMessageId only once the root message has an id. Replies
            // leave the thread's rootMessageId unchanged.
            thread.put("rootMessageId", lng(m, "messageId", 0));
        }
        s.add("mbMessages", m);
        return messageJson(m);
    }

    private void mayDelete(JSONObject message) throws Fault {
        if (lng(message, "userId", 0) != myId && !Store.isAdmin(me)) {
            throw new Fault("PrincipalException", "User " + myId + " must have DELETE permission for message " + lng(message, "messageId", 0));
        }
    }

    private Object deleteThread(long threadId) throws Fault, JSONException {
        JSONObject t = need("mbThreads", "threadId", threadId, "NoSuchThreadException", "MBThread");
        mayDelete(s.find("mbMessages", "messageId", lng(t, "rootMessageId", 0)));
        for (JSONObject m : s.where("mbMessages", m -> lng(m, "threadId", 0) == threadId)) {
            s.remove("mbMessages", m);
        }
        s.remove("mbThreads", t);
        return JSONObject.NULL;
    }

    /** Deleting the root message deletes its thread; replies to a deleted reply move up to its parent. */
    private Object deleteMessage(long messageId) throws Fault, JSONException {
        JSONObject m = need("mbMessages", "messageId", messageId, "NoSuchMessageException", "MBMessage");
        mayDelete(m);
        if (lng(m, "parentMessageId", 0) == 0) {
            return deleteThread(lng(m, "threadId", 0));
        }
        // Replies are moved up before the removal, so no message points at a deleted parent:
        // deleting B in A←B←C makes C a reply to A.
        for (JSONObject r : s.where("mbMessages", r -> lng(r, "parentMessageId", 0) == messageId)) {
            r.put("parentMessageId", lng(m, "parentMessageId", 0));
        }
        s.remove("mbMessages", m);
        return JSONObject.NULL;
    }

    // ---- push devices ----

    /** A token belongs to one device: registering it again replaces the old record. */
    private JSONObject addDevice(String token, String platform) throws Fault, JSONException {
        if (token.isEmpty()) {
            throw new Fault("PushNotificationsDeviceTokenException", "The device token is empty");
        }
        // The old record is removed whoever owned it, and the new record belongs to the caller.
        for (JSONObject d : s.where("pushDevices", d -> token.equals(str(d, "token", null)))) {
            s.remove("pushDevices", d);
        }
        JSONObject d = new JSONObject().put("pushNotificationsDeviceId", s.nextId()).put("userId", myId).put("createDate", now)
                .put("platform", platform).put("token", token);
        s.add("pushDevices", d);
        return Store.copy(d);
    }

    private JSONObject deleteDevice(String token) throws Fault, JSONException {
        JSONObject d = s.first("pushDevices", o -> token.equals(str(o, "token", null)));
        if (d == null) {
            throw new Fault("NoSuchDeviceException", "No PushNotificationsDevice exists with the key {token=" + token + "}");
        }
        mayActFor(lng(d, "userId", 0));
        s.remove("pushDevices", d);
        return Store.copy(d);
    }

    // ---- calendar ----

    private JSONObject calendarResource(long id) throws Fault, JSONException {
        JSONObject r = need("calendarResources", "calendarResourceId", id, "NoSuchResourceException", "CalendarResource");
        return Store.copy(r).put("nameCurrentValue", str(r, "name", "")).put("descriptionCurrentValue", str(r, "description", ""))
                .put("companyId", s.companyId).put("classNameId", s.classNameId(Store.GROUP)).put("classPK", lng(r, "groupId", 0))
                .put("uuid", Store.uuidFor("calendarResource", id));
    }

    /** Bookings of calendarId overlapping [startTime, endTime], earliest first, at most max, with every key EventBean reads. */
    private JSONArray bookings(JSONObject p) throws JSONException {
        JSONArray out = new JSONArray();
        // Both ends are inclusive: a booking that ends exactly at startTime is included.
        List<JSONObject> rows = s.where("calendarBookings", b -> lng(b, "calendarId", 0) == lng(p, "calendarId", 0)
                && lng(b, "startTime", 0) <= lng(p, "endTime", Long.MAX_VALUE) && end(b) >= lng(p, "startTime", 0));
        rows.sort(by("startTime"));
        // An absent max means every booking, and a negative max gives none: -1 becomes subList(0,
        // 0).
        for (JSONObject b : rows.subList(0, (int) Math.min(rows.size(), Math.max(0, lng(p, "max", rows.size()))))) {
            long userId = lng(b, "userId", 0);
            long created = lng(b, "startTime", 0) - 30L * 86400000L;
            out.put(Store.copy(b).put("endTime", end(b)).put("titleCurrentValue", str(b, "title", ""))
                    .put("descriptionCurrentValue", str(b, "description", "")).put("VEventUid", str(b, "uuid", "")).put("companyId", s.companyId)
                    .put("createDate", created).put("modifiedDate", created).put("firstReminder", 900000).put("firstReminderType", "email")
                    .put("secondReminder", 0).put("secondReminderType", "email").put("instanceIndex", 0).put("recurrence", "")
                    .put("parentCalendarBookingId", lng(b, "calendarBookingId", 0)).put("resourceBlockId", 0).put("status", 0)
                    .put("statusByUserId", userId).put("statusByUserName", s.fullName(userId)).put("statusDate", created)
                    .put("userName", s.fullName(userId)));
        }
        return out;
    }

    private static long end(JSONObject booking) {
        // An all-day booking lasts one day less a millisecond. Otherwise the length is
        // durationMinutes, 60 by default: 90 minutes adds 5,400,000 ms.
        return lng(booking, "startTime", 0) + (bool(booking, "allDay", false) ? 86399999L : lng(booking, "durationMinutes", 60) * 60000L);
    }

    // ---- documents and web content ----

    private JSONObject fileEntryJson(JSONObject f) throws JSONException {
        return Store.copy(f).put("companyId", s.companyId).put("repositoryId", lng(f, "groupId", 0))
                .put("userName", s.fullName(lng(f, "userId", 0))).put("size", Feeds.document(f).length).put("readCount", 0);
    }

    private JSONObject fileEntryByUuid(String uuid, long groupId) throws Fault, JSONException {
        JSONObject f = s.first("fileEntries", o -> uuid.equals(str(o, "uuid", null)) && lng(o, "groupId", 0) == groupId);
        if (f == null) {
            throw new Fault("NoSuchFileEntryException", "No DLFileEntry exists with the key {uuid=" + uuid + ", groupId=" + groupId + "}");
        }
        return fileEntryJson(f);
    }

    private JSONObject article(JSONObject p) throws Fault {
        // articleId must be sent, because without it "".equals(null) is false for every article
        // and nothing matches.
        JSONObject a = s.first("articles", o -> str(o, "articleId", "").equals(str(p, "articleId", null)) && lng(o, "groupId", 0) == lng(p, "groupId", 0));
        if (a == null) {
            throw new Fault("NoSuchArticleException", "No JournalArticle exists with the key {groupId=" + lng(p, "groupId", 0)
                    + ", articleId=" + str(p, "articleId", "") + "}");
        }
        return a;
    }
}

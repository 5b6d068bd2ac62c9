// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** Home content: the pages table (type_id 2 user agreement, 3 help questions, 4 advisor page). */
final class HomeApi {

    private final Store db;

    HomeApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("home/get_page_list.do", this::pageList);
    }

    /**
     * G ?type_id= (agreement, help, advisor page) or F {keyword} (the help screen's search, so
     * among the help questions): data {rows}, the HTML in each row's content.
     */
    private Reply pageList(Req req) {
        String type = req.s("type_id");
        String keyword = req.s("keyword");
        if (type.isEmpty() && !keyword.isEmpty()) {
            type = "3";
        }
        JsonArray rows = new JsonArray();
        for (JsonObject page : db.table("pages").rows) {
            boolean match = Store.str(page, "title").contains(keyword) || Store.str(page, "name").contains(keyword)
                    || Store.str(page, "content").contains(keyword);
            if ((type.isEmpty() || Store.str(page, "type_id").equals(type)) && match) {
                rows.add(page);
            }
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return Reply.ok(data);
    }
}

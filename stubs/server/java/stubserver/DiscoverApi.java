// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The discover page's one list of every course (TotalFragment): the series (course_cates parent 1
 * and 2, leaving out the angel products as the series lists do), the brain-bank courses and study
 * tours (courses parent 3 and 5, the kinds that list draws), then the teachers with their courses.
 */
final class DiscoverApi {

    private final Store db;

    DiscoverApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("course/allCourse.do", this::allCourse);
    }

    /** Rows of the table whose parent_id is one of parents, by parent then weight (highest first). */
    private List<JsonObject> ofParents(String table, String... parents) {
        List<JsonObject> out = new ArrayList<>();
        for (String parent : parents) {
            List<JsonObject> group = db.table(table).where("parent_id", parent);
            group.sort(Comparator.comparingDouble((JsonObject row) -> -Store.num(row, "weight")));
            out.addAll(group);
        }
        return out;
    }

    /** G: data {seriesCourse: [series], commonCourse: [courses], teacherCourse: [teachers with couse]}. */
    private Reply allCourse(Req req) {
        JsonArray series = new JsonArray();
        for (JsonObject cate : ofParents("course_cates", "1", "2")) {
            if (!"1".equals(Store.str(cate, "is_angle"))) {
                JsonObject row = cate.deepCopy();
                row.add("teacherName", cate.get("teacher_name"));
                series.add(row);
            }
        }
        JsonArray common = new JsonArray();
        for (JsonObject course : ofParents("courses", "3", "5")) {
            common.add(CourseApi.courseRow(db, course, ""));
        }
        JsonArray teachers = new JsonArray();
        BrowseApi browse = new BrowseApi(db);
        for (JsonObject t : db.table("teachers").rows) {
            teachers.add(browse.teacherRow(t));
        }
        JsonObject data = new JsonObject();
        data.add("seriesCourse", series);
        data.add("commonCourse", common);
        data.add("teacherCourse", teachers);
        return Reply.ok(data);
    }
}

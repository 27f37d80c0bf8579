// Stand-in for the host platform's BusinessDataServiceHelper: loads headers, each with its entry collections.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters) {
        List<String> headerPaths = new ArrayList<>();
        Map<String, List<String>> entryPaths = new LinkedHashMap<>();
        for (String path : selectProperties.split(",")) {
            int dot = path.indexOf('.');
            if (dot < 0) {
                headerPaths.add(path);
            } else {
                entryPaths.computeIfAbsent(path.substring(0, dot), key -> new ArrayList<>()).add(path);
            }
        }
        List<DynamicObject> objs = new ArrayList<>();
        for (Map<String, Object> header : QueryServiceHelper.query(QueryServiceHelper.table(entity), headerPaths, filters)) {
            // Entries are found by the header's "id" value, so here "id" must be listed in
            // selectProperties. The platform loads the primary key anyway; in this stub, without
            // "id", every entry collection comes back empty.
            QFilter[] ofHeader = {new QFilter("id", "=", header.get("id"))};
            entryPaths.forEach((key, paths) -> {
                DynamicObjectCollection entries = new DynamicObjectCollection();
                for (Map<String, Object> row : QueryServiceHelper.query(QueryServiceHelper.table(entity + "." + key), paths, ofHeader)) {
                    Map<String, Object> values = new LinkedHashMap<>();
                    row.forEach((path, value) -> values.put(path.substring(key.length() + 1), value));
                    entries.add(new DynamicObject(values));
                }
                header.put(key, entries);
            });
            objs.add(new DynamicObject(header));
        }
        return objs.toArray(new DynamicObject[0]);
    }
}
